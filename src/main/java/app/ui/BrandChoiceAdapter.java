/*
 * Feeds a list view with the filter choice names held in Listings.choiceItems, one row per name,
 * each paired with an icon fetched by Glide. Rows are inflated from the choice cell layout and
 * re-used when the list view hands one back. Items are read live from choiceItems, so the adapter
 * shows whatever that list holds at draw time.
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
import com.taldavia.baazar.Listings;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

public class BrandChoiceAdapter extends BaseAdapter {
    public final Listings listings;
    public Context context=null;


    public BrandChoiceAdapter(Listings listings, Context appContext) {
        this.listings=listings;
        this.context=appContext;

    }

    @Override
    public int getCount() {

        // The count follows choiceItems directly, so a changed list only shows after the view is
        // told to refresh.
        return listings.choiceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listings.choiceItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable if choiceItems is reordered.
        return position;
    }
    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View rowView, ViewGroup parent)
    {
        // inflate a new row view only when there is none to re-use
        if (rowView == null) {

            // create a new row view
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            rowView = inflater.inflate (R.layout.cell_detailschosee, null);
        }

        ImageView brandIcon = rowView.findViewById(R.id.cliCountryImg);
        TextView brandName = rowView.findViewById(R.id.Country_txt);
        brandName.setText(listings.choiceItems.get(position));
        // The icon is picked by position, not by name: position 0 asks for p1.png, position 4 for
        // p5.png, so icons follow the order of choiceItems.
        String imageURL = Manager.address("https://market.example/ico/phones/p"+(position+1)+".png");
        // Glide is tied to the Listings screen's context, so loads follow that screen's lifecycle.
        Glide.with(listings.context).load(imageURL).into(brandIcon);

        return rowView;
    }

}
