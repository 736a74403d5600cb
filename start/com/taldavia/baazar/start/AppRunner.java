package com.taldavia.baazar.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.taldavia.baazar.Home;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the app under Robolectric as the launcher would: the server stand-in on a loopback port,
 * the launcher activity, the main looper kept running in real time so that socket replies
 * arrive, and every activity that is started followed in turn.
 */
public class AppRunner {
    public final StandInServer server;
    public final List<String> log = new ArrayList<>();
    public Activity current;
    /**
     * Activities still alive; step destroys each one once it is finishing and drops it from this
     * list.
     */
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private final boolean print;
    /**
     * How many toasts have been logged so far. A higher ShadowToast count means a new toast to
     * log.
     */
    private int toasts;

    public AppRunner(StandInServer server, boolean print) {
        this.server = server;
        this.print = print;
        // startProcess must run before the address is set. It writes Manager's static fields back
        // to their first values, which would undo the address set below.
        startProcess();
        // the application (Manager) is made before this runs, so the setting is set on it too
        System.setProperty("baazar.server", server.address());
        Manager.serverAddress = server.address();
        startInitializers();
    }

    /**
     * Does the host's part before the first screen: the manifest's androidx.startup provider runs
     * its initializers (WorkManager's), once a process, as on a device.
     */
    private static void startInitializers() {
        try {
            // getInstance throws IllegalStateException while WorkManager is not initialized. Only
            // then is the provider set up, so a second runner in the same process does not
            // initialize it twice.
            WorkManager.getInstance(RuntimeEnvironment.getApplication());
        } catch (IllegalStateException notYet) {
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
    }

    /**
     * Sets the app's static state as a new process has it: the tests of one run share one
     * sandbox, where static fields outlive a test.
     */
    private static void startProcess() {
        // The first call in a sandbox records each non-final static of Manager and Home, and later
        // calls write those values back. Final fields are skipped because they can't be set.
        try {
            for (Class<?> type : new Class<?>[] {Manager.class, Home.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    if (!FIRST_STATE.containsKey(field)) {
                        FIRST_STATE.put(field, field.get(null));
                    } else {
                        field.set(null, FIRST_STATE.get(field));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Filled by the first startProcess in the sandbox, so whatever the statics hold at that moment
     * is what every later runner gets back.
     */
    private static final Map<Field, Object> FIRST_STATE = new HashMap<>();

    /** The launcher activity's class, as the manifest declares it; null when it has none. */
    public static String launcherActivity() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** Keeps the user's account as a sign-in with an e-mail code does (prefs "app": SignCustumEmail, key). */
    public static void signIn(Store.User user) {
        // commit writes at once, so the account is stored before a screen launched next reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putString("SignCustumEmail", user.email).putString("key", Manager.encrypt(String.valueOf(user.id))).commit();
    }

    /** Starts the launcher activity as a tap on the app's icon does. */
    public Activity launch() throws ClassNotFoundException {
        String name = launcherActivity();
        if (name == null) {
            throw new ClassNotFoundException("the manifest has no launcher activity");
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), name);
        return open(intent);
    }

    /** Creates, starts and shows the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume, and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        current = controller.get();
        report(current);
        return current;
    }

    /** Keeps the main looper running for the given time, following each activity started. */
    public void run(long millis) throws ClassNotFoundException {
        // Time is measured on the wall clock, not the looper's, so replies from the server's
        // threads can arrive between steps.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    /** Runs until the given screen is shown or the time is up; true when it is shown. */
    public boolean waitFor(Class<? extends Activity> screen, long millis) throws ClassNotFoundException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // A screen that is already finishing does not count while time remains. At the end,
            // the check below accepts it even if it is finishing.
            if (screen.isInstance(current) && !current.isFinishing()) {
                return true;
            }
            step();
        }
        return screen.isInstance(current);
    }

    private void step() throws ClassNotFoundException {
        try {
            // Each step sleeps 20 ms and then advances the looper by 20 ms, so the looper's clock
            // keeps pace with real time.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Iterates over a copy because finished controllers are removed from the list inside the
        // loop.
        for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
            if (controller.get().isFinishing()) {
                controllers.remove(controller);
                // Takes the activity through pause, stop and destroy in that order, so its
                // teardown callbacks run.
                controller.pause().stop().destroy();
            }
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            View view = ShadowToast.getLatestToast().getView();
            StringBuilder text = new StringBuilder();
            // A toast made from text alone has no view. An empty TextView stands in for collect,
            // and the toast's text is logged instead.
            collect(view == null ? new TextView(current) : view, text, false);
            say("toast" + (view == null ? " " + ShadowToast.getTextOfLatestToast() : text));
        }
        // getNextStartedActivity takes one intent per step, and later ones wait for the next
        // steps. An intent with no component or from another package, such as a chooser, is only
        // logged.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            open(next);
        } else if (next != null) {
            say("(outside the app) " + next);
        }
    }

    /** The screen's class and the texts that it shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        collect(activity.getWindow().getDecorView(), out, true);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, boolean shownOnly) {
        // With shownOnly, a view counts only if isShown, which requires it and its parents to be
        // visible. Otherwise only the view's own visibility is checked, as for a toast's view.
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out, shownOnly);
            }
        }
    }

    /** Writes a PNG of the current screen. */
    public void screenshot(File file) throws IOException {
        View root = current.getWindow().getDecorView();
        // A view that has not been laid out has width or height 0, which createBitmap rejects, so
        // each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot: " + file.getPath());
    }

    private void report(Activity activity) {
        // Runs the work posted during setup first, so the logged texts are the ones the screen
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        say("screen " + describe(activity));
    }

    private void say(String line) {
        log.add(line);
        if (print) {
            System.out.println(line);
        }
    }
}
