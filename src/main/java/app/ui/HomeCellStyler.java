package app.ui;

import com.taldavia.baazar.Home;

public class HomeCellStyler implements Runnable {

    public final Home aux;

    public HomeCellStyler(Home home) {
        this.aux = home;
    }

    @Override
    public void run() {

        // The drawable is looked up by name at run time, so renaming the resource returns 0
        // instead of failing the build.
        int flowerPrizeId = this.aux.getResources().getIdentifier("rounded_cell_category",
                "drawable", this.aux.getPackageName());
        this.aux.prizeIcon.setBackgroundResource(flowerPrizeId);
        this.aux.prizeIcon.setPadding(13, 13, 13, 13);

    }
}
