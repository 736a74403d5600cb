/*
 * Opens the system location settings when the dialog button is pressed. It calls
 * startActivityForResult with the MyLocation screen's locationRequestCode, so that screen can
 * recognise the result.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.taldavia.baazar.MyLocation;

public class LocationSettingsListener implements DialogInterface.OnClickListener {
    public final MyLocation location;

    public LocationSettingsListener(MyLocation location) {
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        location.startActivityForResult(intent, location.locationRequestCode);
    }
}
