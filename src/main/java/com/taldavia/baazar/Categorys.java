/*
 * Shows the category list screen with a bottom tab bar, in portrait and with the action bar
 * hidden. onCreate colors the window from Manager settings and wires tab buttons that open other
 * screens and close this one. It then builds categories from Manager.categoryNames minus the first
 * entry, and hands this activity to the adapter and the click listener.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.CategoryAdapter;
import app.ui.CategoryItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class Categorys extends AppCompatActivity {

    public Context context = this;
    public ListView categoriesList;
    public List<String> categories = new ArrayList<>();

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorys);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requireNonNull makes a missing support action bar fail at once with
        // NullPointerException.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Light status bar icons need API 23 (M); older versions keep the default icon color.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        categoriesList = findViewById(R.id.liCategoriesListView);

        ((TextView) findViewById(R.id.tabtxt1)).setTypeface(Manager.vazirTypeface);
        ((TextView) findViewById(R.id.tabtxt2)).setTypeface(Manager.vazirTypeface);
        ((TextView) findViewById(R.id.tabtxt3)).setTypeface(Manager.vazirTypeface);
        ((TextView) findViewById(R.id.tabtxt4)).setTypeface(Manager.vazirTypeface);
        ((TextView) findViewById(R.id.tabtxt5)).setTypeface(Manager.vazirTypeface);

        Button homeBtn = findViewById(R.id.tab1);
        Button sellBtn = findViewById(R.id.tab3);
        Button messagesBtn = findViewById(R.id.tab4);
        Button settingsBtn = findViewById(R.id.tab5);

        //tabs bar
        homeBtn.setOnClickListener(v -> finish());
        sellBtn.setOnClickListener(v -> {
            Intent intent = new Intent(context, ListItem.class);
            startActivity(intent);
            finish();
        });
        messagesBtn.setOnClickListener(v -> {
            Intent intent = new Intent(context, Messages.class);
            startActivity(intent);
            finish();
        });
        settingsBtn.setOnClickListener(v -> {
            // Settings opens only if Manager.hasEnoughMemory passes with 350. Otherwise a
            // cancelable dialog says RAM is full, and this screen stays open.
            if (!Manager.hasEnoughMemory(context, 350L)) {
                new AlertDialog.Builder(context)
                        .setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \n" +
                                "الرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد")
                        .setCancelable(true)
                        .setPositiveButton("حسنا", (arg0, arg1) -> {
                        }).show();
            } else {
                Intent intent = new Intent(context, Settings.class);
                startActivity(intent);
                finish();
            }
        });

        // The list is copied because Arrays.asList is fixed-size and remove would throw. Index 0
        // is dropped, so names A, B, C become B, C.
        categories = new ArrayList<>(Arrays.asList(Manager.categoryNames));
        categories.remove(0);

        CategoryAdapter adapter = new CategoryAdapter(this, context);
        categoriesList.setAdapter(adapter);

        categoriesList.setOnItemClickListener(new CategoryItemClickListener(this));

        // The unread badge is only ever made visible here, never hidden.
        if (Manager.hasUnreadMessage) {
            findViewById(R.id.notify).setVisibility(View.VISIBLE);
        }

    }
}
