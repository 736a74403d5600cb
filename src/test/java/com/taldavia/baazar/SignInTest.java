/*
 * Checks the email-code sign-in on the Intro screen against StandInServer. start() launches to
 * Home with a detected country, opens Intro, ticks the agreement box and taps the email option, so
 * each test begins on the email form. askCode sends an address and waits for the code panel,
 * typeCode submits a code without waiting, and until polls for the expected result. Valid codes,
 * their expiry and the request limit are read or changed directly in server.store.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;
    private AppRunner app;
    private Intro intro;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        server.store.detectedCountry = 0;
        app = new AppRunner(server, false);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        intro = (Intro) app.open(new Intent(app.current, Intro.class));
        ((CheckBox) intro.findViewById(R.id.checkAgree)).setChecked(true);
        intro.findViewById(R.id.inMailButt2).performClick();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Polls for up to 250 × 40 ms = 10 s; on failure the app's log is the assertion message.
     */
    private void until(BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 250 && !shown.getAsBoolean(); i++) {
            app.run(40);
        }
        assertTrue(app.log.toString(), shown.getAsBoolean());
    }

    private void askCode(String email) throws Exception {
        ((EditText) intro.findViewById(R.id.editTextEmail)).setText(email);
        intro.findViewById(R.id.sendEmail).performClick();
        // setting2 is the code panel; it shows only after the server has accepted the request.
        until(() -> intro.findViewById(R.id.setting2).getVisibility() == View.VISIBLE);
    }

    /**
     * Does not wait for the outcome; callers poll for the expected message or screen.
     */
    private void typeCode(String code) {
        ((EditText) intro.findViewById(R.id.editText2)).setText(code);
        intro.findViewById(R.id.checkCode).performClick();
    }

    @Test
    public void anEmailCodeSignsInAndTheNextStartIsSignedIn() throws Exception {
        // The policy link opens the terms of use from the app's assets.
        intro.findViewById(R.id.policy).performClick();
        assertTrue(app.waitFor(TermsOfUse.class, 3000));
        assertEquals("file:///android_asset/tou.html", shadowOf((WebView) app.current.findViewById(R.id.webView)).getLastLoadedUrl());

        askCode("sara@mail.example");
        // Types the code the server generated for this address.
        typeCode(server.store.signInCodes.get("sara@mail.example").code);
        assertTrue(app.waitFor(Home.class, 10000));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("sara", context.getSharedPreferences("app", 0).getString("myname", null));
        // The preferences keep the name and the user's id encrypted; it decrypts to "1" for this
        // store's user.
        assertEquals("1", Manager.decrypt(context.getSharedPreferences("app", 0).getString("key", null)));

        // A new launch reads the stored key and starts logged in without the code screen.
        app = new AppRunner(server, false);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
        assertTrue(Manager.loggedIn);
    }

    @Test
    public void aBadAddressAWrongCodeAnExpiredCodeAndTooManyRequestsAreRefused() throws Exception {
        // Sending with the address field still empty is refused with an invalid-address message.
        intro.findViewById(R.id.sendEmail).performClick();
        until(() -> app.log.toString().contains("الرجاء إدخل عنوان بريد صحيح!"));

        askCode("ali@mail.example");
        typeCode("00000");
        until(() -> app.log.toString().contains("رمز التأكيد خاطئ!"));

        // An expiresAt of 0 lies in the past, so the correct code is refused as expired.
        server.store.signInCodes.get("ali@mail.example").expiresAt = 0;
        typeCode(server.store.signInCodes.get("ali@mail.example").code);
        until(() -> app.log.toString().contains("انتهت مهلة الرمز"));
        // After expiry the email form shows again with the address kept, ready for a new request.
        assertEquals(View.VISIBLE, intro.findViewById(R.id.setting1).getVisibility());
        assertEquals("ali@mail.example", ((EditText) intro.findViewById(R.id.editTextEmail)).getText().toString());

        // With a limit of one code per ten minutes, this second request exceeds it; it is refused
        // and the code panel stays hidden.
        server.store.codesPerTenMinutes = 1;
        intro.findViewById(R.id.sendEmail).performClick();
        until(() -> app.log.toString().contains("طلبت طلبات كثيرة مؤخراً"));
        assertEquals(View.GONE, intro.findViewById(R.id.setting2).getVisibility());
    }
}
