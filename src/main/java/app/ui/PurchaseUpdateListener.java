/*
 * Registers the billing client's purchase-update callback with empty bodies; the Home passed in is
 * not kept.
 */
package app.ui;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.taldavia.baazar.Home;

import java.util.List;

public class PurchaseUpdateListener implements PurchasesUpdatedListener {

    public PurchaseUpdateListener(Home home) {
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    }
}
