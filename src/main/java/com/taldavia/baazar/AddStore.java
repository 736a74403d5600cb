/*
 * Drives a store-creation form: the user enters name, description, phone and address, picks a
 * category and a city, ticks delivery, and can attach an icon, a background image and a map
 * location. Each chosen image is uploaded at once over HTTP multipart, and its file name is kept
 * so that PostStore can turn it into a URL. PostStore checks the fields, sends them as encrypted
 * JSON on the socket event "PostStore", and the "ResponePostStore" listener registered in onCreate
 * handles the reply. The uploading flag blocks new image picks and hides the post button while an
 * upload runs. The storePosted flag blocks leaving the screen while a post waits for its reply.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import app.ui.AddStoreBackgroundUploadCallback;
import app.ui.AddStoreBackgroundPickListener;
import app.ui.AddStoreIconPickListener;
import app.ui.AddStoreIconUploadCallback;
import app.ui.ProgressRequestBody;
import app.ui.SpinnerOptions;
import app.ui.UploadApi;

import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.ImageSelectCancelListener;
import gun0912.tedimagepicker.builder.listener.OnErrorListener;

import io.socket.emitter.Emitter;

import ui.toast.CustomToast;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

/**
 * Implements ProgressRequestBody.ProgressListener so that each upload body built in uploadIcon and
 * uploadBackground can report back to this activity. The four listener methods at the end of the
 * class have empty bodies.
 */
public class AddStore extends AppCompatActivity implements ProgressRequestBody.ProgressListener {
    public Spinner categorySpinner, citySpinner;
    public ImageView iconView, backgroundView, countryFlagView, addLocationView, addLocationView2, deleteIconView, deleteBackgroundView, deleteMapView;
    public EditText nameEdit, descriptionEdit, phoneEdit, addressEdit;
    public CheckBox deliveryCheck;
    public RelativeLayout successPage, settingLayout, mapSpace;
    public UploadApi uploadService;
    public ProgressBar iconProgress, backgroundProgress;
    public Button postButton, hiddenPostButton;
    public TextView countryCodeText;
    /**
     * Decoded in onActivityResult from the picked file and set back to null by the delete buttons;
     * the upload itself sends CreateAd1.imageBytes, not these bitmaps.
     */
    public Bitmap iconBitmap, backgroundBitmap;
    /**
     * Static, so its value lives outside any single instance of the screen. This class only clears
     * it, in onCreate and in the map delete button. When it is non-null it must be in "lat,lon"
     * form, because onResume splits it on the comma and parses both halves as doubles.
     */
    public static String location;
    /**
     * Assigned during construction, so it refers to the activity itself; the listeners use it
     * where their own this would be the listener.
     */
    public Context context = this;
    /**
     * True from the start of an upload until the error path clears it; while it is true, the icon
     * and background click handlers ignore taps.
     */
    public boolean uploading = false;
    /**
     * Holds only the name that follows "/compressed/" in the picked path. A null value means no
     * icon, and PostStore then sends no icon URL.
     */
    public String iconFileName = null;
    public String backgroundFileName = null;
    /**
     * Matched against requestCode in onActivityResult to tell an icon result from a background
     * result; the two values only need to differ.
     */
    public int requestIconCode = 1213;
    public int requestBackgroundCode = 2256;

    public IMapController mapController;
    /**
     * Tells onResume whether mapController and the touch blocker are already set up; the map
     * delete button sets it back to false so that a new location rebuilds the preview.
     */
    public boolean mapInitialized = false;
    public MapView mapView = null;
    public GeoPoint mapPoint;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_store);
        // Locks the screen to portrait, which is why the SourceLockedOrientationActivity lint
        // warning is suppressed.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requireNonNull makes the screen fail at once with a NullPointerException if the theme
        // gives no action bar, instead of failing later on hide.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Color.parseColor throws IllegalArgumentException if Manager.cardColor is not a valid
        // color string, and nothing here catches it.
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23 (M). It asks for dark status-bar
        // icons so that they stay visible on the card color.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Keeps the display awake while this window is shown, for example during a slow upload.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        String[] cities = null;
        // Clears any location left in the static field by an earlier visit, so that onResume shows
        // no stale map until a new one is chosen.
        location = null;

        categorySpinner = findViewById(R.id.spinner_cat1);
        citySpinner = findViewById(R.id.spinner_city);
        iconView = findViewById(R.id.addIcon);
        iconProgress = findViewById(R.id.down_progress_icon);
        postButton = findViewById(R.id.PostStoreBu);
        hiddenPostButton = findViewById(R.id.HiddenPostStoreBu);
        settingLayout =  findViewById(R.id.setting8);

        backgroundView = findViewById(R.id.Addback);
        backgroundProgress = findViewById(R.id.down_progress_back);
        countryCodeText = findViewById(R.id.TxtimageCodeCalcountry);
        countryFlagView = findViewById(R.id.imageCodeCalcountry);
        mapSpace = findViewById(R.id.MapSpace);
        mapView = findViewById(R.id.map);
        addLocationView = findViewById(R.id.AddLocation);
        addLocationView2 = findViewById(R.id.AddLocation2);
        deleteIconView = findViewById(R.id.DeleteIcon);
        deleteBackgroundView = findViewById(R.id.DeleteBackground);
        deleteMapView = findViewById(R.id.DeleteMap);

        nameEdit = findViewById(R.id.editName);
        descriptionEdit = findViewById(R.id.editDes);
        phoneEdit = findViewById(R.id.editPhone);
        addressEdit = findViewById(R.id.editAddress);
        deliveryCheck = findViewById(R.id.checkBoxDlvry);

        successPage = findViewById(R.id.SuccufullyPage);



        // Spinner positions are sent as the category value in PostStore, and that method rejects
        // position 0, so the first entry of SpinnerOptions.categories acts as a prompt.
        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.categories);
        categoryAdapter.setDropDownViewResource(R.layout.custumspinner);

        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // getChildAt(0) is the row shown in the closed spinner. If it is missing or is not
                // a TextView, the catch swallows the error, and the delivery lines after it are
                // skipped as well.
                try {
                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);

                    // Every selection clears the delivery box. Positions 1 and 2 also hide
                    // settingLayout, and every other position shows it. For example, position 0
                    // (fired when the adapter is first attached) leaves the layout visible, and
                    // position 2 hides it.
                    if(i == 1 || i == 2) {
                        deliveryCheck.setChecked(false);
                        settingLayout.setVisibility(View.GONE);
                    }
                    else{
                        deliveryCheck.setChecked(false);
                        settingLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception ignored) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // An IconClickListener rather than a plain OnClickListener, so that the picker listener
        // created below can reach the activity through the owner field.
        iconView.setOnClickListener(new IconClickListener() {
            @Override
            public void onClick(View view) {
                // Skips opening the picker while an upload runs, so two uploads never overlap and
                // the fields for the image in flight are not replaced.
                if(!uploading){
                    TedImagePicker.Builder picker = TedImagePicker.with(context);
                    picker.errorListener(new OnErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            CustomToast.error(context,"حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                        }
                    });
                    picker.cancelListener(new ImageSelectCancelListener() {
                        @Override
                        public void onImageSelectCancel() {
                        }
                    });
                    // In this call, this refers to the IconClickListener instance, not to the
                    // activity. AddStoreIconPickListener receives the listener and can reach the
                    // screen through its owner field.
                    picker.start(new AddStoreIconPickListener(this));
                }

            }

        });



        // Same flow as the icon picker, built on a BackgroundClickListener so that the pick
        // listener can reach this screen.
        backgroundView.setOnClickListener(new BackgroundClickListener() {
            @Override
            public void onClick(View view) {
                if(!uploading){
                    TedImagePicker.Builder picker = TedImagePicker.with(context);
                    picker.errorListener(new OnErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            CustomToast.error(context,"حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                        }
                    });
                    picker.cancelListener(new ImageSelectCancelListener() {
                        @Override
                        public void onImageSelectCancel() {
                        }
                    });
                    // As with the icon, this is the BackgroundClickListener instance.
                    picker.start(new AddStoreBackgroundPickListener(this));
                }

            }

        });



        // Selects which entry of the country array in the asset supplies the city list. The same
        // index drives updateCountryFlag and is sent, plus one, as country in PostStore.
        int  countryIndex = Manager.selectedCountryIndex;

        String json = null;
        List<String> cityList = new ArrayList<>();

        try {
            try {
                // Reads the whole asset into memory, then parses it as a JSON array of country
                // objects.
                InputStream is = getAssets().open("countries_cities2.json");

                // Uses available() as the full length of the asset and reads it with a single read
                // call into a buffer of that size.
                int size = is.available();

                byte[] buffer = new byte[size];

                //noinspection ResultOfMethodCallIgnored
                is.read(buffer);

                is.close();

                json = new String(buffer, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            JSONArray countries = new JSONArray(json);

            // The index must lie inside the country array; getJSONObject throws JSONException
            // otherwise, and the outer catch prints it.
            JSONObject country = countries.getJSONObject(countryIndex);

            // Each country object must hold a "city" array. The loop copies its entries in order,
            // and the cast throws ClassCastException for any entry that is not a string, which the
            // outer catch also handles.
            JSONArray cityArray = country.getJSONArray("city");
            for (int j = 0; j < cityArray.length(); j++) {
                String city = (String) cityArray.get(j);
                cityList.add(city);
            }

            // Turns the list into the array the ArrayAdapter needs; the array keeps the order of
            // the asset.
            cities = cityList.toArray(new String[0]);


        } catch (Exception e) {
            e.printStackTrace();
        }



        // Replaces the asset's first city with a prompt, so position 0 means "nothing chosen".
        // PostStore rejects position 0 and sends every other position as the city.
        cities[0] = "-- اختيار --";

        // The selected position, not the city name, is what PostStore sends, so the order of this
        // array must match the numbering used by whatever receives the store.
        ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, cities);
        cityAdapter.setDropDownViewResource(R.layout.custumspinner);

        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Both location buttons open MyLocation. When the user comes back, onResume checks the
        // static location field and builds the map preview if it is set.
        addLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MyLocation.class));
            }

        });


        addLocationView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MyLocation.class));
            }

        });




        // Any exception while setting the dial code or flag closes the screen.
        try {
            updateCountryFlag();


        }
        catch (Exception x){
            finish();
        }


        // Clears the chosen icon so that PostStore sends none, and restores the "addphoto"
        // placeholder. skipMemoryCache stops Glide from serving an older copy from memory.
        deleteIconView.setOnClickListener(v1 -> {
            try {
                deleteIconView.setVisibility(View.GONE);
                iconFileName = null;
                iconBitmap = null;
                // getIdentifier looks up the drawable by name at run time and returns 0 if no
                // drawable has that name.
                int imageResource = getResources().getIdentifier("addphoto", "drawable", getPackageName());
                iconProgress.setVisibility(View.GONE);
                Glide.with(context)
                        .load(imageResource)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(iconView);

            } catch (Exception ignored) {}
        });


        // The background counterpart: it clears backgroundFileName and the bitmap and restores the
        // "addback" placeholder.
        deleteBackgroundView.setOnClickListener(v1 -> {
            try {
                deleteBackgroundView.setVisibility(View.GONE);
                backgroundFileName = null;
                backgroundBitmap = null;
                int imageResource = getResources().getIdentifier("addback", "drawable", getPackageName());
                Glide.with(context)
                        .load(imageResource)
                        .centerCrop()
                        .skipMemoryCache(true)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(backgroundView);

            } catch (Exception ignored) {}
        });


        // Drops the location, hides the preview and shows the add-location button again. Setting
        // mapInitialized to false makes the next onResume build a fresh preview once a location
        // exists again.
        deleteMapView.setOnClickListener(v1 -> {
            try {
                deleteMapView.setVisibility(View.GONE);
                mapInitialized = false;
                location = null;
                addLocationView.setVisibility(View.VISIBLE);
                mapSpace.setVisibility(View.GONE);
            } catch (Exception ignored) {}
        });


        // The listener is registered by event name and removed in onDestroy, so only the live
        // screen reacts to a reply.
        if (Manager.socket != null) {
            Manager.socket.on("ResponePostStore", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Socket callbacks arrive off the main thread, and the view changes below must
                    // run on it.
                    AddStore.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Runs before the status is checked, so the blocking HUD shown by
                                // PostStore closes on any reply, success or failure.
                                Manager.dismissBlockingHud();
                                // args[0] is the encrypted status and args[1] the encrypted id of
                                // the new store, the user's own. Only an exact "yes" counts as
                                // success; any other reply clears storePosted so the user can
                                // leave or post again.
                                if(Manager.cipherHelper.decrypt(args[0].toString()).matches("yes")) {
                                    // Long.parseLong throws NumberFormatException if the decrypted
                                    // id is not a whole number; the outer catch then swallows it,
                                    // so the success page is not shown.
                                    Manager.myStoreId = Long.parseLong(Manager.cipherHelper.decrypt(args[1].toString()));
                                    successPage.setVisibility(View.VISIBLE);

                                    // After a successful post, saves the phone number under key
                                    // "phone_store" in the private "app" preferences. apply()
                                    // writes it in the background.
                                    SharedPreferences pref = getSharedPreferences("app", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("phone_store", phoneEdit.getText().toString());
                                    editor.apply();
                                }
                                else{
                                    storePosted = false;
                                    CustomToast.errorWithIcon(context,"حدث خطأ!, يرجى المحاولة مجدداً", Toast.LENGTH_SHORT, true).show();
                                }
                            }
                            catch (Exception ignored) { }
                        }
                    });

                }
            });
        }

    }

    /**
     * Sets the dial-code prefix shown next to the phone field and loads the flag image for
     * Manager.selectedCountryIndex. Each index from 0 to 19 has its own fixed prefix, and for any
     * other index nothing changes. Every branch loads a flag whose file name is "country" followed
     * by the index, so index 3 loads "country3.png".
     */
    public void updateCountryFlag(){
        if (Manager.selectedCountryIndex == 0) {
            countryCodeText.setText("+967");
            // The URL passes through Manager.address before Glide loads it, as do all server URLs
            // in this class.
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 1) {
            countryCodeText.setText("+966");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 2) {
            countryCodeText.setText("+20");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 3) {
            countryCodeText.setText("+962");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 4) {
            countryCodeText.setText("+965");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 5) {
            countryCodeText.setText("+964");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 6) {
            countryCodeText.setText("+968");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 7) {
            countryCodeText.setText("+218");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 8) {
            countryCodeText.setText("+970");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 9) {
            countryCodeText.setText("+971");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 10) {
            countryCodeText.setText("+974");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 11) {
            countryCodeText.setText("+963");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 12) {
            countryCodeText.setText("+961");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 13) {
            countryCodeText.setText("+249");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 14) {
            countryCodeText.setText("+222");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        }  else if (Manager.selectedCountryIndex == 15) {
            countryCodeText.setText("+973");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 16) {
            countryCodeText.setText("+213");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 17) {
            countryCodeText.setText("+212");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 18) {
            countryCodeText.setText("+216");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        } else if (Manager.selectedCountryIndex == 19) {
            countryCodeText.setText("+90");
            String imageUrl = Manager.address("https://portal.example/ico/country/country" + Manager.selectedCountryIndex + ".png");
            Glide.with(context)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(countryFlagView);
        }
    }




    /**
     * Appended to the base address used by both upload methods to form the Retrofit base URL.
     */
    public String port = "6799";
    /**
     * Uploads the picked icon. It sets uploading to true, swaps in the hidden post button, shows a
     * progress bar and a placeholder, then writes CreateAd1.imageBytes to filepath and sends that
     * file as multipart. AddStoreIconUploadCallback receives the response. On an I/O error it
     * restores the add-photo state and clears iconFileName.
     */
    public void uploadIcon(String filepath) {

        // A new OkHttp client and Retrofit instance are built on every call, and uploadService is
        // replaced each time.
        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        // Callbacks run on the main thread, as Retrofit does on Android by default.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Manager.address("https://portal.example:"+port))
                .client(client).callbackExecutor(ContextCompat.getMainExecutor(this));

        Retrofit retrofit = builder.build();

        uploadService = retrofit.create(UploadApi.class);

        // Set before anything else can fail, so the picker click handlers are blocked at once.
        uploading = true;

        postButton.setVisibility(View.GONE);
        hiddenPostButton.setVisibility(View.VISIBLE);

        iconProgress.setVisibility(View.VISIBLE);


        // Shows the placeholder "downimage" drawable in the icon slot while the upload runs.
        Glide.with(context)
                .load(R.drawable.downimage)
                .centerCrop()
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iconView);

        try {


            // The bytes come from CreateAd1.imageBytes, not from the file the picker returned. If
            // they are null, nothing is written or sent.
            if (CreateAd1.imageBytes != null) {
                File file = new File(filepath);
                FileOutputStream fos = null;

                // Overwrites the file at filepath with those bytes. The finally block closes the
                // stream even if write or flush throws.
                fos = new FileOutputStream(file);
                try {
                    fos.write(CreateAd1.imageBytes);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // Wraps the file so that upload progress reaches this activity through the
                // ProgressListener methods below.
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                // The form part is named "upload" and uses the file's own name; a second text part
                // with the value "upload" is sent beside it.
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody uploadField = RequestBody.create(okhttp3.MediaType.parse("text/plain"), "upload");
                // enqueue runs the request in the background. The response or failure goes to
                // AddStoreIconUploadCallback, which is given this activity and runs on the main
                // executor set above.
                uploadService.uploadTmpStore(filePart, uploadField).enqueue(new AddStoreIconUploadCallback(this));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // FileNotFoundException is a subclass of IOException, so it must be caught first. Both
            // branches undo the same state: they clear uploading, show the add-photo placeholder,
            // restore the post button and drop the icon name.
            uploading = false;
            int imageResource = getResources().getIdentifier("addphoto", "drawable", getPackageName());
            iconProgress.setVisibility(View.GONE);
            Glide.with(context)
                    .load(imageResource)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iconView);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            iconFileName = null;
        } catch (IOException e) {
            e.printStackTrace();
            uploading = false;
            int imageResource = getResources().getIdentifier("addphoto", "drawable", getPackageName());
            iconProgress.setVisibility(View.GONE);
            Glide.with(context)
                    .load(imageResource)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(iconView);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            iconFileName = null;
        }

    }


    /**
     * Toggles the delivery box. Its single View parameter matches the signature Android requires
     * for a layout onClick handler.
     */
    public void ClickCheckDlvry(View view){
        if(deliveryCheck.isChecked())
            deliveryCheck.setChecked(false);
        else
            deliveryCheck.setChecked(true);
    }


    /**
     * Mirrors uploadIcon for the background image. It uses backgroundProgress, the "downback" and
     * "addback" drawables and AddStoreBackgroundUploadCallback, and it clears backgroundFileName
     * on error.
     */
    public void uploadBackground(String filepath) {

        OkHttpClient client = new OkHttpClient.Builder()
                .build();

        // Callbacks run on the main thread, as Retrofit does on Android by default.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(Manager.address("https://portal.example:"+port))
                .client(client).callbackExecutor(ContextCompat.getMainExecutor(this));

        Retrofit retrofit = builder.build();

        uploadService = retrofit.create(UploadApi.class);

        uploading = true;

        postButton.setVisibility(View.GONE);
        hiddenPostButton.setVisibility(View.VISIBLE);

        backgroundProgress.setVisibility(View.VISIBLE);


        Glide.with(context)
                .load(R.drawable.downback)
                .centerCrop()
                .skipMemoryCache(true)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(backgroundView);

        try {
            // As in uploadIcon, only CreateAd1.imageBytes is written and sent, and nothing happens
            // when it is null.
            if (CreateAd1.imageBytes != null) {
                File file = new File(filepath);
                FileOutputStream fos = null;

                fos = new FileOutputStream(file);
                try {
                    fos.write(CreateAd1.imageBytes);
                    fos.flush();
                } finally {
                    fos.close();
                }
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody uploadField = RequestBody.create(okhttp3.MediaType.parse("text/plain"), "upload");
                uploadService.uploadTmpStore(filePart, uploadField).enqueue(new AddStoreBackgroundUploadCallback(this));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();

                // Clears uploading so that the pickers work again after a failed write.
                uploading = false;
            int imageResource = getResources().getIdentifier("addback", "drawable", getPackageName());
            backgroundProgress.setVisibility(View.GONE);
            Glide.with(context)
                    .load(imageResource)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(backgroundView);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            backgroundFileName = null;


        } catch (IOException e) {
            e.printStackTrace();


                uploading = false;

            int imageResource = getResources().getIdentifier("addback", "drawable", getPackageName());
            backgroundProgress.setVisibility(View.GONE);
            Glide.with(context)
                    .load(imageResource)
                    .centerCrop()
                    .skipMemoryCache(true)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(backgroundView);
            postButton.setVisibility(View.VISIBLE);
            hiddenPostButton.setVisibility(View.GONE);
            backgroundFileName = null;
        }

    }


    /**
     * Set to true when PostStore emits the store and set back to false when the reply is not
     * "yes". While it is true, Exitnow and the back button do nothing.
     */
    public boolean storePosted = false;
    public void notiiing(View v){

    }

    /**
     * Closes the screen only when no post is waiting for a reply.
     */
    public void Exitnow(View view){
        if(!storePosted)
            finish();
    }

    /**
     * Closes any Settings screen still held in Settings.current, opens a new one with extra
     * "object" set to "notifyStore", and then finishes this screen.
     */
    public void GoToPreview(View view){
        if(Settings.current != null){
            Settings.current.finish();
        }

        Intent intent = new Intent(context, Settings.class);
        Bundle b = new Bundle();
        b.putString("object", "notifyStore");
        intent.putExtras(b);
        startActivity(intent);
        finish();


    }

    /**
     * An instance field initializer, so Manager.address runs while the activity is being
     * constructed, before onCreate. PostStore appends an uploaded file name to this base.
     */
    public String imageBaseUrl = Manager.address("https://portal.example/im/tmp_store/");
    /**
     * Checks the form in a fixed order and stops at the first failure with a toast. The name must
     * be non-empty and at least 2 characters, the category and city must not be at position 0, and
     * the phone must be non-empty and at least 4 characters. Only then does it build and emit the
     * store.
     */
    public void PostStore(View view){
        // Assumes Manager.socket is non-null here, unlike onCreate and onDestroy, which
        // check it first.
        if (Manager.socket.connected()) {
            if(nameEdit.getText().toString().matches("")) {
                CustomToast.infoWithIcon(context, "يجب كتابة اسم المتجر", Toast.LENGTH_SHORT, true).show();
            }
            else if(nameEdit.getText().toString().length() < 2){
                CustomToast.infoWithIcon(context, "اسم المتجر قصير جدا", Toast.LENGTH_SHORT, true).show();
            }
            else if(categorySpinner.getSelectedItemPosition() == 0){
                CustomToast.infoWithIcon(context, "يرجى اختيار الفئة الخاصة بالمتجر", Toast.LENGTH_SHORT, true).show();
            }
            else if(citySpinner.getSelectedItemPosition() == 0){
                CustomToast.infoWithIcon(context, "يرجى اختيار المدينة", Toast.LENGTH_SHORT, true).show();
            }
            else if(phoneEdit.getText().toString().matches("") || phoneEdit.getText().toString().length() < 4){
                CustomToast.infoWithIcon(context, "يرجى كتابة رقم الهاتف النقال", Toast.LENGTH_SHORT, true).show();
            }
            else{
                // Description and address are sent only when longer than 2 characters. For
                // example, "ab" becomes null and "abc" is sent as is.
                String description = (!descriptionEdit.getText().toString().equals("") && descriptionEdit.getText().toString().length() > 2) ? descriptionEdit.getText().toString() : null;
                String address = (!addressEdit.getText().toString().equals("") && addressEdit.getText().toString().length() > 2) ? addressEdit.getText().toString() : null;
                int  delivery = deliveryCheck.isChecked() ? 1 : 0;
                // Builds a full URL from the base and the stored name. For example, a name of
                // "x.jpg" gives the base followed by "x.jpg", and no name gives null.
                String icon = (iconFileName != null) ? imageBaseUrl + iconFileName : null;
                String background = (backgroundFileName != null) ? imageBaseUrl + backgroundFileName : null;

                // In org.json, put with a null value removes the key, so an empty description,
                // address, location, icon or background is left out of the JSON instead of being
                // sent as null.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("id_user", Home.userKey);
                    obj.put("title", nameEdit.getText().toString());
                    obj.put("description", description);
                    obj.put("phone", phoneEdit.getText().toString());
                    obj.put("address", address );
                    obj.put("location", location);
                    obj.put("icon", icon);
                    obj.put("background", background);
                    // Sends the country as a 1-based number, so index 0 is sent as 1. City and
                    // category are sent as raw spinner positions, which are at least 1 after the
                    // checks above.
                    obj.put("country", Manager.selectedCountryIndex +1);
                    obj.put("city", citySpinner.getSelectedItemPosition());
                    obj.put("category", categorySpinner.getSelectedItemPosition());
                    obj.put("delivery", delivery);
                    // Encrypts the whole JSON text with Manager.cipherHelper and emits it as a
                    // single string. The reply comes back on "ResponePostStore".
                    Manager.socket.emit("PostStore", Manager.cipherHelper.encrypt(obj.toString()));
                    // Set only after emit returns without an exception, so a failure while
                    // building the JSON leaves the user free to leave.
                    storePosted = true;
                    // The HUD stays up until the reply handler dismisses it.
                    Manager.showBlockingHud(context);

                } catch (Exception e) { e.printStackTrace(); }

            }
        }
        else {
            // Nothing is sent while the socket is disconnected; the user has to tap again later.
            CustomToast.errorWithIcon(context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode , int resultCode, Intent data){
        // Handles results that carry requestIconCode or requestBackgroundCode. Any other result,
        // or any result other than RESULT_OK, is passed to the superclass and otherwise ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestIconCode && resultCode == RESULT_OK) {
            try {
                deleteIconView.setVisibility(View.GONE);
                // Expects the result Intent to carry a path under "result_file_path". A missing
                // path or a missing Intent throws, and the catch shows a generic error toast.
                String filePath = data.getStringExtra("result_file_path");
                iconBitmap = BitmapFactory.decodeFile(filePath);
                // Keeps only the part after "/compressed/". For example, ".../compressed/a1.jpg"
                // gives "a1.jpg". A path without that segment has no index 1, throws, and ends in
                // the error toast.
                iconFileName = filePath.split("/compressed/")[1];
                // Hides the delete button first; the upload then starts with the full path, which
                // is overwritten with CreateAd1.imageBytes.
                uploadIcon(filePath);
            }
            catch (Exception ignored) {
                CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }

        }
        else if (requestCode == requestBackgroundCode && resultCode == RESULT_OK) {
            try {
                deleteBackgroundView.setVisibility(View.GONE);
                String filePath = data.getStringExtra("result_file_path");
                backgroundBitmap = BitmapFactory.decodeFile(filePath);
                backgroundFileName = filePath.split("/compressed/")[1];
                uploadBackground(filePath);
            }
            catch (Exception ignored) {
                CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }

        }

    }

    public void OpenCopyOpenStreet(View v) {
        try {
            Uri uri = Uri.parse("https://www.openstreetmap.org/copyright");
            Intent intent= new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }catch (Exception ignored){ }
    }

    @Override
    public void onPause(){
        // Pauses the map before the activity's own pause, and resumes it before the activity's own
        // resume.
        if(this.mapView != null)
            this.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if(this.mapView != null)
            this.mapView.onResume();
        super.onResume();
        // The first branch builds the preview only once a location exists. The else branch
        // refreshes an existing preview on later resumes and relies on the mapController set in
        // the first branch and on location still being non-null.
        if(!mapInitialized) {
            if (location != null) {
                Context appContext = getApplicationContext();
                // Loads osmdroid's global configuration from the default shared preferences before
                // the map is shown.
                org.osmdroid.config.IConfigurationProvider conf = org.osmdroid.config.Configuration.getInstance();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
                conf.load(appContext, sharedPreferences);

                addLocationView.setVisibility(View.GONE);
                mapSpace.setVisibility(View.VISIBLE);

                // Keeps the controller so that the else branch can re-center and re-zoom without
                // fetching it again.
                mapController = mapView.getController();
                mapController.setZoom(16.0);
                // the preview map ignores all touches
                mapView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning true consumes every touch event, so the preview cannot be
                        // panned or zoomed.
                        return true;
                    }
                });

                // Splits "lat,lon" and nudges the latitude up by 0.0001. For example, "15.3,44.2"
                // centres at 15.3001, 44.2.
                mapPoint = new GeoPoint(Double.parseDouble(location.split(",")[0]) + 0.0001, Double.parseDouble(location.split(",")[1]));
                mapController.setCenter(mapPoint);
                mapView.setTilesScaledToDpi(true);


                // Shows the map delete button one second after the preview is built, on the main
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteMapView.setVisibility(View.VISIBLE);
                    }
                }, 1000);


                // Set only inside the location check, so resuming without a location tries again
                // next time.
                mapInitialized = true;
            }
        }
        else{

            // Runs the same configuration load, zoom and re-centering as the first branch, but
            // reuses the existing controller and touch blocker.
            Context appContext = getApplicationContext();
            org.osmdroid.config.IConfigurationProvider conf = org.osmdroid.config.Configuration.getInstance();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            conf.load(appContext, sharedPreferences);

            addLocationView.setVisibility(View.GONE);
            mapSpace.setVisibility(View.VISIBLE);

            mapController.setZoom(16.0);

            mapPoint = new GeoPoint(Double.parseDouble(location.split(",")[0]) + 0.0001, Double.parseDouble(location.split(",")[1]));
            mapController.setCenter(mapPoint);
            mapView.setTilesScaledToDpi(true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deleteMapView.setVisibility(View.VISIBLE);
                }
            }, 1000);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every listener on "ResponePostStore", so a reply that arrives after this screen
        // is gone is not handled by it.
        if (Manager.socket != null) {
            Manager.socket.off("ResponePostStore");
        }
    }

    @Override
    public void onBackPressed() {
        // Blocks the back button while a post waits for its reply; otherwise it behaves as normal.
        if(!storePosted)
            super.onBackPressed();
    }

    /** The icon's click listener; the picker's listener reaches the screen through it. */
    public abstract class IconClickListener implements View.OnClickListener {
        /**
         * Captured when the listener is created; it always refers to the enclosing activity.
         */
        public final AddStore owner = AddStore.this;
    }

    /** The background's click listener; the picker's listener reaches the screen through it. */
    public abstract class BackgroundClickListener implements View.OnClickListener {
        public final AddStore owner = AddStore.this;
    }

    /**
     * Empty implementations of ProgressRequestBody.ProgressListener. Upload progress, start, error
     * and completion cause no change on screen through these methods.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onUploadStart() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onComplete() {

    }
}
