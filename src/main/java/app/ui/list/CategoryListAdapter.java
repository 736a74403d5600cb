package app.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.taldavia.baazar.List_inCatogory;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

/**
 * Rows of List_inCatogory: the chosen category's sub-categories, row 0 being the whole category,
 * each with its icon.
 */
public class CategoryListAdapter extends BaseAdapter {
    public final List_inCatogory screen;
    public Context context;

    public CategoryListAdapter(List_inCatogory screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return screen.items.size();
    }

    @Override
    public Object getItem(int position) {
        return screen.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_country, null);
        }
        ImageView icon = view.findViewById(R.id.cliCountryImg);
        TextView name = view.findViewById(R.id.Country_txt);
        name.setTypeface(Manager.vazirTypeface);
        name.setText(screen.items.get(position));
        Glide.with(screen.context)
                .load(Manager.address("https://market-site.example/ico/category/inCatogory/" + Manager.selectedCategoryIndex + "_" + position + ".png"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);
        return view;
    }
}
