/*
 * Draws a square frame bitmap over an image and lets the user drag it and resize it from its
 * bottom-right corner. The first draw after an image is set measures the view, narrows the usable
 * width when the image is relatively taller than the view, and places a frame half the shorter
 * side at the top-left. Touch handling keeps cropLeft, cropTop, cropSize and cropRect in step and
 * limits the frame to the fitted area. getCroppedGrid then scales the frame into source-image
 * pixels.
 */
package com.taldavia.baazar.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.taldavia.baazar.R;

public class ImageCropView extends AppCompatImageView {

    public Rect cropRect;
    public Bitmap frameBitmap;

    /**
     * These hold the fitted image area, which after the first draw can be narrower than the
     * measured view, and every bounds check in onTouchEvent uses them.
     */
    public int viewHeight = 0, viewWidth = 0, cropSize = 0;

    /**
     * A value of zero marks that no drag or resize gesture is active.
     */
    public int dragStartX = 0, dragStartY = 0;
    public int resizeStartX = 0, resizeStartY = 0;

    public int cropLeft = 0, cropTop = 0;

    public boolean fitted = false;

    public Paint paint;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.frame);
        paint = new Paint();
        paint.setAlpha(255);
    }

    /**
     * Maps the frame into source-image pixels. Example: intrinsic width 2000 with viewWidth 1000
     * gives rate 2, so left 50 and size 300 become 100 and 600. Call only after the image's first
     * draw, since cropRect and viewWidth are set there.
     */
    public CropGrid getCroppedGrid() {
        double rate = 1d * getDrawable().getIntrinsicWidth() / viewWidth;
        return new CropGrid((int) (cropRect.left * rate), (int) (cropRect.top * rate), (int) (cropSize * rate));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) return;
        if (!fitted) {
            viewHeight = getMeasuredHeight();
            viewWidth = getMeasuredWidth();
            double imageRatio = 1d * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
            double viewRatio = 1d * viewHeight / viewWidth;
            if (imageRatio > viewRatio) {
                // Limit fit to image height
                viewWidth = (int) (1d * viewHeight / getDrawable().getIntrinsicHeight() * getDrawable().getIntrinsicWidth());
            }
            fitted = true;
        }
        // Continuing the example, the starting frame is min(750, 1500) / 2 = 375 pixels square.
        if (cropSize == 0) cropSize = Math.min(viewWidth, viewHeight) / 2;
        if (cropRect == null) {
            // Passing cropSize as right and bottom works because cropLeft and cropTop are 0
            // whenever cropRect is null, both at start and after setImageBitmap.
            cropRect = new Rect(cropLeft, cropTop, cropSize, cropSize);
        }
        canvas.drawBitmap(
                frameBitmap,
                null,
                cropRect,
                paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cropRect == null) return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                int x = (int) event.getX();
                int y = (int) event.getY();

                int refX = cropRect.right, refY = cropRect.bottom;
                // The handle is a square reaching cropSize / 10 on each side of the bottom-right
                // corner, so a 300-pixel frame has a 60x60 handle. It is tested before the frame
                // itself, so a touch on the corner resizes and does not drag.
                int refPadding = cropSize / 10;
                Rect resizeHandle = new Rect(refX - refPadding, refY - refPadding, refX + refPadding, refY + refPadding);

                if (resizeHandle.contains(x, y)) {
                    resizeStartX = x;
                    resizeStartY = y;
                } else if (cropRect.contains(x, y)) {
                    dragStartX = x;
                    dragStartY = y;
                } else {
                    dragStartX = dragStartY = resizeStartX = resizeStartY = 0;
                }
                break;

            case MotionEvent.ACTION_UP:
                dragStartX = dragStartY = resizeStartX = resizeStartY = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                // Resizing needs both start values non-zero, while dragging needs only one,
                // matching how ACTION_DOWN sets them.
                if (resizeStartX != 0 && resizeStartY != 0) {
                    int resizeCurX = (int) event.getX();
                    int resizeCurY = (int) event.getY();

                    // The larger of the two finger movements sets the growth, so the frame stays
                    // square.
                    int resizeAmount = Math.max(resizeCurX - resizeStartX, resizeCurY - resizeStartY);
                    // A change is applied only if the frame stays inside the fitted area and its
                    // side stays between a quarter of and the full shorter side. With a shorter
                    // side of 1000, sizes from 251 to 999 are accepted.
                    if (cropLeft + resizeAmount + cropSize <= viewWidth && cropTop + resizeAmount + cropSize <= viewHeight
                            && resizeAmount + cropSize < Math.min(viewWidth, viewHeight)
                            && resizeAmount + cropSize > Math.min(viewWidth, viewHeight) / 4) {
                        cropSize = resizeAmount + cropSize;
                        cropRect.set(cropLeft, cropTop, cropLeft + cropSize, cropTop + cropSize);
                    }

                    // The start is reset on every move, so each move adds only its own step, even
                    // when the step was rejected.
                    resizeStartX = (int) event.getX();
                    resizeStartY = (int) event.getY();

                    invalidate();
                }

                if (dragStartX != 0 || dragStartY != 0) {
                    int dragCurX = (int) event.getX();
                    int dragCurY = (int) event.getY();

                    int dragXDisplacement = dragCurX - dragStartX;
                    int dragYDisplacement = dragCurY - dragStartY;

                    // Check for left bound, right bound, top bound and bottom bound
                    if (cropLeft + dragXDisplacement + cropSize <= viewWidth && cropLeft + dragXDisplacement >= 0 &&
                            cropTop + dragYDisplacement + cropSize <= viewHeight && cropTop + dragYDisplacement >= 0) {
                        cropTop = cropTop + dragYDisplacement;
                        cropLeft = cropLeft + dragXDisplacement;
                        cropRect.set(cropLeft, cropTop, cropLeft + cropSize, cropTop + cropSize);
                        // The start point moves only when a move is accepted, so a rejected drag
                        // keeps being measured from the last accepted position.
                        dragStartX = (int) event.getX();
                        dragStartY = (int) event.getY();
                    }

                    invalidate();
                }

                break;

        }
        // Returning true consumes the whole gesture, so MOVE and UP events keep arriving after the
        // DOWN.
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image needs a new fit on the next draw, and a new frame within it.
        fitted = false;
        cropSize = cropLeft = cropTop = 0;
        cropRect = null;
    }

    /**
     * Holds a square crop in source-image pixels: its top-left corner and its side length.
     */
    public static class CropGrid {
        public CropGrid(int left, int top, int size) {
            this.left = left;
            this.top = top;
            this.size = size;
        }

        public int left, top;
        public int size;
    }
}
