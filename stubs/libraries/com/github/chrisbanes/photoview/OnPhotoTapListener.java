package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/** Stand-in for PhotoView's listener (the library is not served): a tap on the photo itself. */
public interface OnPhotoTapListener {
    /** x and y are the tap's place on the photo, from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
