/*
 * Receives the compressed icon file path and dismisses the blocking HUD. On a path, it hides the
 * delete control, decodes the file into the store's icon bitmap, records the part of the path
 * after "/compressed/" as the icon name, and starts the upload. A null path or any exception shows
 * a generic error toast.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.AddStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressListener;

import ui.toast.CustomToast;

public class AddStoreIconCompressCallback implements ImageCompressListener {
    public final AddStore.IconClickListener listener;

    public AddStoreIconCompressCallback(AddStore.IconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompressed(String filePath) {
        // The HUD is dismissed first, so it comes down on both success and error.
        Manager.dismissBlockingHud();
        if (filePath != null) {
            try {
                AddStore h = listener.owner;
                h.deleteIconView.setVisibility(View.GONE);
                h.iconBitmap = BitmapFactory.decodeFile(filePath);
                // For example ".../compressed/abc.jpg" gives "abc.jpg"; a path without that
                // segment throws ArrayIndexOutOfBoundsException, which the catch below turns into
                // the error toast.
                h.iconFileName = filePath.split("/compressed/")[1];
                h.uploadIcon(filePath);
            } catch (Exception e) {
                CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        } else
            CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
    }
}
