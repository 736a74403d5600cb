/*
 * Shows the countries whose indexes arrive in the intent extra "object", using the settings
 * adapter and click listener. onCreate parses that JSON array, maps each "index" into
 * Manager.countryNames, and on missing extras or any failure shows an error toast and closes the
 * screen. loadCities separately reads one country's city names from the bundled asset
 * countries_cities2.json.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SettingsCountryClickListener;
import app.ui.CountrySettingsAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import ui.toast.CustomToast;

public class ListcountrySettings extends AppCompatActivity {
    public List<String> countries = new ArrayList<>();
    public Context context = this;
    public ListView countryList;
    /**
     * Parsed copy of the "object" extra, kept so other code holding this activity can reach the
     * index objects.
     */
    public JSONArray selections;


    // Reads the city names of the given country from the bundled asset.
    public String[] loadCities(int countryIndex){
        List<String> cityList = new ArrayList<>();
        try {
            String json = null;
            try {
                // The whole asset is read on each call; nothing is cached between calls.
                InputStream is = getAssets().open("countries_cities2.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // If the asset could not be opened, json is null and parsing throws into the outer
            // catch. Example: countryIndex 0 selects the first object of the top-level array, then
            // its "city" array.
            JSONArray jsonArray = new JSONArray(json).getJSONObject(countryIndex).getJSONArray("city");
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-string entry throws ClassCastException, so the whole call returns null
                // rather than a partial list.
                cityList.add((String)jsonArray.get(i));
            }
            return cityList.toArray(new String[cityList.size()]);
        }
        catch (Exception ex){
            ex.printStackTrace();
            // Any failure (missing asset, bad JSON, index out of range) ends here, so callers must
            // handle null.
            return null;
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the listcountry2 layout, so it finds the same list view id as Listcountry2.
        setContentView(R.layout.listcountry2);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Objects.requireNonNull(getSupportActionBar()).hide();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.parseColor(Manager.cardColor));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        countryList = findViewById(R.id.liCategoriesListView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                selections = new JSONArray(bundle.getString("object"));
                for (int i = 0; i < selections.length(); i++){
                    // An index outside Manager.countryNames throws into the catch below, and the
                    // activity is closed.
                    countries.add(Manager.countryNames[selections.getJSONObject(i).getInt("index")]);
                }
                // Reached only after every index has mapped, so the adapter sees the full list.
                countryList.setAdapter(new CountrySettingsAdapter(this, context));
                countryList.setOnItemClickListener(new SettingsCountryClickListener(this));
            }
            catch (Exception ex){
                ex.printStackTrace();
                CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
                // finish() runs after the toast is shown; the toast still appears because it is
                // not tied to this window.
                finish();
            }
        }
        else {
            CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            finish();
        }
    }
}
