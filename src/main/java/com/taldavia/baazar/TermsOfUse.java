/*
 * Shows the terms-of-use page from a bundled HTML asset in a WebView. It locks the screen to
 * portrait, hides the action bar and sets a fixed status-bar color, and its back button closes the
 * screen.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

public class TermsOfUse extends AppCompatActivity {
    @SuppressLint("SourceLockedOrientationActivity")
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_of_use);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor("#F2F3F7"));
        WebView myWebView = findViewById(R.id.webView);
        myWebView.loadUrl("file:///android_asset/tou.html");
        Button tosBackButton = findViewById(R.id.tosBackButt);
        tosBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity returns to whatever screen is under it on the back stack.
                finish();
            }
        });
    }
}
