package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taldavia.baazar.MyLocation;

/**
 * Shown when location permission is refused: tells the user and closes the screen.
 */
public class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final MyLocation location;
    public LocationPermissionDialogListener(MyLocation location) {
        this.location=location;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        d.a.a.a_2.e(location.context,"يجب منح الأذن للتطبيق لاستخدام الموقع الجغرافي",Toast.LENGTH_SHORT,true).show();
        location.finish();
    }
}
