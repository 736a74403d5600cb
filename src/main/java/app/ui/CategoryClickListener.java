/*
 * Handles a tap on one of Home's category views. It stores the tapped category's name and position
 * in Manager's shared selection fields, then opens List_inCatogory, or, for the last category,
 * opens Listings directly.
 */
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
        Manager.selectedCategory = home.categoryNames.get(position);
        Manager.selectedCategoryIndex = position;

        // The last position is categoryLayouts.size() minus one; with 6 layouts that is position
        // 5. That tap resets the subcategory index to 0 and skips List_inCatogory.
        if (position != home.categoryLayouts.size() - 1) {
            home.startActivity(new Intent(home.context, List_inCatogory.class));
        } else {
            Manager.selectedSubcategoryIndex = 0;
            home.startActivity(new Intent(home.context, Listings.class));
        }
    }
}
