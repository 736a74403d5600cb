package app.ui.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.List_inCatogory;
import com.taldavia.baazar.Listings;
import com.taldavia.baazar.Manager;

/**
 * A sub-category row: Listings opens on it (row 0, the whole category, shows the sub-category
 * chips there).
 */
public class CategoryClickListener implements AdapterView.OnItemClickListener {
    public final List_inCatogory screen;

    public CategoryClickListener(List_inCatogory screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Listings reads this static index, so it is set before the activity starts. CreateAd1
        // reads the same field.
        Manager.selectedSubcategoryIndex = position;
        screen.startActivity(new Intent(screen.context, Listings.class));
    }
}
