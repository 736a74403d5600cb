/*
 * Receives the compressed background file path for the EditStore screen and dismisses the blocking
 * HUD. On a path, it hides the delete control, decodes the file into the background bitmap, takes
 * the part after "/compressed/" as the background name, and starts the upload. A null path or any
 * exception shows a generic error toast.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressListener;

import ui.toast.CustomToast;

public class EditStoreBackgroundCompressCallback implements ImageCompressListener {
    public final EditStore.BackgroundPickHandler listener;

    public EditStoreBackgroundCompressCallback(EditStore.BackgroundPickHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onCompressed(String filePath) {
        // Dismissing first means the HUD comes down whichever branch runs.
        Manager.dismissBlockingHud();
        if (filePath != null) {
            try {
                EditStore editStore = listener.owner;
                editStore.deleteBackground.setVisibility(View.GONE);
                editStore.backBitmap = BitmapFactory.decodeFile(filePath);
                // For example ".../compressed/bg.jpg" gives "bg.jpg"; a path lacking that segment
                // throws, and the catch shows the error toast.
                editStore.backName = filePath.split("/compressed/")[1];
                editStore.uploadBackground(filePath);
            } catch (Exception e) {
                CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        } else
            CustomToast.errorWithIcon(listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
    }
}
