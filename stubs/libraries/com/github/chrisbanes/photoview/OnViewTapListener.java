package com.github.chrisbanes.photoview;

import android.view.View;

/** Stand-in for PhotoView's listener (the library is not served): any tap on the view. */
public interface OnViewTapListener {
    /** x and y are the tap's place in the view, in pixels. */
    void onViewTap(View view, float x, float y);
}
