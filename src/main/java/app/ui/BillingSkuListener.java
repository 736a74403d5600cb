/*
 * Receives the result of a Play Billing SKU details query and, on success, publishes the returned
 * SKU details through the shared static Manager.skuDetailsList for other screens to read.
 */
package app.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.taldavia.baazar.ItemInfo;
import com.taldavia.baazar.Manager;

import java.util.ArrayList;
import java.util.List;

public class BillingSkuListener implements SkuDetailsResponseListener {
    public BillingSkuListener(ItemInfo itemInfo) {

    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        int responseCode = billingResult.getResponseCode();
        // Code 0 is the billing library's OK response; any other code, or a null list, leaves the
        // previously stored list untouched.
        if (responseCode == 0 && list!=null) {
            SkuDetails details = list.get(0);
            // A fresh list is built on every success, so earlier results are replaced rather than
            // merged.
            Manager.skuDetailsList= new ArrayList<>();
            Manager.skuDetailsList.addAll(list);
        }
    }
}
