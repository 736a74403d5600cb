package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.AddStore;

/**
 * Callback for the store background upload, mirroring the icon callback.
 */
public class AddStoreBackCallback implements k.d_2<h.e0> {
    public final AddStore store;

    public AddStoreBackCallback(AddStore store) {
        this.store = store;
    }

    @Override
    public void a(k.b_2<h.e0> call, k.n<h.e0> response) {
        // Clears the flag first so a new upload is allowed regardless of the UI work below.
        store.uploading = false;
        store.backgroundProgress.setVisibility(View.GONE);
        c.c.a.b_2.e(store.context).n(store.backgroundBitmap)
                .b().s(true).L(c.c.a.m.x.e.d_2.b()).F(store.backgroundView);

        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);

        // Shows the delete button one second later, on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                store.deleteBackgroundView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void b(k.b_2<h.e0> call, Throwable t) {
        // Message asks the user to check their internet connection.
        d.a.a.a_2.c(store.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        store.uploading = false;
        // On failure the view reverts to the background placeholder and the name is cleared.
        int backgroundFile = store.getResources().getIdentifier("addback", "drawable",
                store.getPackageName());
        store.backgroundProgress.setVisibility(View.GONE);
        // Load errors are swallowed so the post button state is still restored.
        try {
            c.c.a.b_2.e(store.context).p(backgroundFile).b().s(true)
                    .L(c.c.a.m.x.e.d_2.b()).F(store.backgroundView);
        } catch (Exception ignore) {
        }
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);
        store.backgroundFileName = null;
    }
}
