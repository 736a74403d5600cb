/*
 * Supplies the rows of the ad-creation city list from the activity's cities list. Each row shows
 * the city name in Manager.vazirTypeface and the same pin icon, and a row's id equals its
 * position. CityAdPickListener relies on row i being city i + 1, so this list has no all-cities
 * row.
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

import com.taldavia.baazar.ListChosseCity_AD;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

public class CreateAdCityAdapter extends BaseAdapter {

    public final ListChosseCity_AD city;
    /**
     * getView uses this context for the inflater, while the icon is looked up through the
     * activity.
     */
    public Context context;

    public CreateAdCityAdapter(ListChosseCity_AD city, Context context) {
        this.city = city;

        this.context = context;
    }

    @Override
    public int getCount() {
        return city.cities.size();
    }

    @Override
    public Object getItem(int position) {

        return city.cities.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is, and inflation happens only when none is passed in. A
        // null parent drops the root's layout params, which the InflateParams suppression
        // acknowledges.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_country, null);
        }

        ImageView flag = view.findViewById(R.id.cliCountryImg);

        TextView name = view.findViewById(R.id.Country_txt);
        // The typeface is set on every bind, so recycled rows keep it consistent.
        name.setTypeface(Manager.vazirTypeface);
        name.setText(city.cities.get(position));

        // Every row gets the pin icon; the name lookup runs once per bind and gives 0 if the
        // drawable is missing.
        flag.setImageResource(
                city.getResources().getIdentifier("pin_small", "drawable", city.getPackageName()));

        return view;
    }
}
