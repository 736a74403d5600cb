/*
 * Shows a spinner for 500 ms, then forwards the "object" string from its own launch extras to
 * ItemInfo and closes itself.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class EmpttySc extends AppCompatActivity {

    public Context context = this;
    public ProgressBar progressBar;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emptty_sc);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Objects.requireNonNull(getSupportActionBar()).hide();
        // Color.parseColor throws IllegalArgumentException if Manager.backgroundColor is not a
        // recognised color string.
        getWindow().setStatusBarColor(Color.parseColor(Manager.backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();

        try {
            // The try covers only posting the Runnable; the extras lookup happens when it runs 500
            // ms later.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(context, ItemInfo.class);
                Bundle bundle = new Bundle();
                // Only the "object" extra is copied into a fresh bundle, so no other launch extras
                // reach ItemInfo.
                bundle.putString("object", extras.getString("object"));
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here keeps this screen out of the back stack, so back from ItemInfo
                // skips it.
                finish();
            }, 500);
        } catch (Exception ignored) {
        }

    }
}
