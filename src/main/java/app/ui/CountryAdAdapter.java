/*
 * Backs the country list shown when an ad is created. It gives each row a name from
 * screen.countries and a flag whose address is built from Manager.countryCodes at the same
 * position. The adapter reads the screen's list on every call rather than keeping a copy, so the
 * rows follow whatever that list holds now.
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
import com.taldavia.baazar.Listcountry_AD;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

/**
 * Lists every country, with its flag, for the country of a new ad.
 */
public class CountryAdAdapter extends BaseAdapter {
    public final Listcountry_AD screen;
    public Context context;

    public CountryAdAdapter(Listcountry_AD screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

    /**
     * The row count comes from screen.countries alone, so countryCodes must have at least as many
     * entries as there are countries.
     */
    @Override
    public int getCount() {
        return screen.countries.size();
    }

    @Override
    public Object getItem(int i) {
        return screen.countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A recycled row view is reused as it is, and only its text and flag are set again.
            view = LayoutInflater.from(context).inflate(R.layout.cell_country, null);
        }
        TextView name = view.findViewById(R.id.Country_txt);
        name.setTypeface(Manager.vazirTypeface);
        name.setText(screen.countries.get(position));
        // Row i's flag code is Manager.countryCodes[i], so the countries list and countryCodes
        // must stay in the same order.
        Glide.with(context)
                .load(Manager.address("https://shop.example/ico/country/" + Manager.countryCodes[position] + ".png"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) view.findViewById(R.id.cliCountryImg));
        return view;
    }
}
