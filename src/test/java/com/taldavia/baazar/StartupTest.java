/*
 * Checks how a launch chooses its first screen against StandInServer. start() creates the server
 * and the runner but does not launch, so each test can set the store's detected country or
 * accepted version first. A first run without a detected country shows the country list, and later
 * starts go straight to Home. A country known to the server skips the list, and a refused version
 * keeps the splash screen with its update panel.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private StandInServer server;
    private AppRunner app;

    @Before
    public void start() {
        server = StandInServer.start();
        app = new AppRunner(server, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aFirstRunPicksACountryThenEveryStartOpensHome() throws Exception {
        app.launch();
        // No detectedCountry is set, so the first launch shows the country list.
        assertTrue(app.waitFor(Listcountry2.class, 10000));
        ListView list = app.current.findViewById(R.id.liCategoriesListView);
        assertEquals(server.store.offeredCountries.size(), list.getCount());

        // Row 1 is Syria, which is saved in the "app" preferences as last_country 11.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(app.waitFor(Home.class, 10000));
        assertEquals("سوريا", Manager.selectedCountry);
        assertEquals(11, RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).getInt("last_country", -1));
        assertTrue(AppRunner.describe(app.current).contains("سوريا - كل المدن"));

        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        // A second showing of the list would follow the first one's description in the log, so
        // this string must not appear.
        assertFalse(app.log.toString(), app.log.toString().contains("screen Listcountry2: [اختر دولتك] [العراق] [سوريا] [الأردن] [السعودية] [مصر], screen Listcountry2"));
    }

    @Test
    public void aCountryThatTheServerKnowsSkipsTheList() throws Exception {
        // A detected country of 2 is Egypt, so the launch skips the list and no Listcountry2 entry
        // reaches the log.
        server.store.detectedCountry = 2;
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        assertEquals("مصر", Manager.selectedCountry);
        assertFalse(app.log.toString().contains("Listcountry2"));
    }

    @Test
    public void aRefusedVersionShowsTheUpdatePanel() throws Exception {
        server.store.detectedCountry = 0;
        // The server accepts version 2, so this build is refused, and after 3 s the app is still
        // on SplashScreen with the update message and image.
        server.store.acceptedVersion = 2;
        app.launch();
        app.run(3000);
        assertTrue(app.current instanceof SplashScreen);
        assertTrue(AppRunner.describe(app.current).contains(app.current.getString(R.string.update_message)));
        assertEquals(View.VISIBLE, app.current.findViewById(R.id.giImage).getVisibility());
    }
}
