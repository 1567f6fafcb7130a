/*
 * Launches the camera app for a picture, then decodes a QR code from the returned image. It puts
 * the code's text, or the no_qr_code message, in reader_text. The activity finishes when the
 * capture is cancelled or returns no extras.
 */
package com.free.travelguide.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.free.travelguide.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** Asks the camera app for a picture and shows the text of the QR code in it. */
public class ReaderActivity extends AppCompatActivity {
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        // This runs only on first creation, so a recreated activity does not start a second
        // capture while the first result is pending.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            finish();
            return;
        }
        // With no output file given, the capture intent returns a small thumbnail bitmap in the
        // data extra.
        Bitmap picture = (Bitmap) data.getExtras().get("data");
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        TextView text = findViewById(R.id.reader_text);
        try {
            // RGBLuminanceSource reads packed ARGB ints row by row, the layout getPixels wrote
            // with a stride equal to the width.
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            text.setText(new QRCodeReader().decode(bitmap).getText());
        } catch (ReaderException e) {
            text.setText(R.string.no_qr_code);
        }
    }
}
