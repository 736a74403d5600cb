/*
 * Any button on the location permission dialog shows a toast saying location permission is
 * required, then closes the location screen.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.taldavia.baazar.MyLocation;

import ui.toast.CustomToast;

public class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final MyLocation location;
    public LocationPermissionDialogListener(MyLocation location) {
        this.location=location;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CustomToast.infoWithIcon(location.context,"يجب منح الأذن للتطبيق لاستخدام الموقع الجغرافي",Toast.LENGTH_SHORT,true).show();
        // which is not checked, so every button ends the same way.
        location.finish();
    }
}
