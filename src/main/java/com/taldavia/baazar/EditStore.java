/*
 * Lets the user edit an existing store. onCreate parses the store JSON from the "object" intent
 * extra and fills the form, the spinners, the dialing code, the icon, the background and an
 * optional read-only map preview from it. The saved icon loads first, and loadBackground runs at
 * once only when there is no icon. While any image load or upload is running, loadingImage is true
 * and the hidden post button replaces the real one. EditStore(View) validates the form and emits
 * an encrypted "EditStore" socket event. The "ResponeEditStore" listener, registered in onCreate
 * and removed in onDestroy, either shows the success page or lets the user leave and retry.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.EditStoreBackgroundPickListener;
import app.ui.EditStoreBackgroundLoader;
import app.ui.EditStoreIconUploadCallback;
import app.ui.EditStoreIconLoader;
import app.ui.EditStoreBackgroundUploadCallback;
import app.ui.EditStoreIconPickListener;
import app.ui.ProgressRequestBody;
import app.ui.SpinnerOptions;
import app.ui.UploadApi;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.ImageSelectCancelListener;
import gun0912.tedimagepicker.builder.listener.OnErrorListener;

import io.socket.emitter.Emitter;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import ui.toast.CustomToast;

public class EditStore extends AppCompatActivity implements ProgressRequestBody.ProgressListener {

    /**
     * Created again by uploadIcon and uploadBackground before each request, so it holds the proxy
     * of the latest upload.
     */
    public UploadApi apiService;


    public Spinner categorySpinner,citySpinner;


    public ImageView iconImage,deleteIcon,deleteBackground,deleteMap,addLocation2,backImage;

    public RelativeLayout successPage,settingLayout;

    /**
     * The icon and background click handlers check this flag, so a tap on either image does
     * nothing while it is true and only one image load or upload runs at a time.
     */
    public boolean loadingImage = false;

    /**
     * Every shown path swaps these two together: the real button is hidden while an image is busy,
     * and the hidden one takes its place.
     */
    public Button postButton,hiddenPostButton;

    public ProgressBar iconProgress,backProgress;

    public RelativeLayout mapSpace;

    /**
     * Decoded from the picked file in onActivityResult and cleared by the delete buttons.
     * EditStore(View) does not read them and builds its payload from iconName and backName
     * instead.
     */
    public Bitmap iconBitmap=null;
    public Bitmap backBitmap=null;

    /**
     * Each holds the part of a picked file's path after "/compressed/", or null for no image. At
     * submit, a name that contains Manager.serverAddress is sent unchanged; any other name gets
     * imageBaseUrl in front of it.
     */
    public String iconName=null;
    public String backName=null;

    /**
     * onActivityResult compares requestCode with these two values to tell an icon result from a
     * background result.
     */
    public int iconRequestCode = 1213;
    public int backRequestCode = 2256;

    public String imageBaseUrl = Manager.address("https://storefront.example/im/tmp_store/");

    /**
     * The activity itself, used as the Context by the inner listeners and the Glide calls.
     */
    public Context context=this;



    public ImageView countryFlag,addLocation;
    public TextView countryCodeText;

    /**
     * Parsed in onCreate, where its title, country, description, category, icon, background, city,
     * address, location, phone and delivery values fill the form.
     */
    public JSONObject storeObject;

    public MapView mapView = null;
    public boolean mapLoaded=false;

    public IMapController mapController;
    public GeoPoint geoPoint;

    public EditText nameEdit,descriptionEdit,phoneEdit,addressEdit;
    public CheckBox deliveryCheck;

    /**
     * Zero-based. onCreate stores the saved country minus one and EditStore(View) adds one back,
     * so a saved "3" becomes index 2 and is sent as 3. loadCountryFlag handles 0 to 19 and leaves
     * the views unchanged for any other value.
     */
    public int countryIndex = -1;



    /**
     * Appended to the upload host to form the Retrofit base URL in both upload methods.
     */
    public String serverPort = "6799";

    /**
     * Comma-separated latitude and longitude text. Because it is static, onCreate resets it to
     * null before reading the saved value and deleteMap clears it. onResume draws the map whenever
     * this is non-null and mapLoaded is false.
     */
    public static String location=null;

    /**
     * Set once the edit has been emitted, and cleared only by a response other than "yes". While
     * it is set, Exitnow and the back press do nothing.
     */
    public boolean submitted=false;


    public void notiiing(View view){



    }


    /**
     * Shows the saved background, or the "add background" placeholder when the store has none.
     * loadingImage is true while an image is loading and blocks the icon and background pickers. The
     * hidden post button is shown in place of the real one so a submit cannot happen mid-load.
     */
    public void loadBackground(){
        // isNull is true for a missing key as well as for JSON null, so both cases fall to the
        // placeholder branch. getString only runs when a value is present.
        try{
            if (!storeObject.isNull("background") && !storeObject.getString("background").isEmpty()) {

                loadingImage=true;
                postButton.setVisibility(View.GONE);
                hiddenPostButton.setVisibility(View.VISIBLE);
            } else {

                backName=null;
                loadingImage=false;
                postButton.setVisibility(View.VISIBLE);
                hiddenPostButton.setVisibility(View.GONE);
                // With no background there is nothing to wait for. The form is unlocked, the
                // drawable is looked up by name at run time, and the method returns before any
                // network load.
                int drawId = getResources().getIdentifier("addback", "drawable", getPackageName());
                Glide.with(context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(backImage);
                backProgress.setVisibility(View.GONE);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        try{
            // Both callbacks return false, so Glide still handles the result itself. Success shows
            // the image and failure falls to Glide's own handling, while the follow-up task is
            // posted either way.
            Glide.with(context).load(storeObject.getString("background")).centerCrop().listener(new BackgroundLoadHandler() {
                @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // EditStoreBackgroundLoader is handed this listener and posted to run one second
                // later.
                new Handler().postDelayed(new EditStoreBackgroundLoader(this), 1000);

                return false;
            }
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.e( "storefront", "failed!! !" );
                // The follow-up task runs as after a load, so the saved background is kept and the
                // form is freed.
                new Handler().postDelayed(new EditStoreBackgroundLoader(this), 1000);
                return false;
            }
            }).into(backImage);
        } catch (Exception e){}

    }

    /**
     * Reads the bundled countries_cities2.json array and returns the "city" strings of the entry
     * at indexID. Any failure returns null, including a read error (json stays null and the parse
     * throws) and an index outside the array.
     */
    public String[] loadCities(int indexID) {
        List<String> cityList = new ArrayList<>();
        try{
            String json = null;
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
            JSONArray countries = new JSONArray(json);
            JSONArray cityArray = countries.getJSONObject(indexID).getJSONArray("city");
            for(int j = 0; j< cityArray.length() ;j++){
                // Each entry is cast to String, so a single non-string city makes the whole call
                // return null.
                String city = (String) cityArray.get(j);
                cityList.add(city);
            }
        }  catch (Exception e){
            e.printStackTrace();
            return null;
        }
        // The array keeps JSON order, so an array index equals the city number stored for the
        // store and used as the spinner position.
        return cityList.toArray(new String[cityList.size()]);
    }

    /**
     * Flips the checkbox state when its surrounding row is clicked.
     */
    public void ClickCheckDlvry(View view){
        if (deliveryCheck.isChecked()){
            deliveryCheck.setChecked(false);
        } else {
            deliveryCheck.setChecked(true);
        }
    }




    /**
     * Sets the dialing-code text and loads the flag image named "country" plus the index plus
     * ".png". For example, index 2 gives "+20" and country2.png. For -1 or any index above 19,
     * neither view changes.
     */
    public void loadCountryFlag(){
        if (countryIndex == 0){
            countryCodeText.setText("+967");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 1){
            countryCodeText.setText("+966");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 2){
            countryCodeText.setText("+20");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 3){
            countryCodeText.setText("+962");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 4){
            countryCodeText.setText("+965");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 5){
            countryCodeText.setText("+964");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 6){
            countryCodeText.setText("+968");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 7){
            countryCodeText.setText("+218");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 8){
            countryCodeText.setText("+970");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 9){
            countryCodeText.setText("+971");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 10){
            countryCodeText.setText("+974");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 11){
            countryCodeText.setText("+963");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 12){
            countryCodeText.setText("+961");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 13){
            countryCodeText.setText("+249");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 14){
            countryCodeText.setText("+222");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 15){
            countryCodeText.setText("+973");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 16){
            countryCodeText.setText("+213");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 17){
            countryCodeText.setText("+212");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 18){
            countryCodeText.setText("+216");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        } else if (countryIndex == 19){
            countryCodeText.setText("+90");
            String url = Manager.address("https://storefront.example/ico/country/country" + countryIndex + ".png");
            Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade()).into(countryFlag);
        }


    }

    /**
     * The ProgressListener callbacks are empty, so the byte progress that ProgressRequestBody
     * reports is ignored. The progress bars only show or hide.
     */
    @Override
    public void onUploadStart() {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError() {

    }

    /**
     * Overwrites the destination file with CreateAd1.imageBytes and posts it as the multipart part
     * "upload", together with a text field "upload". EditStoreIconUploadCallback receives the
     * result.
     */
    public void uploadIcon(String destination){

        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // The main-thread callback executor lets the upload callback touch views directly.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Manager.address("https://storefront.example:"+serverPort))

                .client(okHttpClient).callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();

        apiService = retrofit.create(UploadApi.class);
        // The form is locked and the downimage placeholder is shown before any file I/O starts, so
        // a tap on the picker or on submit cannot run during the upload.
        loadingImage=true;
        postButton.setVisibility(View.GONE);
        hiddenPostButton.setVisibility(View.VISIBLE);
        iconProgress.setVisibility(View.VISIBLE);
        Glide.with(this.context).load(com.taldavia.baazar.R.drawable.downimage).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(iconImage);

        try {
            // A file is written and a request is sent only when bytes are present.
            if(CreateAd1.imageBytes!=null){



                File file = new File(destination);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(CreateAd1.imageBytes);
                    fos.flush();
                } finally {
                    fos.close();
                }

                // This activity is passed as the ProgressListener, so it receives the four empty
                // callbacks above.
                ProgressRequestBody fileBody = new ProgressRequestBody(file,this);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody uploadField = RequestBody.create(MediaType.parse("text/plain"), "upload");

                apiService.uploadTmpStore(filePart, uploadField).enqueue(new EditStoreIconUploadCallback(this));
            }

        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its parent IOException, but both handlers do
            // the same thing. They restore the addphoto image, unlock the form and clear iconName
            // so that no name of a failed upload is submitted.
            e.printStackTrace();
            loadingImage=false;
            int drawId = getResources().getIdentifier("addphoto", "drawable", getPackageName());
            iconProgress.setVisibility(View.GONE);
            Glide.with(this.context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(iconImage);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            iconName=null;
        } catch (IOException e) {
            e.printStackTrace();
            loadingImage=false;
            int drawId = getResources().getIdentifier("addphoto", "drawable", getPackageName());
            iconProgress.setVisibility(View.GONE);
            Glide.with(this.context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(iconImage);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            iconName=null;
        }
    }

    public void EditStore(View view){
        // While the socket is not connected, nothing is validated or sent and only the
        // connectivity toast appears.
        if(Manager.socket.connected()){
            // When the user is banned the edit is refused with the "blocked" toast, so
            // validation only runs for a user who is not banned.
            if(!Manager.banned){
            // The checks stop at the first failure, each with its own toast. They reject an empty
            // name, a name under two characters, a category or city left at position 0, and a
            // phone that is empty or shorter than four characters. For example, the name "A" fails
            // the second check.
            if (this.nameEdit.getText().toString().matches("")) {
                CustomToast.infoWithIcon(this.context, "يجب كتابة اسم المتجر", Toast.LENGTH_SHORT, true).show();
            } else if (this.nameEdit.getText().toString().length() < 2) {
                CustomToast.infoWithIcon(this.context, "اسم المتجر قصير جدا", Toast.LENGTH_SHORT, true).show();
            } else if (this.categorySpinner.getSelectedItemPosition() == 0) {
                CustomToast.infoWithIcon(this.context, "يرجى اختيار الفئة الخاصة بالمتجر", Toast.LENGTH_SHORT, true).show();
            } else if (this.citySpinner.getSelectedItemPosition() == 0) {
                CustomToast.infoWithIcon(this.context, "يرجى اختيار المدينة", Toast.LENGTH_SHORT, true).show();
            } else if (this.phoneEdit.getText().toString().matches("") || this.phoneEdit.getText().toString().length() < 4) {
                CustomToast.infoWithIcon(this.context, "يرجى كتابة رقم الهاتف النقال", Toast.LENGTH_SHORT, true).show();
            } else {
                // Optional values left null are dropped from the payload, because JSONObject.put
                // with a null value removes the key.
                String description = null;
                String address = null;
                int delivery = 0;
                String icon = null;
                String background = null;

                // Only text longer than two characters is sent. A description of "ab" is left out.
                if (!this.descriptionEdit.getText().toString().equals("") && this.descriptionEdit.getText().toString().length() > 2) {
                    description = this.descriptionEdit.getText().toString();
                }

                if (!this.addressEdit.getText().toString().equals("") && this.addressEdit.getText().toString().length() > 2) {
                    address = this.addressEdit.getText().toString();
                }
                if (this.deliveryCheck.isChecked()) {
                    delivery = 1;
                }

                // Example: a new pick named "abc.jpg" is sent as imageBaseUrl + "abc.jpg". A name
                // that already contains Manager.serverAddress is treated as a full URL.
                if (this.iconName != null) {
                    if (this.iconName.contains(Manager.serverAddress)) {
                        icon = this.iconName;
                    } else {
                        icon = this.imageBaseUrl + this.iconName;
                    }
                }

                if (this.backName != null) {
                    if (this.backName.contains(Manager.serverAddress)) {
                        background = this.backName;
                    } else {
                        background = this.imageBaseUrl + this.backName;
                    }
                }

                JSONObject object = new JSONObject();
                try {
                    object.put("id_user", Home.userKey);
                    object.put("id_store", Manager.myStoreId);
                    object.put("title", this.nameEdit.getText().toString());
                    object.put("description", description);
                    object.put("phone", this.phoneEdit.getText().toString());
                    object.put("address", address);
                    object.put("location", location);
                    object.put("icon", icon);
                    object.put("background", background);
                    // The country goes back to its one-based number. City and category are sent as
                    // raw spinner positions, which line up with the stored numbers because
                    // onCreate selects the spinners by those same numbers.
                    object.put("country", this.countryIndex + 1);
                    object.put("city", this.citySpinner.getSelectedItemPosition());
                    object.put("category", this.categorySpinner.getSelectedItemPosition());
                    object.put("delivery", delivery);

                    // The whole JSON text is encrypted with Manager.cipherHelper before it is
                    // emitted. The reply arrives on "ResponeEditStore".
                    Manager.socket.emit("EditStore", Manager.cipherHelper.encrypt(object.toString()));

                    // From here until the response, leaving is blocked and the blocking HUD stays
                    // up. The response listener dismisses the HUD.
                    submitted = true;
                    Manager.showBlockingHud(context);

                } catch (Exception e) {
                            e.printStackTrace();

                        }
                }
                } else {
                    // A banned user gets only this toast, and nothing is validated or sent.
                    CustomToast.info(context, "لقد تم حظرك من بعض المميزات", 1).show();
                }}else {
                CustomToast.errorWithIcon(this.context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();


            }
            }



    /**
     * Closes the screen only when no edit is waiting for a reply.
     */
    public void Exitnow(View view){
        if(!submitted){
            finish();
        }

    }



    /**
     * Follows the same steps as uploadIcon for the background image, with
     * EditStoreBackgroundUploadCallback receiving the result.
     */
    public void uploadBackground(String destination){



        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Manager.address("https://storefront.example:" + serverPort))

                .client(okHttpClient).callbackExecutor(ContextCompat.getMainExecutor(this))
                .build();

        apiService = retrofit.create(UploadApi.class);
        loadingImage=true;
        postButton.setVisibility(View.GONE);
        hiddenPostButton.setVisibility(View.VISIBLE);
        backProgress.setVisibility(View.VISIBLE);
        Glide.with(this.context).load(com.taldavia.baazar.R.drawable.downback).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(backImage);

        try {
            if(CreateAd1.imageBytes!=null){

                File file = new File(destination);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(CreateAd1.imageBytes);
                    fos.flush();
                } finally {
                    fos.close();
                }

                ProgressRequestBody fileBody = new ProgressRequestBody(file,this);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody uploadField = RequestBody.create(MediaType.parse("text/plain"), "upload");

                apiService.uploadTmpStore(filePart, uploadField).enqueue(new EditStoreBackgroundUploadCallback(this));

            }
        } catch (FileNotFoundException e) {
            // On a write failure this restores the addback image, unlocks the form and clears
            // backName so that no name of a failed upload is submitted.
            e.printStackTrace();
            loadingImage=false;
            int drawId = getResources().getIdentifier("addback", "drawable", getPackageName());
            backProgress.setVisibility(View.GONE);
            Glide.with(this.context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(backImage);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            backName=null;
        } catch (IOException e) {
            e.printStackTrace();
            loadingImage=false;
            int drawId = getResources().getIdentifier("addback", "drawable", getPackageName());
            backProgress.setVisibility(View.GONE);
            Glide.with(this.context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(backImage);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            backName=null;
        }


    }


    /**
     * Closes the screen without checking submitted.
     */
    public void GoToPreview(View view){
        finish();
    }


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.taldavia.baazar.R.layout.edit_store);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // getSupportActionBar() is expected to be non-null. If it is null, this line fails at once.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Color.parseColor throws on a value it cannot parse. This runs before the try block
        // below, so such a value is not caught there.
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));

        // The light status bar flag only exists from API 23, so older devices skip it.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Keeps the screen awake for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The static field is cleared so that a location left by an earlier instance cannot draw a
        // map here.
        location=null;



        categorySpinner = findViewById(com.taldavia.baazar.R.id.spinner_cat1);
        citySpinner = findViewById(com.taldavia.baazar.R.id.spinner_city);

        iconImage = findViewById(com.taldavia.baazar.R.id.addIcon);
        iconProgress = findViewById(com.taldavia.baazar.R.id.down_progress_icon);

        postButton = findViewById(com.taldavia.baazar.R.id.PostStoreBu);
        hiddenPostButton = findViewById(com.taldavia.baazar.R.id.HiddenPostStoreBu);

        settingLayout = findViewById(com.taldavia.baazar.R.id.setting8);


        backImage = findViewById(com.taldavia.baazar.R.id.Addback);
        backProgress = findViewById(com.taldavia.baazar.R.id.down_progress_back);

        countryCodeText = findViewById(com.taldavia.baazar.R.id.TxtimageCodeCalcountry);
        countryFlag = findViewById(com.taldavia.baazar.R.id.imageCodeCalcountry);

        mapSpace = findViewById(com.taldavia.baazar.R.id.MapSpace);
        mapView = findViewById(com.taldavia.baazar.R.id.map);

        addLocation=findViewById(com.taldavia.baazar.R.id.AddLocation);
        addLocation2 = findViewById(com.taldavia.baazar.R.id.AddLocation2);

        deleteIcon = findViewById(com.taldavia.baazar.R.id.DeleteIcon);
        deleteBackground = findViewById(com.taldavia.baazar.R.id.DeleteBackground);
        deleteMap = findViewById(com.taldavia.baazar.R.id.DeleteMap);

        nameEdit = findViewById(com.taldavia.baazar.R.id.editName);
        descriptionEdit = findViewById(com.taldavia.baazar.R.id.editDes);
        phoneEdit = findViewById(com.taldavia.baazar.R.id.editPhone);
        addressEdit = findViewById(com.taldavia.baazar.R.id.editAddress);

        deliveryCheck = findViewById(com.taldavia.baazar.R.id.checkBoxDlvry);

        successPage = findViewById(com.taldavia.baazar.R.id.SuccufullyPage);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Everything in this block depends on storeObject. A missing extra, a missing key or a bad
        // number ends in the catch below and closes the screen.
        try {

            storeObject = new JSONObject(extras.getString("object"));
            Log.i( "storefront", storeObject.toString() );
            this.nameEdit.setText(storeObject.getString("title"));

            // The country is stored as a numeric string. For example, "4" gives countryIndex 3.
            countryIndex = Integer.parseInt(storeObject.getString("country")) - 1;

            if (!this.storeObject.getString("description").isEmpty() && !storeObject.isNull("description")) {
                this.descriptionEdit.setText(storeObject.getString("description"));
            }


            // Category spinner positions are the numbers that are stored and sent, with position 0
            // rejected by validation.
            ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this, com.taldavia.baazar.R.layout.simple_spinner_items, SpinnerOptions.categories);
            categoryAdapter.setDropDownViewResource(com.taldavia.baazar.R.layout.custumspinner);
            this.categorySpinner.setAdapter(categoryAdapter);


            categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int selecteditem, long id) {
                    try{
                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    } catch (Exception e){}


                    // Categories 1 and 2 hide the settings row and uncheck delivery, so those
                    // categories never submit delivery 1.
                    if (selecteditem == 1 || selecteditem == 2) {
                        deliveryCheck.setChecked(false);
                        settingLayout.setVisibility(View.GONE);
                    } else {
                        settingLayout.setVisibility(View.VISIBLE);
                    }
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });

            // This selection also fires the listener above, so the settings row follows the saved
            // category.
            categorySpinner.setSelection(storeObject.getInt("category"));

            // While nothing is loading, a tap opens TedImagePicker. EditStoreIconPickListener is
            // given this handler, whose owner field leads back to the activity.
            iconImage.setOnClickListener(new IconPickHandler() {
                public void onClick(View view) {
                    if (!EditStore.this.loadingImage) {
                        TedImagePicker.Builder builder = TedImagePicker.with(EditStore.this.context);
                        builder.errorListener(new OnErrorListener() {
                            public void onError(Throwable th) {
                                CustomToast.error(EditStore.this.context, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.cancelListener(new ImageSelectCancelListener() {
                            public void onImageSelectCancel() {

                            }
                        });
                        builder.start(new EditStoreIconPickListener(this));
                    }
                }
            });

            // The background shows the downback placeholder and its progress bar until
            // loadBackground replaces them.
            backProgress.setVisibility(View.VISIBLE);
            Glide.with(this.context).load(com.taldavia.baazar.R.drawable.downback).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(backImage);

            // With a saved icon, the form is locked and the icon loads first. EditStoreIconLoader
            // is posted one second after success or failure, and loadBackground is not called on
            // this path.
            if (!storeObject.isNull("icon") && !storeObject.getString("icon").isEmpty()) {
                this.loadingImage = true;
                this.postButton.setVisibility(View.GONE);
                this.hiddenPostButton.setVisibility(View.VISIBLE);
                this.iconProgress.setVisibility(View.VISIBLE);
                Glide.with(this.context).load(com.taldavia.baazar.R.drawable.downimage).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(this.iconImage);

                try {
                    Glide.with(this.context).load(storeObject.getString("icon")).centerCrop().listener(new IconLoadHandler() {
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            new Handler().postDelayed(new EditStoreIconLoader(this), 1000);

                            return false;
                        }

                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            Log.e("storefront", "failed!! !");
                            // As after a load: the saved icon is kept and the background loads next.
                            new Handler().postDelayed(new EditStoreIconLoader(this), 1000);
                            return false;
                        }
                    }).into(this.iconImage);
                } catch (Exception e) {
                }
            } else {
                // With no saved icon, the background load starts here straight away.
                this.iconName = null;

                loadBackground();
            }

            backImage.setOnClickListener(new BackgroundPickHandler() {
                public void onClick(View view) {
                    if (!EditStore.this.loadingImage) {
                        TedImagePicker.Builder builder = TedImagePicker.with(EditStore.this.context);
                        builder.errorListener(new OnErrorListener() {
                            public void onError(Throwable th) {
                                CustomToast.error(EditStore.this.context, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                            }
                        });
                        builder.cancelListener(new ImageSelectCancelListener() {
                            public void onImageSelectCancel() {

                            }
                        });
                        builder.start(new EditStoreBackgroundPickListener(this));
                    }
                }
            });


            Home.mainReloadNeeded=true;
            Home.storeReloadNeeded=true;

            // Manager's global country and city selection is set from the stored one-based country
            // and zero-based city. For example, a stored country 3 picks countryNames[2].
            Manager.selectedCountry = Manager.countryNames[storeObject.getInt("country")-1];
            Manager.selectedCountryIndex = storeObject.getInt("country") - 1;

            // The cities are loaded twice. Manager.cityNames keeps the real first entry, while the
            // spinner copy has it replaced by the placeholder text, so spinner position 0 never
            // counts as a city.
            Manager.cityNames = loadCities(Manager.selectedCountryIndex);
            Manager.selectedCity = Manager.cityNames[storeObject.getInt("city")];
            Manager.selectedCityIndex = storeObject.getInt("city");

            String[] cities = this.loadCities(Manager.selectedCountryIndex);
            cities[0] = "-- اختيار --";

            ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, com.taldavia.baazar.R.layout.simple_spinner_items, cities);
            cityAdapter.setDropDownViewResource(com.taldavia.baazar.R.layout.custumspinner);
            citySpinner.setAdapter(cityAdapter);

            this.citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    try{
                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    } catch (Exception e){}
                }

                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            // Selects the saved city by its stored number, which the spinner uses directly as a
            // position.
            citySpinner.setSelection(storeObject.getInt("city"));

            // Saves the last country (zero-based) and the last city in the private "app"
            // preferences.
            SharedPreferences lastPref = this.getSharedPreferences("app", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor = lastPref.edit();
            prefEditor.putInt("last_country", storeObject.getInt("country")-1);
            prefEditor.apply();

            SharedPreferences lastPref2 = this.getSharedPreferences("app", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefEditor2 = lastPref2.edit();
            prefEditor2.putInt("last_city", storeObject.getInt("city"));
            prefEditor2.apply();

            if (!this.storeObject.getString("address").isEmpty() && !this.storeObject.isNull("address")) {
                this.addressEdit.setText(this.storeObject.getString("address"));
            }

            // Both location buttons open MyLocation.
            this.addLocation.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EditStore.this.startActivity(new Intent(EditStore.this.context, MyLocation.class));
                }
            });
            this.addLocation2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    EditStore.this.startActivity(new Intent(EditStore.this.context, MyLocation.class));
                }
            });
            // A non-empty saved location draws the preview map at once, and mapLoaded then stops
            // onResume from building it again.
            if (!this.storeObject.getString("location").isEmpty() && !this.storeObject.isNull("location")) {
                location = this.storeObject.getString("location");
                if (!this.mapLoaded && location != null) {

                    Context ctx = getApplicationContext();
                    org.osmdroid.config.IConfigurationProvider config = Configuration.getInstance();
                    // osmdroid's configuration is loaded from the default preferences before the
                    // map is used.
                    config.load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

                    this.addLocation.setVisibility(View.GONE);
                    this.mapSpace.setVisibility(View.VISIBLE);
                    this.mapController = this.mapView.getController();
                    this.mapController.setZoom(16.0);

                    // the preview map is read-only
                    this.mapView.setOnTouchListener(new View.OnTouchListener() {
                        // Returning true consumes every touch, so the map cannot be panned or
                        // zoomed.
                        public boolean onTouch(View view, MotionEvent event) {
                            return true;
                        }
                    });

                    // The location is split on the comma, and 0.0001 is added to the latitude. For
                    // example, "24.5,46.7" centres the map on 24.5001, 46.7.
                    this.geoPoint = new GeoPoint(Double.parseDouble(location.split(",")[0]) + 0.0001, Double.parseDouble(location.split(",")[1]));
                    this.mapController.setCenter(this.geoPoint);
                    this.mapView.setTilesScaledToDpi(true);

                    // The delete-map button appears one second after the map is set up.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            EditStore.this.deleteMap.setVisibility(View.VISIBLE);
                        }
                    }, 1000);
                    this.mapLoaded = true;
                }
            }

            this.loadCountryFlag();

            phoneEdit.setText( storeObject.getString("phone") );

            // Any delivery value above zero checks the box, and zero or less clears it.
            if (storeObject.getInt("delivery")>0){
                deliveryCheck.setChecked(true);
            }else {
                deliveryCheck.setChecked(false);
            }

        } catch ( Exception e ) {
            // finish() only schedules the close, so the listeners below are still installed when
            // parsing fails.
            e.printStackTrace();
            finish();
        }

        // Deleting the icon clears iconName, so the next submit sends no icon key.
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditStore.this.deleteIcon.setVisibility(View.GONE);
                EditStore.this.iconName = null;
                EditStore.this.iconBitmap = null;
                int drawId = EditStore.this.getResources().getIdentifier("addphoto", "drawable", EditStore.this.getPackageName());
                EditStore.this.iconProgress.setVisibility(View.GONE);
                Glide.with(EditStore.this.context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(EditStore.this.iconImage);
            }
        });
        // Deleting the background clears backName, so the next submit sends no background key.
        deleteBackground.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditStore.this.deleteBackground.setVisibility(View.GONE);
                EditStore.this.backName = null;
                EditStore.this.backBitmap = null;
                int drawId = EditStore.this.getResources().getIdentifier("addback", "drawable", EditStore.this.getPackageName());
                Glide.with(EditStore.this.context).load(drawId).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).into(EditStore.this.backImage);
            }
        });
        // Clearing both the static location and mapLoaded removes the map and keeps onResume from
        // redrawing it until a new location is set.
        deleteMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EditStore.this.deleteMap.setVisibility(View.GONE);
                EditStore.this.mapLoaded = false;
                EditStore.location = null;
                EditStore.this.addLocation.setVisibility(View.VISIBLE);
                EditStore.this.mapSpace.setVisibility(View.GONE);
            }
        });

        // This listener is registered once per onCreate and removed in onDestroy.
        if (Manager.socket != null) {
            Manager.socket.on("ResponeEditStore", new Emitter.Listener() {

                @Override
                public void call(final Object... args) {
                    // Socket callbacks do not arrive on the UI thread, so all view work is posted
                    // to it.
                    EditStore.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Manager.dismissBlockingHud();
                            // Only a decrypted reply that is exactly "yes" counts as success.
                            String res= Manager.cipherHelper.decrypt(args[0].toString());
                            if (res.matches("yes")){
                                // Finishes StorePage.currentActivity when it is set, before the
                                // success page is shown.
                                if (StorePage.currentActivity != null) {
                                    StorePage.currentActivity.finish();
                                }

                                successPage.setVisibility(View.VISIBLE);

                                // Saves the submitted phone under "phone_store" in the "app"
                                // preferences.
                                SharedPreferences pref = EditStore.this.getSharedPreferences("app", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putString("phone_store", phoneEdit.getText().toString() );
                                editor.apply();
                            } else {
                                // On failure the user may leave again or submit again.
                                submitted=false;
                                CustomToast.errorWithIcon(EditStore.this.context,"حدث خطأ!, يرجى المحاولة مجدداً", Toast.LENGTH_SHORT, true).show();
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
        if (Manager.socket != null) {
            // off removes every listener for this event, so a later instance of this screen starts
            // with none.
            Manager.socket.off("ResponeEditStore");
        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the map view so it can pause its own work.
        if(mapView!=null){
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(mapView!=null){
            mapView.onResume();
        }
        super.onResume();
        // There are three cases. With no map and no location, nothing happens. With no map and a
        // location, the map is built as in onCreate. With a map already loaded, it is re-centred
        // on the current static location.
        if (!this.mapLoaded) {
            if (location != null) {
                Context ctx = getApplicationContext();
                org.osmdroid.config.IConfigurationProvider config = Configuration.getInstance();
                config.load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

                this.addLocation.setVisibility(View.GONE);
                this.mapSpace.setVisibility(View.VISIBLE);
                this.mapController = this.mapView.getController();
                this.mapController.setZoom(16.0);

                this.mapView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {
                        return true;
                    }
                });
                this.geoPoint = new GeoPoint(Double.parseDouble(location.split(",")[0]) + 0.0001, Double.parseDouble(location.split(",")[1]));
                this.mapController.setCenter(this.geoPoint);
                this.mapView.setTilesScaledToDpi(true);

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        EditStore.this.deleteMap.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                this.mapLoaded = true;
                return;
            }
            return;
        }
        // This path needs the mapController created when the map was first loaded.
        Context ctx = getApplicationContext();
        org.osmdroid.config.IConfigurationProvider config = Configuration.getInstance();
        config.load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

        this.addLocation.setVisibility(View.GONE);
        this.mapSpace.setVisibility(View.VISIBLE);
        this.mapController.setZoom(16.0);
        // Reads the static location again, so a change made while the screen was away moves the
        // centre.
        this.geoPoint = new GeoPoint(Double.parseDouble(location.split(",")[0]) + 0.0001, Double.parseDouble(location.split(",")[1]));
        this.mapController.setCenter(this.geoPoint);
        this.mapView.setTilesScaledToDpi(true);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                EditStore.this.deleteMap.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Example: a result path ending ".../compressed/abc.jpg" sets iconName to "abc.jpg" and
        // uploads that file. A path without "/compressed/" throws, which shows the error toast.
        if (requestCode == iconRequestCode && resultCode==RESULT_OK) {


            try{
                this.deleteIcon.setVisibility(View.GONE);

                String path = data.getStringExtra("result_file_path");

                iconBitmap =  BitmapFactory.decodeFile(path);
                // The name is taken before the upload, and uploadIcon clears it again if writing
                // the file fails.
                iconName = path.split("/compressed/")[1];

                this.uploadIcon(path);
            }catch (Exception e){
                CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }

        } else if (requestCode==backRequestCode && resultCode==RESULT_OK) {

            try{
                this.deleteBackground.setVisibility(View.GONE);

                // A missing extra or a path without "/compressed/" throws and is answered with the
                // error toast.
                String path = data.getStringExtra( "result_file_path" );

                backBitmap = BitmapFactory.decodeFile(path);
                backName = path.split( "/compressed/" )[1];

                this.uploadBackground( path );
            }catch (Exception e){
                CustomToast.errorWithIcon( context, "حدث خطأ!", Toast.LENGTH_SHORT, true ).show();
            }

        }


    }

    public void OpenCopyOpenStreet(View view){
        try{
            Uri uri = Uri.parse("https://www.openstreetmap.org/copyright");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (Exception e){ }

    }

    /** The Glide listener of the saved background; EditStoreBackgroundLoader reaches the screen through it. */
    public abstract class BackgroundLoadHandler implements RequestListener<Drawable> {
        public final EditStore editStore = EditStore.this;
    }

    /** The Glide listener of the saved icon; EditStoreIconLoader reaches the screen through it. */
    public abstract class IconLoadHandler implements RequestListener<Drawable> {
        public final EditStore owner = EditStore.this;
    }

    /** The icon's click listener; the picker's listener reaches the screen through it. */
    public abstract class IconPickHandler implements View.OnClickListener {
        public final EditStore owner = EditStore.this;
    }

    /** The background's click listener; the picker's listener reaches the screen through it. */
    public abstract class BackgroundPickHandler implements View.OnClickListener {
        public final EditStore owner = EditStore.this;
    }

    @Override
    public void onBackPressed() {
        // While an edit is waiting for its reply the back press is ignored, and otherwise it is
        // handed to the dispatcher.
        if(!submitted){
           getOnBackPressedDispatcher().onBackPressed();
        }
    }

}
