package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkerParameters;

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

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class ChatsTest {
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

    /**
     * Built by hand so a worker's doWork() can be called directly, outside WorkManager. Each call
     * gets a new random id and empty input data.
     */
    static WorkerParameters params() {
        return new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(), new WorkerParameters.RuntimeExtras(),
                0, Executors.newSingleThreadExecutor(), null, null, null, null);
    }

    @Test
    public void theMessageCheckPostsOneNotificationPerUnreadMessage() throws Exception {
        Store.User a = server.store.user("a@example.com", "Ali");
        Store.User b = server.store.user("b@example.com", "Badr");
        Store.Chat chat = new Store.Chat("1", "7", String.valueOf(b.id), String.valueOf(a.id));
        chat.messages.add(new JSONObject().put("id", "1").put("idchat", "1").put("iduser", String.valueOf(a.id))
                .put("messege", "هل ما زالت متوفرة؟").put("image", JSONObject.NULL).put("is_delete", 0));
        server.store.chats.add(chat);
        AppRunner.signIn(b);
        // Granted so posting a notification is not refused where POST_NOTIFICATIONS is a runtime
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);

        // doWork() returns before the notification is posted, so the loop waits for the "notify"
        // pref, up to 250 × 20 ms.
        new NewCheckMess(RuntimeEnvironment.getApplication(), params()).doWork();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);
        for (int i = 0; i < 250 && !prefs.contains("notify"); i++) {
            Thread.sleep(20);
            // idleFor also advances the looper clock, so delayed posts run as well.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("هل ما زالت متوفرة؟", shadowOf(posted).getContentText().toString());
        // "notify" holds "yes" once a message has been told of.
        assertEquals("yes", prefs.getString("notify", ""));

        // the same message is not told of twice
        notifications.cancelAll();
        new NewCheckMess(RuntimeEnvironment.getApplication(), params()).doWork();
        // Nothing should appear, so there is no condition to wait for; it waits a fixed ~1 s
        // instead.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void thePromotionCheckShowsANewPromotionOnceThenAnUnreadMessage() throws Exception {
        Store.User a = server.store.user("a@example.com", "Ali");
        Store.User b = server.store.user("b@example.com", "Badr");
        server.store.promos.add(new JSONObject().put("id", "3").put("title", "عرض").put("body", "إعلانات مميزة بنصف السعر"));
        Store.Chat chat = new Store.Chat("1", "7", String.valueOf(b.id), String.valueOf(a.id));
        chat.messages.add(new JSONObject().put("id", "1").put("idchat", "1").put("iduser", String.valueOf(a.id))
                .put("messege", "مرحبا").put("image", JSONObject.NULL).put("is_delete", 0));
        server.store.chats.add(chat);
        AppRunner.signIn(b);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE);

        new NewProWork(RuntimeEnvironment.getApplication(), params()).doWork();
        for (int i = 0; i < 250 && !prefs.contains("promo"); i++) {
            app.run(20);
        }
        // The promotion's id is remembered, so the same promotion is not shown again.
        assertEquals("3", prefs.getString("promo", ""));
        assertEquals("إعلانات مميزة بنصف السعر", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());

        new NewProWork(RuntimeEnvironment.getApplication(), params()).doWork();
        for (int i = 0; i < 250 && !prefs.contains("notify"); i++) {
            app.run(20);
        }
        // The second run skips the promotion already seen and posts the unread message instead.
        assertEquals("مرحبا", shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText().toString());
    }
}
