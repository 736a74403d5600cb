/*
 * Opens the city chooser from Home after setting Home's static mainReloadNeeded and
 * storeReloadNeeded flags. Both flags are therefore already true when ListChosseCity starts.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.taldavia.baazar.Home;
import com.taldavia.baazar.ListChosseCity;

public final class CityPickClickListener implements View.OnClickListener {

    public final Home home;

    public CityPickClickListener(Home homeActivity) {
        home = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        Home.mainReloadNeeded = true;
        Home.storeReloadNeeded = true;
        home.startActivity(new Intent(home.context, ListChosseCity.class));
    }
}
