/*
 * Runnable that gives Home's prizeIcon the rounded_cell_category drawable, looked up by name at
 * run time. It then sets 13 px padding on every side, undoing PrizeIconHighlightTask's background.
 */
package app.ui;

import com.taldavia.baazar.Home;

public class PrizeIconUnhighlightTask implements Runnable {

    public final Home home;

    public PrizeIconUnhighlightTask(Home home) {
        this.home = home;
    }

    @Override
    public void run() {
        int drawableId = home.getResources().getIdentifier(
                "rounded_cell_category",
                "drawable",
                home.getPackageName()
        );
        home.prizeIcon.setBackgroundResource(drawableId);
        home.prizeIcon.setPadding(13, 13, 13, 13);
    }
}
