/*
 * Reports the outcome of a store background-image upload back to the EditStore screen. A success
 * draws store.backBitmap into backImage and shows the delete control a second later. A response
 * with an error status is handed to onFailure, which shows an error toast, puts the "addback"
 * drawable back and clears backName. The callback keeps the EditStore it was given and changes
 * that screen's views directly from both methods.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import ui.toast.CustomToast;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.IOException;

/**
 * Upload callback for a store's background image: onResponse handles a response and onFailure
 * handles a failure.
 */
public class EditStoreBackgroundUploadCallback implements Callback<ResponseBody> {

    public final EditStore store;

    public EditStoreBackgroundUploadCallback(EditStore store)
    {    this.store=store;

    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            // Sending an error status through onFailure gives it the same screen reset as a
            // network error; a 500 answer, for example, becomes an IOException reading "upload
            // answered 500".
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }


        // Both outcomes clear loadingImage, hide the progress bar and bring back the post button in
        // place of its hidden twin.
        store.loadingImage=false;
        store.backProgress.setVisibility(View.GONE);
        RequestBuilder<Drawable> fileBuilder = Glide.with(store.context).load(store.backBitmap).centerCrop();
        // The bitmap is neither read from nor stored in Glide's memory cache, so the freshly
        // uploaded image is what gets drawn.
        fileBuilder = fileBuilder.skipMemoryCache(true);
        fileBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(store.backImage);
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);
        // A Handler made with no Looper posts to the calling thread's looper, here after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                store.deleteBackground.setVisibility(View.VISIBLE);
            }
        }, 1000);

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {

        CustomToast.errorWithIcon(store.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        throwable.printStackTrace();
        store.loadingImage=false;
        // getIdentifier looks the drawable up by name at run time rather than through a generated
        // resource id.
        int errorId = store.getResources().getIdentifier("addback", "drawable", store.getPackageName());
        store.backProgress.setVisibility(View.GONE);
        RequestBuilder<Drawable> fileBuilder = Glide.with(store.context).load(errorId).centerCrop();
        fileBuilder = fileBuilder.skipMemoryCache(true);
        fileBuilder.transition(DrawableTransitionOptions.withCrossFade()).into(store.backImage);
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);

        // backName is cleared only on failure; the success path leaves it as it was.
        store.backName = null;
    }

}
