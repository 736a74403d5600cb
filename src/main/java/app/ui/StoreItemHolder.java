package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one ad row on a store's page so they are looked up once and then reused.
 */
public class StoreItemHolder {
    /**
     * Fields start null and are set by the code that inflates the row.
     */
    public View rootView;
    public ImageView photo;
    public TextView titleText;
    public TextView locationText;
    public TextView priceText;
    public TextView stateText;
}
