/*
 * Receives the compressed icon file path for the EditStore screen and dismisses the blocking HUD.
 * On a path, it hides the delete control, decodes the file into the icon bitmap, keeps the part
 * after "/compressed/" as the icon name, and starts the upload. A null path or any exception gives
 * a generic error toast.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressListener;

import ui.toast.CustomToast;

public class EditStoreIconCompressCallback implements ImageCompressListener {
    public final EditStore.IconPickHandler listener;

    public EditStoreIconCompressCallback(EditStore.IconPickHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onCompressed(String filePath) {
        // The HUD is dismissed before the branch, so both outcomes clear it.
        Manager.dismissBlockingHud();
        if (filePath != null) {
            try {
                EditStore editStore = listener.owner;
                editStore.deleteIcon.setVisibility(View.GONE);
                editStore.iconBitmap = BitmapFactory.decodeFile(filePath);
                // For example ".../compressed/ic.png" gives "ic.png"; without that segment the
                // index 1 access throws and the catch shows the toast.
                editStore.iconName = filePath.split("/compressed/")[1];
                editStore.uploadIcon(filePath);
            } catch (Exception e) {
                CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        } else
            CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
    }
}
