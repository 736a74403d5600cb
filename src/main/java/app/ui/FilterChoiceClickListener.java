/*
 * Applies the choice tapped in the filter panel to the listings search. The search filter lives in
 * Listings.details as a comma-separated string of "name":"value" entries. If the current filter
 * was already active, its old entry is stripped first; the new entry is then appended, the panel
 * closed and the listings reloaded. The first choice for a filter also marks it selected and
 * restyles its chip, and the filter row is re-sorted at the end.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.Listings;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class FilterChoiceClickListener implements AdapterView.OnItemClickListener {
    public final Listings listings;
    public FilterChoiceClickListener(Listings listings) {
        this.listings=listings;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject jsonObject=new JSONObject();
        try {
            if(listings.filterSelected.get(listings.selectedFilterIndex)){
                // Entries are matched on the filter name without its sale prefix, the same form
                // that appending stores.
                ArrayList<String> splitted=new ArrayList<>(Arrays.asList(listings.details.split(",")));
                // Each entry of the filter is removed; the index steps back over the entry shifted into its place.
                for(int i=0; i<splitted.size(); i++) if(splitted.get(i).contains(listings.selectedFilterName.replace("بيع/", ""))) splitted.remove(i--);
                // ArrayList.toString gives "[a, b]"; the brackets are dropped and ", " rejoined as
                // ",", so ["x", "y"] becomes "x,y".
                listings.details=splitted.toString().replaceAll("[\\[\\](){}]","").replace(", ", ",");
                // A trailing comma is kept so the next entry can be appended; with no entries
                // left, details becomes empty.
                if(splitted.size()>0) listings.details+=",";
                else listings.details="";
            }
            jsonObject.put(listings.selectedFilterName, listings.choiceItems.get(position));
            // For name "color" and value "red", the JSON text {"color":"red"} loses its braces and
            // becomes "color":"red",; a name with the sale prefix, which JSON writes with its
            // slash escaped, loses the quote and that prefix.
            listings.details+=jsonObject.toString().replaceAll("[<>{}]","").replace("\"بيع\\/","")+",";
            listings.detailsChoicePanel.setVisibility(View.GONE);
            listings.loadListings();
            if(!listings.filterSelected.get(listings.selectedFilterIndex)){
                listings.filterSelected.set(listings.selectedFilterIndex,true);
                listings.filterCloseIcons.get(listings.selectedFilterIndex).setVisibility(View.VISIBLE);
                // Padding is saved because setting a background drawable can replace the view's
                // padding; it is restored after the new background is set.
                int bottom = listings.filterLayouts.get(listings.selectedFilterIndex).getPaddingBottom();
                int start = listings.filterLayouts.get(listings.selectedFilterIndex).getPaddingStart();
                int end = listings.filterLayouts.get(listings.selectedFilterIndex).getPaddingEnd();
                int yellowId= listings.getResources().getIdentifier("round_yes_filter", "drawable", listings.getPackageName());
                int top = listings.filterLayouts.get(listings.selectedFilterIndex).getPaddingTop();
                listings.filterLayouts.get(listings.selectedFilterIndex).setBackgroundResource(yellowId);
                listings.filterLayouts.get(listings.selectedFilterIndex).setPaddingRelative(start, top, end, bottom);
                // The label's red text marks the filter as active.
                listings.filterLabels.get(listings.selectedFilterIndex).setTextColor(Color.parseColor("#A82020"));
            }
            listings.rearrangeFilters();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
