/*
 * Styles Home's prizeIcon as a rounded cell: its background becomes the rounded_cell_category
 * drawable, looked up by name, with 13 pixels of padding.
 */
package app.ui;

import com.taldavia.baazar.Home;

public class HomeCellStyler implements Runnable {

    public final Home homeActivity;

    public HomeCellStyler(Home home) {
        this.homeActivity = home;
    }

    @Override
    public void run() {

        int drawableId = this.homeActivity.getResources().getIdentifier("rounded_cell_category",
                "drawable", this.homeActivity.getPackageName());
        this.homeActivity.prizeIcon.setBackgroundResource(drawableId);
        // Set after the background, because setting a background can replace the view's padding
        // with the drawable's own.
        this.homeActivity.prizeIcon.setPadding(13, 13, 13, 13);

    }
}
