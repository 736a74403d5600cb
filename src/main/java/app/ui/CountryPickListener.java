/*
 * Records a country tapped in Listcountry. The row position is used directly as the index into
 * Manager.countryNames and as selectedCountryIndex, and is saved as last_country in the "app"
 * preferences before the screen finishes. Unlike the other country listeners, the selected city is
 * left as is.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.Listcountry;
import com.taldavia.baazar.Manager;

public class CountryPickListener implements AdapterView.OnItemClickListener {

    public final Listcountry listcountry;

    public CountryPickListener(Listcountry listcountry) {
        this.listcountry = listcountry;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Manager.selectedCountry = Manager.countryNames[position];
        Manager.selectedCountryIndex = position;

        SharedPreferences.Editor editor = listcountry.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("last_country", position);
        editor.apply();

        listcountry.finish();
    }
}
