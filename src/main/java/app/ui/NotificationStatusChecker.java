package app.ui;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Tells whether the app may post notifications: 1 when it may, 2 when the user has not granted it.
 */
public final class NotificationStatusChecker {
    public final Context context;

    public NotificationStatusChecker(Context context) {
        this.context = context;
    }

    /**
     * Only 1 or 2 is returned; 2 covers any reason notifications are disabled for the app.
     */
    public int check() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 2;
    }
}
