package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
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
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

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
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("SignCustumEmail", user.email).putString("key", Manager.encrypt(String.valueOf(user.id))).commit();
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    private void until(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            app.run(20);
        }
        assertTrue(app.log.toString(), done.getAsBoolean());
    }

    private StorePage page(JSONObject store) throws Exception {
        return (StorePage) app.open(new Intent(app.current, StorePage.class).putExtra("object", store.toString()));
    }

    @Test
    public void openAStoreWithPhotosAndALocation() throws Exception {
        AddStore form = (AddStore) app.open(new Intent(app.current, AddStore.class));
        form.postButton.performClick();
        app.run(200);
        assertTrue(app.log.toString().contains("يجب كتابة اسم المتجر"));

        form.iconView.performClick();
        PostAdTest.pick(app, PostAdTest.photo("icon.jpg", 0xff0000));
        until(() -> form.deleteIconView.getVisibility() == View.VISIBLE);
        form.backgroundView.performClick();
        PostAdTest.pick(app, PostAdTest.photo("back.jpg", 0x0000ff));
        until(() -> form.deleteBackgroundView.getVisibility() == View.VISIBLE);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(15.35);
        here.setLongitude(44.2);
        shadowOf((LocationManager) form.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        form.addLocationView.performClick();
        assertTrue(app.waitFor(MyLocation.class, 5000));
        MyLocation map = (MyLocation) app.current;
        until(() -> map.postLocationButton.getVisibility() == View.VISIBLE);
        map.postLocationButton.performClick();
        assertTrue(map.isFinishing());
        assertEquals(15.35, Double.parseDouble(AddStore.location.split(",")[0]), 0.001);

        form.nameEdit.setText("متجر النور");
        form.categorySpinner.setSelection(3);
        form.citySpinner.setSelection(1);
        form.phoneEdit.setText("777123456");
        form.postButton.performClick();
        until(() -> form.successPage.getVisibility() == View.VISIBLE);

        JSONObject store = server.store.stores.get(Manager.minCacheMillis);
        assertEquals(String.valueOf(user.id), store.getString("id_user"));
        assertEquals(15.35, Double.parseDouble(store.getString("location").split(",")[0]), 0.001);
        for (String image : new String[] {store.getString("icon"), store.getString("background")}) {
            try (InputStream in = new URL(image).openStream()) {
                assertTrue(in.readAllBytes().length > 0);
            }
        }
        StorePage shown = page(store);
        assertTrue(AppRunner.describe(shown).contains("[متجر النور]"));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.UnderReview).getVisibility());
    }
}
