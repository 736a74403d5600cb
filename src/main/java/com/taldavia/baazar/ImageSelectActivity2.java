package com.taldavia.baazar;

import android.content.Intent;

import app.ui.ImageSelectRunnable2;

/**
 * The same image pick as ImageSelectActivity, for the screens that name this one.
 */
public class ImageSelectActivity2 extends ImageSelectActivity {
    @Override
    Runnable resultTask(Intent data) {
        return new ImageSelectRunnable2(this, data);
    }
}
