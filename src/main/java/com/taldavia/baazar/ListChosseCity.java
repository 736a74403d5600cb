/*
 * Lets the user pick a city of the currently selected country for browsing. onCreate and onResume
 * both read Manager.selectedCountryIndex, load that country's names into Manager.cityNames, copy
 * them into cities and install a fresh ListCityAdapter and CityPickListener. Because onResume
 * repeats this, a country changed on another screen shows up when this one returns to the front.
 * ChosseCountry resets the city choice and opens Listcountry to pick a new country.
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

import app.ui.ListCityAdapter;
import app.ui.CityPickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * City picker for browsing. The full city list is shown, and a tap is handled by
 * CityPickListener.
 */
public class ListChosseCity extends AppCompatActivity {
    /**
     * Kept in the same order as Manager.cityNames, first entry included.
     */
    public List<String> cities = new ArrayList<>();
    public ListView cityList;
    public Context context = this;
    public TextView countryText;
    public TextView changeText;
    public TextView titleText;

    /**
     * Returns the city names of the country at countryIndex from the bundled asset, or null on any
     * error; onCreate and onResume then fail in Arrays.asList.
     */
    public String[] loadCities(int countryIndex) {
        List<String> list = new ArrayList<>();
        try {
            // countryIndex selects an element of the top-level array; an index out of range throws
            // into the catch.
            JSONObject obj = new JSONArray(loadJSONFromAsset("countries_cities2.json")).getJSONObject(countryIndex);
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
     * Resets the choice to the first city of the current country and persists index 0 under
     * "last_city" before opening Listcountry; it relies on Manager.cityNames having been loaded by
     * onCreate or onResume.
     */
    public void ChosseCountry(View view) {
        Manager.selectedCity = Manager.cityNames[0];
        Manager.selectedCityIndex = 0;
        SharedPreferences sp = getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("last_city", Manager.selectedCityIndex);
        // apply writes asynchronously, so the new activity starts without waiting for the disk
        // write.
        editor.apply();
        startActivity(new Intent(this.context, Listcountry.class));
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_chosse_city);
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
        // The loaded names are published through Manager.cityNames, which ChosseCountry reads
        // later.
        Manager.cityNames = loadCities(Manager.selectedCountryIndex);
        this.cities = new ArrayList<>(Arrays.asList(Manager.cityNames));
        this.cityList.setAdapter(new ListCityAdapter(this, this.context));
        this.cityList.setOnItemClickListener(new CityPickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        this.countryText.setText(Manager.selectedCountry);
        Manager.cityNames = loadCities(Manager.selectedCountryIndex);
        this.cities = new ArrayList<>(Arrays.asList(Manager.cityNames));
        this.cityList.setAdapter(new ListCityAdapter(this, this.context));
        this.cityList.setOnItemClickListener(new CityPickListener(this));
    }

    /**
     * Reads the whole asset with one read sized by available() and decodes it as UTF-8; on
     * IOException it returns null, which makes loadCities return null.
     */
    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }
    }
}
