/*
 * Handles the answer for one photo in a queue of uploads, where imageUris holds the pending photos
 * and its head is the one being sent. Both success and failure drop that head and call
 * uploadNextImage, so the queue shrinks on every answer and the chain ends when it is empty.
 */
package app.ui;

import android.view.View;

import com.taldavia.baazar.EditProd;
import java.io.IOException;

public class EditProdQueuedUploadCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final EditProd editProd;
    public EditProdQueuedUploadCallback(EditProd editProd){
        this.editProd=editProd;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }
        // The slot index is read before the name is added: with 2 names, slot 2 is marked filled
        // and the new name becomes the third.
        editProd.photoSlotFilled[editProd.imageNames.size()]=true;
        editProd.imageNames.add(editProd.currentImage);
        editProd.bitmaps.add(editProd.selectedBitmap);
        editProd.imageUris.remove(0);
        editProd.uploadNextImage();
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable error) {
        error.printStackTrace();
        int defaultPhotoID= editProd.getResources().getIdentifier("defaultphoto", "drawable", editProd.getPackageName());
        // The failed photo's view is the one at imageNames.size(), the slot it would have taken,
        // and it falls back to the default image.
        editProd.imageViews.get(editProd.imageNames.size()).setImageResource(defaultPhotoID);
        // The hint label is hidden while no photo has been recorded.
        if(editProd.imageNames.size()<1) editProd.photoHintLabel.setVisibility(View.GONE);
        editProd.imageUris.remove(0);
        editProd.uploadNextImage();
    }
}
