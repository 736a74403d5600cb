package app.ui;

import android.net.Uri;

import com.taldavia.baazar.EditStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImagePaths;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

/**
 * Compresses the background picked on the edit screen before handing it on.
 */
public final class EditStoreBackgroundPickListener implements OnSelectedListener {

    public final EditStore.BackgroundPickHandler listener;

    public EditStoreBackgroundPickListener(EditStore.BackgroundPickHandler listener) {
        this.listener = listener;
    }

    @Override
    public final void onSelected(Uri imageUri) {
        // Blocks input while compressing; the compress callback dismisses the HUD.
        Manager.showBlockingHud(listener.owner.context);
        // The compress callback decodes the result, keeps its name and starts the background
        // upload.
        new ImageCompressTask(listener.owner.context, ImagePaths.fromUri(listener.owner.context, imageUri),
                new EditStoreBackgroundCompressCallback(listener)).execute();
    }
}
