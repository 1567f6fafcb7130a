/*
 * Converts dp to pixels by the screen density, rounding, so 16 dp at density 1.5 is 24 px.
 * setNoLollipopPadding changes only the left and top padding, and only below API 21.
 */
package com.free.travelguide.util;

import android.os.Build;
import android.view.View;

/** Layout fixes for devices older than Lollipop (API 21); sizes are in dp. */
public class UtilView {

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setNoLollipopPadding(View view, int left, int top) {
        if (!isLollipop()) {
            view.setPadding(dp(view, left), dp(view, top), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setViewHeight(View view, int height) {
        view.getLayoutParams().height = dp(view, height);
        view.requestLayout();
    }

    private static int dp(View view, int value) {
        return Math.round(value * view.getResources().getDisplayMetrics().density);
    }
}
