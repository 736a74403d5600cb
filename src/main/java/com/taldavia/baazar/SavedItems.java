/*
 * Shows the user's saved listings. onStart sends "Givesaved" with the user id read from the "key"
 * preference. The "Takesaved" listener registered in onCreate decrypts the reply on the UI thread
 * and passes it to displayItems. displayItems refills items, builds a SavedItemsAdapter over this
 * activity and shows or hides the list. The listener is removed in onDestroy. getCityName parses
 * the countries_cities2.json asset once into cities and looks up a city name by country index and
 * city index.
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
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SavedItemsAdapter;

import io.socket.emitter.Emitter;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SavedItems extends AppCompatActivity {

    //Array , Lists
    public JSONArray cities = null;
    /**
     * Replaced with a new list on every reply in displayItems, so a reference kept from an earlier
     * reply still holds the old rows.
     */
    public List<JSONObject> items = new ArrayList<>();

    //Text format
    public NumberFormat numberFormat=new DecimalFormat("#,###");

    //Context
    public Context context=this;

    //UI
    public ListView listingsListView;
    public TextView noItemsTextView;
    /**
     * Made visible in onCreate. It is set to GONE on every outcome of displayItems and of the
     * Takesaved handler.
     */
    public ProgressBar progressBar;

    //Functions
    public String getCityName(int countryNumber,int cityNumber){
        // The asset is read and parsed only while cities is null, so later calls reuse the parsed
        // array. Any failure, such as an index out of range or a country without a "city" array,
        // is caught and gives null.
        try{
            if (cities == null) {
                //string json
                String json = null;
                try {
                    InputStream is = getAssets().open("countries_cities2.json");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    // Decoded as UTF-8 so that non-ASCII city names keep their characters.
                    json = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    // Only logged; json stays null and goes into the parse below.
                    ex.printStackTrace();
                }
                //Array
                cities = new JSONArray(json);
            }

            // Get the country object from the JSONArray
            JSONObject countryObject = cities.getJSONObject(countryNumber);

            // Get the JSON array associated with the "city" key
            JSONArray cityArray = countryObject.getJSONArray("city");

            // Example: getCityName(2, 0) returns the first entry of the "city" array in the third
            // object of the asset.
            return (String) cityArray.get(cityNumber);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Does nothing when no id is stored under "key". A failure while decrypting the id or
     * encrypting the request is only logged, and the progress bar shown by onCreate stays visible.
     */
    public void getItems(){
        //get ID
        try {
            //Encrypted ID
            SharedPreferences sharedPref = getSharedPreferences("app", Context.MODE_PRIVATE);
            String encryptedId = sharedPref.getString("key", null);

            if(encryptedId!=null){
                //Decrypted id
                String userId = Manager.decrypt(encryptedId);

                // The request body is {"id": userId}, encrypted with Manager.cipherHelper before
                // it is emitted.
                JSONObject json = new JSONObject();
                json.put("id", userId);
                Manager.socket.emit("Givesaved", Manager.cipherHelper.encrypt(json.toString()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Expects reply to be an already decrypted JSON array of objects. Each object needs an "id"
     * string while savedIdsLoaded is false.
     */
    public void displayItems(String reply) {
        try {
            //show hud
            Manager.showCancelableHud(context);

            //clean
            items = new ArrayList<>();
            //refresh
            listingsListView.invalidateViews();
            // The list is redrawn right after items is reset, before the new adapter is attached.
            listingsListView.refreshDrawableState();

            //Array
            JSONArray decryptedItems = new JSONArray(reply);
            for (int i = 0; i < decryptedItems.length(); i++) {

                //item
                JSONObject item = decryptedItems.getJSONObject(i);

                //add item to list
                items.add(item);

                //collect the ids only on the first load
                if(!Manager.savedIdsLoaded) {
                    // Manager.savedIds is filled only while savedIdsLoaded is false, so only the
                    // first successful reply adds ids. An item without "id" throws into the catch
                    // before savedIdsLoaded is set.
                    Manager.savedIds.add(item.getString("id"));
                }
            }
            Manager.savedIdsLoaded = true;

            // An empty array hides the list instead of attaching an adapter. Both branches dismiss
            // the hud shown at the top.
            if (items.size() != 0) {
                //dismiss hud
                Manager.dismissCancelableHud();
                //display
                listingsListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // A new adapter is built for each non-empty reply.
                listingsListView.setAdapter(new SavedItemsAdapter(this, context));

            } else {
                //dismiss hud
                Manager.dismissCancelableHud();
                //hide
                listingsListView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // On a parse failure, items keeps only the objects added before the failure, and the
            // list stays hidden.
            e.printStackTrace();
            //dismiss hud
            Manager.dismissCancelableHud();
            //hide
            listingsListView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    //Functions override
    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved_items);

        //Orientation
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //Color
        Objects.requireNonNull(getSupportActionBar()).hide();
        // The status bar takes Manager.cardColor; the light-status-bar flag below gives dark icons
        // on API 23 and up.
        super.getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //light effects for api 23 +
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //init
        TextView title=findViewById(R.id.siTitleTxt);
        listingsListView = findViewById(R.id.siListingsListView);
        TextView noItemsTitle=findViewById(R.id.siNoItemsTitleTxt);
        noItemsTextView = findViewById(R.id.siNoItemsTxt);
        noItemsTextView.setTypeface(Manager.vazirTypeface);
        progressBar=findViewById(R.id.progressbar);


        //Show Progress
        progressBar.setVisibility(View.VISIBLE);

        //On refresh items
        if(Manager.socket!=null) {
            // Registered only when a socket exists. Socket.IO runs listeners off the main thread,
            // so the work is posted to the UI thread before any view is touched.
            Manager.socket.on("Takesaved", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If decryption fails, the list and the progress bar are
                                // hidden, as displayItems does on a failure.
                                displayItems(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception ignored) {
                                listingsListView.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(Manager.socket!=null) {
            // off with only an event name removes every listener for "Takesaved", not just the one
            // this instance added.
            Manager.socket.off("Takesaved");
        }
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible, so the saved list is requested again on every
        // return. Any exception here is swallowed.
        super.onStart();
        try {
            // loggedIn is set by the splash screen only when a sign-in was found; without it
            // the user is sent to the intro screen and this one closes.
            if (Manager.loggedIn) {
                //get items
                getItems();

            } else {
                //open intro
                Intent intent = new Intent(context, Intro.class);
                startActivity(intent);
                finish();
            }
        }catch (Exception ignored){}


    }

}
