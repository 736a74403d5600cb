/*
 * Handles the server's reply to the new-message check: a respn of "1" posts a notification with
 * the reply's mess text and records notify as yes in the preferences.
 */
package app.ui;

import android.content.SharedPreferences;

import com.android.volley.Response;

import com.taldavia.baazar.NewCheckMess;

import org.json.JSONObject;

public final class NewCheckMessCallback implements Response.Listener<JSONObject> {
    public final NewCheckMess checkMess;

    public NewCheckMessCallback(NewCheckMess checkMess) {
        this.checkMess = checkMess;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // A missing key makes getString throw; the catch then skips the notification.
            if (response.getString("respn").equals("1")) {
                checkMess.showNotification("رسالة جديدة", response.getString("mess"));
                SharedPreferences.Editor e = checkMess.prefs.edit();
                e.putString("notify", "yes");
                // apply writes the preference asynchronously, without blocking the caller.
                e.apply();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
