/*
 * Feeds the Categorys screen's names to the shared category row layout and builds each icon
 * address from Manager.categoryKeys.
 */
package app.ui;

import android.content.Context;

import com.taldavia.baazar.Categorys;
import com.taldavia.baazar.Manager;

import java.util.List;

/**
 * Rows of the Categorys screen: each category's name and its icon, by Manager.categoryKeys.
 */
public class CategoryAdapter extends CategoryRowsAdapter {
    public final Categorys categorys;

    public CategoryAdapter(Categorys categorys, Context context) {
        super(context);
        this.categorys = categorys;
    }

    @Override
    protected List<String> names() {
        return categorys.categories;
    }

    @Override
    protected String iconUrl(int position) {
        // Manager.categoryKeys is read at the row's position, so categorys.categories must be in
        // the same order as categoryKeys and no longer than it.
        return "https://market-site.example/ico/category/" + Manager.categoryKeys[position] + ".png";
    }
}
