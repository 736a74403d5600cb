package app.ui;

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
import com.taldavia.baazar.Categorys;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

/**
 * Rows of the Categorys screen: each category's name and its icon, by Manager.categoryKeys.
 */
public class CategoryAdapter extends BaseAdapter {
    public final Categorys categorys;
    public Context context;

    public CategoryAdapter(Categorys categorys, Context context) {
        this.categorys = categorys;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categorys.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categorys.categories.get(position);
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
        name.setText(categorys.categories.get(position));
        Glide.with(categorys.context)
                .load(Manager.address("https://market-site.example/ico/category/" + Manager.categoryKeys[position] + ".png"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);
        return view;
    }
}
