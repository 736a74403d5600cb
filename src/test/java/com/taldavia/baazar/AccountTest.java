/*
 * Robolectric tests that run the whole app against a StandInServer and drive the profile, support
 * and contest screens. Before each test the server gets a user, the shared preferences are seeded
 * with that user's email, encrypted id and name, and the app is launched until Home shows; the
 * server is stopped after each test. Screens are opened through AppRunner and awaited with until,
 * which advances the app in steps and checks a condition.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StandInServer server;
    private AppRunner app;
    private Store.User user;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        server = StandInServer.start();
        server.store.detectedCountry = 0;
        user = server.store.user("nour@mail.example", "nour");
        app = new AppRunner(server, false);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
        // Written with commit before launch so the app finds a signed-in session at start; the id
        // is stored in the form Manager.encrypt produces.
        prefs.edit().putString("SignCustumEmail", user.email).putString("key", Manager.encrypt("" + user.id))
                .putString("myname", user.name).commit();
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Advances the app 40 ms at a time for up to 250 steps, about ten seconds, and on timeout
     * fails with the app log as its message.
     */
    private void until(BooleanSupplier shown) throws Exception {
        for (int i = 0; i < 250 && !shown.getAsBoolean(); i++) {
            app.run(40);
        }
        assertTrue(app.log.toString(), shown.getAsBoolean());
    }

    @Test
    public void theProfileTakesANewNameAndRefusesAnEmptyOne() throws Exception {
        EditProfile profile = (EditProfile) app.open(new Intent(app.current, EditProfile.class));
        assertEquals(user.email, profile.emailEdit.getText().toString());
        // A name of a single space counts as empty, and the save button is hidden rather than
        // disabled.
        profile.nameEdit.setText(" ");
        assertEquals(View.GONE, profile.saveButton.getVisibility());
        profile.nameEdit.setText("نور علي");
        profile.saveButton.performClick();
        // Saving finishes the screen once the server answers; only then must both the preferences
        // and the server's user hold the new name.
        until(profile::isFinishing);
        assertEquals("نور علي", prefs.getString("myname", null));
        assertEquals("نور علي", user.name);
    }

    @Test
    public void supportTakesOneSubjectAndSendsItThroughAChooser() throws Exception {
        Supprt support = (Supprt) app.open(new Intent(app.current, Supprt.class));
        ((CheckBox) support.findViewById(R.id.check1)).setChecked(true);
        ((CheckBox) support.findViewById(R.id.check2)).setChecked(true);
        // With two boxes ticked, problemBox is still unchecked: only one subject is kept, and the
        // chooser carries that one.
        assertFalse(support.problemBox.isChecked());
        support.sendButton.performClick();
        Intent chooser = shadowOf(support).getNextStartedActivity();
        // The chooser wraps the mail intent in EXTRA_INTENT; its mailto URI carries the subject,
        // an empty body and the recipient.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:?subject=شكوى&body=&to=support@app.example", mail.getData().toString());
    }

    @Test
    public void aContestCountsDownOverDaysAndJoiningIsAnswered() throws Exception {
        PrizeHome prize = (PrizeHome) app.open(new Intent(app.current, PrizeHome.class));
        until(() -> prize.timePrize1Timer.getVisibility() == View.VISIBLE);
        // Only the prefix is compared because the last field keeps changing while the test runs;
        // the full text serves as the failure message.
        assertTrue(prize.timePrize1Timer.getText().toString(), prize.timePrize1Timer.getText().toString().startsWith("2:23:59:"));
        assertEquals("ادخل في السحب واربح 100$!", prize.prizeText.getText().toString());

        prize.findViewById(R.id.joinPrize).performClick();
        until(() -> prize.timePrize2Timer.getVisibility() == View.VISIBLE);
        // After joining, the member count, the saved IJoinPrize flag and the visible request
        // button all show that the user has entered.
        assertEquals("1", prize.countMemberNum2.getText().toString());
        assertEquals("1", prefs.getString("IJoinPrize", null));
        assertEquals(View.VISIBLE, prize.findViewById(R.id.reqest_Button).getVisibility());
    }
}
