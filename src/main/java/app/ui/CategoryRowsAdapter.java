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
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import java.util.List;

/**
 * Rows of a category list: each name with its icon from the server, in the cell_country row.
 */
public abstract class CategoryRowsAdapter extends BaseAdapter {
    public Context context;

    protected CategoryRowsAdapter(Context context) {
        this.context = context;
    }

    /** The names that the rows show, as the screen holds them now. */
    protected abstract List<String> names();

    /** The server address of the icon of the row at this position. */
    protected abstract String iconUrl(int position);

    @Override
    public int getCount() {
        // names() is read on every call, so the count follows the list as it is now.
        return names().size();
    }

    @Override
    public Object getItem(int position) {
        return names().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the row id.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated without a parent, so the root layout params are dropped. The lint warning
            // is suppressed for this.
            view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_country, null);
        }
        ImageView icon = view.findViewById(R.id.cliCountryImg);
        TextView name = view.findViewById(R.id.Country_txt);
        // Set on every bind, reused rows included.
        name.setTypeface(Manager.vazirTypeface);
        name.setText(names().get(position));
        // A new request for this row's icon replaces the load a recycled view still had.
        Glide.with(context)
                .load(Manager.address(iconUrl(position)))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(icon);
        return view;
    }
}
