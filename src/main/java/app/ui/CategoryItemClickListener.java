/*
 * Handles a row tap in the Categorys screen's list. It records the tapped category's name and
 * position in Manager, then opens List_inCatogory, or, for the final row, opens Listings directly.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.Categorys;
import com.taldavia.baazar.List_inCatogory;
import com.taldavia.baazar.Listings;
import com.taldavia.baazar.Manager;

public class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    public final Categorys categoryScreen;

    public CategoryItemClickListener(Categorys categorys) {
        this.categoryScreen = categorys;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Manager.selectedCategory = categoryScreen.categories.get(position);
        Manager.selectedCategoryIndex = position;

        // The final row is compared against categories.size() minus one, so with 8 categories row
        // 7 sets subcategory index 0 and goes to Listings. Every other row goes to
        // List_inCatogory.
        if (position != categoryScreen.categories.size() - 1) {
            categoryScreen.startActivity(new Intent(categoryScreen.context, List_inCatogory.class));
        } else {
            Manager.selectedSubcategoryIndex = 0;
            categoryScreen.startActivity(new Intent(categoryScreen.context, Listings.class));
        }
    }
}
