/*
 * Shows every name in Manager.countryNames for picking a country. onCreate locks portrait, hides
 * the action bar and colors the status bar, then copies the names into countries and attaches a
 * CountryAdAdapter and a CountryAdPickListener, both given this activity.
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

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CountryAdPickListener;
import app.ui.CountryAdAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Listcountry_AD extends AppCompatActivity {
    public ListView countryList;
    /**
     * Raw-typed initial list; onCreate replaces it with a typed copy of Manager.countryNames.
     */
    public List<String> countries = new ArrayList();
    public Context context = this;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listcountry_ad);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Throws NullPointerException if getSupportActionBar() returns null.
        Objects.requireNonNull(getSupportActionBar()).hide();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.setStatusBarColor(Color.parseColor(Manager.cardColor));

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The light-status-bar flag makes status bar icons dark, and is applied only from API
            // 23 where it exists.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        countryList = (ListView) findViewById(R.id.liCategoriesListView);
        // A new list is built, so later edits to countries leave Manager.countryNames untouched; a
        // null array throws NullPointerException.
        countries = new ArrayList<>(Arrays.asList(Manager.countryNames));
        countryList.setAdapter(new CountryAdAdapter(this, context));
        // The listener gets this activity, so it can reach countries and countryList through their
        // public fields.
        countryList.setOnItemClickListener(new CountryAdPickListener(this));
    }
}
