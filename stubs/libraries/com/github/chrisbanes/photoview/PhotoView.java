/*
 * Imitates PhotoView with two matrices: zoom holds the user's pinch, double-tap and pan changes,
 * and shown is rebuilt by show() as the centre fit followed by that zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Stand-in for PhotoView (com.github.chrisbanes:PhotoView is not served): an ImageView that fits
 * its photo in the centre, zooms it with a pinch or a double tap (1x to 4x), pans it while zoomed
 * and reports taps. Only the members that the app calls.
 */
public class PhotoView extends ImageView {
    /**
     * The library's default maximum scale is 3; this stub allows zooming to 4.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix zoom = new Matrix();
    private final Matrix shown = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaler;
    private final GestureDetector gestures;
    private OnPhotoTapListener photoTapListener;
    private OnViewTapListener viewTapListener;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent first, MotionEvent e, float dx, float dy) {
                if (getScale() > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The library's PhotoView steps a double tap through its minimum, medium (1.75 by
                // default) and maximum scales. This stub instead jumps to 2.5x from the fitted
                // size, or back to fit when already zoomed.
                zoomBy(getScale() > 1f ? 1f / getScale() : 2.5f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                RectF photo = photoRect();
                if (photoTapListener != null && photo != null && photo.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - photo.left) / photo.width(),
                            (e.getY() - photo.top) / photo.height());
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    /** The photo is always fitted in the centre; the zoom works on top of that. */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    /** How far the photo is zoomed: 1 when it just fits. */
    public float getScale() {
        float[] values = new float[9];
        zoom.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoom != null) {
            zoom.reset();
            show();
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        show();
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // while zoomed, a drag pans the photo instead of turning the page
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
        }
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private void zoomBy(float factor, float x, float y) {
        float scale = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
        zoom.postScale(scale / getScale(), scale / getScale(), x, y);
        show();
    }

    /** Where the photo is drawn in the view, or null while there is none. */
    private RectF photoRect() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        shown.mapRect(bounds);
        return bounds;
    }

    /** Fits the photo, applies the zoom, and keeps the photo's edges from leaving the view. */
    private void show() {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable == null || width <= 0 || height <= 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        shown.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        shown.postConcat(zoom);
        RectF photo = photoRect();
        float dx = photo.width() <= width ? (width - photo.width()) / 2 - photo.left
                : Math.max(Math.min(0, -photo.left), width - photo.right);
        float dy = photo.height() <= height ? (height - photo.height()) / 2 - photo.top
                : Math.max(Math.min(0, -photo.top), height - photo.bottom);
        zoom.postTranslate(dx, dy);
        shown.postTranslate(dx, dy);
        setImageMatrix(shown);
    }
}
