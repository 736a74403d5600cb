/*
 * Lets the user pick a store location on an osmdroid map. onCreate sets up the screen and loads
 * osmdroid settings, then checks location permission. It either calls requestLocation directly or
 * asks for permission; the answer arrives in onRequestPermissionsResult, which leads back to
 * requestLocation. requestLocation uses the provider's last known fix when there is one and
 * otherwise subscribes to updates; whichever path supplies the first fix, showLocation centres the
 * map on it and stops further updates. PostLocation then writes the map's current centre as a
 * "latitude,longitude" string into static fields of AddStore and EditStore and closes the screen.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.ui.LocationPermissionDialogListener;
import app.ui.LocationSettingsListener;

import java.util.Objects;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import ui.toast.CustomToast;

public class MyLocation extends AppCompatActivity implements LocationListener {

    public Button postLocationButton;

    public RelativeLayout mapSpace;
    public RelativeLayout waitLayout;

    public ProgressBar progressBar;

    /**
     * Set true one second after the first fix is shown; until then PostLocation ignores taps.
     */
    public boolean locationFound = false;
    public IMapController mapController;
    public Context context;
    public MapView mapView = null;
    public LocationManager locationManager;
    public GeoPoint currentPoint;
    /**
     * Compared in onActivityResult; a result carrying this code re-runs requestLocation, so GPS
     * and permission state are checked again.
     */
    public int locationRequestCode = 999;

    public MyLocation() {
        // Keeps the activity itself as the Context used for system services, toasts and dialogs.
        this.context = this;
    }

    /**
     * Receives the first fix, either the last known location or the first onLocationChanged
     * callback. It swaps the waiting views for the map, centres the map at zoom 17 on the fix, and
     * unregisters this listener so later fixes do not move the map again.
     */
    public void showLocation(Location location) {
        waitLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mapSpace.setVisibility(View.VISIBLE);

        // The post button appears and locationFound flips only after a 1000 ms delay on the main
        // thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postLocationButton.setVisibility(View.VISIBLE);
                locationFound = true;
            }
        }, 1000);

        mapController = mapView.getController();
        mapController.setZoom(17.0);
        mapView.setMultiTouchControls(true);
        currentPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
        mapController.setCenter(currentPoint);
        mapView.setTilesScaledToDpi(true);
        // Nulling the field records that no listener is registered, so onDestroy skips
        // removeUpdates.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    /**
     * Continues only when the GPS provider is enabled; otherwise it shows a non-cancelable dialog
     * whose buttons are handled by LocationSettingsListener and LocationPermissionDialogListener.
     * With GPS on, it picks the best provider for default Criteria. Because enabledOnly is false,
     * disabled providers are also considered. If no provider exists, it finishes the screen with
     * an error toast.
     */
    public void requestLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        if (lm != null) {
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (gpsEnabled) {
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Define the criteria how to select the location provider
                Criteria criteria = new Criteria(); //default

                String provider = locationManager.getBestProvider(criteria, false);
                Log.d("TAG", "BestProvider: " + provider);

                if (provider != null) {
                    // The toast is shown only when both fine and coarse permissions are denied;
                    // either one alone is enough to continue.
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        CustomToast.infoWithIcon(context, "يجب منح تصريح استخدام الموقع", Toast.LENGTH_SHORT, true).show();
                    } else {
                        // A cached fix shows the map at once. Otherwise updates are requested
                        // every 1000 ms or 1 m on the main looper, and the first one arrives
                        // through onLocationChanged.
                        if (locationManager.getLastKnownLocation(provider) != null) {
                            showLocation(locationManager.getLastKnownLocation(provider));
                        } else {
                            locationManager.requestLocationUpdates(provider, 1000L, 1.0f, this, Looper.getMainLooper());
                        }
                    }
                } else {
                    CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
                    finish();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("الـ GPS غير مفعل!");
                builder.setCancelable(false);
                builder.setMessage("للمتابعة, يجب تفعيل الموقع الجغرافي للجهاز");
                builder.setPositiveButton("حسنا", new LocationSettingsListener(this))
                        .setNegativeButton("لا, شكرا", new LocationPermissionDialogListener(this));
                builder.create().show();
            }
        }
    }

    public void OpenCopyOpenStreet(View view) {
        try {
            String url = "https://www.openstreetmap.org/copyright";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts the map centre rather than currentPoint, so a user who pans the map posts the panned
     * position. For a centre at 33.5, 36.25, both fields become "33.5,36.25".
     */
    public void PostLocation(View view) {
        if (locationFound) {
            Double latitude = mapView.getMapCenter().getLatitude();
            Double longitude = mapView.getMapCenter().getLongitude();
            AddStore.location = latitude + "," + longitude;
            EditStore.location = latitude + "," + longitude;

            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.locationRequestCode) {
            requestLocation();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        finish();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_location);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Context ctx = getApplicationContext();
        IConfigurationProvider config = Configuration.getInstance();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        config.load(ctx, prefs);

        mapSpace = findViewById(R.id.MapSpace);
        mapView = findViewById(R.id.map);
        waitLayout = findViewById(R.id.Wait);
        postLocationButton = findViewById(R.id.PostLocation);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);

        // Below API 23 permissions are granted at install, so hasPermission stays true; on 23 and
        // later only fine location is checked here.
        boolean hasPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            }
        }
        if (hasPermission) {
            requestLocation();
        } else {
            // Asks for both permissions under request code 1234, which onRequestPermissionsResult
            // matches.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 1234);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1234: {
                // Approximate location alone is enough for requestLocation.
                if (grantResults.length > 1
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    requestLocation();
                } else {
                    CustomToast.errorWithIcon(context, "يجب منح تصريح استخدام الموقع", Toast.LENGTH_SHORT, true).show();
                    finish();
                }

            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every delivered fix goes to showLocation, which unregisters this listener after the
        // first one.
        showLocation(location);
    }

    @Override
    public void onResume() {
        // mapView starts null and is assigned only in onCreate, hence the guard before forwarding
        // the lifecycle call to the osmdroid map.
        if (mapView != null) mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mapView != null) mapView.onPause();
        super.onPause();
    }
}
