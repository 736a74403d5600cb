/*
 * Applies a country chosen in ListcountrySettings. The row maps, through the "index" of the JSON
 * object in selections, to Manager.countryNames. The city list is reloaded with loadCities for
 * that country and reset to its first city, and an info toast names the new country. The choice is
 * saved in the "app" preferences, then Settings.current, if set, and this screen both finish.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.taldavia.baazar.ListcountrySettings;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.Settings;

import ui.toast.CustomToast;

public class SettingsCountryClickListener implements AdapterView.OnItemClickListener {

    public final ListcountrySettings settings;

    public SettingsCountryClickListener(ListcountrySettings listcountrySettings) {
        this.settings = listcountrySettings;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The "index" lookup is repeated for each use. For example, if selections holds
            // {"index": 4} at row 1, tapping row 1 selects country 4, loads its cities, toasts its
            // name and saves last_country 4.
            Manager.selectedCountry = Manager.countryNames[settings.selections.getJSONObject(position).getInt("index")];
            Manager.selectedCountryIndex = settings.selections.getJSONObject(position).getInt("index");
            // Unlike CountryChoiceListener, cityNames is replaced before city 0 is read, so the
            // first city comes from the newly loaded array.
            Manager.cityNames = settings.loadCities(Manager.selectedCountryIndex);
            Manager.selectedCity = Manager.cityNames[0];
            Manager.selectedCityIndex = 0;

            CustomToast.info(settings.getApplicationContext(),
                    "تم تغيير الدولة الى " + Manager.countryNames[settings.selections.getJSONObject(position).getInt("index")],
                    Toast.LENGTH_LONG).show();

            SharedPreferences.Editor editor = settings.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
            editor.putInt("last_country", settings.selections.getJSONObject(position).getInt("index"));
            editor.apply();

            SharedPreferences.Editor cityEditor = settings.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
            cityEditor.putInt("last_city", 0);
            cityEditor.apply();

            // Settings.current is a static that may be null. When it is set, finishing it as well
            // as this screen closes both activities.
            Activity current = Settings.current;
            if (current != null) {
                current.finish();
            }
            settings.finish();
        } catch (Exception e) {
            e.printStackTrace();
            // On any error the screen still finishes after the error toast. Manager fields
            // assigned before the failure keep their new values.
            CustomToast.errorWithIcon(settings.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            settings.finish();
        }
    }
}
