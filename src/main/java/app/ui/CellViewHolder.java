/*
 * Holds the views of one list cell: a container, two image views, three text views and a footer
 * layout. It has no methods, so callers fill and read the fields.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CellViewHolder {
    public RelativeLayout container;
    public ImageView iconImage;
    public ImageView flagImage;
    public TextView badgeText;
    public TextView nameText;
    public TextView subtitleText;
    public LinearLayout footerLayout;
}
