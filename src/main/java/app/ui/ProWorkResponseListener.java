/*
 * Handles a Volley JSON reply for NewProWork by its respn value. For "1" it shows a notification
 * whose title and body come from mess split at '*' and stores the reply's id as promo. For "2" it
 * shows mess as a new-message notification and sets notify to yes. Other values do nothing.
 */
package app.ui;

import android.content.SharedPreferences;

import com.android.volley.Response;

import com.taldavia.baazar.NewProWork;

import org.json.JSONObject;

public final class ProWorkResponseListener implements Response.Listener<JSONObject> {
    public final NewProWork proWork;

    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response.getString("respn").equals("1")) {
                // message holds "title*body"
                proWork.showNotification(response.getString("mess").split("\\*")[0], response.getString("mess").split("\\*")[1]);
                SharedPreferences.Editor editor = proWork.preferences.edit();
                editor.putString("promo", response.getString("id"));
                editor.apply();
            } else if (response.getString("respn").equals("2")) {
                proWork.showNotification("لديك رسالة جديدة!", response.getString("mess"));
                SharedPreferences.Editor editor = proWork.preferences.edit();
                editor.putString("notify", "yes");
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ProWorkResponseListener(NewProWork proWork) {
        this.proWork = proWork;
    }
}
