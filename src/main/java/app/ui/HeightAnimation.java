/*
 * Animates a view's layout height from its height at construction to a target height. Each frame
 * rewrites the layout params and requests a new layout.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    public final int startHeight;
    public final View target;
    public final int targetHeight;

    public HeightAnimation(View v, int targetHeight) {

        this.target = v;
        this.targetHeight = targetHeight;
        // getHeight is read here, so the view must already be laid out; before layout it is 0 and
        // the animation starts from zero.
        this.startHeight = v.getHeight();
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The step is linear in interpolated time: from 100 to 300, 0.25 gives 100 + 50 = 150, and
        // 1.0 gives exactly 300.
        int newHeight = startHeight + (int) ((targetHeight - startHeight) * interpolatedTime);
        target.getLayoutParams().height = newHeight;
        target.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        // Returning true tells the animation framework the view's bounds change as it runs.
        return true;
    }
}
