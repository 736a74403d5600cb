/*
 * Feeds the ListItem screen's category names into a list view. The count and items come from
 * listItem.categories, and each item id is its position. Each cell is inflated from cell_country
 * or reused. It shows the name in Manager's typeface and an icon that Glide loads from a URL built
 * with Manager.categoryKeys at the same position.
 */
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
import com.taldavia.baazar.ListItem;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

public class PostCategoryAdapter extends BaseAdapter {
    public Context context;
    public final ListItem listItem;

    public PostCategoryAdapter(ListItem listItem, Context context) {
        this.listItem = listItem;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.listItem.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return this.listItem.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "InflateParams" })
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Only a null view is inflated; a recycled cell is reused as is. Inflating with a null
        // parent ignores the layout root's layout params, which the InflateParams suppression
        // covers.
        if (view == null) {
            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_country, null);
        }
        ImageView img = view.findViewById(R.id.cliCountryImg);
        TextView txt = view.findViewById(R.id.Country_txt);
        // The typeface is set on every bind, recycled cells included.
        txt.setTypeface(Manager.vazirTypeface);

        try {
            txt.setText(this.listItem.categories.get(position));
            // The icon is looked up by position in Manager.categoryKeys, so that array must line
            // up index for index with listItem.categories. A shorter array throws, and the catch below
            // leaves the cell without an icon.
            String url = Manager.address("https://market-site.example/ico/category/" + Manager.categoryKeys[position] + ".png");

            // Glide is bound to the ListItem's context, not to the adapter's own context field.
            Glide.with(this.listItem.context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img);
        } catch (Exception ignored) {

        }
        return view;
    }
}
