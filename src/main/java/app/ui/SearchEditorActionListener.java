package app.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavia.baazar.Home;
import com.taldavia.baazar.Manager;

import java.util.ArrayList;

/**
 * Runs a search when the keyboard's search action fires in Home's search field. A non-empty entry
 * hides the keyboard, becomes searchKeyword, and reloads the current tab: tab 1 through
 * loadMainProducts, tab 2 through loadStores. An empty entry shows a message dialog instead.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final Home homeActivity;

    public SearchEditorActionListener(Home homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other actions return false so the default handling
        // happens.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // matches("") is true only for the empty string, so an entry of only spaces is still
            // searched.
            if (!homeActivity.searchEdit.getText().toString().matches("")) {
                homeActivity.hideKeyboard();
                homeActivity.searchKeyword = homeActivity.searchEdit.getText().toString();

                // Each tab branch swaps in a new empty list, notifies the adapter when one exists,
                // and shows the list, refresh view and loading bar. It then sets that tab's
                // ReloadPending flag before calling its loader. Any other tab keeps the new
                // keyword but loads nothing.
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
                    homeActivity.mainReloadPending = true;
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
                    homeActivity.storeReloadPending = true;
                    homeActivity.loadStores();
                }
            } else {
                Manager.showMessageDialog("الرجاء كتابة كلمات للبحث", homeActivity.context);
            }
            // The action counts as handled on the empty-entry path too, so the keyboard's default
            // search handling does not run.
            handled = true;
        }
        return handled;
    }
}
