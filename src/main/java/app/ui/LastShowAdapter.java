/*
 * Feeds a list view with the items in LastShow.shows, each a JSONObject, laid out with cell_item.
 * getView reuses a recycled row when one is passed, clears its texts and click handler, then fills
 * the image, title, location line, price and store badge from the item's JSON. A tap on the row
 * opens ItemInfo with the item's JSON text in the object extra. A JSON error stops filling that
 * row midway, leaving it with whatever was set so far.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldavia.baazar.ItemInfo;
import com.taldavia.baazar.LastShow;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.json.JSONObject;

public class LastShowAdapter extends BaseAdapter {
    public final LastShow lastShow;
    public Context context;

    public LastShowAdapter(LastShow lastShow, Context context) {
        this.lastShow = lastShow;
        this.context = context;
    }

    @Override
    public int getCount() {
        return lastShow.shows.size();
    }

    @Override
    public Object getItem(int position) {
        return lastShow.shows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the order of shows rather than the item.
        return position;
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // convertView is a recycled row; a new cell is inflated only when none is passed.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.cell_item, null);
        }

        final ImageView image = rowView.findViewById(R.id.ciItemPhoto);
        image.setClipToOutline(true);
        final TextView title = rowView.findViewById(R.id.ciItemTitleTxt);
        final TextView location = rowView.findViewById(R.id.ciItemLocationTxt);
        final TextView price = rowView.findViewById(R.id.ciItemPriceTxt);

        final LinearLayout isStore = rowView.findViewById(R.id.is_store);
        // a row that fails to bind below keeps nothing of the row that this view showed before
        title.setText("");
        location.setText("");
        price.setText("");
        rowView.findViewById(R.id.ciRootView).setOnClickListener(null);
        try {
            final JSONObject show = lastShow.shows.get(position);
            if (!show.isNull("images")) {
                // Only the first of the comma-separated image addresses is loaded, with the wwait
                // drawable shown as a thumbnail meanwhile.
                String[] itemImages = show.getString("images").split(",");
                Glide.with(lastShow.context)
                        .load(itemImages[0])
                        .thumbnail(Glide.with(lastShow.context).load(R.drawable.wwait))
                        .skipMemoryCache(true)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(image);
            } else {
                // Items without images get the noimage drawable, looked up by name.
                image.setImageResource(lastShow.getResources().getIdentifier("noimage","drawable", lastShow.getPackageName()));
            }

            title.setText(show.getString("title"));
            // country is 1-based in the JSON and shifted to 0-based for getCity. The address
            // follows " , " only when present and non-empty, then " | " and the relative posting
            // time.
            location.setText(lastShow.getCity(show.getInt("country") - 1, show.getInt("city")) +
                    ((!show.isNull("address") && !show.getString("address").matches("") ? " , " + show.getString("address") : "" )) +
                    " | " + Manager.formatRelativeTime(Manager.parseDate(show.getString("time"))));

            // A price of -1 shows a contact text instead of a number. Otherwise currency, also
            // 1-based, indexes Manager.currencyNames.
            if (show.getLong("price") != -1) {
                //Set price
                price.setText(lastShow.numberFormat.format(show.getLong("price")) + " " + Manager.currencyNames[show.getInt("currency") -1]);
            } else {
                price.setText("تواصل لمعرفة السعر");
            }
            // A store value of 1 hides the badge; any other value shows it with the sttore3
            // drawable.
            if (show.getLong("store") == 1){
                isStore.setVisibility(View.GONE);
            } else {
                // User is provider that mean this post is Store
                ImageView store = rowView.findViewById(R.id.image_is_store_15);
                int imageResource = lastShow.getResources().getIdentifier("sttore3","drawable",lastShow.getPackageName());
                store.setImageResource(imageResource);
                isStore.setVisibility(View.VISIBLE);
            }
            RelativeLayout rootView = rowView.findViewById(R.id.ciRootView);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(lastShow.context, ItemInfo.class);

                    Bundle bundle = new Bundle();
                    // The item travels as its JSON text under the key object.
                    bundle.putString("object", String.valueOf(show));
                    intent.putExtras(bundle);
                    lastShow.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rowView;
    }
}
