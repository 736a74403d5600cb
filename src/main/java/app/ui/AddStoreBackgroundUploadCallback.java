/*
 * Handles the result of the store background upload on the AddStore screen. A success clears the
 * uploading flag, hides the progress spinner, shows the already-decoded background bitmap, swaps
 * the visible post button back in and reveals the delete control one second later. An error status
 * is routed into onFailure, which shows a connectivity error toast, puts the placeholder drawable
 * back and clears the stored background file name.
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

public class AddStoreBackgroundUploadCallback implements Callback<ResponseBody> {
    public final AddStore store;

    public AddStoreBackgroundUploadCallback(AddStore store) {
        this.store = store;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }
        // Clearing the flag first lets other code see the upload as finished before the views are
        // updated.
        store.uploading = false;
        store.backgroundProgress.setVisibility(View.GONE);
        // skipMemoryCache makes Glide show the new bitmap instead of a cached image from an
        // earlier pick.
        Glide.with(store.context).load(store.backgroundBitmap)
                .centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(store.backgroundView);

        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);

        // new Handler() binds to the calling thread's looper; Retrofit on Android delivers
        // callbacks on the main thread, so the delete control appears there after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                store.deleteBackgroundView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        CustomToast.errorWithIcon(store.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        store.uploading = false;
        // The placeholder is looked up by resource name at run time; getIdentifier returns 0 when
        // no drawable has that name.
        int backgroundFile = store.getResources().getIdentifier("addback", "drawable",
                store.getPackageName());
        store.backgroundProgress.setVisibility(View.GONE);
        // Any exception while loading the placeholder is ignored, so the button swap and name
        // reset below still run.
        try {
            Glide.with(store.context).load(backgroundFile).centerCrop().skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(store.backgroundView);
        } catch (Exception ignore) {
        }
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);
        store.backgroundFileName = null;
    }
}
