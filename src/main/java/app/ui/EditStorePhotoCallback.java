package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressListener;

import ui.toast.CustomToast;

/**
 * Handles the compressed icon picked on the edit screen, then starts its upload.
 */
public class EditStorePhotoCallback implements ImageCompressListener {
    public final EditStore.IconPickHandler listener;

    public EditStorePhotoCallback(EditStore.IconPickHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onCompressed(String filePath) {
        // Dismisses the blocking HUD first so it closes on both success and error paths.
        Manager.dismissBlockingHud();
        if (filePath != null) {
            try {
                EditStore h = listener.owner;
                h.deleteIcon.setVisibility(View.GONE);
                h.iconBitmap = BitmapFactory.decodeFile(filePath);
                // Stores the text after "/compressed/"; a path without that marker throws and
                // shows the error toast.
                h.iconName = filePath.split("/compressed/")[1];
                h.uploadIcon(filePath);
            } catch (Exception e) {
                // Message reads as a generic error notice.
                CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        } else
            CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
    }
}
