/*
 * Applies a city picked from the ad-creation city list. It flags the city change for CreateAd1,
 * stores the chosen name and index in Manager's shared fields, saves the index under "last_city"
 * in the "app" preferences, copies it to CreateAd1, and closes the list.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.taldavia.baazar.CreateAd1;
import com.taldavia.baazar.ListChosseCity_AD;
import com.taldavia.baazar.Manager;

public class CityAdPickListener implements AdapterView.OnItemClickListener {
    public final ListChosseCity_AD activity;

    public CityAdPickListener(ListChosseCity_AD activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView,
                            View view, int position, long id) {

        CreateAd1.cityChanged = true;
        // The list leaves out cityNames[0] (all cities), so row i is city i + 1.
        position = position + 1;
        // Example: tapping the first row, position 0, selects Manager.cityNames[1] and saves 1.
        Manager.selectedCity = Manager.cityNames[position];
        Manager.selectedCityIndex = position;
        // apply writes in the background, so finish below does not wait on disk.
        SharedPreferences settings = activity.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("last_city", position);
        editor.apply();
        CreateAd1.selectedCityPosition = Manager.selectedCityIndex;

        activity.finish();
    }
}
