/*
 * Applies a city picked from the main city list. Unlike CityAdPickListener, no offset is added:
 * row 0, the all-cities row, maps straight to cityNames[0]. The index is saved under "last_city"
 * in the "app" preferences and the list closes.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.ListChosseCity;
import com.taldavia.baazar.Manager;

public class CityPickListener implements AdapterView.OnItemClickListener {

    public final ListChosseCity city;

    public CityPickListener(ListChosseCity city)
    {
        this.city=city;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
        Manager.selectedCity = Manager.cityNames[index];
        Manager.selectedCityIndex=index;
        // apply commits asynchronously, so closing the activity right after does not block on the
        // write.
        SharedPreferences.Editor editor = city.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("last_city", index);
        editor.apply();

        city.finish();
    }
}
