/*
 * Takes the path of a compressed background image and hands it to the store screen, reached
 * through the click listener's owner. It hides the delete control, decodes the file into a bitmap,
 * records its name and starts the upload. A null path, or an exception at any of these steps,
 * shows a short error toast instead.
 */
package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import app.ui.compress.ImageCompressListener;
import com.taldavia.baazar.AddStore;
import com.taldavia.baazar.Manager;

import ui.toast.CustomToast;

public class AddStoreBackgroundCompressCallback implements ImageCompressListener {
    public final AddStore.BackgroundClickListener listener;

    public AddStoreBackgroundCompressCallback(AddStore.BackgroundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompressed(String file) {

        // The blocking overlay is closed before the branch, so it goes away on success and on
        // failure alike.
        Manager.dismissBlockingHud();
        if (file != null) {
            try {
                this.listener.owner.deleteBackgroundView.setVisibility(View.GONE);
                this.listener.owner.backgroundBitmap = BitmapFactory.decodeFile(file);
                // The stored name is the text after "/compressed/", so "/data/x/compressed/a.jpg"
                // gives "a.jpg". A path without that segment splits into one element, index 1
                // throws and the catch shows the toast. The earlier view and bitmap changes stay
                // in place.
                this.listener.owner.backgroundFileName = file.split("/compressed/")[1];
                this.listener.owner.uploadBackground(file);
            } catch (Exception e) {
                CustomToast.errorWithIcon(this.listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }

        } else {
            CustomToast.errorWithIcon(this.listener.owner.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
        }
    }


}
