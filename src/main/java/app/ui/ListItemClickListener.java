/*
 * Handles taps in the ListItem screen's category list and records the chosen category and its
 * position in Manager. Every position but the last swaps the category views for the sub-category
 * views, loads the names and wires SubCategoryAdapter and SubCategoryClickListener. The last
 * position sets sub-category index 0 and opens CreateAd1. Any exception closes the screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.CreateAd1;
import com.taldavia.baazar.ListItem;
import com.taldavia.baazar.Manager;

import java.util.ArrayList;
import java.util.Arrays;

public class ListItemClickListener implements AdapterView.OnItemClickListener {
    public final ListItem listItem;

    public ListItemClickListener(ListItem listItem) {
        this.listItem = listItem;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {

            Manager.selectedCategory = this.listItem.categories.get(position);
            Manager.selectedCategoryIndex = position;
            // every entry but the last one opens its sub-category list
            if (position != this.listItem.categories.size() - 1) {
                this.listItem.categoriesTitle.setVisibility(View.INVISIBLE);
                this.listItem.categoryList.setVisibility(View.INVISIBLE);
                this.listItem.subcategoriesTitle.setVisibility(View.VISIBLE);
                this.listItem.subcategoryList.setVisibility(View.VISIBLE);
                Manager.subcategoryNames = this.listItem.loadItems(Manager.selectedCategoryIndex);
                // The ArrayList copy is needed because the fixed-size list from Arrays.asList
                // throws UnsupportedOperationException on remove.
                this.listItem.subItems = new ArrayList(Arrays.asList(Manager.subcategoryNames));
                // subItems drops the first loaded name while Manager.subcategoryNames keeps all of
                // them. For example, ["T","a","b"] yields subItems ["a","b"].
                this.listItem.subItems.remove(0);
                ListItem item = this.listItem;
                try {
                    item.subcategoryList.setAdapter(new SubCategoryAdapter(item, item.context));
                } catch (Exception e) {
                    // If the adapter cannot be built, the screen is finished, yet the click
                    // listener below is still attached.
                    item.finish();
                }
                item.subcategoryList.setOnItemClickListener(new SubCategoryClickListener(item));
            }
            else {
                // This entry has no sub-list, so index 0 is stored before CreateAd1 opens.
                Manager.selectedSubcategoryIndex = 0;
                this.listItem.startActivity(new Intent(this.listItem.context, CreateAd1.class));
            }
        } catch (Exception e) {
            this.listItem.finish();
        }
    }
}
