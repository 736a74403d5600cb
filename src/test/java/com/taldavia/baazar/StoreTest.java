/*
 * Checks the store (shop) features against StandInServer: opening a store from Settings with
 * photos and a map location, photo uploads the server refuses, the listings and report on a
 * store's page, and editing a store. Setup signs a user in and reaches Home. until, pickPhoto,
 * openMap, page and restartIntoSettings are the shared steps, and ownShop with edit prepare an
 * owned store for editing. restartIntoSettings starts a new AppRunner so the app reads what the
 * test has changed on the server, such as an allowance, a sign-in or a new store. Assertions read
 * server.store and Manager.myStoreId.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import gun0912.tedimagepicker.TedImagePickerActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private StandInServer server;
    private AppRunner app;
    private Store.User user;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        app = new AppRunner(server, false);
        server.store.detectedCountry = 0;
        user = server.store.user("shop@example.com", "shop");
        AppRunner.signIn(user);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to 300 × 20 ms = 6 s; on failure the app's log is the assertion message.
     */
    private void until(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.run(20);
        }
        assertTrue(app.log.toString(), done.getAsBoolean());
    }

    /** Picks a small photo in the open picker, as the system's document picker returns it. */
    private void pickPhoto(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A blank 40x30 JPEG in the cache dir; a reused name overwrites the file.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
        assertTrue(app.waitFor(TedImagePickerActivity.class, 5000));
        // A single pick comes back as the result's data URI, not as ClipData as in
        // PostAdTest.pick.
        shadowOf(app.current).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
    }

    /** The device stands at 15.35, 44.2; taps the form's map button and gives the map screen. */
    private MyLocation openMap(View button) throws Exception {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(15.35);
        here.setLongitude(44.2);
        // The location is simulated before the tap so the map screen finds it at once; latitude
        // 15.35 is later read back from the store's location.
        shadowOf((LocationManager) button.getContext().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        button.performClick();
        assertTrue(app.waitFor(MyLocation.class, 5000));
        return (MyLocation) app.current;
    }

    private StorePage page(Store.Shop shop) throws Exception {
        // StorePage takes the shop as a JSON string in the "object" extra.
        return (StorePage) app.open(new Intent(app.current, StorePage.class).putExtra("object", shop.toJson().toString()));
    }

    /** Starts the app anew, as after a restart, and opens Settings from Home. */
    private Settings restartIntoSettings() throws Exception {
        // A new launch, so the startup reads what changed on the server since the last one.
        app = new AppRunner(server, false);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        return (Settings) app.open(new Intent(app.current, Settings.class));
    }

    @Test
    public void openAStoreFromSettingsWithPhotosAndALocation() throws Exception {
        // without a store allowance Settings offers to ask support
        ((Settings) app.open(new Intent(app.current, Settings.class))).addStoreLayout.performClick();
        // Without an allowance, tapping add store asks whether to send the request to the support
        // team.
        assertEquals("هل تريد ارسال طلب إضافة متجرك الى فريق الدعم؟",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        user.storeAllowance = 1;
        // The allowance is read at startup, so the app is restarted before add store opens the
        // form.
        restartIntoSettings().addStoreLayout.performClick();
        assertTrue(app.waitFor(AddStore.class, 5000));
        AddStore form = (AddStore) app.current;
        // Posting with no name is refused with the store-name message.
        form.postButton.performClick();
        app.run(200);
        assertTrue(app.log.toString().contains("يجب كتابة اسم المتجر"));

        form.iconView.performClick();
        pickPhoto("icon.jpg");
        // Each delete button appears only after its photo's upload has finished.
        until(() -> form.deleteIconView.getVisibility() == View.VISIBLE);
        form.backgroundView.performClick();
        pickPhoto("back.jpg");
        until(() -> form.deleteBackgroundView.getVisibility() == View.VISIBLE);

        // Both location permissions are granted here; the last test grants only the coarse one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MyLocation map = openMap(form.addLocationView);
        // The post-location button shows once the map has a location; tapping it closes the map.
        until(() -> map.postLocationButton.getVisibility() == View.VISIBLE);
        map.postLocationButton.performClick();
        assertTrue(map.isFinishing());

        form.nameEdit.setText("متجر النور");
        form.categorySpinner.setSelection(3);
        form.citySpinner.setSelection(1);
        form.phoneEdit.setText("777123456");
        form.postButton.performClick();
        until(() -> form.successPage.getVisibility() == View.VISIBLE);

        // After posting, Manager.myStoreId holds the new store's id; location is stored as
        // "lat,lng".
        Store.Shop shop = server.store.shop(Manager.myStoreId);
        assertEquals(user.id, shop.id_user);
        assertEquals(15.35, Double.parseDouble(shop.location.split(",")[0]), 0.001);
        for (String image : new String[] {shop.icon, shop.background}) {
            // Each uploaded photo's URL must serve a non-empty body.
            try (InputStream in = new URL(image).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }

        // after a restart the owner's Settings opens the owner's view of the store
        Settings owner = restartIntoSettings();
        // On the owner's restart Settings shows the store entry, and the page it opens shows the
        // name and the under-review mark.
        assertEquals(View.VISIBLE, owner.myStoreLayout.getVisibility());
        owner.myStoreLayout.performClick();
        assertTrue(app.waitFor(StorePage.class, 5000));
        assertTrue(AppRunner.describe(app.current).contains("[متجر النور]"));
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.UnderReview).getVisibility());

        // another user on this device has no store, and a banned one may not open one
        Store.User other = server.store.user("other@example.com", "other");
        // A banned user with no store still sees add store, but tapping it logs the ban message
        // instead of opening the form.
        other.banned = true;
        AppRunner.signIn(other);
        Settings settings = restartIntoSettings();
        assertEquals(View.VISIBLE, settings.addStoreLayout.getVisibility());
        settings.addStoreLayout.performClick();
        app.run(200);
        assertTrue(app.log.toString(), app.log.toString().contains("لقد تم حظرك من بعض المميزات"));
    }

    @Test
    public void photosThatTheServerRefusesAreNotKeptForTheStore() throws Exception {
        // Every store photo upload now fails with HTTP 500.
        server.route("/uploadTmpStore", request -> new StandInServer.Response(500, "text/plain", "disk full".getBytes()));
        user.storeAllowance = 1;
        restartIntoSettings().addStoreLayout.performClick();
        assertTrue(app.waitFor(AddStore.class, 5000));
        AddStore form = (AddStore) app.current;
        // The log entry written when an upload fails.
        String refused = "toast [يرجى التحقق من اتصالك بالانترنت!]";
        form.iconView.performClick();
        pickPhoto("icon.jpg");
        until(() -> app.log.toString().contains(refused));
        // A refused icon leaves no file name on the form.
        assertNull(form.iconFileName);
        form.backgroundView.performClick();
        pickPhoto("back.jpg");
        // The two indexes differ only once the failure message has appeared at least twice, which
        // shows the second upload also failed.
        until(() -> app.log.toString().indexOf(refused) != app.log.toString().lastIndexOf(refused));
        assertNull(form.backgroundFileName);
        assertEquals(View.VISIBLE, form.postButton.getVisibility());
    }

    @Test
    public void theAdsPostedAsAStoreListOnItsPage() throws Exception {
        Store.Shop shop = new Store.Shop();
        shop.title = "متجر الأمل";
        server.store.add(shop);
        // Two ads of the store in states 4 and 1, plus an ad of no store; a visitor's list shows
        // one of them, so the two states are listed differently.
        for (int state : new int[] {4, 1}) {
            Store.Ad ad = new Store.Ad();
            ad.title = "اعلان " + state;
            ad.store = shop.id;
            ad.state = state;
            server.store.add(ad);
        }
        server.store.add(new Store.Ad());

        StorePage visitor = page(shop);
        ListView list = visitor.listingsList;
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Reporting the store and confirming sends one report carrying the store's id.
        visitor.reportreason(null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> server.store.storeReports.size() == 1);
        assertEquals(shop.id, server.store.storeReports.get(0).optLong("store"));

        // the owner's view, also of a store sent without a phone
        Manager.myStoreId = shop.id;
        JSONObject noPhone = shop.toJson();
        noPhone.remove("phone");
        // The owner's view must load its list both for the full JSON and for one without a phone.
        for (JSONObject json : new JSONObject[] {shop.toJson(), noPhone}) {
            ListView own = ((StorePage) app.open(new Intent(app.current, StorePage.class).putExtra("object", json.toString()))).listingsList;
            until(() -> own.getAdapter() != null && own.getAdapter().getCount() == 2);
        }
    }

    /** The user's own store, as the server holds it. */
    private Store.Shop ownShop() {
        // Owned by the signed-in user, with the phone, city and category filled so the edit form
        // can be sent without further input.
        Store.Shop shop = new Store.Shop();
        shop.id_user = user.id;
        shop.title = "متجر قديم";
        shop.phone = "777123456";
        shop.city = 1;
        shop.category = 3;
        return shop;
    }

    /** Adds the store, taps Edit on its page as its owner and gives the form once it can be sent. */
    private EditStore edit(Store.Shop shop) throws Exception {
        // The shop must be on the server and marked as the user's store before its page offers
        // Edit.
        server.store.add(shop);
        Manager.myStoreId = shop.id;
        page(shop).findViewById(R.id.Edit).performClick();
        assertTrue(app.waitFor(EditStore.class, 5000));
        EditStore form = (EditStore) app.current;
        // The post button shows only after the form has loaded the store.
        until(() -> form.postButton.getVisibility() == View.VISIBLE);
        return form;
    }

    @Test
    public void editTheStoreNameAndItShows() throws Exception {
        Store.Shop shop = ownShop();
        EditStore form = edit(shop);
        form.nameEdit.setText("متجر جديد");
        form.postButton.performClick();
        until(() -> form.successPage.getVisibility() == View.VISIBLE);
        // The store's title in server.store changes to the new name, and a newly opened page shows
        // it.
        assertEquals("متجر جديد", shop.title);
        assertTrue(AppRunner.describe(page(shop)).contains("[متجر جديد]"));
    }

    /**
     * A store whose saved icon and background no longer load still opens for editing and keeps
     * them; its map place is taken with approximate location only (precise location refused).
     */
    @Test
    public void editAStoreWhosePhotosAreGoneAndPlaceItApproximately() throws Exception {
        Store.Shop shop = ownShop();
        // Both URLs point at files the server does not have.
        shop.icon = server.address() + "/im/tmp_store/gone-icon.jpg";
        shop.background = server.address() + "/im/tmp_store/gone-back.jpg";
        EditStore form = edit(shop);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MyLocation map = openMap(form.addLocation);
        // The map asks for location with request code 1234 because precise location has not been
        // granted.
        assertEquals(1234, shadowOf(map).getLastRequestedPermission().requestCode);
        // Delivers a result with fine location denied and coarse granted; the map still gets a
        // location from the simulated GPS fix.
        map.onRequestPermissionsResult(1234, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        until(() -> map.postLocationButton.getVisibility() == View.VISIBLE);
        map.postLocationButton.performClick();

        form.postButton.performClick();
        until(() -> form.successPage.getVisibility() == View.VISIBLE);
        // After sending, the store keeps its old icon and background names, and the location still
        // starts with 15.35.
        assertTrue(shop.icon, shop.icon.endsWith("/gone-icon.jpg") && shop.background.endsWith("/gone-back.jpg"));
        assertEquals(15.35, Double.parseDouble(shop.location.split(",")[0]), 0.001);
    }
}
