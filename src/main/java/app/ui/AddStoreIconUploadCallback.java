/*
 * Handles the result of the store icon upload on the AddStore screen. A success clears the
 * uploading flag, hides the icon spinner, shows the already-decoded icon bitmap, brings the post
 * button back in place of its hidden twin and shows the delete control one second later. An error
 * status is treated like a network failure. Both failure paths show a connectivity error toast,
 * restore the addphoto placeholder and clear the stored icon file name.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.AddStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import ui.toast.CustomToast;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import java.io.IOException;

/**
 * Retrofit callback for the store icon upload; onResponse runs on a response, onFailure on failure.
 */
public class AddStoreIconUploadCallback implements Callback<ResponseBody> {
    public final AddStore store;

    public AddStoreIconUploadCallback(AddStore store) {
        this.store = store;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }
        // Clearing the flag first lets other code see the upload as finished before the views
        // change.
        store.uploading = false;
        store.iconProgress.setVisibility(View.GONE);
        // skipMemoryCache keeps Glide from showing a cached image from an earlier pick instead of
        // the new bitmap.
        Glide.with(store.context).load(store.iconBitmap)
                .centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(store.iconView);

        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);

        // The Handler uses the calling thread's looper; Retrofit on Android delivers callbacks on
        // the main thread, so the delete control appears there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                store.deleteIconView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        CustomToast.errorWithIcon(store.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        store.uploading = false;
        // The drawable is found by name at run time; getIdentifier gives 0 if no such drawable
        // exists.
        int iconFile = store.getResources().getIdentifier("addphoto", "drawable",
                store.getPackageName());
        store.iconProgress.setVisibility(View.GONE);
        // A failure loading the placeholder is swallowed so the button swap and name reset still
        // happen.
        try {
            Glide.with(store.context).load(iconFile).centerCrop().skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(store.iconView);
        } catch (Exception ignore) {
        }
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);
        store.iconFileName = null;
    }
}
