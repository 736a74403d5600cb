/*
 * Tests ItemInfo, the ad detail screen, and the screens it leads to, against a StandInServer with
 * a signed-in user. start() seeds three ads, two in category 0 and one in category 1, plus one
 * promotion product. It writes the user's email and encrypted id into the "app" preferences and
 * launches to Home. The tests cover four areas: how the details render, similar ads loaded on
 * scroll, saving and unsaving, and the recently viewed list. They also check that a bad ad closes,
 * that a boost fails without a payment service, that the gallery swipes, and that a shared link
 * reopens the ad through SplashScreen.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.gallery.ImagePagerAdapter;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ItemInfoTest {
    private StandInServer server;
    private AppRunner app;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        app = new AppRunner(server, false);
        server.store.detectedCountry = 5;
        // The id the store gives this user is turned into text, encrypted with Manager.encrypt and
        // kept under "key" beside the email. clear() drops anything left in the file first, and
        // commit() writes synchronously, so both values are in place before app.launch().
        String userId = String.valueOf(server.store.user("sami@example.com", "سامي").id);
        context.getSharedPreferences("app", Context.MODE_PRIVATE).edit().clear()
                .putString("SignCustumEmail", "sami@example.com").putString("key", Manager.encrypt(userId)).commit();
        // Ads 1 and 2 share category 0 and ad 3 is in category 1, which is why the similar ads of
        // ad 1 must show ad 2 and never ad 3.
        server.store.add(ad("1", "0", "شقة للبيع"));
        server.store.add(ad("2", "0", "شقة للإيجار"));
        server.store.add(ad("3", "1", "سيارة"));
        // A single promotion product is why the owner's boost layout later has exactly one child.
        server.store.promotionProducts.add(new JSONObject().put("productId", "boost_week").put("title", "أسبوع"));
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Every field is fixed except id, category, title, code and the two image URLs. Those URLs
     * point at the server's /ico/ path, for example a1.png and b1.png for id "1", and give the
     * gallery its two pages. The owner id is 7; the second test puts "1" there instead to view its
     * own ad.
     */
    private Store.Ad ad(String id, String category, String title) {
        Store.Ad ad = new Store.Ad();
        ad.id = Integer.parseInt(id);
        ad.id_user = 7;
        ad.name = "أحمد";
        ad.title = title;
        ad.description = "قريبة من السوق";
        ad.details = "[{\"عدد الغرف\":\"3\"}]";
        ad.images = server.address() + "/ico/a" + id + ".png," + server.address() + "/ico/b" + id + ".png";
        ad.price = 1500;
        ad.currency = 7;
        ad.country = 6;
        ad.city = 1;
        ad.address = "الكرادة";
        ad.time = "2020-01-02T03:04:05.000Z";
        ad.phone = "0770";
        ad.category1 = Integer.parseInt(category);
        ad.code = "ab" + id;
        return ad;
    }

    /**
     * The ad travels as JSON text in the "object" extra; the literal text "null" is used to send
     * an ad that cannot be read.
     */
    private Intent screen(Class<?> type, String object) {
        return new Intent(context, type).putExtra("object", object);
    }

    /**
     * Polls in 50 ms steps of app time for at most 10 s of wall-clock time, then asserts. The app
     * log is the failure message, so a timeout shows what the app did.
     */
    private void until(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            app.run(50);
        }
        assertTrue(app.log.toString(), done.getAsBoolean());
    }

    @Test
    public void anAdShowsItsSimilarAdsIsSavedAndUnsavedAndIsRecentlyViewed() throws Exception {
        ItemInfo item = (ItemInfo) app.open(screen(ItemInfo.class, server.store.adObject("1").toString()));
        String shown = AppRunner.describe(item);
        // The price 1500 is shown with a thousands separator as "1,500" followed by the currency
        // name.
        assertTrue(shown, shown.contains("[شقة للبيع] [1,500 دينار عراقي] [بغداد , الكرادة"));
        assertTrue(shown, shown.contains("[المعلن: أحمد] [عدد الغرف : 3] [قريبة من السوق]"));

        // the similar ads are asked for once they scroll into view
        item.scrollView.scrollTo(0, item.scrollView.getChildAt(0).getHeight());
        // scrollTo alone does not notify scroll listeners here. dispatchOnScrollChanged is not
        // reachable from outside its package, so it is called through reflection to fire the
        // ViewTreeObserver listener that starts loading similar ads.
        Method scrolled = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        scrolled.setAccessible(true);
        scrolled.invoke(item.scrollView.getViewTreeObserver());
        until(() -> item.similarList.getChildCount() > 0);
        String similar = AppRunner.describe(item);
        assertTrue(similar, similar.contains("[شقة للإيجار]"));
        assertFalse(similar, similar.contains("[سيارة]"));

        // The like button toggles: this first click saves ad 1 on the server, and the second click
        // below removes it.
        item.likeButton.performClick();
        until(() -> server.store.savedAds("1").contains("1"));
        // A new SavedItems screen is opened each time, so it reads the saved list afresh rather
        // than reusing an older screen.
        ListView saved = app.open(new Intent(context, SavedItems.class)).findViewById(R.id.siListingsListView);
        until(() -> saved.getAdapter() != null && saved.getAdapter().getCount() == 1);
        assertTrue(AppRunner.describe(app.current).contains("[شقة للبيع]"));

        item.likeButton.performClick();
        until(() -> server.store.savedAds("1").isEmpty());
        ListView savedAgain = app.open(new Intent(context, SavedItems.class)).findViewById(R.id.siListingsListView);
        // An empty saved list is shown as an INVISIBLE list rather than zero rows.
        until(() -> savedAgain.getVisibility() == View.INVISIBLE);

        // Ad 1 loses its address in the store, so the recently viewed list must render a missing
        // address without printing the word null.
        server.store.ads.get(0).address = null;
        ListView lastShown = app.open(new Intent(context, LastShow.class)).findViewById(R.id.siListingsListView);
        until(() -> lastShown.getAdapter() != null && lastShown.getAdapter().getCount() == 1);
        assertTrue(AppRunner.describe(app.current).contains("[شقة للبيع]"));
        assertFalse(AppRunner.describe(app.current), AppRunner.describe(app.current).contains("null"));

        // a row reused for a post that lacks its price keeps neither the price nor the tap of the row before
        LastShow lastShow = (LastShow) app.current;
        // The first entry is copied through its JSON text, so removing the price touches only the
        // copy appended as entry 1.
        JSONObject noPrice = new JSONObject(lastShow.shows.get(0).toString());
        noPrice.remove("price");
        lastShow.shows.add(noPrice);
        View row = lastShown.getAdapter().getView(0, null, lastShown);
        assertEquals("1,500 دينار عراقي", ((TextView) row.findViewById(R.id.ciItemPriceTxt)).getText().toString());
        // Entry 1 is bound into the very row view built for entry 0, as a ListView does when it
        // recycles rows. The price must be cleared, and tapping the row must start nothing.
        lastShown.getAdapter().getView(1, row, lastShown);
        assertEquals("", ((TextView) row.findViewById(R.id.ciItemPriceTxt)).getText().toString());
        row.findViewById(R.id.ciRootView).performClick();
        assertEquals(null, shadowOf(lastShow).getNextStartedActivity());
    }

    @Test
    public void aBadAdClosesABoostIsNotPaidAndAForwardedAdsGallerySwipes() throws Exception {
        // An ad that cannot be read closes its screen at once.
        assertTrue(app.open(screen(ItemInfo.class, "null")).isFinishing());

        // the owner may promote the ad with the products that came at start, but with no Play Store the purchase can't start
        JSONObject own = ad("4", "0", "دراجة").toJson().put("id_user", "1");
        LinearLayout boosts = app.open(screen(ItemInfo.class, own.toString())).findViewById(R.id.iiBoostLayout);
        assertEquals(1, boosts.getChildCount());
        boosts.getChildAt(0).performClick();
        // app.run lets the click's purchase attempt run until the toast is logged.
        app.run(300);
        assertTrue(app.log.toString(), app.log.toString().contains("toast [خدمة الدفع غير متاحة حاليا]"));

        // EmpttySc receives the ad and passes it on to a new ItemInfo, which the wait then
        // catches.
        app.open(screen(EmpttySc.class, server.store.adObject("2").toString()));
        assertTrue(app.waitFor(ItemInfo.class, 5000));
        app.current.findViewById(R.id.iiItemPhoto).performClick();
        assertTrue(app.waitFor(ImagePager.class, 5000));
        ImagePager gallery = (ImagePager) app.current;
        assertEquals(2, gallery.pager.getAdapter().getCount());

        long down = SystemClock.uptimeMillis();
        int width = gallery.pager.getWidth();
        // The drag runs from 90 % to 10 % of the pager width: a down event, four moves 10 ms
        // apart, and an up at the last x, all at y 200. A drag that long and that fast moves to
        // page 1.
        float[] xs = {width * 0.9f, width * 0.8f, width * 0.5f, width * 0.2f, width * 0.1f};
        gallery.pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], 200, 0));
        for (int i = 1; i < xs.length; i++) {
            gallery.pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, xs[i], 200, 0));
        }
        gallery.pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, xs[4], 200, 0));
        app.run(500);
        assertEquals(1, gallery.pager.getCurrentItem());
        // The indicator marks the page shown by giving its dot the ic_selected background.
        assertEquals(R.drawable.ic_selected, shadowOf(gallery.indicator.getChildAt(1).getBackground()).getCreatedFromResId());

        // items given anew show in place of the old pages
        ImagePagerAdapter.Item other = new ImagePagerAdapter.Item();
        other.setUrl(server.address() + "/ico/c2.png");
        ImagePagerAdapter pages = (ImagePagerAdapter) gallery.pager.getAdapter();
        pages.setItems(new ArrayList<>(List.of(other)));
        pages.notifyDataSetChanged();
        app.run(100);
        assertEquals(1, gallery.pager.getChildCount());
        // The adapter tags each page view with its item's URL, so the single child carrying the
        // new URL shows that the old pages were replaced.
        assertEquals(other.url, gallery.pager.getChildAt(0).getTag());
    }

    @Test
    public void anAdsSharedLinkOpensItThroughTheSplashScreen() throws Exception {
        ItemInfo shared = (ItemInfo) app.open(screen(ItemInfo.class, server.store.adObject("2").toString()));
        // The share link is wrapped as a browsable VIEW intent, as a browser would send it, so the
        // package manager resolves it against the manifest's intent filters.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(shared.shareLink)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = context.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashScreen.class.getName(), handler.activityInfo.name);
        // The resolved class is set explicitly because app.open starts the screen the intent
        // names.
        app.open(link.setClassName(context, handler.activityInfo.name));
        assertTrue(app.waitFor(ItemInfo.class, 10000));
        // SplashScreen must open a new ItemInfo for the linked ad rather than bring back the one
        // that made the link.
        assertTrue(app.current != shared);
        assertTrue(AppRunner.describe(app.current).contains("[شقة للإيجار]"));
    }
}
