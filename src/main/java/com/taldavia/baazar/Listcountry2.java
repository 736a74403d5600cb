/*
 * Shows only the countries whose indexes arrive in the intent extra "object", a JSON array of
 * objects that each carry an "index" key. onCreate maps each index into Manager.countryNames and
 * fills countries, then attaches a CountryJsonAdapter and a CountryChoiceListener given this
 * activity. With no extras, or on any failure while parsing or mapping, it shows
 * Manager.showBlockingHud and an error toast instead. The back button is ignored.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CountryChoiceListener;
import app.ui.CountryJsonAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import ui.toast.CustomToast;

public class Listcountry2 extends AppCompatActivity {
    public ListView countryList;
    public List<String> countries = new ArrayList<>();
    public Context context = this;
    /**
     * Keeps the parsed extra after onCreate, so other code holding this activity can reach the
     * original index objects.
     */
    public JSONArray selectedIndexes;

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        TextView titleView = findViewById(R.id.textView5);
        countryList = findViewById(R.id.liCategoriesListView);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // Example: "[{\"index\":0},{\"index\":3}]" adds the first and fourth names of
                // Manager.countryNames, in that order.
                selectedIndexes = new JSONArray(bundle.getString("object"));
                for (int i = 0; i < selectedIndexes.length(); i++){
                    // An index outside Manager.countryNames throws ArrayIndexOutOfBoundsException
                    // into the catch; names added before it stay in countries, but no adapter is
                    // set.
                    countries.add(Manager.countryNames[selectedIndexes.getJSONObject(i).getInt("index")]);
                }
                countryList.setAdapter(new CountryJsonAdapter(this, context));
                countryList.setOnItemClickListener(new CountryChoiceListener(this));
            }
            catch (Exception ex){
                ex.printStackTrace();
                // Unlike ListcountrySettings, this path does not call finish(), so the screen
                // stays open.
                Manager.showBlockingHud(context);
                CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        }
        else {
            Manager.showBlockingHud(context);
            CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
        }
    }
}
