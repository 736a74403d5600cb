/*
 * BaseAdapter for Listcountry's country list. The count and items come from the screen's countries
 * list. Each row shows the name in Manager.vazirTypeface and a Glide-loaded flag chosen by row
 * position. Item ids are simply positions.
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

import com.taldavia.baazar.Listcountry;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class CountryPickAdapter extends BaseAdapter {

    public final Listcountry countryScreen;
    public Context context;

    public CountryPickAdapter(Listcountry countryScreen, Context context) {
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

        // A null convertView inflates cell_country without a parent root, hence the InflateParams
        // suppression. Reused rows skip inflation but get new text and a new flag.
        if (convertView == null) {
            itemView = ((LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
            )).inflate(R.layout.cell_country, null);
        }

        ImageView flagImage = itemView.findViewById(R.id.cliCountryImg);
        TextView countryName = itemView.findViewById(R.id.Country_txt);
        countryName.setTypeface(Manager.vazirTypeface);
        countryName.setText(countryScreen.countries.get(position));

        // The position indexes countryCodes directly, so row 3 loads the flag for countryCodes[3].
        // countries and countryCodes must share order, and countryCodes must be at least as long.
        // With no try here, a shorter array throws out of getView.
        String flagUrl = Manager.address("https://shop.example/ico/country/" + Manager.countryCodes[position] + ".png");

        Glide.with(countryScreen.context)
                .load(flagUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(flagImage);

        return itemView;
    }
}
