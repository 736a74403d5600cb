/*
 * Backs the saved-items list with rows built from the JSON objects held by the SavedItems screen.
 * Each row shows the first image or a fallback drawable and the title. A location line joins city,
 * any street address, and the relative time. The price appears with its currency, or a fixed text
 * when there is no price. A store indicator shows unless the item's store field is 1. Tapping a
 * fully bound row opens ItemInfo with the item's JSON text.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavia.baazar.ItemInfo;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;
import com.taldavia.baazar.SavedItems;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.json.JSONObject;

public class SavedItemsAdapter extends BaseAdapter {

    public final SavedItems savedItems;
    /**
     * Used only for the inflater; images, resources and navigation go through the SavedItems
     * activity.
     */
    public Context context;

    public SavedItemsAdapter(SavedItems savedItems, Context context) {
        this.savedItems = savedItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return savedItems.items.size();
    }

    @Override
    public Object getItem(int position) {

        return savedItems.items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // A null parent drops the root layout params, which the InflateParams suppression
            // acknowledges.
            view = inflater.inflate(R.layout.cell_item, null);
        }

        ImageView image = view.findViewById(R.id.ciItemPhoto);
        // Clipping to the outline makes the photo follow the shape of the view's outline.
        image.setClipToOutline(true);
        TextView title = view.findViewById(R.id.ciItemTitleTxt);
        Button like = view.findViewById(R.id.ciLikeButton);
        TextView address = view.findViewById(R.id.ciItemLocationTxt);
        TextView price = view.findViewById(R.id.ciItemPriceTxt);
        LinearLayout isStore = view.findViewById(R.id.is_store);

        // Any JSON error stops binding mid-row; a recycled view is cleared first, so it keeps none of the old row's values.
        title.setText("");
        address.setText("");
        price.setText("");
        view.findViewById(R.id.ciRootView).setOnClickListener(null);
        try {

            final JSONObject item = savedItems.items.get(position);


            if (!item.isNull("images")) {
                // "images" is a comma-separated list and only the first entry is loaded;
                // "a.jpg,b.jpg" loads a.jpg, with wwait shown as the thumbnail until it arrives.
                String[] images = item.getString("images").split(",");
                Glide.with(savedItems.context)
                        .load(images[0]).thumbnail(
                        Glide.with(savedItems.context).load(R.drawable.wwait))
                        .skipMemoryCache(true)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(image);
            } else {
                // The fallback is resolved by name at run time; a missing drawable gives 0.
                image.setImageResource(savedItems.getResources()
                        .getIdentifier("noimage", "drawable", savedItems.getPackageName()));
            }

            title.setText(item.getString("title"));
            // The stored country number is passed minus one, so country 1 becomes 0; the city
            // number goes through unchanged.
            String addressStr = savedItems.getCityName(item.getInt("country") - 1, item.getInt("city"));
            // matches("") is true only for an empty string, so an empty address adds nothing; city
            // X with address Y gives "X , Y".
            if (!item.isNull("address") && !item.getString("address").matches("")) {
                addressStr = addressStr + " , " + item.getString("address");
            }
            // The time string is parsed, then rendered relative to now after a " | " separator.
            addressStr += " | " + Manager.formatRelativeTime(Manager.parseDate((item.getString("time"))));
            address.setText(addressStr);

            // -1 marks an item without a price, which shows the fixed text instead of a number.
            if (item.getLong("price") != -1) {
                // Currency numbers start at 1: currency 1 reads currencyNames[0], and the price
                // goes through the screen's number format.
                price.setText(savedItems.numberFormat.format(item.getLong("price")) + " " + Manager.currencyNames[item.getInt("currency") - 1]);
            } else
                price.setText("تواصل لمعرفة السعر");

            // Visibility is set in both branches, so a recycled row never keeps the previous
            // item's indicator state.
            if (item.getLong("store") == 1) {
                isStore.setVisibility(View.GONE);
            } else {
                ImageView store = view.findViewById(R.id.image_is_store_15);
                store.setImageResource(savedItems.getResources()
                        .getIdentifier("sttore3", "drawable", savedItems.getPackageName()));
                isStore.setVisibility(View.VISIBLE);
            }


            RelativeLayout rootView = view.findViewById(R.id.ciRootView);
            // item is final, so the listener keeps this row's JSON. The listener is attached only
            // when every step above succeeded; otherwise the earlier null stays.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(savedItems.context, ItemInfo.class);
                    Bundle b = new Bundle();
                    // String.valueOf gives the JSON text of the item, passed under the "object"
                    // key.
                    b.putString("object", String.valueOf(item));
                    i.putExtras(b);
                    savedItems.startActivity(i);
                }
            });

        } catch (Exception ex) {
            // The error is only printed, and the partly bound row is still returned below.
            ex.printStackTrace();
        }

        return view;
    }
}
