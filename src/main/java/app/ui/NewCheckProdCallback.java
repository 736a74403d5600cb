package app.ui;

import c.b.c.q;

import com.taldavia.baazar.NewCheckProdWork;

import org.json.JSONObject;

/**
 * Volley success callback for the product check; shows the notification and then cancels the
 * CheckProd work.
 */
public final class NewCheckProdCallback implements q.b_2 {
    public final NewCheckProdWork checkProdActivity;

    public NewCheckProdCallback(NewCheckProdWork checkProdActivity){
        this.checkProdActivity=checkProdActivity;
    }
    @Override
    public final void a(Object result) {
        NewCheckProdWork checkProdActivity = this.checkProdActivity;
        JSONObject response = (JSONObject) result;
        try {
            if (response.getString("respn").equals("1")) {
                // mess must hold a title and a body separated by "*"; without a "*" the index 1
                // throws and nothing is shown.
                String[] info = response.getString("mess").split("\\*");
                checkProdActivity.showNotification(info[0], info[1]);
                b.c0.v.l.d(checkProdActivity.getApplicationContext()).c("CheckProd");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
}
