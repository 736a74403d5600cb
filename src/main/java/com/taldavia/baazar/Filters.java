package com.taldavia.baazar;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

/**
 * Started by Listings' filters button: lists the chosen category's sub-categories (row 0 is the
 * whole category); a pick opens Listings again on it, in place of the one below.
 */
public class Filters extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header shows the category's name; the list rows come from Manager.subcategoryNames
        // as they stand.
        setContentView(R.layout.activity_list_in_catogory);
        Objects.requireNonNull(getSupportActionBar()).hide();
        ((TextView) findViewById(R.id.textView5)).setText(Manager.selectedCategory);
        ListView list = findViewById(R.id.liCategoriesListView);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Manager.subcategoryNames));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Set before Listings starts, because the new Listings reads its sub-category from
            // Manager.
            Manager.selectedSubcategoryIndex = position;
            // With CLEAR_TOP, a Listings already in the task and everything above it are dropped,
            // and a new one takes its place.
            startActivity(new Intent(this, Listings.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
    }
}
