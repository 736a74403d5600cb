/*
 * Startup screen that connects the shared socket, works out the sign-in state and runs the server
 * handshake before opening Home. onCreate keeps a deep-link path, sets up Google sign-in, creates
 * Manager.socket and registers its listeners. On "connect", checkSignIn runs once and either sends
 * "CheckThis" or "GiveCountryV2", or calls proceedToHome directly. proceedToHome loads the saved
 * country and city, sends "CheckVer2" until the version is approved, and asks for a signed-in
 * user's info with "GiveInfo". Only then does it start Home. The "Takeid", "respone",
 * "TakeCountry" and "TakeInfo" listeners each store their result and call proceedToHome again.
 */
package com.taldavia.baazar;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;

import io.socket.client.IO;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.toast.CustomToast;

public class SplashScreen extends AppCompatActivity {

    /**
     * Segment after the first "/p/" of the launching URI; it is handed to Home as the "object"
     * extra.
     */
    public String linkPath = null;
    /**
     * True only between a successful deep-link parse in onCreate and the start of Home with that
     * link.
     */
    public boolean openedFromLink=false;
    /**
     * Lets checkSignIn run its body at most once per instance, even if "connect" fires again after
     * a reconnect.
     */
    public boolean dataChecked=false;
    /**
     * Appended to the server address when the socket is created in onCreate.
     */
    public String serverPort = "6799";
    /** True once this start has the signed-in user's info. */
    public boolean infoTaken = false;
    /**
     * The signed-in user's info: the store id (1 without a store), the ban flag, the store
     * allowance and the promotion products, each with its "productId".
     */
    public Emitter.Listener takeInfo = args -> runOnUiThread(() -> {
        try {
            // The four reply values are read in order. A missing or unreadable value throws into
            // the catch before infoTaken is set, so Home is not started.
            Manager.myStoreId = Long.parseLong(Manager.cipherHelper.decrypt(args[0].toString()));
            Manager.banned = Manager.cipherHelper.decrypt(args[1].toString()).equals("1");
            Manager.storeAllowance = Integer.parseInt(Manager.cipherHelper.decrypt(args[2].toString()));
            JSONArray products = new JSONArray(Manager.cipherHelper.decrypt(args[3].toString()));
            // Replaced rather than appended to, so a repeated reply does not duplicate products.
            Manager.jsonItems = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                Manager.jsonItems.add(products.getJSONObject(i));
            }
            // Set before proceedToHome so that call skips the info request and starts Home.
            infoTaken = true;
            Home.infoLoaded = true;
            proceedToHome();
        } catch (Exception e) {
            // The screen stays open with only the error toast; nothing is requested again.
            CustomToast.errorWithIcon(SplashScreen.this, "حدث خطأ! , اعد فتح التطبيق مرة اخرى", Toast.LENGTH_LONG, true).show();
        }
    });

    //Context
    public Context context=this;

    //UI
    public ImageView splashImage;
    /**
     * Made visible by the "respone" handler when the first value is "0".
     */
    public ViewStub updateViewStub;
    /**
     * Made visible by the "respone" handler when the first value is "-1".
     */
    public ViewStub fixViewStub;

    //Functions
    public void proceedToHome(){

        //Get data
        SharedPreferences sharedPref = getSharedPreferences("app", Context.MODE_PRIVATE);


        //Display last location
        Manager.selectedCountry= Manager.countryNames[sharedPref.getInt("last_country",0)];
        // last_country defaults to 0, so on a first run the first entry of Manager.countryNames is
        // selected.
        Manager.selectedCountryIndex=sharedPref.getInt("last_country",0);
        //Selected city
        String[] cities = null;
        // City names of the selected country
        ArrayList<String> list = new ArrayList<String>();
        // Copies the selected country's city names into an array. If the asset or that country
        // index fails, the error is only logged and cities stays null.
        try {
            //string json
            String json = null;

            try {
                InputStream is = getAssets().open("countries_cities2.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                // Only logged; json stays null and goes into the parse below.
                ex.printStackTrace();
            }
            //Array
            JSONArray citiesArray = new JSONArray(json);

            // Get the country object from the JSONArray
            JSONObject countryObject = citiesArray.getJSONObject(Manager.selectedCountryIndex);

            // Get the JSON array associated with the "city" key
            JSONArray cityArray = countryObject.getJSONArray("city");

            for (int i = 0; i < cityArray.length(); i++) {
                String data = (String) cityArray.get(i);
                list.add(data);

            }

            cities = list.toArray(new String[list.size()]);

        }catch (Exception e)
        { e.printStackTrace();}
        // Manager.cityNames is set even when null. Indexing it on the next line then throws into
        // the outer catch, which shows the error toast instead of continuing.
        Manager.cityNames=cities;
        try {
            // Example: with last_country 1 and last_city 3 stored, selectedCity becomes the fourth
            // entry of the second country's "city" array.
            Manager.selectedCity = cities[sharedPref.getInt("last_city",0)];
            Manager.selectedCityIndex= sharedPref.getInt("last_city",0);
            //check update
            if (!Manager.versionApproved) {
                try {
                    //Get package version
                    int pVersion=-1;
                    try {
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        // pVersion stays -1 if the package lookup fails, and -1 is then sent as
                        // "ver".
                        pVersion = pInfo.versionCode;

                    } catch (PackageManager.NameNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    //Get package name , Base64 encoded
                    String pPack="";
                    byte[] data = context.getPackageName().getBytes("UTF-8");
                    // The request carries the numeric version as "ver" and the Base64 form of the
                    // package name as "pac".
                    pPack = Base64.encodeToString(data, Base64.DEFAULT);


                    JSONObject json = new JSONObject();
                    json.put("ver", pVersion);
                    json.put("pac", pPack);

                    // Nothing more happens here; the flow goes on in the "respone" listener
                    // registered in onCreate.
                    Manager.socket.emit("CheckVer2", Manager.cipherHelper.encrypt(json.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //Go to home
            else {
                // A signed-in user's info is asked for first; its "TakeInfo" reply comes back here.
                if (Manager.loggedIn && !infoTaken) {
                    JSONObject json = new JSONObject();
                    json.put("id_user", Manager.decrypt(sharedPref.getString("key", "")));
                    // Removing before adding keeps a single takeInfo listener, even when this
                    // branch runs more than once.
                    Manager.socket.off("TakeInfo").on("TakeInfo", takeInfo);
                    Manager.socket.emit("GiveInfo", Manager.cipherHelper.encrypt(json.toString()));
                    // Home is not started yet. takeInfo sets infoTaken and calls back in, and on
                    // that pass this branch is skipped.
                    return;
                }

                // A deep-link start passes linkPath to Home in the "object" extra. openedFromLink
                // is then cleared, so a later call opens Home without it.
                if (openedFromLink==false) {
                    Intent intent = new Intent(context, Home.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(context, Home.class);
                    Bundle b = new Bundle();
                    b.putString("object", linkPath);
                    intent.putExtras(b);
                    startActivity(intent);
                    openedFromLink=false;
                }
                // The splash is closed once Home is started, so back from Home does not return
                // here.
                finish();
            }
        }catch (Exception e){
            //General error
            CustomToast.errorWithIcon(context,"حدث خطأ! , اعد فتح التطبيق مرة اخرى",Toast.LENGTH_LONG, true).show();
        }

    }
    /**
     * Chooses a path in this order: a stored "SignCustumEmail" (custom account), then a Google
     * account found at startup, then no sign-in. A signed-in path with an id already stored under
     * "key" calls proceedToHome at once. Otherwise it sends "CheckThis"; the "Takeid" listener is
     * what later stores a "key" and calls proceedToHome.
     */
    public void checkSignIn(){
        if(!dataChecked) {
            //Get data
            SharedPreferences sharedPref = getSharedPreferences("app", Context.MODE_PRIVATE);

//if the user sign in with CUSTOM ACCOUNT
            if (sharedPref.getString("SignCustumEmail", null) != null) {
                // loggedIn marks that a sign-in was found; SavedItems checks it and
                // redirects when it is false.
                Manager.loggedIn = true;

                if (getSharedPreferences("app", Context.MODE_PRIVATE).getString("key", null) != null) {
                    proceedToHome();
                } else {
                    JSONObject json = new JSONObject();
                    try {

                        // Without a stored "myname", the placeholder name "member5555" is sent.
                        if (sharedPref.getString("myname", null) != null) {
                            json.put("email", sharedPref.getString("SignCustumEmail", "none@none.com"));
                            json.put("name", sharedPref.getString("myname", "member5555"));
                            // Send the account to the server.
                            Manager.socket.emit("CheckThis", Manager.cipherHelper.encrypt(json.toString()));
                        } else {
                            json.put("email", sharedPref.getString("SignCustumEmail", "none@none.com"));
                            json.put("name", "member5555");
                            // Send the account to the server.
                            Manager.socket.emit("CheckThis", Manager.cipherHelper.encrypt(json.toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs only while "imNew" is missing. A stored "myname" is Base64-decoded and
                // written back, and then "imNew" is set, so an already decoded name is not decoded
                // a second time.
                if (sharedPref.getString("imNew", null) == null) {
                    if (sharedPref.getString("myname", null) != null) {
                        try {
                            SharedPreferences.Editor editor = sharedPref.edit();
                            byte[] data = Base64.decode(sharedPref.getString("myname", null), Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            editor.putString("myname", text);
                            editor.apply();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }


                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("imNew", "1");
                    editor.apply();
                }
            }
//if the user sign in with GOOGLE ACCOUNT
            else if (Manager.signedInAccount != null) {
                // Same handling as the custom-account path, but email and name come from the
                // Google account found in onCreate.
                Manager.loggedIn = true;
                if (getSharedPreferences("app", Context.MODE_PRIVATE).getString("key", null) != null) {
                    proceedToHome();
                } else {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("email", Manager.signedInAccount.getEmail());
                        json.put("name", Manager.signedInAccount.getDisplayName());

                        // Send the account to the server.
                        Manager.socket.emit("CheckThis", Manager.cipherHelper.encrypt(json.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Same one-time name conversion as in the custom-account path.
                if (sharedPref.getString("imNew", null) == null) {
                    if (sharedPref.getString("myname", null) != null) {
                        try {
                            SharedPreferences.Editor editor = sharedPref.edit();
                            byte[] data = Base64.decode(sharedPref.getString("myname", null), Base64.DEFAULT);
                            String text = new String(data, "UTF-8");
                            editor.putString("myname", text);
                            editor.apply();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putString("imNew", "1");
                    editor.apply();
                }
            }
//if the user doesn't sign in OR canceled the sign
            else {
                // A guest is marked signed out; SavedItems and proceedToHome check this flag.
                Manager.loggedIn = false;
                SharedPreferences pref = getSharedPreferences("app", Context.MODE_PRIVATE);
                //Ask the server for the country (GiveCountryV2)
                if (pref.getString("country_checked", null) == null) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("a", "1");
                        Manager.socket.emit("GiveCountryV2", Manager.cipherHelper.encrypt(json.toString()));

                    } catch (Exception e) {
                        // If building or sending the request fails, startup goes on with the saved
                        // or default country.
                        proceedToHome();
                    }
                } else {
                    proceedToHome();
                }

                // Guests also get "imNew" set, without the name conversion.
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("imNew", "1");
                editor.apply();
            }
            // Set after every branch, so a path that is still waiting for a server reply does not
            // send its request again on a later "connect".
            dataChecked = true;
        }
    }
    /**
     * Click handler for the fix view. It disconnects the shared socket and closes the screen 250
     * ms later.
     */
    public void OkFixing(View view){
        Manager.socket.disconnect();


        //Close the screen after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 250);

    }
    /**
     * Opens the app's store page through the market scheme. If no activity handles that scheme, it
     * falls back to the web address.
     */
    public void OkUpdate(View view){

        String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        super.getWindow().setStatusBarColor(Color.parseColor(Manager.backgroundColor));


        //Check mode (link go here from the link page)
        Intent appLinkIntent = getIntent();
        // For a URI ending in /p/abc, linkPath becomes "abc". A URI without "/p/" makes the index
        // throw; that is ignored and openedFromLink stays false.
        Uri appLinkData = appLinkIntent.getData();
        if (appLinkData != null) {
            try {
                linkPath = appLinkData.toString().split("/p/")[1];
                openedFromLink = true;
            } catch (Exception ignored) {}
        }

        //Set the custom toast default
        CustomToast.typeface = Manager.vazirTypeface;
        // These toast defaults are set before any listener can show a toast.
        CustomToast.textSize = 14;
        CustomToast.allowQueue = true;


        //Get Views
        splashImage=findViewById(R.id.giImage);
        //Set Gif
        Glide.with(SplashScreen.this)
                .load(R.drawable.word_ani)
                .into(splashImage);
        //inflate
        updateViewStub=findViewById(R.id.update);
        fixViewStub=findViewById(R.id.fix);


        //Google sign in
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Google sign-in client
        Manager.googleSignInClient = GoogleSignIn.getClient(this, gso);
        //Get signed in account
        Manager.signedInAccount = GoogleSignIn.getLastSignedInAccount(SplashScreen.this);


        //Connect to server
        try {
            IO.Options options=new IO.Options();
            // Only the websocket transport is used, with no polling fallback.
            options.transports = new String[] {"websocket"};
            options.secure=true;
            Manager.socket  = IO.socket(Manager.address("https://market.example:" + serverPort), options);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // An already connected socket will not fire "connect" again, so checkSignIn is called
        // directly.
        if(!Manager.socket.connected()) {
            //Not connected yet ? open the connection
            Manager.socket.connect();
        }else{
            checkSignIn();
        }


        //On connect
        Manager.socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                // Listeners run off the main thread, so each handler posts its work to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //If internet connected ? check sign in
                        checkSignIn();

                    }
                });
            }
        });
        //connection error
        Manager.socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                //No internet connection

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shown on every failed connection attempt. The screen stays open until a
                        // later "connect" runs checkSignIn.
                        CustomToast.errorWithIcon(context,"يرجى التحقق من اتصالك بالانترنت!",Toast.LENGTH_SHORT, true).show();
                    }
                });
            }
        });
        //take id (ID)
        Manager.socket.on("Takeid", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //Un-Encrypted ID
                            String userId = Manager.cipherHelper.decrypt(args[0].toString());
                            // The value is decrypted with the session cipher and then encrypted
                            // with Manager.encrypt for storage. getItems and proceedToHome reverse
                            // this with Manager.decrypt.
                            String id = Manager.encrypt(userId);

                            //Save ID
                            SharedPreferences sharedPref = getSharedPreferences("app",MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPref.edit();
                            editor.putString("key",id);
                            editor.apply();

                            //go to home
                            proceedToHome();

                        } catch (Exception e){
                            // A failure here is only logged, and the screen keeps waiting.
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
        //version check answer
        Manager.socket.on("respone", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //version accepted
                            if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                                try{
                                    //optional second value
                                    if (Manager.cipherHelper.decrypt(args[1].toString()).matches("1")) {
                                        Manager.serverOptionEnabled = true;
                                    }
                                }catch (Exception ignored){}

                                Manager.versionApproved = true;
                                //continue , call @proceedToHome
                                proceedToHome();

                            }
                            //update required
                            else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("0")) {
                                //Update
                                updateViewStub.setVisibility(View.VISIBLE);


                            }else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("-1")) {
                                //Fix
                                fixViewStub.setVisibility(View.VISIBLE);

                            }
                            // Reached for every readable first value, including the update and fix
                            // cases.
                            Manager.versionResponseHandled=true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A decryption or parse failure leaves versionApproved unchanged and
                            // shows this toast.
                            CustomToast.errorWithIcon(context,"حدث خطأ! 403",Toast.LENGTH_SHORT, true).show();

                        }
                    }
                });

            }
        });

        //SERVER ANSWER (give country)
        Manager.socket.on("TakeCountry", new Emitter.Listener() {
            @Override
            public void call(Object... args) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any value other than -1 is used as an index into
                            // Manager.countryNames. Example: a reply of 4 selects the fifth
                            // country, resets the city to index 0, saves both with
                            // "country_checked", and proceedToHome then reloads cityNames for that
                            // country.
                            if(Integer.parseInt(Manager.cipherHelper.decrypt(args[0].toString()))!=-1){
                                Manager.selectedCountry= Manager.countryNames[Integer.parseInt(Manager.cipherHelper.decrypt(args[0].toString()))];
                                Manager.selectedCountryIndex=Integer.parseInt(Manager.cipherHelper.decrypt(args[0].toString()));
                                Manager.selectedCity=Manager.cityNames[0];
                                Manager.selectedCityIndex=0;

                                //Selected country
                                SharedPreferences.Editor editor = getSharedPreferences("app",MODE_PRIVATE).edit();
                                editor.putString("country_checked","1");
                                editor.apply();

                                SharedPreferences.Editor countryEditor = getSharedPreferences("app",MODE_PRIVATE).edit();
                                countryEditor.putInt("last_country",Integer.parseInt(Manager.cipherHelper.decrypt(args[0].toString())));
                                countryEditor.apply();


                                SharedPreferences.Editor cityEditor = getSharedPreferences("app",MODE_PRIVATE).edit();
                                cityEditor.putInt("last_city",0);
                                cityEditor.apply();


                                proceedToHome();

                            }else {
                                // -1 opens Listcountry2 instead, passing the second reply value as
                                // "object".
                                Intent intent = new Intent(context, Listcountry2.class);
                                Bundle b = new Bundle();
                                b.putString("object",Manager.cipherHelper.decrypt(args[1].toString()));
                                intent.putExtras(b);
                                startActivity(intent);
                                // The country list restarts this screen once a country is chosen.
                                finish();

                            }

                        } catch (Exception e) {
                            // Any failure, such as a non-numeric or out-of-range index, only shows
                            // a toast and leaves the screen waiting.
                            CustomToast.errorWithIcon(context,"حدث خطأ!",Toast.LENGTH_SHORT, true).show();

                        }
                    }
                });

            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the handlers this screen added.
        if(Manager.socket!=null) {
            Manager.socket.off("connect");
            Manager.socket.off("respone");
            Manager.socket.off("connect_error");
            Manager.socket.off("error");
            Manager.socket.off("Takeid");
            Manager.socket.off("TakeInfo");
            Manager.socket.off("TakeCountry");
        }
    }
    public void nothing(View view){

    }
    public void nothing2(View view){

    }
    /**
     * super is not called, so a back press never closes this screen.
     */
    @Override
    public void onBackPressed() {
        //Back is disabled on the splash screen
    }

}
