package app.ui;

import android.content.Intent;
import android.view.View;

import com.taldavia.baazar.Home;
import com.taldavia.baazar.List_inCatogory;
import com.taldavia.baazar.Listings;
import com.taldavia.baazar.Manager;

public final class CategoryClickListener implements View.OnClickListener {

    public final Home home;
    public final int position;

    public CategoryClickListener(Home homeActivity, int index) {
        home = homeActivity;
        position = index;
    }

    @Override
    public final void onClick(View v) {
        Home homeActivity = home;

        // The position indexes both categoryNames and categoryLayouts, so the two must stay the
        // same length and order.
        Manager.selectedCategory = homeActivity.categoryNames.get(position);
        Manager.selectedCategoryIndex = position;

        // The last entry skips the subcategory screen and opens Listings directly, with
        // subcategory 0 preselected.
        if (position != homeActivity.categoryLayouts.size() - 1) {
            homeActivity.startActivity(new Intent(homeActivity.appContext, List_inCatogory.class));
        } else {
            Manager.selectedIndex = 0;
            homeActivity.startActivity(new Intent(homeActivity.appContext, Listings.class));
        }
    }
}
