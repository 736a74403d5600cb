/*
 * Runs once the billing connection is set up. It gathers the "productId" of each entry in
 * Manager.jsonItems into Home's pending list and asks the billing client for their in-app SKU
 * details. The same index goes on to HomeSkuDetailsListener, which uses it to pick the Home action
 * once details arrive.
 */
package app.ui;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.taldavia.baazar.Home;
import com.taldavia.baazar.Manager;

import java.util.ArrayList;

import org.json.JSONObject;

public class BillingSetupListener implements BillingClientStateListener {
    public final Home home;
    public final int index;

    public BillingSetupListener(Home home, int index) {
        this.home = home;
        this.index =index;
    }

    /**
     * A dropped connection triggers nothing here.
     */
    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Response code 0 is OK. The query also runs only while Home's pending list is empty, so a
        // later setup callback that finds the list filled does nothing.
        if (billingResult.getResponseCode() == 0 && this.home.pendingCategories.size() == 0) {
            this.home.pendingCategories = new ArrayList<>();
            for (JSONObject key : Manager.jsonItems) {
                try {
                    // An entry without "productId" is logged and skipped, so the list can be
                    // shorter than jsonItems.
                    this.home.pendingCategories.add(key.getString("productId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The request gets its own copy of the ids, separate from Home's field.
            final ArrayList finalCategories = new ArrayList(this.home.pendingCategories);
            SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                    .setType("inapp")
                    .setSkusList(finalCategories).build();


            home.billingClient.querySkuDetailsAsync(skuDetailsParams, new HomeSkuDetailsListener(this.home, this.index));

        }
    }
}
