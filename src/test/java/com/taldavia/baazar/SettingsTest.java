package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final StandInServer server = StandInServer.start();
    private AppRunner app;
    private String home;

    @After
    public void stop() {
        server.stop();
    }

    private Settings openSettings() throws Exception {
        app = new AppRunner(server, false);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        home = AppRunner.describe(app.current);
        return (Settings) app.open(new Intent(app.current, Settings.class));
    }

    @Test
    public void theProfileTheCountryAndSigningOut() throws Exception {
        server.store.detectedCountry = 0;
        Store.User user = server.store.user("nour@mail.example", "nour");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        prefs.edit().putString("SignCustumEmail", user.email).putString("key", Manager.encrypt("" + user.id))
                .putString("myname", user.name).commit();
        Settings settings = openSettings();
        settings.userInfoLayout.performClick();
        assertTrue(app.waitFor(EditProfile.class, 3000));
        ((EditProfile) app.current).nameEdit.setText("نور علي");
        ((EditProfile) app.current).saveButton.performClick();
        app.run(2500);

        settings = openSettings();
        assertEquals("نور علي", settings.userNameText.getText().toString());
        assertEquals(user.email, settings.userEmailText.getText().toString());

        settings.findViewById(R.id.settingCountry).performClick();
        assertTrue(app.waitFor(ListcountrySettings.class, 5000));
        ListView list = app.current.findViewById(R.id.liCategoriesListView);
        assertEquals(server.store.offeredCountries.size(), list.getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        app.run(500);
        assertTrue(settings.isFinishing());
        assertEquals("سوريا", Manager.selectedCountry);
        assertEquals(1, prefs.getInt("last_country", -1));
        assertTrue(Home.mainReloadNeeded);

        settings = openSettings();
        assertTrue(home, home.contains("سوريا - كل المدن"));
        settings.logoutLayout.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(app.waitFor(Intro.class, 3000));
        assertNull(prefs.getString("key", null));
        openSettings();
        assertFalse(Manager.adsInitialized);
    }
}
