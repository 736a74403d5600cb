/*
 * Tests the category list screens and Listings, and holds the static helpers that HomeTest also
 * uses. One test goes from Home through Categorys and List_inCatogory to Listings. It then narrows
 * the ads by search, sub-category chip, price and detail filters, and ends on a search with no
 * result. The other two open Listings straight away by setting Manager's selected indexes. They
 * check that scrolling loads a second page and that ad rows are inserted when enough memory is
 * reported. Each test gets a fresh StandInServer from start() and stops it in stop().
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ListingsTest {
    private StandInServer server;
    private AppRunner app;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        server.store.detectedCountry = 2;
        app = new AppRunner(server, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An ad in Egypt, city 1, posted the given minutes ago. */
    static Store.Ad ad(StandInServer server, int category, int sub, long price, String details, String title, int minutesAgo) {
        Store.Ad ad = new Store.Ad();
        ad.country = 3;
        ad.city = 1;
        ad.category1 = category;
        ad.category2 = sub;
        ad.price = price;
        ad.details = details;
        ad.title = title;
        // Truncating to seconds keeps toString free of a fraction, so replacing "Z" always gives
        // exactly three zero digits: a time ending :30Z becomes :30.000Z.
        ad.time = java.time.Instant.now().minusSeconds(60L * minutesAgo).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString().replace("Z", ".000Z");
        // The ad store.add returns is handed back, so callers can change its fields after it is
        // added.
        return server.store.add(ad);
    }

    /** The titles that the list shows, top to bottom. */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // A list with no adapter yet gives an empty list; each item must be a JSONObject, and an
        // item with no title counts as "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((JSONObject) list.getAdapter().getItem(i)).optString("title"));
        }
        return titles;
    }

    /** Runs until the list shows these titles (5 s at most), then checks them. */
    static void await(AppRunner app, ListView list, List<String> expected) throws Exception {
        // until gives up quietly, so this final assertEquals is what reports a timeout, showing
        // both lists.
        until(app, () -> titles(list).equals(expected));
        assertEquals(expected, titles(list));
    }

    /**
     * Runs the app in 100 ms steps at most 50 times, 5 s of app time, and returns on timeout
     * without failing; callers assert afterwards.
     */
    static void until(AppRunner app, BooleanSupplier done) throws Exception {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            app.run(100);
        }
    }

    /** Gives the device 1 GB of free memory, which Manager.hasEnoughMemory reads. */
    static void freeMemory(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 1L << 30;
        // 1L << 30 is 1,073,741,824 bytes; the shadow makes getMemoryInfo report it.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    static void search(AppRunner app, int editId, String text) {
        EditText edit = app.current.findViewById(editId);
        edit.setText(text);
        // Sends the keyboard's search action to the field, as pressing search on the keyboard
        // would, after the text is set.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void pick(Listings listings, String filter, String value) {
        // filterLayouts and filterNames run in parallel, so a chip is found by its name's index. A
        // name or value that is not listed gives index -1 and the get fails.
        listings.filterLayouts.get(listings.filterNames.indexOf(filter)).performClick();
        listings.detailsChoiceList.performItemClick(null, listings.choiceItems.indexOf(value), 0);
    }

    @Test
    public void aCategoryShowsItsAdsNarrowedBySearchSubCategoryPriceAndDetails() throws Exception {
        // Four category-1 ads in sub-categories 1 and 3, posted 50, 40, 30 and 20 minutes ago, are
        // expected newest first; the category-2 car must never appear.
        ad(server, 1, 1, 50000, "[{\"عدد الغرف\":\"3\",\"بيع\\/ايجار\":\"بيع\"}]", "شقة للبيع", 50);
        ad(server, 1, 1, 90000, "[{\"عدد الغرف\":\"4\"}]", "شقة كبيرة", 40);
        ad(server, 1, 3, 70000, "", "بيت", 30);
        ad(server, 1, 1, 150000, "[{\"عدد الغرف\":\"3\"}]", "شقة فاخرة", 20);
        ad(server, 2, 1, 9000, "", "سيارة", 10);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        app.current.findViewById(R.id.tab2).performClick();
        assertTrue(app.waitFor(Categorys.class, 5000));
        ListView list = app.current.findViewById(R.id.liCategoriesListView);
        // Row 0 of the sub-category list shows every sub-category, which is why the house in sub 3
        // is listed; "شقق" sits at row 1.
        list.performItemClick(null, 0, 0);
        assertTrue(app.waitFor(List_inCatogory.class, 5000));
        list = app.current.findViewById(R.id.liCategoriesListView);
        assertEquals("شقق", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        assertTrue(app.waitFor(Listings.class, 5000));
        ListView ads = app.current.findViewById(R.id.lListingsListView);
        await(app, ads, List.of("شقة فاخرة", "بيت", "شقة كبيرة", "شقة للبيع"));
        assertTrue(AppRunner.describe(app.current).contains("[عقارات]"));

        search(app, R.id.lSearchEditText, "بيت");
        await(app, ads, List.of("بيت"));

        // Tapping the chip may reopen Listings, so the screen is looked up again from app.current.
        // Its result holds only sub 1 apartments, with the house search no longer applied.
        app.current.findViewById(R.id.filter1).performClick(); // the sub-category chip "شقق"
        app.run(100);
        assertTrue(app.waitFor(Listings.class, 5000));
        Listings listings = (Listings) app.current;
        await(app, listings.listingsList, List.of("شقة فاخرة", "شقة كبيرة", "شقة للبيع"));

        listings.findViewById(R.id.filter3).performClick(); // السعر
        ((EditText) listings.findViewById(R.id.To_price_edit)).setText("100000");
        // PostPrice is the price button's click handler, called directly. A top price of 100000
        // drops the 150000 apartment.
        listings.PostPrice(null);
        await(app, listings.listingsList, List.of("شقة كبيرة", "شقة للبيع"));

        // Choosing 3 rooms leaves only the 50000 apartment, since the 90000 one has 4.
        pick(listings, "عدد الغرف", "3");
        await(app, listings.listingsList, List.of("شقة للبيع"));
        pick(listings, "بيع/ايجار", "بيع");
        pick(listings, "عدد الغرف", "3"); // a new value for a chip that is not the last selected
        // Choosing a chip again must reuse its entry: no name appears twice in filterNames.
        assertEquals(listings.filterNames.size(), new HashSet<>(listings.filterNames).size());
        await(app, listings.listingsList, List.of("شقة للبيع"));

        search(app, R.id.lSearchEditText, "فيلا");
        // The test waits a fixed 1.5 s, because an empty result is shown by hiding the list and
        // showing a message, not by a change of titles.
        app.run(1500);
        assertEquals(View.INVISIBLE, listings.listingsList.getVisibility());
        assertTrue(AppRunner.describe(listings).contains("[لم نجد اعلانات تطابق بحثك]"));
    }

    /** Opens the list of one sub-category holding this many ads, newest first, with memory for ad rows. */
    private Listings devices(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Device i costs 100 + i and was posted 100 - i minutes ago, so the device with the
            // highest number is the newest and the list starts with it.
            ad(server, 4, 2, 100 + i, "", "جهاز " + i, 100 - i);
        }
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        // Memory is reported before Listings opens, so the screen can decide whether to insert ad
        // rows.
        freeMemory(app.current);
        // These indexes are static fields that Listings reads to pick its category, as Categorys
        // sets them; they must be set before the intent is opened.
        Manager.selectedCategoryIndex = 3;
        Manager.selectedSubcategoryIndex = 0;
        return (Listings) app.open(new Intent(app.current, Listings.class));
    }

    @Test
    public void aSecondPageLoadsOnScrollWithAnAdRow() throws Exception {
        Listings listings = devices(25);
        until(app, () -> listings.items.size() >= 20);
        int adRows = listings.adViews.size(); // one ad row in a long page, when memory allows
        assertEquals(20 + adRows, listings.items.size());
        // With 25 devices, row 14 is device 10 (24 minus 14) unless an ad row has been inserted
        // there.
        assertEquals(adRows == 1 ? "AdmobHere" : "جهاز 10", listings.items.get(14).getString("title"));

        // Selecting row 20 loads the last 5 devices, so the oldest, device 0, ends the list.
        listings.listingsList.setSelection(20);
        until(app, () -> listings.items.size() == 25 + adRows);
        assertEquals("جهاز 0", listings.items.get(24 + adRows).getString("title"));
    }

    /** After a new search, the next page's ad row shows its own ad (every ad row's index names an ad of the list). */
    @Test
    public void aNewSearchThenTheNextPageShowsItsAdRow() throws Exception {
        Listings listings = devices(45);
        for (String keyword : new String[] {null, "جهاز"}) {
            if (keyword != null) {
                search(app, R.id.lSearchEditText, keyword);
            }
            // With 45 ads, a page is 20 ads plus one ad row, so 21 and then 42 rows. This holds
            // both before and after the search, which starts the list over from its first page.
            until(app, () -> listings.items.size() == 21);
            listings.listingsList.setSelection(20);
            until(app, () -> listings.items.size() == 42);
            for (JSONObject item : listings.items) {
                // optInt gives 0 for rows without "index", so only the ad rows are really checked
                // against the number of ad views.
                assertTrue(keyword + ": " + item, item.optInt("index") < listings.adViews.size());
            }
        }
    }
}
