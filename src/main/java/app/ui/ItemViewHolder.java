package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one ad row (layout cell_item), kept in the row's tag.
 */
public class ItemViewHolder {
    /**
     * Fields are public and start null; whoever inflates the row fills them in.
     */
    public RelativeLayout rootView;
    public RelativeLayout adSpace;
    public ImageView photo;
    public TextView titleText;
    public TextView locationText;
    public TextView priceText;
    public LinearLayout storeLayout;
    public TextView storeText;
    public ImageView storeIcon;
}
