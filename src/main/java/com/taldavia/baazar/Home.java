package com.taldavia.baazar;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen: the newest ads of the chosen country and city.
 */
public class Home extends AppCompatActivity {
    /** Set when the ads must be loaded again on resume (city or country changed). */
    public static boolean mainReloadNeeded;
    public static boolean storeReloadNeeded;
    /** True once Home has started; screens opened from it close when it has not. */
    public static boolean infoLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        infoLoaded = true;
        ((TextView) findViewById(R.id.locationText)).setText(Manager.selectedCountry + " - " + Manager.selectedCity);
    }
}
