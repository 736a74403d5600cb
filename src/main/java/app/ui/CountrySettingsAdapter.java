/*
 * Backs the Settings country list. Row names come from countryScreen.countries. Each flag comes
 * from the matching JSON entry in countryScreen.selections, whose "index" field picks a code from
 * Manager.countryCodes. The two lists must stay in step position by position.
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

import com.taldavia.baazar.ListcountrySettings;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Lists the countries that Settings may change to. Row i's flag comes from the country index
 * stored in selections.
 */
public class CountrySettingsAdapter extends BaseAdapter {

    public final ListcountrySettings countryScreen;
    public Context context;

    public CountrySettingsAdapter(ListcountrySettings countryScreen, Context context) {
        this.countryScreen = countryScreen;
        this.context = context;
    }

    @Override
    public int getCount() {
        return countryScreen.countries.size();
    }

    @Override
    public Object getItem(int i) {
        return countryScreen.countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When a row is recycled, its old view is used without being inflated again.
        View itemView = convertView;
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.cell_country, null);
        }
        ImageView flagImage = itemView.findViewById(R.id.cliCountryImg);
        TextView countryName = itemView.findViewById(R.id.Country_txt);
        countryName.setTypeface(Manager.vazirTypeface);
        // The text is set before the flag lookup, so the name still shows even when the flag step
        // throws.
        try {
            countryName.setText(countryScreen.countries.get(position));
            // Example: if selections[2] is {"index":5}, row 2 shows the flag for
            // Manager.countryCodes[5]. A missing entry or field, or an index outside countryCodes,
            // throws here.
            String flagUrl = Manager.address("https://shop.example/ico/country/"
                    + Manager.countryCodes[countryScreen.selections.getJSONObject(position).getInt("index")] + ".png");
            Glide.with(context)
                    .load(flagUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(flagImage);
        } catch (Exception e) {
            // Any failure while building a row is only logged, so one bad row does not stop the
            // list from drawing.
            e.printStackTrace();
        }
        return itemView;
    }
}
