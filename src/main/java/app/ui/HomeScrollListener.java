/*
 * Drives two behaviours of Home's main list from scroll callbacks. The first is paging: nearing
 * the end emits an encrypted GiveMainProdsMore socket request built from the selected country,
 * city, search keyword and last-seen stamp. The second is a collapsible header, allUpLayout,
 * animated by HeightAnimation toward 1 when scrolling down and back to headerHeight when scrolling
 * up or near the top. The state lives in Home's fields. mainLoadingMore gates paging, headerShown,
 * scrollBusy and toggleBusy gate the animations, and itemsEnabled is false while each animation
 * runs.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;

import com.taldavia.baazar.Home;
import com.taldavia.baazar.Manager;

import org.json.JSONObject;

public class HomeScrollListener implements AbsListView.OnScrollListener {

    public final Home home;

    public HomeScrollListener(Home home) {
        this.home = home;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With no adapter, or an empty one, there is nothing to page or animate against, so the
        // callback returns early.
        if (home.mainList.getAdapter() == null) return;
        if (home.mainList.getAdapter().getCount() == 0) return;

        // This is one past the last visible row. A first row of 10 with 6 visible gives 16.
        home.lastVisibleItem = firstVisibleItem + visibleItemCount;

        // Request the next page once the list is within five rows of its end.
        if (home.lastVisibleItem >= totalItemCount - 5 && !home.mainLoadingMore) {
            // The flag is set even when no request is sent, and nothing in this class clears it.
            // For example, with 20 rows and a last visible row of 16, 16 >= 15 sends a request.
            // With 8 rows or fewer only the flag is set.
            home.mainLoadingMore = true;
            if (totalItemCount > 8) {
                JSONObject payload = new JSONObject();
                try {
                    payload.put("cntry", Manager.selectedCountryIndex);
                    payload.put("location", Manager.selectedCityIndex);
                    payload.put("keyword", home.searchKeyword);
                    // mainLastSeen's "T" separator becomes a space and a trailing ".000Z" is
                    // dropped, so the stamp is sent as "date time".
                    payload.put("st_id", home.mainLastSeen.replace("T", " ").replace(".000Z", ""));
                    Manager.socket.emit("GiveMainProdsMore", Manager.cipherHelper.encrypt(payload.toString()));
                } catch (Exception e) {
                    // On a JSON or encryption error nothing is emitted, but mainLoadingMore stays
                    // true.
                    e.printStackTrace();
                }
            }
        }

        // Collapse the header when scrolling down, expand it again when scrolling up or back at the top.
        Home hh = home;
        // lastFirstVisible holds the first visible row from the previous callback, which gives the scroll
        // direction.
        int lastFirstVisible = hh.lastFirstVisible;
        // scrollBusy blocks header changes until the earlier animation's cooldown ends.
        if (firstVisibleItem != lastFirstVisible && !hh.scrollBusy) {
            if (firstVisibleItem > lastFirstVisible) {
                // Collapsing starts only past row 1.
                if (hh.headerShown && firstVisibleItem > 1 && !hh.toggleBusy) {
                    // Both busy flags are set before the animation starts. toggleBusy clears when
                    // the collapse ends and scrollBusy clears after 1000 ms, so direction changes
                    // inside that window do not toggle the header.
                    hh.scrollBusy = true;
                    hh.toggleBusy = true;

                    // -1 marks an unmeasured header. The height is read once, before the first
                    // collapse, and showHeader animates back to it.
                    if (hh.headerHeight == -1) {
                        hh.headerHeight = hh.allUpLayout.getHeight();
                    }

                    // Rows stay disabled for 220 ms, just past the 200 ms animation.
                    // notifyDataSetChanged then makes the adapter redraw with itemsEnabled true
                    // again.
                    home.itemsEnabled = false;

                    Animation collapseAnim = new HeightAnimation(home.allUpLayout, 1);
                    collapseAnim.setDuration(200L);
                    collapseAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After the collapse the header becomes GONE, so it takes no space at
                            // all.
                            HomeScrollListener.this.home.allUpLayout.setVisibility(View.GONE);
                            HomeScrollListener.this.home.toggleBusy = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }
                    });
                    home.allUpLayout.startAnimation(collapseAnim);
                    home.headerShown = false;

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            HomeScrollListener.this.home.scrollBusy = false;
                        }
                    }, 1000L);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            home.itemsEnabled = true;
                            home.itemAdapter.notifyDataSetChanged();
                        }
                    }, 220L);
                }

                // lastFirstVisible is updated in every branch, so the next callback measures
                // direction against this one.
                home.lastFirstVisible = firstVisibleItem;
            } else if (firstVisibleItem < lastFirstVisible) {
                if (!hh.headerShown) {
                    showHeader(hh);
                }

                home.lastFirstVisible = firstVisibleItem;
            }
        } else {
            // This branch also runs while scrollBusy is true. A hidden header is still re-shown
            // once the first row is 0 or 1, for example after flinging back to the top during a
            // cooldown.
            if (!hh.headerShown && firstVisibleItem <= 1) {
                showHeader(hh);
            }

            home.lastFirstVisible = firstVisibleItem;
        }
    }

    /**
     * Makes the header VISIBLE before animating it back to headerHeight. It leaves toggleBusy as
     * it is but clears it when the animation ends. scrollBusy is held for 2000 ms, twice the
     * collapse cooldown.
     */
    private void showHeader(Home hh) {
        hh.scrollBusy = true;
        hh.itemsEnabled = false;
        hh.allUpLayout.setVisibility(View.VISIBLE);

        Animation showAnim = new HeightAnimation(home.allUpLayout, home.headerHeight);
        showAnim.setDuration(200L);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                HomeScrollListener.this.home.toggleBusy = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        home.allUpLayout.startAnimation(showAnim);
        home.headerShown = true;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScrollListener.this.home.scrollBusy = false;
            }
        }, 2000L);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                home.itemsEnabled = true;
                home.itemAdapter.notifyDataSetChanged();
            }
        }, 220L);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
