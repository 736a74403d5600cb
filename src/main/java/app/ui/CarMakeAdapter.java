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
import com.taldavia.baazar.Listings;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

/**
 * Rows of the car make filter: the listings' choiceItems (SpinnerOptions.carMakes without its
 * header), each with its logo; a pick is handled by FilterChoiceClickListener.
 */
public class CarMakeAdapter extends BaseAdapter {
    public final Listings listings;
    /**
     * Used only for the inflater. Logos load with the listings context.
     */
    public Context context;

    public CarMakeAdapter(Listings listings, Context context) {
        this.listings = listings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listings.choiceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listings.choiceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position as id, so ids shift whenever choiceItems changes.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        if (rowView == null) {
            // Inflated without a parent, so the root layout params are dropped. The lint warning
            // is suppressed for this.
            rowView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.cell_detailschosee, null);
        }
        ImageView logo = rowView.findViewById(R.id.cliCountryImg);
        TextView name = rowView.findViewById(R.id.Country_txt);
        name.setText(listings.choiceItems.get(position));
        // Logos are numbered as carMakes is, whose header entry 0 the choice list drops.
        Glide.with(listings.context).load(Manager.address("https://market.example/ico/cars/car" + (position + 1) + ".png")).into(logo);
        return rowView;
    }
}
