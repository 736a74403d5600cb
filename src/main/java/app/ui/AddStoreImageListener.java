package app.ui;

import android.net.Uri;

import com.taldavia.baazar.AddStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressTask;
import app.ui.picker.view.listener.ImagePickListener;

/**
 * Compresses the picked store icon before handing it on.
 */
public final class AddStoreImageListener implements ImagePickListener {

    public final AddStore.IconClickListener clickListener;

    public AddStoreImageListener(AddStore.IconClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onImagePicked(Uri imageUri) {
        AddStore.IconClickListener listener = clickListener;
        // Blocks input while compression runs; the compress callback dismisses the HUD.
        Manager.showBlockingHud(listener.owner.context);
        // The URI is converted by c.h.a.a_2.k before compression; the result goes to
        // AddStorePhotoCompressCallback.
        new ImageCompressTask(listener.owner.context, c.h.a.a_2.k(listener.owner.context, imageUri),
                new AddStorePhotoCompressCallback(listener)).execute();
    }
}
