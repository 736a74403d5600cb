/*
 * Runs the Home screen end to end under Robolectric against a StandInServer that each test starts
 * fresh and stops afterwards. The test seeds 23 ads in one city, one ad it moves to city 2, one in
 * another country, and a shop. It then picks the city through ListChosseCity and checks that the
 * first page holds 20 ads newest first and that scrolling loads the rest. It also checks that a
 * search narrows the list and cancelling restores it, that the stores tab lists the shop, and that
 * switching city shows the moved ad, which opens in ItemInfo.
 */
package com.taldavia.baazar;

import static com.taldavia.baazar.ListingsTest.ad;
import static com.taldavia.baazar.ListingsTest.await;
import static com.taldavia.baazar.ListingsTest.search;
import static com.taldavia.baazar.ListingsTest.titles;
import static com.taldavia.baazar.ListingsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StandInServer server;
    private AppRunner app;

    @Before
    public void start() {
        server = StandInServer.start();
        server.store.detectedCountry = 2;
        app = new AppRunner(server, false);
    }

    @After
    public void stop() {
        // Stopping the server after every test lets the next start() begin with an empty store.
        server.stop();
    }

    /** Picks a city from Home's location, back on Home (resumed here: the runner does not follow a finish). */
    private void pickCity(Home home, int row) throws Exception {
        // Tapping the location text is what opens ListChosseCity; the row is passed as both
        // position and id of the click.
        home.findViewById(R.id.locationText).performClick();
        assertTrue(app.waitFor(ListChosseCity.class, 5000));
        ((ListView) app.current.findViewById(R.id.liCategoriesListView)).performItemClick(null, row, row);
        // The chooser must finish itself once a city is tapped, so Home is the screen left
        // underneath.
        assertTrue(app.current.isFinishing());
        app.current = home;
        // Pausing then resuming Home replays its return to the foreground; the checks after each
        // pick rely on Home reloading its lists for the new city at this point.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
    }

    @Test
    public void homeShowsTheCityAdsNewestFirstPagedSearchedAndItsStores() throws Exception {
        // Car i costs 1000 + i and was posted 100 - i minutes ago, so car 21 (79 minutes) is the
        // newest car and car 0 (100 minutes) the oldest.
        for (int i = 0; i < 22; i++) {
            ad(server, 2, 1, 1000 + i, "", "سيارة " + i, 100 - i);
        }
        ad(server, 2, 1, 500, "", "دراجة", 5);
        // The city is changed on the ad that add returned, so this ad shows only after row 2 is
        // picked.
        ad(server, 2, 1, 500, "", "في الاسكندرية", 1).city = 2;
        ad(server, 2, 1, 500, "", "في بلد اخر", 2).country = 6;
        Store.Shop shop = new Store.Shop();
        // The shop is placed in the same country and city as the ads from ad(), so the stores tab
        // for the first city lists it.
        shop.country = 3;
        shop.city = 1;
        shop.title = "متجر النور";
        server.store.add(shop);

        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        Home home = (Home) app.current;
        pickCity(home, 1);
        assertTrue(AppRunner.describe(home).contains("[مصر - القاهرة]"));
        // ListingsTest.until returns quietly after 5 s, so the size and order assertions below are
        // what fail if the list never reloads.
        until(app, () -> !titles(home.mainList).contains("في الاسكندرية"));
        assertEquals(20, titles(home.mainList).size());
        // The bicycle (5 minutes ago) comes before car 21 (79) and car 20 (80); the page ends at
        // car 3, leaving cars 2, 1 and 0 for the next page.
        assertEquals(List.of("دراجة", "سيارة 21", "سيارة 20"), titles(home.mainList).subList(0, 3));

        // Selecting row 19, the last one of the page, triggers the next page: 20 + 3 = 23 rows,
        // with car 0 last at index 22.
        home.mainList.setSelection(19);
        until(app, () -> titles(home.mainList).size() == 23);
        assertEquals("سيارة 0", titles(home.mainList).get(22));

        search(app, R.id.searchEdit, "دراجة");
        await(app, home.mainList, List.of("دراجة"));
        home.cancelSearchButton.performClick();
        // Cancelling the search brings back the unfiltered first page of 20, with the bicycle
        // again on top.
        until(app, () -> titles(home.mainList).size() == 20);
        assertEquals("دراجة", titles(home.mainList).get(0));

        home.findViewById(R.id.storesTabButton).performClick();
        await(app, home.storeList, List.of("متجر النور"));

        pickCity(home, 2);
        await(app, home.mainList, List.of("في الاسكندرية"));
        // The row view is built through the adapter and its root is clicked, because no real
        // layout pass has placed rows in the ListView.
        home.mainList.getAdapter().getView(0, null, home.mainList).findViewById(R.id.ciRootView).performClick();
        assertTrue(app.waitFor(ItemInfo.class, 5000));
        assertTrue(AppRunner.describe(app.current).contains("[في الاسكندرية]"));
    }
}
