package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import app.ui.compress.ImageCompressListener;
import com.taldavia.baazar.AddStoreImageHandler;
import com.taldavia.baazar.Manager;

public class AddStorePhotoListener implements ImageCompressListener {
    public final AddStoreImageHandler owner;

    public AddStorePhotoListener(AddStoreImageHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onPhotoCompressed(String file) {

        // The HUD is dismissed first so that it goes away on both the success path and the error
        // path.
        Manager.dismissBlockingHud();
        if (file != null) {
            try {
                // Hiding the delete view and storing the bitmap both happen before the upload
                // starts.
                this.owner.addStore.deleteBackgroundView.setVisibility(View.GONE);
                this.owner.addStore.backgroundBitmap = BitmapFactory.decodeFile(file);
                // The stored name is the part after "/compressed/". A path without that segment
                // makes index 1 throw, which then shows the error toast.
                this.owner.addStore.backgroundFileName = file.split("/compressed/")[1];
                this.owner.addStore.uploadBackground(file);
            } catch (Exception e) {
                d.a.a.a_2.c(this.owner.addStore.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }

        } else {
            d.a.a.a_2.c(this.owner.addStore.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
        }
    }


}
