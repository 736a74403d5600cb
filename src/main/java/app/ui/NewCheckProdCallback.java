/*
 * Handles the server's reply to the product check run by background work: on a respn of "1" it
 * shows a notification built from mess, then cancels the unique work named CheckProd.
 */
package app.ui;

import androidx.work.WorkManager;

import com.android.volley.Response;

import com.taldavia.baazar.NewCheckProdWork;

import org.json.JSONObject;

public final class NewCheckProdCallback implements Response.Listener<JSONObject> {
    public final NewCheckProdWork checkProdWork;

    public NewCheckProdCallback(NewCheckProdWork checkProdWork){
        this.checkProdWork=checkProdWork;
    }
    @Override
    public final void onResponse(JSONObject response) {
        try {
            if (response.getString("respn").equals("1")) {
                // mess holds title and body split by "*": "Sale*New item" yields title "Sale" and
                // body "New item"; without "*", info[1] throws and nothing is shown.
                String[] info = response.getString("mess").split("\\*");
                checkProdWork.showNotification(info[0], info[1]);
                WorkManager.getInstance(checkProdWork.getApplicationContext()).cancelUniqueWork("CheckProd");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
