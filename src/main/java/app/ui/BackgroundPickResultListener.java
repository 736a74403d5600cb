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
public final class BackgroundPickResultListener implements OnSelectedListener {

    public final EditStore.BackgroundPickHandler clickListener;

    public BackgroundPickResultListener(EditStore.BackgroundPickHandler clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onSelected(Uri imageUri) {
        // Blocks input while compressing; the compress callback dismisses the HUD.
        Manager.showBlockingHud(clickListener.owner.context);
        new ImageCompressTask(clickListener.owner.context, ImagePaths.fromUri(clickListener.owner.context, imageUri),
                new EditStoreBackgroundCompressListener(clickListener)).execute();
    }
}
