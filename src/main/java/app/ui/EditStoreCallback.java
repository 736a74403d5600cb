package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.EditStore;

public class EditStoreCallback implements k.d_2<h.e0> {
    public final EditStore editStore;


    public EditStoreCallback(EditStore editStore) {
        this.editStore = editStore;
    }

    @Override
    public void a(k.b_2<h.e0> call, k.n<h.e0> response) {
        editStore.hasImage = false;
        editStore.iconProgress.setVisibility(View.GONE);
        c.c.a.b_2.e(editStore.context).n(editStore.iconBitmap).b().s(true)
                .L(c.c.a.m.x.e.d_2.b())
                .F(editStore.iconImage);
        editStore.postButton.setVisibility(View.VISIBLE);
        editStore.hiddenPostButton.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                editStore.deleteIcon.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @Override
    public void b(k.b_2<h.e0> call, Throwable t) {
        d.a.a.a_2.c(editStore.context, "يرجى التحقق من اتصالك بالانترنت!",
                Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        editStore.hasImage = false;
        int imageResource = editStore.getResources().getIdentifier("addphoto", "drawable", editStore.getPackageName());
        editStore.iconProgress.setVisibility(View.GONE);
        c.c.a.b_2.e(editStore.context).p(imageResource).b().s(true)
                .L(c.c.a.m.x.e.d_2.b())
                .F(editStore.iconImage);
        editStore.postButton.setVisibility(View.VISIBLE);
        editStore.hiddenPostButton.setVisibility(View.GONE);
        editStore.iconName = null;
    }
}
