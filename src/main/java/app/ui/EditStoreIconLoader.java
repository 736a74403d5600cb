/*
 * Runnable that finishes the EditStore icon setup. It records the icon name from the store JSON
 * and keeps the displayed bitmap if there is one. It then hides the icon spinner, shows the delete
 * control, and starts loading the background, in that order.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taldavia.baazar.EditStore;

public class EditStoreIconLoader implements Runnable {
    public final EditStore.IconLoadHandler listener;

    public EditStoreIconLoader(EditStore.IconLoadHandler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            EditStore editStore = listener.owner;
            // If "icon" is missing, getString throws and the catch skips every later step,
            // loadBackground included.
            editStore.iconName = editStore.storeObject.getString("icon");
            // The cast requires a BitmapDrawable; any other drawable type throws into the same
            // silent catch.
            if (listener.owner.iconImage.getDrawable() != null)
                listener.owner.iconBitmap = ((BitmapDrawable) listener.owner.iconImage.getDrawable()).getBitmap();
            listener.owner.iconProgress.setVisibility(View.GONE);
            listener.owner.deleteIcon.setVisibility(View.VISIBLE);
            listener.owner.loadBackground();
        } catch (Exception ignored) {
        }
    }
}
