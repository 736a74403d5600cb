/*
 * Handles a pick in Listcountry2's country list. The row position maps, through the "index" of the
 * JSON object at that position in selectedIndexes, into Manager.countryNames. That country becomes
 * the selected one and the city resets to the first entry. The choice is saved in the "app"
 * preferences, then SplashScreen starts and this screen finishes.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taldavia.baazar.Listcountry2;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.SplashScreen;

import ui.toast.CustomToast;

public class CountryChoiceListener implements AdapterView.OnItemClickListener {

    public final Listcountry2 countryList;

    public CountryChoiceListener(Listcountry2 listcountry) {
        this.countryList = listcountry;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        try {
            // For example, if selectedIndexes holds {"index": 7} at position 2, tapping row 2
            // selects countryNames[7] and stores index 7.
            Manager.selectedCountry = Manager.countryNames[countryList.selectedIndexes
                    .getJSONObject(position)
                    .getInt("index")];

            Manager.selectedCountryIndex = countryList.selectedIndexes
                    .getJSONObject(position)
                    .getInt("index");

            // cityNames is not reloaded here, so city 0 is read from the array as it currently
            // stands.
            Manager.selectedCity = Manager.cityNames[0];
            Manager.selectedCityIndex = 0;

            // Three separate editors on the same "app" file each apply one value: country_checked
            // "1", last_country as the mapped index, and last_city 0.
            SharedPreferences.Editor editor = countryList.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
            editor.putString("country_checked", "1");
            editor.apply();

            SharedPreferences.Editor countryEditor = countryList.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
            countryEditor.putInt("last_country",
                    countryList.selectedIndexes.getJSONObject(position).getInt("index"));
            countryEditor.apply();

            SharedPreferences.Editor cityEditor = countryList.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
            cityEditor.putInt("last_city", 0);
            cityEditor.apply();

            countryList.startActivity(new Intent(countryList.context, SplashScreen.class));
            countryList.finish();

        } catch (Exception e) {
            // A missing "index" or an out-of-range index lands here. The stack trace is printed,
            // an error toast appears, and the screen stays open because finish is skipped.
            e.printStackTrace();
            CustomToast.errorWithIcon(countryList.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
        }
    }
}
