package app.ui.list;

import android.content.Context;

import com.taldavia.baazar.List_inCatogory;
import com.taldavia.baazar.Manager;

import java.util.List;

import app.ui.CategoryRowsAdapter;

/**
 * Rows of List_inCatogory: the chosen category's sub-categories, row 0 being the whole category,
 * each with its icon.
 */
public class CategoryListAdapter extends CategoryRowsAdapter {
    public final List_inCatogory screen;

    public CategoryListAdapter(List_inCatogory screen, Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    protected List<String> names() {
        return screen.items;
    }

    @Override
    protected String iconUrl(int position) {
        // One icon per category and row. For example, category 3, row 2 loads "3_2.png", and row 0
        // is the whole category's icon.
        return "https://market-site.example/ico/category/inCatogory/" + Manager.selectedCategoryIndex + "_" + position + ".png";
    }
}
