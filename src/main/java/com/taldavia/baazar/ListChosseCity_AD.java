/*
 * Lets the user pick a city while creating an ad. onCreate and onResume load the selected
 * country's names from the bundled asset into Manager.cityNames, copy them into cities without the
 * first entry and install a CreateAdCityAdapter with a CityAdPickListener. onCreate also stores
 * the country index in CreateAd1.cityIndex. ChosseCountry resets the city choice and opens
 * Listcountry_AD so the user can switch country.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CityAdPickListener;
import app.ui.CreateAdCityAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City picker used while creating an ad. Unlike ListChosseCity, it drops the first city entry and
 * hands taps to CityAdPickListener.
 */
public class ListChosseCity_AD extends AppCompatActivity {
    /**
     * Holds Manager.cityNames minus its first entry, so element i here is Manager.cityNames[i +
     * 1]; e.g. names [A, B, C] give [B, C].
     */
    public List<String> cities = new ArrayList();
    public ListView cityList;
    public Context context = this;
    public TextView countryText;
    public TextView changeText;
    public TextView titleText;

    /**
     * Returns the "city" names of country cat from the asset, or null on any error; a null result
     * makes the following Arrays.asList call throw.
     */
    public String[] loadCities(int cat) {
        List<String> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONArray(loadJSONFromAsset("countries_cities2.json")).getJSONObject(cat);
            JSONArray arr = obj.getJSONArray("city");
            for (int i = 0; i < arr.length(); i++) {
                list.add((String) arr.get(i));
            }
            return list.toArray(new String[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Takes Manager.cityNames[0], the entry this list leaves out, as the city, persists index 0
     * under "last_city" and opens the ad flow's country picker.
     */
    public void ChosseCountry(View view) {
        Manager.selectedCity = Manager.cityNames[0];
        Manager.selectedCityIndex = 0;
        SharedPreferences sp = getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("last_city", Manager.selectedCityIndex);
        editor.apply();
        startActivity(new Intent(this.context, Listcountry_AD.class));
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_chosse_city_ad);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        this.titleText = findViewById(R.id.textView5);
        this.titleText.setTypeface(Manager.vazirTypeface);
        this.countryText = findViewById(R.id.Country_txt);
        this.countryText.setTypeface(Manager.vazirTypeface);
        this.countryText.setText(Manager.selectedCountry);
        this.changeText = findViewById(R.id.changeText);
        this.changeText.setTypeface(Manager.vazirTypeface);
        this.cityList = findViewById(R.id.liCategoriesListView);
        Manager.cityNames = loadCities(Manager.selectedCountryIndex);
        this.cities = new ArrayList(Arrays.asList(Manager.cityNames));
        // remove(0) needs at least one name; a country with an empty "city" array makes it throw
        // IndexOutOfBoundsException.
        this.cities.remove(0);
        // Set only here, so it reflects the country at creation; onResume doesn't update it after
        // a country change.
        CreateAd1.cityIndex = Manager.selectedCountryIndex;
        this.cityList.setAdapter(new CreateAdCityAdapter(this, this.context));
        this.cityList.setOnItemClickListener(new CityAdPickListener(this));
    }

    @Override
    public void onResume() {
        // Reloads for the current Manager.selectedCountryIndex, since Listcountry_AD may have
        // changed it while this screen was in the background; the first entry is dropped again.
        super.onResume();
        this.countryText.setText(Manager.selectedCountry);
        Manager.cityNames = loadCities(Manager.selectedCountryIndex);
        this.cities = new ArrayList(Arrays.asList(Manager.cityNames));
        this.cities.remove(0);
        this.cityList.setAdapter(new CreateAdCityAdapter(this, this.context));
        this.cityList.setOnItemClickListener(new CityAdPickListener(this));
    }

    /**
     * One read sized by available(), UTF-8 decoding, and null on IOException, which makes
     * loadCities return null.
     */
    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] bb = new byte[size];
            is.read(bb);
            is.close();
            json = new String(bb, "UTF-8");
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }
    }
}
