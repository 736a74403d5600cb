/*
 * BaseAdapter for Listcountry2's country list. The count and items come from the screen's
 * countries list. Each row shows the country name in Manager.vazirTypeface and a flag image loaded
 * by Glide with a cross-fade. Item ids are simply positions.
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

import com.taldavia.baazar.Listcountry2;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class CountryJsonAdapter extends BaseAdapter {

    public final Listcountry2 countryScreen;
    public Context context;

    public CountryJsonAdapter(Listcountry2 countryScreen, Context context) {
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
        View itemView = convertView;

        // Rows reuse convertView when given. Otherwise cell_country is inflated with a null root,
        // which drops parent layout params, hence the lint suppression. Recycled rows still get
        // their text and flag set again below.
        if (convertView == null) {
            itemView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            )).inflate(R.layout.cell_country, null);
        }

        ImageView flagImage = itemView.findViewById(R.id.cliCountryImg);
        TextView countryName = itemView.findViewById(R.id.Country_txt);
        countryName.setTypeface(Manager.vazirTypeface);

        // The name is set before the flag URL is built, so a JSON or index error still leaves the
        // name shown. The error is only printed and Glide is not called for that row, so a
        // recycled row may keep its previous flag.
        try {
            countryName.setText(countryScreen.countries.get(position));
            // Unlike CountryPickAdapter, the position maps through the JSON "index" before
            // countryCodes is read.
            String flagUrl = Manager.address("https://shop.example/ico/country/"
                    + Manager.countryCodes[countryScreen.selectedIndexes
                    .getJSONObject(position)
                    .getInt("index")]
                    + ".png");
            Glide.with(countryScreen.context)
                    .load(flagUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(flagImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemView;
    }
}
