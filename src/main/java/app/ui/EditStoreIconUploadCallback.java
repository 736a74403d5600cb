/*
 * Handles the server's answer to a store icon upload by reading and changing the fields of an
 * EditStore screen directly. On success it shows the locally chosen bitmap in the icon view and
 * brings back the post button. Any failure, including a non-success HTTP status passed here from
 * onResponse, shows the placeholder image instead and clears the chosen icon name. Both paths
 * clear loadingImage and hide the progress view, so the screen leaves its uploading state either
 * way.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import ui.toast.CustomToast;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.IOException;

public class EditStoreIconUploadCallback implements Callback<ResponseBody> {
    public final EditStore editStore;


    public EditStoreIconUploadCallback(EditStore editStore) {
        this.editStore = editStore;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }
        editStore.loadingImage = false;
        editStore.iconProgress.setVisibility(View.GONE);
        // The image shown is the local iconBitmap, not anything from the response body;
        // skipMemoryCache keeps Glide from reusing a memory-cached image.
        Glide.with(editStore.context).load(editStore.iconBitmap).centerCrop().skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(editStore.iconImage);
        editStore.postButton.setVisibility(View.VISIBLE);
        editStore.hiddenPostButton.setVisibility(View.GONE);
        // The delete control appears 1000 ms later, posted to a Handler on the looper of the
        // thread running this callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editStore.deleteIcon.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        CustomToast.errorWithIcon(editStore.context, "يرجى التحقق من اتصالك بالانترنت!",
                Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        editStore.loadingImage = false;
        // The placeholder is looked up by name at run time; getIdentifier returns 0 if no drawable
        // named addphoto exists.
        int imageResource = editStore.getResources().getIdentifier("addphoto", "drawable", editStore.getPackageName());
        editStore.iconProgress.setVisibility(View.GONE);
        Glide.with(editStore.context).load(imageResource).centerCrop().skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(editStore.iconImage);
        editStore.postButton.setVisibility(View.VISIBLE);
        editStore.hiddenPostButton.setVisibility(View.GONE);
        // After a failure no icon name is held.
        editStore.iconName = null;
    }
}
