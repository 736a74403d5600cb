package app.ui;

import android.content.Intent;
import android.view.View;

import com.taldavia.baazar.Categorys;
import com.taldavia.baazar.Home;

/**
 * Opens the Categorys screen from the home screen.
 */
public final class HomeCategoryClickListener implements View.OnClickListener {
    public final Home home;

    public HomeCategoryClickListener(Home home) {
        this.home = home;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built from the home's context but started from the activity itself.
        home.startActivity(new Intent(home.context, Categorys.class));
    }
}
