package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.AddStore;

/**
 * Retrofit-style callback for the store icon upload; a runs on a response, b on failure.
 */
public class AddStorePhotoCallback implements k.d_2<h.e0> {
    public final AddStore store;

    public AddStorePhotoCallback(AddStore store) {
        this.store = store;
    }

    @Override
    public void a(k.b_2<h.e0> call, k.n<h.e0> response) {
        // Clears the flag first so another upload may start whatever the UI steps below do.
        store.uploading = false;
        store.iconProgress.setVisibility(View.GONE);
        c.c.a.b_2.e(store.context).n(store.iconBitmap)
                .b().s(true).L(c.c.a.m.x.e.d_2.b()).F(store.iconView);

        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);

        // Shows the delete button a second later; the Handler binds to the calling thread's
        // looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                store.deleteIconView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void b(k.b_2<h.e0> call, Throwable t) {
        // Message asks the user to check their internet connection.
        d.a.a.a_2.c(store.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        store.uploading = false;
        // Failure resets the icon to the placeholder image and forgets the file name, so nothing
        // stale is posted.
        int iconFile = store.getResources().getIdentifier("addphoto", "drawable",
                store.getPackageName());
        store.iconProgress.setVisibility(View.GONE);
        // Image loading errors here are swallowed so the button states below are still restored.
        try {
            c.c.a.b_2.e(store.context).p(iconFile).b().s(true)
                    .L(c.c.a.m.x.e.d_2.b()).F(store.iconView);
        } catch (Exception ignore) {
        }
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);
        store.iconFileName = null;
    }
}
