/*
 * Handles a tap in the new-ad country list. It records the picked country in Manager's shared
 * selection, persists the choice, and closes the screen.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.Listcountry_AD;
import com.taldavia.baazar.Manager;

/**
 * Saves the country chosen for a new ad and goes back to its city list.
 */
public class CountryAdPickListener implements AdapterView.OnItemClickListener {
    public final Listcountry_AD listcountry;

    public CountryAdPickListener(Listcountry_AD listcountry) {
        this.listcountry = listcountry;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The position is used directly as the country index, so the list's rows must line up with
        // Manager.countryNames.
        Manager.selectedCountry = Manager.countryNames[position];
        Manager.selectedCountryIndex = position;
        // The index is stored under "last_country" in the "app" prefs. apply() writes it in the
        // background, so closing the screen right after does not wait for the disk.
        SharedPreferences.Editor editor = listcountry.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("last_country", position);
        editor.apply();
        listcountry.finish();
    }
}
