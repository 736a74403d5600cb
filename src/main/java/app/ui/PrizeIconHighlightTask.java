/*
 * Runnable that gives Home's prizeIcon the rounded_cell_category2 drawable, looked up by name at
 * run time. It then sets 13 px padding on every side, because changing the background can replace
 * the view's padding.
 */
package app.ui;

import com.taldavia.baazar.Home;

public class PrizeIconHighlightTask implements Runnable {

    public final Home home;

    public PrizeIconHighlightTask(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        int drawableId = home.getResources().getIdentifier(
                "rounded_cell_category2",
                "drawable",
                home.getPackageName()
        );
        home.prizeIcon.setBackgroundResource(drawableId);
        home.prizeIcon.setPadding(13, 13, 13, 13);
    }
}
