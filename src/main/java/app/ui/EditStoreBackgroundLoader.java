/*
 * Finishes loading the store's background image on the edit-store screen: it records the
 * background's name from the store JSON, grabs the shown bitmap, and switches the controls from
 * the loading state to the ready state. It touches views, so it has to run on the main thread.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taldavia.baazar.EditStore.BackgroundLoadHandler;

public class EditStoreBackgroundLoader implements Runnable {
    public final BackgroundLoadHandler task;

    public EditStoreBackgroundLoader(BackgroundLoadHandler task){
        this.task=task;
    }

    @Override
    public void run() {

        try {
            // getString throws if the key is absent; the catch then skips every step below,
            // leaving the loading controls shown.
            task.editStore.backName=task.editStore.storeObject.getString("background");
            if(task.editStore.backImage.getDrawable()!=null){
                // The cast throws if the drawable is not a bitmap, which also lands in the catch.
                task.editStore.backBitmap=((BitmapDrawable)task.editStore.backImage.getDrawable()).getBitmap();
            }
            task.editStore.loadingImage=false;
            task.editStore.postButton.setVisibility(View.VISIBLE);
            task.editStore.hiddenPostButton.setVisibility(View.GONE);
            task.editStore.backProgress.setVisibility(View.GONE);
            task.editStore.deleteBackground.setVisibility(View.VISIBLE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
