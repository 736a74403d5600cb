/*
 * Drives the posting of an ad through the app's screens against StandInServer and checks what
 * reaches the server's store and the app's lists. Each test signs a seller in before launch and
 * waits for Home. The static helpers openAdForm, chooseCity, pick, photo and send then carry the
 * flow from ListItem through the terms and a category to a filled CreateAd1 form and its success
 * page. They take the AppRunner as an argument and set app.current back to the form after a child
 * screen, so a caller must keep app.current on the screen it acts on. Assertions then read
 * server.store.ads and the lists on Home, the category listings, MyProds and StorePage.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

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
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import gun0912.tedimagepicker.TedImagePickerActivity;

@RunWith(RobolectricTestRunner.class)
public class PostAdTest {
    /**
     * Started fresh in start() and stopped in stop(), so a test's store holds only this setup's
     * user and what the test adds.
     */
    private StandInServer server;
    private AppRunner app;
    /**
     * The signed-in seller; posted ads are checked to carry its id in id_user.
     */
    private Store.User user;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        app = new AppRunner(server, false);
        // Set before launch so the startup has a country and opens Home rather than the country
        // list (StartupTest shows that list when none is set); ads posted after this start are
        // expected with country 1.
        server.store.detectedCountry = 0;
        user = server.store.user("seller@example.com", "seller");
        // Done before launch(), so the app already starts signed in.
        AppRunner.signIn(user);
        app.launch();
        // Ten seconds leaves room for the startup's server requests before Home is reached.
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Picks the given images in the open picker, as the system's document picker returns them. */
    static void pick(AppRunner app, File... images) throws Exception {
        // The picker must already be the current screen, because the result below is delivered to
        // app.current.
        assertTrue(app.waitFor(TedImagePickerActivity.class, 5000));
        // The first file creates the ClipData with an empty label and the rest are added as items,
        // so at least one file must be passed; an empty array fails on images[0].
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(images[0]));
        for (int i = 1; i < images.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // Answers the chooser intent with RESULT_OK and the clip, the same shape as a multi-select
        // result from the document picker.
        shadowOf(app.current).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, result);
    }

    static File photo(String name, int rgb) throws Exception {
        // A 40x30 RGB image in which only pixel (0,0) takes the colour, which is enough to make
        // two files with different rgb values differ.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        // Written to the app's cache dir under the given name, so a second call with the same name
        // replaces the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** From ListItem: the terms accepted, phones and their first sub-category; the ad's form. */
    static CreateAd1 openAdForm(AppRunner app, ListItem listItem) throws Exception {
        // Polls for up to 100 × 20 ms = 2 s, because the sell button becomes visible only after
        // the app has heard back from the server.
        for (int i = 0; i < 100 && listItem.goSellButton.getVisibility() != View.VISIBLE; i++) {
            app.run(20);
        }
        assertEquals(View.VISIBLE, listItem.goSellButton.getVisibility()); // TakeCanPost "1"
        listItem.goSellButton.performClick();
        // Tapping sell first shows the policy panel loaded with the conditions of use; the
        // category list is reached only after accepting.
        assertEquals(View.VISIBLE, listItem.policySpace.getVisibility());
        assertEquals("file:///android_asset/conditions_of_use.html",
                shadowOf((WebView) listItem.findViewById(R.id.webView)).getLastLoadedUrl());
        ((ViewGroup) listItem.findViewById(R.id.policyButtons)).getChildAt(0).performClick(); // أوافق
        // List position 2 is stored as category1 3 on the posted ad, as the first test asserts.
        listItem.categoryList.performItemClick(null, 2, 2); // موبايلات والكترونيات
        assertEquals(View.VISIBLE, listItem.subcategoryList.getVisibility());
        // The first sub-category opens the form itself, so no further choice is needed.
        listItem.subcategoryList.performItemClick(null, 0, 0);
        assertTrue(app.waitFor(CreateAd1.class, 5000));
        CreateAd1 form = (CreateAd1) app.current;
        chooseCity(app, form);
        // Choosing list row 1 in chooseCity yields city index 2, which is the value later stored
        // as ad.city.
        assertEquals(2, Manager.selectedCityIndex);
        assertEquals(Manager.cityNames[2], Manager.selectedCity);
        return form;
    }

    /** In the ad's form: the first city of the country's list, picked as a user does. */
    static void chooseCity(AppRunner app, CreateAd1 form) throws Exception {
        form.cityText.performClick();
        // The city field opens a separate city screen; the choice comes back to the form once that
        // screen finishes.
        assertTrue(app.waitFor(ListChosseCity_AD.class, 5000));
        ListView cities = app.current.findViewById(R.id.liCategoriesListView);
        // Builds the row's real view from the adapter so the click carries it; row 1 is the first
        // city, as the Javadoc says.
        cities.performItemClick(cities.getAdapter().getView(1, null, cities), 1, 1);
        // Choosing a city closes the city screen.
        assertTrue(app.current.isFinishing());
        // Points app.current back at the form so later waits and picks act on it.
        app.current = form;
    }

    /** Fills the form's other fields with the title and sends it; waits for the success page. */
    static void send(AppRunner app, CreateAd1 form, String title) throws Exception {
        // The title is set last so that the first test can send the same form earlier with every
        // field filled except the title.
        form.descriptionEdit.setText("هاتف بحالة ممتازة مع الشاحن");
        form.priceEdit.setText("250000");
        // Each detail spinner is moved to item 1 so that every detail has a value; the first test
        // reads one of them back from ad.details.
        for (View field : form.detailFields) {
            ((Spinner) field).setSelection(1);
        }
        ((EditText) form.findViewById(R.id.editPhone)).setText("07701234567");
        form.titleEdit.setText(title);
        form.nextButton.performClick();
        // Polls for up to 250 × 20 ms = 5 s for the server's answer to show the success page.
        for (int i = 0; i < 250 && form.successPage.getVisibility() != View.VISIBLE; i++) {
            app.run(20);
        }
        assertEquals(View.VISIBLE, form.successPage.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void postAnAdWithTwoPhotosInACityFromListItem() throws Exception {
        // An older ad by another user in country 1, city 2, so the new ad must be listed ahead of
        // it in that city and in the category.
        Store.Ad older = ListingsTest.ad(server, 3, 1, 9000, "", "شاحن", 60);
        older.country = 1;
        older.city = 2;
        older.id_user = server.store.user("other@example.com", "other").id;
        Home home = (Home) app.current;
        ListingsTest.freeMemory(home);
        // The third tab on Home opens ListItem, the entry to posting.
        home.findViewById(R.id.tab3).performClick();
        assertTrue(app.waitFor(ListItem.class, 5000));
        ListItem listItem = (ListItem) app.current;
        CreateAd1 form = openAdForm(app, listItem);

        form.addImageButton.performClick();
        pick(app, photo("a.jpg", 0xff0000), photo("b.jpg", 0x00ff00));
        app.current = form;
        // Uploads finish asynchronously; this waits up to 5 s until both picked photos have names
        // on the form.
        for (int i = 0; i < 250 && form.imageNames.size() < 2; i++) {
            app.run(20);
        }
        assertEquals(2, form.imageNames.size());
        assertEquals(View.VISIBLE, form.nextButton.getVisibility());

        // A first send with the title still empty must be refused with the title-missing message,
        // and the store must stay at the one seeded ad.
        form.nextButton.performClick();
        app.run(300);
        assertTrue(app.log.toString(), app.log.toString().contains("يجب كتابة عنوان للإعلان!"));
        assertEquals(1, server.store.ads.size());
        send(app, form, "هاتف مستعمل للبيع");
        // Index 1 because index 0 is the seeded older ad.
        Store.Ad ad = server.store.ads.get(1);
        assertEquals(user.id, ad.id_user);
        assertEquals("هاتف مستعمل للبيع", ad.title);
        assertEquals(250000, ad.price);
        // Category 3 comes from list position 2 chosen in openAdForm.
        assertEquals(3, ad.category1);
        assertEquals(1, ad.country);
        assertEquals(2, ad.city);
        // ad.details is the stored JSON text of the detail spinners' choices; this key is one of
        // them.
        assertTrue(ad.details, ad.details.contains("\"عدد الشرائح\":\"0\""));
        // Images are stored as one comma-joined string, one name per uploaded photo.
        assertEquals(2, ad.images.split(",").length);

        // back on Home, that city's list shows the ad first, with its photo from the stand-in
        form.GoToPreview(null);
        listItem.findViewById(R.id.tab1).performClick();
        app.current = home;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        ListingsTest.await(app, home.mainList, List.of("هاتف مستعمل للبيع", "شاحن"));
        JSONObject first = (JSONObject) home.mainList.getAdapter().getItem(0);
        // The thumbnail URL must point at the test server and must serve a non-empty body.
        try (InputStream in = new URL(first.getString("thum")).openStream()) {
            assertTrue(first.getString("thum").startsWith(server.address()));
            assertTrue(in.readAllBytes().length > 0);
        }

        // and in its category
        home.findViewById(R.id.tab2).performClick();
        assertTrue(app.waitFor(Categorys.class, 5000));
        ((ListView) app.current.findViewById(R.id.liCategoriesListView)).performItemClick(null, 2, 2);
        assertTrue(app.waitFor(List_inCatogory.class, 5000));
        ((ListView) app.current.findViewById(R.id.liCategoriesListView)).performItemClick(null, 0, 0);
        assertTrue(app.waitFor(Listings.class, 5000));
        ListingsTest.await(app, ((Listings) app.current).listingsList, List.of("هاتف مستعمل للبيع", "شاحن"));

        // and in the user's own ads
        ((Settings) app.open(new Intent(home, Settings.class))).myProdsLayout.performClick();
        assertTrue(app.waitFor(MyProds.class, 5000));
        MyProds myProds = (MyProds) app.current;
        ListingsTest.await(app, myProds.listView, List.of("هاتف مستعمل للبيع"));
    }

    @Test
    public void anAdPostedAsAStoreShowsOnItsPageAndItsPublicationIsToldOnce() throws Exception {
        // The shop must exist on the server before the new launch below, because the startup info
        // is what tells the app the user's store.
        Store.Shop shop = new Store.Shop();
        shop.id_user = user.id;
        shop.title = "متجر الهواتف";
        server.store.add(shop);
        app = new AppRunner(server, false); // a new start, whose info names the user's store
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        ListingsTest.freeMemory(app.current);
        // StorePage takes the shop as a JSON string in the "object" extra.
        StorePage page = (StorePage) app.open(new Intent(app.current, StorePage.class).putExtra("object", shop.toJson().toString()));
        page.findViewById(R.id.AddProd).performClick();
        assertTrue(app.waitFor(ListItem.class, 5000));
        ListItem listItem = (ListItem) app.current;
        CreateAd1 form = openAdForm(app, listItem);
        send(app, form, "هاتف المتجر");
        // An ad posted from the store's page carries the shop's id; it is at index 0 because this
        // test seeds no other ad.
        assertEquals(shop.id, server.store.ads.get(0).store);

        // back on the store's page, the new ad shows
        form.GoToPreview(null);
        // The form and ListItem are closed, and the page is paused and resumed so it reloads its
        // listings.
        listItem.finish();
        app.current = page;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(page);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        ListingsTest.await(app, page.listingsList, List.of("هاتف المتجر"));

        // the review check is queued; run as WorkManager would, it tells of the published ad once
        List<WorkInfo> queued = WorkManager.getInstance(page).getWorkInfosForUniqueWork("CheckProd").get();
        assertEquals(WorkInfo.State.ENQUEUED, queued.get(0).getState());
        assertTrue(page.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("check_2", 0) > 0);
        // Without this permission the worker's notification could not be posted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager notifications = page.getSystemService(NotificationManager.class);
        // Runs the worker's doWork() directly instead of waiting for WorkManager's schedule.
        new NewCheckProdWork(page, ChatsTest.params()).doWork();
        ListingsTest.until(app, () -> !shadowOf(notifications).getAllNotifications().isEmpty());
        Notification told = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's title is the published-ad message and its text is the ad's title.
        assertEquals("تم نشر إعلانك", shadowOf(told).getContentTitle().toString());
        assertEquals("هاتف المتجر", shadowOf(told).getContentText().toString());

        // After the first notice is cleared, a second run must post nothing within 1.5 s, so the
        // published ad is told only once.
        notifications.cancelAll();
        new NewCheckProdWork(page, ChatsTest.params()).doWork();
        app.run(1500);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void aCountryChangedOnTheFormGivesTheAdThatCountrysCurrency() throws Exception {
        ListingsTest.freeMemory(app.current);
        app.current.findViewById(R.id.tab3).performClick();
        assertTrue(app.waitFor(ListItem.class, 5000));
        CreateAd1 form = openAdForm(app, (ListItem) app.current);
        // The city screen is opened by hand instead of through chooseCity, because the country is
        // changed there first.
        form.cityText.performClick();
        assertTrue(app.waitFor(ListChosseCity_AD.class, 5000));
        ListChosseCity_AD cities = (ListChosseCity_AD) app.current;
        ((View) cities.countryText.getParent()).performClick(); // تغيير الدولة
        assertTrue(app.waitFor(Listcountry_AD.class, 5000));
        ((ListView) app.current.findViewById(R.id.liCategoriesListView)).performItemClick(null, 5, 5); // العراق
        // Pausing and resuming the city screen makes it show the new country's cities before row 1
        // is chosen.
        app.current = cities;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(cities);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(cities);
        cities.cityList.performItemClick(cities.cityList.getAdapter().getView(1, null, cities.cityList), 1, 1);
        app.current = form;
        // Resuming the form refreshes its currency spinner for the new country: the local currency
        // first, the dollar second.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(form);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        assertEquals("دينار عراقي", form.currencySpinner.getItemAtPosition(0));
        assertEquals("دولار", form.currencySpinner.getItemAtPosition(1));

        send(app, form, "هاتف في الموصل");
        assertEquals(6, server.store.ads.get(0).country);
        MyProds mine = (MyProds) app.open(new Intent(form, MyProds.class));
        ListingsTest.await(app, mine.listView, List.of("هاتف في الموصل"));
        String shown = AppRunner.describe(mine);
        // MyProds shows the price with a thousands separator followed by the new country's
        // currency name.
        assertTrue(shown, shown.contains("[250,000 دينار عراقي]"));
    }
}
