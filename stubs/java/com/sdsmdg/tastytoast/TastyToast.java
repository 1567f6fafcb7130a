package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the TastyToast library (not served): a plain Android Toast with the text. */
public class TastyToast {
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;
    public static final int WARNING = 3;

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length);
        toast.show();
        return toast;
    }
}
