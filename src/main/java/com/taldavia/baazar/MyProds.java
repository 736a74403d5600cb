/*
 * Shows the signed-in user's own listings, fetched over the socket connection held in Manager.
 * fetchMyProds emits an encrypted "GiveMyProds" request carrying the decrypted session id. The
 * reply, received on "TakeYourProds" by prodsListener, is decrypted and handed to showProds, which
 * rebuilds the prods list and the list adapter. A fetch happens on create, on swipe, and on resume
 * when Manager.needsRefresh is set; each of these sends a signed-out user to Intro instead. The
 * screen also offers a notification-enable panel; once notifications are on, it schedules a
 * delayed NewProWork job and a repeating NewCheckMess chain through WorkManager.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ui.MyProdsAdapter;
import app.ui.NotificationStatusChecker;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProds extends AppCompatActivity {

    public ListView listView;
    public ProgressBar progressBar;
    public RelativeLayout noNotificationPanel;
    public RelativeLayout infoPanel;

    public Context context;

    public TextView infoText;
    public SwipeRefreshLayout swipeRefresh;
    public SharedPreferences prefs;
    public List<JSONObject> prods;
    public boolean firstLoad = true;

    public io.socket.emitter.Emitter.Listener prodsListener;

    public MyProds() {
        this.context = this;
        this.prods = new ArrayList<>();

        // Socket callbacks arrive off the main thread, so the handling is posted to the UI thread
        // before any view is touched. The payload in args[0] is decrypted with
        // Manager.cipherHelper and shown; any exception is swallowed and leaves the screen as it
        // was.
        this.prodsListener = new io.socket.emitter.Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (swipeRefresh.isRefreshing())
                                swipeRefresh.setRefreshing(false);
                            String response = args[0].toString();
                            String arrayStr = Manager.cipherHelper.decrypt(response);
                            showProds(arrayStr);
                            // After the first reply, and only on devices whose manufacturer is
                            // xiaomi, notification status is checked 500 ms later and the enable
                            // panel is shown when check returns 2. firstLoad is cleared whatever
                            // the manufacturer, so this check never repeats.
                            if (firstLoad) {
                                String manufacturer = Build.MANUFACTURER;
                                if (manufacturer.equalsIgnoreCase("xiaomi")) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                NotificationStatusChecker mNotificationHelper = new NotificationStatusChecker(context);
                                                int e = mNotificationHelper.check();
                                                if (e == 2) {
                                                    noNotificationPanel.setVisibility(View.VISIBLE);
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }, 500);
                                }
                                firstLoad = false;
                            }

                        } catch (Exception ignored) {
                        }
                    }
                });
            }
        };
    }

    /**
     * Groups thousands with commas; for example, 1234567 formats as "1,234,567".
     */
    public NumberFormat numberFormat = new DecimalFormat("#,###");
    /**
     * Parsed once by getCityName and reused on later calls.
     */
    public JSONArray citiesArray = null;

    /**
     * Enqueues NewProWork as unique work "PromoAlways", to run after 6 hours once a network is
     * connected, replacing any pending job of that name. After 700 ms it starts the message-check
     * chain with 100 runs.
     */
    public void scheduleNotifWork() {
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        OneTimeWorkRequest.Builder notification_work = new OneTimeWorkRequest.Builder(NewProWork.class)
                .setInitialDelay(6, TimeUnit.HOURS);
        notification_work.setConstraints(constraints);
        OneTimeWorkRequest notification = notification_work.build();
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("PromoAlways", ExistingWorkPolicy.REPLACE, notification);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    scheduleCheckMess(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 700);
    }

    /**
     * Stores the run count under "check_1" before enqueueing, because each NewCheckMess run reads
     * that count, decrements it and reschedules itself only while the result is above zero.
     * Starting from 100, runs read 100, 99 and so on down to 1; the run that reads 1 stores 0 and
     * cancels the chain. The check therefore executes 100 times, at least five minutes apart, and
     * REPLACE restarts any chain already pending.
     */
    public void scheduleCheckMess(int timesToRun) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        String session = getSharedPreferences("app", Context.MODE_PRIVATE).getString("key", null);
        Manager.decrypt(session);
        SharedPreferences.Editor editor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
        editor.putInt("check_1", timesToRun);
        editor.apply();

        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        OneTimeWorkRequest.Builder notification_work = new OneTimeWorkRequest.Builder(NewCheckMess.class)
                .setInitialDelay(5, TimeUnit.MINUTES);
        notification_work.setConstraints(constraints);
        OneTimeWorkRequest notification = notification_work.build();
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("CheckMess", ExistingWorkPolicy.REPLACE, notification);
    }

    /**
     * Looks up a city name by country position and city position in the bundled
     * countries_cities2.json asset, whose top-level array holds objects with a "city" array. The
     * asset is read and parsed only while citiesArray is null. Any failure, including an
     * out-of-range index, is logged and yields null.
     */
    public String getCityName(int countryIndex, int cityIndex) {
        String json = null;
        try {
            if (citiesArray == null) {
                try {
                    InputStream is = getAssets().open("countries_cities2.json");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                citiesArray = new JSONArray(json);
            }
            JSONObject cityObject = citiesArray.getJSONObject(countryIndex);
            JSONArray cityArray = cityObject.getJSONArray("city");
            return (String) cityArray.get(cityIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends nothing when no session is stored. The object {"id": decrypted session} is encrypted
     * as a whole before emitting, and the answer comes back asynchronously through prodsListener.
     */
    public void fetchMyProds() {

        try {
            String session = getSharedPreferences("app", Context.MODE_PRIVATE).getString("key", null);
            if (session != null) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", Manager.decrypt(session));
                Manager.socket.emit("GiveMyProds", Manager.cipherHelper.encrypt(jsonObject.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprods);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        prefs = getSharedPreferences("app", Context.MODE_PRIVATE);

        noNotificationPanel = findViewById(R.id.NoNotification);
        infoPanel = findViewById(R.id.inffo_panel);

        swipeRefresh = findViewById(R.id.swipeContainer);
        // A swipe reloads for a signed-in user and clears needsRefresh so onResume does not fetch
        // again; a signed-out user is sent to Intro and this screen closes.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (Manager.loggedIn) {
                    Manager.needsRefresh = false;
                    fetchMyProds();
                } else {
                    startActivity(new Intent(context, Intro.class));
                    finish();
                }
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        infoText = findViewById(R.id.textInfoo);

        listView = findViewById(R.id.accListingsListView);

        if (Manager.loggedIn) {
            Manager.needsRefresh = false;
            fetchMyProds();
        } else {
            startActivity(new Intent(context, Intro.class));
            finish();
        }

        progressBar = findViewById(R.id.progressbar);
        // The progress bar stays visible until showProds hides it.
        progressBar.setVisibility(View.VISIBLE);

        if (Manager.socket != null)
            Manager.socket.on("TakeYourProds", prodsListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling off with only the event name removes every listener for "TakeYourProds", not
        // just prodsListener.
        if (Manager.socket != null)
            Manager.socket.off("TakeYourProds");
    }


    /**
     * Replaces prods with a new list built in order from the JSON array. If it holds at least one
     * item, the list is shown with a new MyProdsAdapter; if it is empty, the list is hidden. A
     * parse failure is treated like an empty result. Every path dismisses the cancelable HUD shown
     * at the start and hides the progress bar.
     */
    public void showProds(String prodsJSON) {

        try {

            Manager.showCancelableHud(context);

            // prods is assigned a new list rather than cleared, so any earlier reference to the
            // old list keeps its items.
            prods = new ArrayList<>();
            listView.invalidateViews();
            listView.refreshDrawableState();

            JSONArray prodsJSONArray = new JSONArray(prodsJSON);

            for (int i = 0; i < prodsJSONArray.length(); i++) {
                JSONObject currentJSONProd = prodsJSONArray.getJSONObject(i);
                prods.add(currentJSONProd);
            }

            if (prods.size() != 0) {
                Manager.dismissCancelableHud();
                listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                listView.setAdapter(new MyProdsAdapter(this, context));
            } else {
                Manager.dismissCancelableHud();
                listView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Manager.dismissCancelableHud();
            listView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }

    public void HideInfoo(View view) {

    }

    /**
     * When non-null, OkInfooo opens ItemInfo for this product.
     */
    public JSONObject selectedProd = null;

    /**
     * Closes the info panel and clears its text. If a product is selected, it opens ItemInfo with
     * the product's JSON text in the "object" extra.
     */
    public void OkInfooo(View view) {
        if (infoPanel != null) {
            infoPanel.setVisibility(View.GONE);
            infoText.setText("");

            if (selectedProd != null) {
                Intent itemInfoIntent = new Intent(context, ItemInfo.class);
                Bundle b = new Bundle();
                b.putString("object", selectedProd.toString());
                itemInfoIntent.putExtras(b);
                startActivity(itemInfoIntent);
            }

        }
    }

    /**
     * Set by EnableNotif just before the settings screen opens, so the next onResume re-checks
     * notification status once.
     */
    public boolean awaitingNotifEnable = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Manager.loggedIn) {
            if (Manager.needsRefresh) {
                fetchMyProds();
                Manager.needsRefresh = false;
            }

            // A check result of 1 hides the panel, confirms with a toast and schedules the
            // notification work. A result of 2 keeps the panel and asks again. Any other value, or
            // an exception, just hides the panel. The flag is cleared afterwards so the check runs
            // once per return.
            if (awaitingNotifEnable) {
                try {
                    NotificationStatusChecker mNotificationHelper = new NotificationStatusChecker(context);
                    int e = mNotificationHelper.check();
                    if (e == 1) {
                        noNotificationPanel.setVisibility(View.GONE);
                        Toast.makeText(context, "تم تفعيل الاشعارات بنجاح!", Toast.LENGTH_LONG).show();
                        scheduleNotifWork();
                    } else if (e == 2) {
                        Toast.makeText(context, "يرجى منح التصريح!", Toast.LENGTH_LONG).show();
                    } else {
                        noNotificationPanel.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                    noNotificationPanel.setVisibility(View.GONE);
                }

                awaitingNotifEnable = false;
            }

        } else {
            // A signed-out user is sent to Intro on every resume, and this screen closes.
            startActivity(new Intent(context, Intro.class));
            finish();
        }

    }

    public void EnableNotif(View view) {
        awaitingNotifEnable = true;
        Intent notificationIntent = new Intent(context, EnableNotifation.class);
        startActivity(notificationIntent);
    }
}
