/*
 * Handles the server's answer to a single photo upload from the edit screen. Both paths leave the
 * busy state, hide the progress bar, restore the add-photo icon and bring back the next button in
 * place of the uploading button. Only success records the photo, adding currentImage and
 * selectedBitmap to the end of imageNames and bitmaps; failure shows an error toast asking the
 * user to check the connection and resets the slot's image.
 */
package app.ui;

import ui.toast.CustomToast;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditProd;
import java.io.IOException;

public class EditProdSingleUploadCallback implements retrofit2.Callback<okhttp3.ResponseBody> {
    public final EditProd editProd;
    public EditProdSingleUploadCallback(EditProd editProd) {
        this.editProd=editProd;
    }

    @Override
    public void onResponse(retrofit2.Call<okhttp3.ResponseBody> call, retrofit2.Response<okhttp3.ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }
        // photosBusy must be cleared here, since nothing else ends the busy state for a single
        // upload.
        editProd.photosBusy=false;
        editProd.downProgress.setVisibility(View.GONE);
        int addId= editProd.getResources().getIdentifier("addphoto","drawable", editProd.getPackageName());
        editProd.addImageButton.setImageResource(addId);
        // The slot index is taken before adding the name, so it matches the new photo's position:
        // with 0 names, slot 0 is marked and the name lands at index 0.
        editProd.photoSlotFilled[editProd.imageNames.size()]=true;
        editProd.imageNames.add(editProd.currentImage);
        editProd.bitmaps.add(editProd.selectedBitmap);
        editProd.goNextButton.setVisibility(View.VISIBLE);
        editProd.uploadingButton.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(retrofit2.Call<okhttp3.ResponseBody> call, Throwable error) {
        // The toast asks the user to check their internet connection.
        CustomToast.errorWithIcon(editProd.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        error.printStackTrace();
        editProd.photosBusy=false;
        editProd.downProgress.setVisibility(View.GONE);
        int addId= editProd.getResources().getIdentifier("addphoto","drawable", editProd.getPackageName());
        editProd.addImageButton.setImageResource(addId);
        int defaultPhotoID= editProd.getResources().getIdentifier("defaultphoto", "drawable", editProd.getPackageName());
        // The slot at imageNames.size() is the one this upload was filling, so its view goes back
        // to the default photo.
        editProd.imageViews.get(editProd.imageNames.size()).setImageResource(defaultPhotoID);
        if(editProd.imageNames.size()<1) editProd.photoHintLabel.setVisibility(View.GONE);
        editProd.goNextButton.setVisibility(View.VISIBLE);
        editProd.uploadingButton.setVisibility(View.GONE);
    }
}
