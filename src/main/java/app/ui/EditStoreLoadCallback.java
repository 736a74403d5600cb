package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;

import c.c.a.b_2;
import c.c.a.h_2;
import c.c.a.m.x.e.d_2;

/**
 * Upload callback for a store's background image: a() handles a response and b() handles a
 * failure.
 */
public class EditStoreLoadCallback implements k.d_2<h.e0> {

    public final EditStore store;

    public EditStoreLoadCallback(EditStore store)
    {    this.store=store;

    }

    @Override
    public void a(k.b_2<h.e0> call, k.n<h.e0> response) {


        // Both outcomes clear hasImage, hide the progress bar and bring back the post button in
        // place of its hidden twin.
        store.hasImage=false;
        store.backProgress.setVisibility(View.GONE);
        h_2<Drawable> fileBuilder = b_2.e(store.context).n(store.backBitmap).b();
        fileBuilder = fileBuilder.s(true);
        // The local backBitmap is shown in place of a downloaded copy.
        fileBuilder.L(d_2.b()).F(store.backImage);
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);
        Handler handler = new Handler();
        // The delete-background control only appears after a one second delay on the main looper.
        handler.postDelayed(new Runnable() {
            public void run() {
                store.deleteBackground.setVisibility(View.VISIBLE);
            }
        }, 1000);

    }

    @Override
    public void b(k.b_2<h.e0> call, Throwable throwable) {

        d.a.a.a_2.c(store.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        throwable.printStackTrace();
        store.hasImage=false;
        int errorId = store.getResources().getIdentifier("addback", "drawable", store.getPackageName());
        store.backProgress.setVisibility(View.GONE);
        h_2<Drawable> fileBuilder = b_2.e(store.context).p(errorId).b();
        fileBuilder = fileBuilder.s(true);
        fileBuilder.L(d_2.b()).F(store.backImage);
        store.postButton.setVisibility(View.VISIBLE);
        store.hiddenPostButton.setVisibility(View.GONE);

        // On failure the image falls back to the "addback" drawable and backName is cleared.
        store.backName = null;
    }

}
