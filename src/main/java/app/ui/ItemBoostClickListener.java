/*
 * Starts the paid boost of one listing when its button is clicked, using the item at the given
 * position in Manager.jsonItems and launching the billing purchase for that item's productId.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.ItemInfo;
import com.taldavia.baazar.Manager;

import ui.toast.CustomToast;

public class ItemBoostClickListener implements View.OnClickListener {
    public final ItemInfo itemInfo;
    public final int position;

    public ItemBoostClickListener(ItemInfo itemInfo, int position) {
        this.itemInfo=itemInfo;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        try {
            // Boosting goes ahead only when Manager.searchResults is non-empty; otherwise a toast
            // says ads without photos cannot be promoted.
            if(Manager.searchResults.size()>0){
                itemInfo.details=Manager.jsonItems.get(position);
                // busy3 is set and the blocking HUD shown before the purchase flow starts.
                itemInfo.busy3=true;
                Manager.showBlockingHud(itemInfo.context);
                itemInfo.launchPurchaseFlow(Manager.jsonItems.get(position).getString("productId"));
            }else CustomToast.info(itemInfo.context, "لايمكن ترويج الاعلانات التي لا تحتوي على صور!", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
