package com.taldavia.baazar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.ImageSelectRunnable;

/**
 * Picks one image for a screen that started it for a result: the result's "result_file_path" is
 * the image's file, compressed unless the extra "compress" is false.
 */
public class ImageSelectActivity extends AppCompatActivity {
    public boolean shouldCompress = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shouldCompress = getIntent().getBooleanExtra("compress", true);
        // The request code is not checked on return; this screen asks for nothing else.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty pick closes with no result set, so the caller gets RESULT_CANCELED.
        if (resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // Posted to the main looper, so the image is read after onActivityResult has returned.
        new Handler(Looper.getMainLooper()).post(resultTask(data));
    }

    /** Reads the picked image and delivers it. */
    Runnable resultTask(Intent data) {
        return new ImageSelectRunnable(this, data);
    }

    /** Returns the image's file to the screen that asked for it. */
    public static void deliverImage(Activity activity, String path) {
        // The caller reads the path under "result_file_path".
        activity.setResult(RESULT_OK, new Intent().putExtra("result_file_path", path));
        activity.finish();
    }
}
