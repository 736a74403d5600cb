package app.ui;

import com.taldavia.baazar.Home;

/**
 * Sets the same "rounded_cell_category2" background as CategoryBackground2Task.
 */
public class CategoryBackground3Task implements Runnable {

    public final Home home;

    public CategoryBackground3Task(Home home) {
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
