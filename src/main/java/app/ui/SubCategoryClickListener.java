/*
 * Handles taps on a subcategory list in the ListItem screen: the tapped position is kept in a
 * static field on Manager, then CreateAd1 is started from that screen.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.CreateAd1;
import com.taldavia.baazar.ListItem;
import com.taldavia.baazar.Manager;

public class SubCategoryClickListener implements AdapterView.OnItemClickListener {

    public final ListItem listItem;

    public SubCategoryClickListener(ListItem listItem) {
        this.listItem = listItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id){
        try {
            Manager.selectedSubcategoryIndex = position;
            this.listItem.startActivity(new Intent(this.listItem.context, CreateAd1.class));
        }catch (Exception ex){
            // If storing the index or starting the activity throws, the ListItem screen is closed
            // instead.
            this.listItem.finish();
        }
    }
}
