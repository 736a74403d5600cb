/*
 * Runnable that restarts the app through Manager.restartApp with the Settings screen's context;
 * SettingsSignOutCallback posts it after a delay.
 */
package app.ui;

import com.taldavia.baazar.Manager;
import com.taldavia.baazar.Settings;

public class SettingsRestartTask implements Runnable {
    public final Settings settings;

    public SettingsRestartTask(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void run() {
        Manager.restartApp(this.settings.context);
    }
}
