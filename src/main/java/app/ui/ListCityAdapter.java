/*
 * Supplies the rows of the main city list from the activity's cities list, and a row's id equals
 * its position. Row 0 gets the chooseall2 icon and every other row the pin icon. CityPickListener
 * uses the row index directly as the city index.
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

import com.taldavia.baazar.ListChosseCity;
import com.taldavia.baazar.R;

public class ListCityAdapter extends BaseAdapter {

    public final ListChosseCity cityChooser;
    public Context context;

    public ListCityAdapter(ListChosseCity cityChooser, Context context) {
        this.cityChooser = cityChooser;

        this.context = context;
    }

    @Override
    public int getCount() {
        return cityChooser.cities.size();
    }

    @Override
    public Object getItem(int position) {

        return cityChooser.cities.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Inflation happens only without a recycled view; a null parent drops the root layout
        // params, hence the suppression.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_country, null);
        }

        ImageView flag = view.findViewById(R.id.cliCountryImg);

        TextView name = view.findViewById(R.id.Country_txt);
        name.setText(cityChooser.cities.get(position));

        // The icon is set in both branches, so a recycled row never keeps the other kind's icon;
        // both names are resolved at run time.
        if (position != 0) {
            flag.setImageResource(
                    cityChooser.getResources().getIdentifier("pin_small", "drawable", cityChooser.getPackageName()));
        } else
            flag.setImageResource(cityChooser.getResources()
                    .getIdentifier("chooseall2", "drawable", cityChooser.getPackageName()));

        return view;
    }
}
