/*
 * Shows the listings whose ids were saved under the "last_show" preference. onCreate registers a
 * TakeLastShow socket listener first and then, if ids are stored, calls sendLastShowRequest, which
 * sends them encrypted as GiveLastShow. The decrypted reply reaches populateShows on the UI
 * thread, which rebuilds shows and attaches a LastShowAdapter built over this activity. getCity
 * lazily parses the bundled country/city asset into the cities cache. onDestroy removes the
 * TakeLastShow listeners, so later replies don't reach a destroyed activity.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.LastShowAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastShow extends AppCompatActivity {
    /**
     * Comma-separated id list read from the "last_show" preference in onCreate; while it is null,
     * no request is sent.
     */
    public String ids;
    public ListView listings;
    public ProgressBar progressBar;
    public TextView noItemsText;
    public Context context = this;
    /**
     * Replaced with a new list on every reply in populateShows; LastShowAdapter is constructed
     * with this activity.
     */
    public List<JSONObject> shows = new ArrayList<>();
    /**
     * Groups digits by thousands with the default locale's separator, e.g. 1234567 becomes
     * "1,234,567" in an English locale.
     */
    public NumberFormat numberFormat = new DecimalFormat("#,###");
    /**
     * Parsed asset cache, filled on the first getCity call; it stays null while parsing fails, so
     * each later call tries again.
     */
    public JSONArray cities = null;

    /**
     * Looks up entry cityIndex of the "city" array of country countryIndex; an index out of range,
     * an unreadable asset or a non-string entry all end in the catch and return null.
     */
    public String getCity(int countryIndex, int cityIndex) {
        try {
            if (this.cities == null) {
                this.cities = new JSONArray(loadJSONFromAsset("countries_cities2.json"));
            }
            return (String) this.cities.getJSONObject(countryIndex).getJSONArray("city").get(cityIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Errors from encryption or emit, including a null Manager.socket, are printed and swallowed,
     * so the spinner shown by onCreate stays visible.
     */
    public void sendLastShowRequest() {
        try {
            if (this.ids != null) {
                JSONObject send = new JSONObject();
                String idList = this.ids;
                // drop the trailing comma of the stored id list
                if (idList != null && idList.length() > 0 && idList.charAt(idList.length() - 1) == ',') {
                    idList = idList.substring(0, idList.length() - 1);
                }
                // For a stored value "12,15," the request carries "ids":"12,15"; a value without a
                // trailing comma is sent unchanged.
                send.put("ids", idList);
                Manager.socket.emit("GiveLastShow", Manager.cipherHelper.encrypt(send.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects reply to be a JSON array of objects, each with an "id" string; anything else lands
     * in the catch, which hides the list as in the empty case.
     */
    public void populateShows(String reply) {
        try {
            Manager.showCancelableHud(this.context);
            this.shows = new ArrayList<>();
            this.listings.invalidateViews();
            this.listings.refreshDrawableState();
            JSONArray items = new JSONArray(reply);
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                this.shows.add(item);
                // Ids are added to Manager.shownIds only during the first reply in the process;
                // the flag is set after the loop even when the array was empty.
                if (!Manager.shownIdsCollected) {
                    Manager.shownIds.add(item.getString("id"));
                }
            }
            Manager.shownIdsCollected = true;
            // A non-empty result shows the list with a fresh adapter; an empty array leaves the
            // list invisible and only hides the spinner, without touching noItemsText.
            if (this.shows.size() != 0) {
                Manager.dismissCancelableHud();
                this.listings.setVisibility(View.VISIBLE);
                this.progressBar.setVisibility(View.GONE);
                this.listings.setAdapter(new LastShowAdapter(this, this.context));
                return;
            }
            Manager.dismissCancelableHud();
            this.listings.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            Manager.dismissCancelableHud();
            this.listings.setVisibility(View.INVISIBLE);
            this.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.last_show);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        TextView titleText = findViewById(R.id.siTitleTxt);
        this.listings = findViewById(R.id.siListingsListView);
        TextView noItemsTitleText = findViewById(R.id.siNoItemsTitleTxt);
        this.noItemsText = findViewById(R.id.siNoItemsTxt);
        this.noItemsText.setTypeface(Manager.vazirTypeface);
        this.progressBar = findViewById(R.id.progressbar);
        this.progressBar.setVisibility(View.VISIBLE);
        // Registered before sendLastShowRequest runs below, so the reply cannot arrive while no
        // listener exists.
        Socket socketClient = Manager.socket;
        if (socketClient != null) {
            socketClient.on("TakeLastShow", new Emitter.Listener() {
                @Override
                public void call(final Object... args) {
                    LastShow.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Socket callbacks arrive off the UI thread, so decoding and view
                                // updates are posted to the UI thread; a failure hides the
                                // spinner and the list, as populateShows does.
                                LastShow.this.populateShows(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                                LastShow.this.listings.setVisibility(View.INVISIBLE);
                                LastShow.this.progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
        // Without a stored id list there is nothing to ask for, so the list and the spinner are
        // both hidden and no request is made.
        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        String storedIds = prefs.getString("last_show", null);
        if (storedIds != null) {
            this.ids = storedIds;
            try {
                sendLastShowRequest();
                return;
            } catch (Exception e) {
                return;
            }
        }
        this.listings.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Socket socketClient = Manager.socket;
        if (socketClient != null) {
            // off with only the event name removes every TakeLastShow listener on the shared
            // socket, including any added by another instance.
            socketClient.off("TakeLastShow");
        }
    }

    /**
     * Reads the whole asset in a single read sized by available() and decodes it as UTF-8; an
     * IOException returns null, which makes the JSONArray parse in getCity fail.
     */
    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }
    }
}
