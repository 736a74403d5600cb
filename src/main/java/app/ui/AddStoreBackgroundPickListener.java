/*
 * Handles an image chosen for the store background. It shows a blocking progress HUD on the
 * AddStore screen, turns the picked URI into a file path through ImagePaths, and starts an
 * asynchronous compression whose result goes to AddStoreBackgroundCompressCallback, which holds
 * the same click listener.
 */
package app.ui;

import android.net.Uri;

import com.taldavia.baazar.AddStore;
import com.taldavia.baazar.Manager;

import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImagePaths;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

public final class AddStoreBackgroundPickListener implements OnSelectedListener {

    public final AddStore.BackgroundClickListener listener;

    public AddStoreBackgroundPickListener(AddStore.BackgroundClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public final void onSelected(Uri imageUri) {
        // The HUD goes up before compression starts, so the screen is blocked while the task runs.
        Manager.showBlockingHud(listener.owner.context);
        // The compressed result goes to AddStoreBackgroundCompressCallback.
        new ImageCompressTask(listener.owner.context, ImagePaths.fromUri(listener.owner.context, imageUri),
                new AddStoreBackgroundCompressCallback(listener)).execute();
    }
}
