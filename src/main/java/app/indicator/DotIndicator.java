/*
 * Draws a horizontal row of equal-size dots that mark one position among count items. setCount
 * rebuilds one child View per item and marks the first as selected. setSelected then restyles the
 * existing children, so the image setters only take effect on later calls to either method.
 */
package app.indicator;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.taldavia.baazar.R;

import app.helpers.display.DimensionUtils;

public class DotIndicator extends LinearLayout implements IndicatorContract {

    public int selectedImage = R.drawable.ic_selected;
    public int unselectedImage = R.drawable.ic_unselected;
    public int count;

    public DotIndicator(Context context) {
        super(context);

        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.indicator_background);
    }

    public void setCount(int count) {
        this.count = count;
        this.removeAllViews();
        for (int i = 0; i < this.count; i++) {
            View dotView  = new View(getContext());
            if (i == 0) {
                dotView.setBackgroundResource(selectedImage);
            } else {
                dotView.setBackgroundResource(unselectedImage);
            }
            addView(dotView);
            // Layout params exist only after addView attaches the child, so sizing has to follow
            // it. Each dot becomes a 12dp square.
            dotView.getLayoutParams().width = DimensionUtils.dpToPx(getContext(), 12.0F);
            dotView.getLayoutParams().height = DimensionUtils.dpToPx(getContext(), 12.0F);
            dotView.requestLayout();
        }
    }

    public void setSelected(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View dotView = getChildAt(i);
            if (i == position) {
                // A resource of -1 skips restyling, which leaves the previous background. A
                // position outside 0..count-1 marks every dot unselected.
                if (selectedImage != -1) {
                    dotView.setBackgroundResource(selectedImage);
                }
            } else {
                if (unselectedImage != -1) {
                    dotView.setBackgroundResource(unselectedImage);
                }
            }
        }
    }

    public void setSelectedImageResource(int resource) {
        this.selectedImage = resource;
    }

    public void setUnselectedImageResource(int resource) {
        this.unselectedImage = resource;
    }
}
