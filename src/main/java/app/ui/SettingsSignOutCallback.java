/*
 * When the sign-out task completes, whether it succeeded or not, removes the "key" and
 * "SignCustumEmail" entries from the "app" preferences. It then schedules SettingsRestartTask 700
 * ms later.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.taldavia.baazar.Settings;

public class SettingsSignOutCallback implements OnCompleteListener<Void> {
    public final Settings settings;

    public SettingsSignOutCallback(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onComplete(Task<Void> task) {
        this.settings.getSharedPreferences("app", Context.MODE_PRIVATE).edit().remove("key").apply();
        this.settings.getSharedPreferences("app", Context.MODE_PRIVATE).edit().remove("SignCustumEmail").apply();
        // The no-argument Handler binds to the looper of the thread running this callback, and
        // that thread must have one.
        new Handler().postDelayed(new SettingsRestartTask(this.settings), 700);
    }
}
