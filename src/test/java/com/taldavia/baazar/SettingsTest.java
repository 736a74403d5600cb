/*
 * Checks Settings against StandInServer: profile editing, changing the country, signing out, and
 * the dialling code, currency and ads that follow from the chosen country. Every call to
 * openSettings starts a new AppRunner, waits for Home, records Home's description in home and
 * opens Settings. A test can therefore restart the app and see what was stored on the server or in
 * the "app" preferences. The sign-in is set up either by writing those preferences directly or by
 * AppRunner.signIn.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, started here
     * and stopped in stop().
     */
    private final StandInServer server = StandInServer.start();
    private AppRunner app;
    /**
     * Home's description from the latest openSettings call; it is read after the country change to
     * see the new country's heading.
     */
    private String home;

    @After
    public void stop() {
        server.stop();
    }

    private Settings openSettings() throws Exception {
        app = new AppRunner(server, false);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        // Captured before Settings opens, because app.current changes to Settings afterwards.
        home = AppRunner.describe(app.current);
        return (Settings) app.open(new Intent(app.current, Settings.class));
    }

    @Test
    public void theProfileTheCountryAndSigningOut() throws Exception {
        // With a detected country the launch goes straight to Home instead of the country list.
        server.store.detectedCountry = 0;
        Store.User user = server.store.user("nour@mail.example", "nour");
        // Signs in by writing the same preference keys that SignInTest finds after an email
        // sign-in: email, the user's id encrypted with Manager.encrypt, and name. commit() writes
        // them before the launch reads them.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        prefs.edit().putString("SignCustumEmail", user.email).putString("key", Manager.encrypt("" + user.id))
                .putString("myname", user.name).commit();
        Settings settings = openSettings();
        settings.userInfoLayout.performClick();
        assertTrue(app.waitFor(EditProfile.class, 3000));
        ((EditProfile) app.current).nameEdit.setText("نور علي");
        ((EditProfile) app.current).saveButton.performClick();
        // Gives the profile save 2.5 s to reach the server before the relaunch reads the name
        // back.
        app.run(2500);

        settings = openSettings();
        assertEquals("نور علي", settings.userNameText.getText().toString());
        assertEquals(user.email, settings.userEmailText.getText().toString());

        settings.findViewById(R.id.settingCountry).performClick();
        assertTrue(app.waitFor(ListcountrySettings.class, 5000));
        ListView list = app.current.findViewById(R.id.liCategoriesListView);
        // The list has one row per country the server offers.
        assertEquals(server.store.offeredCountries.size(), list.getCount());
        // Row 1 is Syria, which is saved as last_country 11; choosing it closes Settings and marks
        // Home for a reload.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        app.run(500);
        assertTrue(settings.isFinishing());
        assertEquals("سوريا", Manager.selectedCountry);
        assertEquals(11, prefs.getInt("last_country", -1));
        assertTrue(Home.mainReloadNeeded);

        settings = openSettings();
        // The Home of the new launch heads its list with Syria and all cities.
        assertTrue(home, home.contains("سوريا - كل المدن"));
        settings.logoutLayout.performClick();
        // Sign-out asks for confirmation first; the positive button confirms it, the Intro screen
        // opens and the encrypted key is removed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(Intro.class, 3000));
        assertNull(prefs.getString("key", null));
        // The launch after sign-out must not be logged in.
        openSettings();
        assertFalse(Manager.loggedIn);
    }

    @Test
    public void eachCountryShowsItsOwnDiallingCodeCurrencyAndAds() throws Exception {
        Store.User user = server.store.user("nour@mail.example", "nour");
        // An ad by this user with currency 4; the test later expects it to be listed and priced in
        // Egypt.
        Store.Ad ad = ListingsTest.ad(server, 4, 1, 1500, "[{\"الحالة\":\"مستعمل\"}]", "دراجة هوائية", 1);
        ad.id_user = user.id;
        ad.currency = 4;
        app = new AppRunner(server, false);
        app.launch();
        // No detected country is set here, so the first launch stops at the country list; row 0
        // chooses Iraq.
        assertTrue(app.waitFor(Listcountry2.class, 10000));
        ListView countries = app.current.findViewById(R.id.liCategoriesListView);
        countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
        assertTrue(app.waitFor(Home.class, 10000));
        assertEquals("العراق", Manager.selectedCountry);
        // Signed in only after launch, so the store and ad forms opened below run as this user.
        AppRunner.signIn(user);
        AddStore store = (AddStore) app.open(new Intent(app.current, AddStore.class));
        // Both forms show Iraq's dialling code.
        assertEquals("+964", store.countryCodeText.getText().toString());
        CreateAd1 adForm = (CreateAd1) app.open(new Intent(app.current, CreateAd1.class));
        assertEquals("+964", adForm.countryCodeText.getText().toString());

        openSettings().findViewById(R.id.settingCountry).performClick();
        assertTrue(app.waitFor(ListcountrySettings.class, 5000));
        ListView list = app.current.findViewById(R.id.liCategoriesListView);
        // Row 4 of the Settings country list is Egypt, as the later heading and price show.
        list.performItemClick(list.getAdapter().getView(4, null, list), 4, 4);
        app.run(500);
        // A new launch is needed for Home to list the chosen country's ads.
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        Home shown = (Home) app.current;
        ListingsTest.await(app, shown.mainList, List.of("دراجة هوائية"));
        assertTrue(AppRunner.describe(shown).contains("[مصر - كل المدن]"));
        View row = shown.mainList.getAdapter().getView(0, null, shown.mainList);
        // Currency 4 is shown as the Egyptian pound, with a thousands separator in the price.
        assertEquals("1,500 جنيه مصري", ((TextView) row.findViewById(R.id.ciItemPriceTxt)).getText().toString());
        row.findViewById(R.id.ciRootView).performClick();
        assertTrue(app.waitFor(ItemInfo.class, 5000));
        // The edit button on the ad's page opens EditProd for the owner.
        app.current.findViewById(R.id.iiEditButton).performClick();
        assertTrue(app.waitFor(EditProd.class, 5000));
        EditProd form = (EditProd) app.current;
        // The edit form fills its dialling code asynchronously, so the test polls until it reads
        // Egypt's code.
        ListingsTest.until(app, () -> "+20".equals(form.countryCodeLabel.getText().toString()));
        assertEquals("+20", form.countryCodeLabel.getText().toString());
    }
}
