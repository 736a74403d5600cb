/*
 * Handles an image chosen for the store icon. It shows a blocking HUD on the AddStore screen and
 * compresses the picked image in the background. The result goes to AddStoreIconCompressCallback,
 * which holds the same click listener.
 */
package app.ui;

import android.net.Uri;

import com.taldavia.baazar.AddStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImagePaths;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

public final class AddStoreIconPickListener implements OnSelectedListener {

    public final AddStore.IconClickListener listener;

    public AddStoreIconPickListener(AddStore.IconClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public final void onSelected(Uri imageUri) {
        // The HUD stays up until AddStoreIconCompressCallback dismisses it when compression
        // reports back.
        Manager.showBlockingHud(listener.owner.context);
        // The URI is copied to a file before compression; the result goes to
        // AddStoreIconCompressCallback.
        new ImageCompressTask(listener.owner.context, ImagePaths.fromUri(listener.owner.context, imageUri),
                new AddStoreIconCompressCallback(listener)).execute();
    }
}
