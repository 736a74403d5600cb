package com.taldavia.baazar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.gallery.ImagePagerAdapter;
import app.indicator.DotIndicator;
import app.transition.DepthPageTransformer;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The full-screen gallery of an ad's photos (extra "images": their addresses, "position": the
 * first one shown): swipe between them, pinch or double-tap to zoom; a tap shows or hides the dots.
 */
public class ImagePager extends AppCompatActivity {

    /** A tap on the photo of a page; x and y from 0 to 1 across it. */
    public interface PhotoTapHandler {
        void onPhotoTap(ImageView view, float x, float y);
    }

    /** A tap anywhere on a page. */
    public interface ViewTapHandler {
        void onViewTap(View view, float x, float y);
    }

    public ViewPager pager;
    public DotIndicator indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_pager);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.BLACK);

        ArrayList<ImagePagerAdapter.Item> items = new ArrayList<>();
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        // A missing "images" extra gives an empty gallery.
        for (String url : images == null ? new ArrayList<String>() : images) {
            ImagePagerAdapter.Item item = new ImagePagerAdapter.Item();
            item.setUrl(url);
            items.add(item);
        }
        ImagePagerAdapter adapter = new ImagePagerAdapter(this);
        adapter.setItems(items);

        indicator = new DotIndicator(this);
        ((ViewGroup) findViewById(R.id.ipIndicator)).addView(indicator);
        indicator.setCount(items.size());
        // INVISIBLE rather than GONE keeps the dots' space, so the layout does not shift on a tap.
        adapter.viewTapListener = (view, x, y) ->
                indicator.setVisibility(indicator.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);

        pager = findViewById(R.id.ipPager);
        // True draws the pages in reverse order, which the depth transform relies on to draw the
        // page in front.
        pager.setPageTransformer(true, new DepthPageTransformer());
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelected(position);
            }
        });
        // onPageSelected does not fire when the page stays at 0, so the dot is set here as well.
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position, false);
        indicator.setSelected(position);
    }
}
