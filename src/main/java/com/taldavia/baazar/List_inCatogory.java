/*
 * Shows the items of the category chosen earlier, read from the bundled asset in_catogory.json.
 * onCreate locks portrait, hides the action bar and colors the status bar, then sets the title
 * from Manager.selectedCategory. It takes the object at Manager.selectedCategoryIndex in the
 * asset's top-level array, reads its "items" strings into Manager.subcategoryNames, and copies
 * them into items. Last, it attaches a CategoryListAdapter and a CategoryClickListener, both given
 * this activity.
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

import androidx.appcompat.app.AppCompatActivity;

import app.ui.list.CategoryClickListener;
import app.ui.list.CategoryListAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class List_inCatogory extends AppCompatActivity {
    public ListView categoriesList;
    /**
     * Replaced in onCreate by a copy of Manager.subcategoryNames, so it matches what was parsed.
     */
    public List<String> items = new ArrayList<>();
    public TextView titleView;
    public Context context = this;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_in_catogory);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Throws NullPointerException if the action bar is null, so onCreate stops before any view is
        // filled.
        Objects.requireNonNull(getSupportActionBar()).hide();
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Color.parseColor throws IllegalArgumentException if Manager.cardColor is not a color
            // string it understands.
            window.setStatusBarColor(Color.parseColor(Manager.cardColor));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        titleView = findViewById(R.id.textView5);
        titleView.setText(Manager.selectedCategory);
        categoriesList = findViewById(R.id.liCategoriesListView);
        int categoryIndex = Manager.selectedCategoryIndex;

        String[] itemNames = null;

        // Any parse error, wrong index or non-string entry lands in the outer catch and leaves
        // itemNames null.
        try {
            List<String> itemList = new ArrayList<>();
            JSONArray jsonArray;
            String json = null;
            try {
                InputStream is = getAssets().open("in_catogory.json");
                // The buffer is sized by available() and filled by one read call, then decoded as
                // UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            // If the asset could not be opened, json stays null and parsing throws into the outer
            // catch. Example: index 2 selects the third object of the top-level array, then its
            // "items" array.
            jsonArray = new JSONArray(json).getJSONObject(categoryIndex).getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                itemList.add((String)jsonArray.get(i));
            }
            itemNames = itemList.toArray(new String[itemList.size()]);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        // Written even when parsing failed, so a stale list from an earlier category is replaced
        // by null.
        Manager.subcategoryNames = itemNames;

        // When itemNames is null, Arrays.asList throws NullPointerException here, outside both try
        // blocks.
        items = new ArrayList<>(Arrays.asList(Manager.subcategoryNames));
        // The activity is passed twice, once as itself and once through the context field, which
        // holds the same object.
        categoriesList.setAdapter(new CategoryListAdapter(this, context));
        categoriesList.setOnItemClickListener(new CategoryClickListener(this));
    }
}
