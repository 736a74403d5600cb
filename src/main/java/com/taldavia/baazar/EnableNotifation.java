/*
 * Shows one prompt screen with two buttons. Allow requests the notification permission at runtime
 * on API 33 and later, and before that opens the system's notification settings for this app.
 * Close only finishes. The permission path finishes when the result comes back, and the settings
 * path finishes right after starting the settings screen.
 */
package com.taldavia.baazar;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks the user to let the app post notifications: the system's permission prompt where there is
 * one, else the app's notification settings. The screen that opened it checks the result on return.
 */
public class EnableNotifation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enable_notifation);
        getSupportActionBar().hide();
        ((TextView) findViewById(R.id.enText)).setTypeface(Manager.vazirTypeface);
        findViewById(R.id.enAllowButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // POST_NOTIFICATIONS is a runtime permission only from API 33, so older releases
                // go to the settings screen instead. The request code 1 is never checked when the
                // result arrives.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                } else {
                    startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
                    finish();
                }
            }
        });
        findViewById(R.id.enCloseButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whether the permission was granted or denied; the result arrays are not read.
        finish();
    }
}
