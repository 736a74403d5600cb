/*
 * Clears Home's search: hides the keyboard, empties the field and searchKeyword, hides the cancel
 * button, and reloads the current tab from an empty list. It repeats SearchEditorActionListener's
 * tab 1 and tab 2 reload steps but sets neither mainReloadPending nor storeReloadPending.
 */
package app.ui;

import android.view.View;
import android.widget.BaseAdapter;

import com.taldavia.baazar.Home;

import java.util.ArrayList;

public final class SearchResetClickListener implements View.OnClickListener {

    public final Home homeActivity;

    public SearchResetClickListener(Home homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onClick(View v) {
        homeActivity.hideKeyboard();
        homeActivity.searchEdit.setText("");
        // The keyword is emptied before reloading, so HomeScrollListener's paging requests, which
        // read it, also send an empty keyword.
        homeActivity.searchKeyword = "";
        homeActivity.cancelSearchButton.setVisibility(View.GONE);

        // Tabs other than 1 and 2 only get the cleared field and hidden cancel button.
        int currentTab = homeActivity.currentTab;
        if (currentTab == 1) {
            homeActivity.mainProducts = new ArrayList<>();
            BaseAdapter adapter = homeActivity.itemAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            homeActivity.mainList.setVisibility(View.VISIBLE);
            homeActivity.mainRefresh.setVisibility(View.VISIBLE);
            homeActivity.loadingBar.setVisibility(View.VISIBLE);
            homeActivity.loadMainProducts();
        } else if (currentTab == 2) {
            homeActivity.storeItems = new ArrayList<>();
            BaseAdapter adapter2 = homeActivity.storeAdapter;
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }
            homeActivity.storeList.setVisibility(View.VISIBLE);
            homeActivity.storeRefresh.setVisibility(View.VISIBLE);
            homeActivity.loadingBar.setVisibility(View.VISIBLE);
            homeActivity.loadStores();
        }
    }
}
