/*
 * Feeds ListItem.subItems into the sub-category list. Each cell, inflated from cell_country or
 * reused, shows its name in Manager's typeface, plus one tutorial line in a single case. An icon
 * URL is built from Manager.selectedCategoryIndex and the cell's 1-based position. A failure while
 * binding any cell closes the screen.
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
import com.taldavia.baazar.ListItem;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

public class SubCategoryAdapter extends BaseAdapter {

    public final ListItem listItem;
    public Context context;

    public SubCategoryAdapter(ListItem listItem, Context context) {
        this.listItem = listItem;
        this.context = context;
    }

    public int getCount() {
        // subItems lacks the first loaded name, so cell 0 shows the second entry of
        // Manager.subcategoryNames.
        return this.listItem.subItems.size();
    }

    public Object getItem(int position) {
        return this.listItem.subItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            // Only a null view is inflated; a recycled one is reused with its old tutorial state,
            // which the hide below resets.
            v = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_country, null);
        }
        ImageView img = v.findViewById(R.id.cliCountryImg);
        TextView txt = v.findViewById(R.id.Country_txt);
        txt.setTypeface(Manager.vazirTypeface);
        try {
            txt.setText(this.listItem.subItems.get(position));
            // Only the first sub-item of category 4 shows the extra tutorial line. A recycled cell
            // hides it first.
            v.findViewById(R.id.TutCountry_txt).setVisibility(View.GONE);
            if (Manager.selectedCategoryIndex == 4 && position == 0) {
                TextView tutorialTxt = v.findViewById(R.id.TutCountry_txt);
                tutorialTxt.setTypeface(Manager.vazirTypeface);
                tutorialTxt.setText("حسابات انستقرام, قنوات, حسابات العاب ..الخ");
                tutorialTxt.setVisibility(View.VISIBLE);
            }
            // The shift makes the icon number match the entry's index in the full loaded array.
            // With selectedCategoryIndex 4, cell 0 loads ".../inCatogory/4_1.png".
            position += 1;
            String url = Manager.address("https://market-site.example/ico/category/" + "inCatogory" + "/" + Manager.selectedCategoryIndex  + "_" + position + ".png");
            Glide.with(this.listItem.context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img);
        } catch (Exception e) {
            // Any binding error finishes ListItem, though the view is still returned to the list.
            listItem.finish();
        }
        return v;
    }
}
