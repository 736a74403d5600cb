/*
 * Stores the SKU details returned by the billing client in Manager.skuDetailsList. It then runs
 * the Home action chosen by the constructor's index: 1 checks in-app purchases, 2 consumes a
 * purchase and 3 starts a promoted post. Any other index only stores the list, and a failed or
 * null response changes nothing.
 */
package app.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taldavia.baazar.Home;
import com.taldavia.baazar.Manager;

import java.util.ArrayList;
import java.util.List;

public class HomeSkuDetailsListener implements SkuDetailsResponseListener {
    public final Home home;
    public final int index;

    public HomeSkuDetailsListener(Home home, int index) {
        this.home = home;
        this.index = index;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // A code of 0 means OK.
        if (billingResult.getResponseCode() == 0 && list != null) {

            // The list is replaced, not appended to, so it holds only the latest response.
            Manager.skuDetailsList = new ArrayList<>();
            Manager.skuDetailsList.addAll(list);
            if (index == 1) {
                home.checkInAppPurchase();
            }
            else if (index == 2){
                home.consumePurchase();
            }
            else if (index == 3) {
                home.startPromoPost();
            }

        }
    }
}
