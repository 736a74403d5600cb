/*
 * Shows one store's page: a header with icon, background, name and description above three tabs,
 * which are the store's listings (tab 1), its address, phone and map (tab 2), and a rating area
 * (tab 3). onCreate reads the store JSON from the intent, registers the two socket reply handlers
 * and then sends the first listings request. Replies are decrypted on the UI thread and passed to
 * replaceItems (first page) or appendItems (later pages), which fill the shared items list that
 * ListingAdapter reads. The scroll listener asks for the next page near the list end, using
 * lastTime as the cursor, and collapses or expands the header by scroll direction. currentTab is
 * shared by the tab handlers, the ad callbacks and the lifecycle methods to decide what is visible
 * and whether the ad runs.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.HeightAnimation;
import app.ui.StoreItemHolder;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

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
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import ui.toast.CustomToast;

/**
 * The two static fields are visible to other classes: currentActivity holds the latest instance,
 * and reloadOnResume lets code elsewhere ask this page to refetch its listings on return.
 */
@SuppressLint("ClickableViewAccessibility")
public class StorePage extends AppCompatActivity {

    public Context context = this;

    /**
     * Read and cleared only in onResume. When it is true there, the first page is requested again
     * with the same owner or visitor event that onCreate used.
     */
    public static boolean reloadOnResume = false;
    /**
     * Parsed from the "object" intent extra. It stays null if that extra is missing or bad, and
     * the tab handlers that read it then catch the exception.
     */
    public JSONObject store;
    public TextView prodsTab, locationTab, callInfoTab, nameText, descText, locationText;
    /**
     * 1 is the listings tab, 2 the location tab and 3 the call/rating tab, as set by
     * showProductsTab, LocationPressed and CallInfoPressed.
     */
    public int currentTab = 1;
    public static Activity currentActivity;
    public ImageView storeImage, storeBackground;
    public RelativeLayout adSpace, notesSpace;
    public RelativeLayout addressSpace, phoneSpace, reportSpace, addProdSpace;
    public RelativeLayout mapSpace;
    public RelativeLayout headerSpace, editSpace, underReviewSpace, rejectSpace;
    public ListView listingsList;
    /**
     * Stays -1 until the store JSON is parsed. It picks between the owner ("Own") and visitor
     * request events.
     */
    public long storeId = -1;
    public ScrollView infoScroll;
    public TextView notesText;
    public LinearLayout rateSpace;
    public AdView adView;
    public ProgressBar loadingBar;
    /**
     * hasAddress, hasLocation and hasPhone are set once in onCreate and decide which rows the
     * location tab hides. adLoaded lets that tab show adSpace only after an ad has arrived.
     */
    public boolean hasAddress = false, hasLocation = false, hasPhone = false, adLoaded = false, headerVisible = true, headerAnimating = false;
    /**
     * headerHeight is -1 until the first collapse measures the header. The expand animations reuse
     * that stored height, and the header can only be hidden after such a collapse.
     */
    public int lastFirstVisible = 0, lastVisibleIndex = 0, headerHeight = -1;
    public boolean headerAnimationBusy = false;
    public MapView mapView = null;
    public GeoPoint storeLocation;
    /**
     * Applied only in MapClicked, to the point stored when the map was centred.
     */
    public Double latOffset = 0.0006;
    public Double lngOffset = -0.00015;

    public ListingAdapter adapter;
    public List<JSONObject> items = new ArrayList<>();
    /**
     * Paging cursor: the "time" of the last item received, sent as st_id with each next-page
     * request. Both reply handlers reset it to this constant in ISO form before parsing, so a page
     * with no items leaves the constant in place.
     */
    public String lastTime = "1999-08-09 22:29:08";
    /**
     * True while a next-page request is outstanding. It blocks further requests from the scroll
     * listener and is cleared by a first-page reply or a non-empty appended page.
     */
    public boolean loadingMore = false;
    /**
     * While false, getView returns recycled rows without rebinding them. The header animations
     * clear it for about 220 ms.
     */
    public boolean allowRowUpdates = true;

    /**
     * Groups thousands with no decimals, e.g. 1234567 becomes "1,234,567" with a comma grouping
     * separator.
     */
    public NumberFormat priceFormat = new DecimalFormat("#,###");
    /**
     * Parsed city table, loaded lazily by getCityName and kept for the activity's lifetime.
     */
    public JSONArray cityList = null;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.store_page);

        // The page is locked to portrait.
        super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Objects.requireNonNull(getSupportActionBar()).hide();

        getWindow().setStatusBarColor(Color.parseColor(Manager.backgroundColor));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status bar icons need API 23 or higher, so older devices keep the default
            // icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Keeps the display on while this page is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        currentActivity = this;

        prodsTab = findViewById(R.id.Prods);
        locationTab = findViewById(R.id.Location);
        callInfoTab=findViewById(R.id.CallInfo);
        storeImage = findViewById(R.id.ImageStore);
        storeBackground = findViewById(R.id.backgroundStoore);
        adSpace = findViewById(R.id.AdSpace);
        nameText = findViewById(R.id.NameStore);
        descText = findViewById(R.id.DesStore);
        listingsList = findViewById(R.id.lListingsListView);
        infoScroll = findViewById(R.id.ScrollinfoSpace);
        mapSpace = findViewById(R.id.MapSpace);
        addressSpace = findViewById(R.id.address);
        phoneSpace = findViewById(R.id.phone);
        rateSpace = findViewById(R.id.RateSpace);
        locationText = findViewById(R.id.locationText);
        loadingBar = findViewById(R.id.progressbar);
        // The bar stays up until replaceItems or a non-empty appended page hides it.
        loadingBar.setVisibility(View.VISIBLE);
        editSpace=findViewById(R.id.Edit);
        underReviewSpace=findViewById(R.id.UnderReview);
        rejectSpace=findViewById(R.id.Reject);
        notesSpace = findViewById(R.id.Notes);
        notesText = findViewById(R.id.TextNotes);
        reportSpace = findViewById(R.id.reportSpace);
        headerSpace = findViewById(R.id.allUp);

        addProdSpace=findViewById(R.id.AddProd);

        // Registered before the first request is sent, so that a fast reply is not missed. Both
        // listeners are removed in onDestroy by event name. Registering them again without
        // removing them would add duplicates.
        if (Manager.socket != null) {

            // First-page reply. The listener may run off the main thread, so the work is posted to
            // the UI thread before any view is touched.
            Manager.socket.on("TakeStoreProds", new Emitter.Listener() {

                @Override
                public void call(final Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                // Cursor reset before parsing. replaceItems overwrites it with the
                                // last item's time when the page has items.
                                lastTime = "1999-08-09T22:29:08.000Z";
                                // args[0] is the encrypted JSON array of listings. A decrypt or
                                // parse failure is swallowed here, and the list stays as it was.
                                replaceItems(Manager.cipherHelper.decrypt(args[0].toString()));
                                // Clearing the flag here re-enables paging after a refresh, even
                                // if earlier pages had stopped it.
                                loadingMore = false;
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            });

            // Next-page reply. loadingMore is not cleared here: appendItems does that, and only
            // for a non-empty page.
            Manager.socket.on("TakeStoreProdsMore", new Emitter.Listener() {

                @Override
                public void call(final Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                lastTime = "1999-08-09T22:29:08.000Z";
                                appendItems(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception ignored) {
                            }
                        }
                    });
                }
            });
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        try {
            // The whole store setup below sits in one try. A missing extra or key stops it at that
            // point, and the scroll listener after the catch is still installed.
            store = new JSONObject(extras.getString("object"));
            if(store.isNull("icon")){
                // Resource looked up by name. The placeholder is scaled to fit inside the icon
                // view.
                int placeHolder = getResources().getIdentifier("noimage", "drawable", getPackageName());
                Glide.with(context).load(placeHolder).centerInside().transition(DrawableTransitionOptions.withCrossFade()).into(storeImage);

            }else {
                // When signin equals last_edit, the icon loads with default options. When they
                // differ, skipMemoryCache and the disk cache strategy are added, as for edited listing thumbnails.
                if (store.getString("signin").equals(store.getString("last_edit"))) {
                    Glide.with(context).load(store.getString("icon")).centerInside().transition(DrawableTransitionOptions.withCrossFade()).into(storeImage);
                } else {
                    Glide.with(context).load(store.getString("icon")).centerInside().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(storeImage);
                }
            }

            // A stored background is loaded with the same signin/last_edit cache rule as the icon.
            if(!store.isNull("background")) {
                if (store.getString("signin").equals(store.getString("last_edit"))) {
                    Glide.with(context).load(store.getString("background")).transition(DrawableTransitionOptions.withCrossFade()).into(storeBackground);
                } else {
                    Glide.with(context).load(store.getString("background")).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).transition(DrawableTransitionOptions.withCrossFade()).into(storeBackground);
                }
            }
            else{
                // No stored background: a default image from the CDN, with the wait drawable shown
                // until it arrives.
                Glide.with(context).asDrawable().load(Manager.address("https://cdn.example/ico/store_back.jpg")).thumbnail(Glide.with(context).load(R.drawable.wwait)).transition(DrawableTransitionOptions.withCrossFade()).into(storeBackground);
            }


            nameText.setText(store.getString("title"));
            descText.setText(store.getString("description"));
            storeId = store.getLong("id");
            // When storeId equals Manager.myStoreId, the owner view is used: state banners,
            // edit and add controls, and the "Own" request variants. All other stores get the
            // report control.
            if (storeId == Manager.myStoreId) {
                // States 4 and 2 show the edit control. State 1 shows the under-review banner and
                // state 3 the rejection banner. Any other state shows none of them.
                if(store.getInt("state")==4 || store.getInt("state")==2){
                    editSpace.setVisibility(View.VISIBLE);
                    if(store.getInt("state")==2 && !store.isNull("notes") && !store.getString("notes").matches("")){
                        // Notes are separated by "*". Each part becomes a "- " line, and the last
                        // has no trailing newline: "a*b" gives "- a\n- b". The split pattern is
                        // escaped because * is a regex metacharacter.
                        String[]noteParts=store.getString("notes").split("\\*");
                        String formattedNotes="";
                        for(int i=0;i<noteParts.length;i++){
                            if(i<noteParts.length-1)
                                formattedNotes+="- "+noteParts[i]+"\n";
                            else
                                formattedNotes+="- "+noteParts[i];
                        }
                        notesText.setText(formattedNotes);
                        notesSpace.setVisibility(View.VISIBLE);
                    }
                }else if (store.getInt("state")==1){
                    underReviewSpace.setVisibility(View.VISIBLE);
                }else if (store.getInt("state")==3){
                    rejectSpace.setVisibility(View.VISIBLE);
                }

                // isNull comes first, so a missing phone key skips the save instead of throwing.
                if(!store.isNull("phone")&&!store.getString("phone").isEmpty()) {
                    // Keeps the owner's store phone under "phone_store" in the private "app"
                    // preferences.
                    SharedPreferences pre = getSharedPreferences("app", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pre.edit();
                    editor.putString("phone_store",store.getString("phone"));
                    editor.apply();
                }

                // Only the owner sees the add-listing control, and the report control is hidden
                // for them.
                addProdSpace.setVisibility(View.VISIBLE);
                reportSpace.setVisibility(View.GONE);

                JSONObject request = new JSONObject();
                try {

                    request.put("store", storeId);
                    // The request body holds only the store id. The reply arrives through the
                    // TakeStoreProds handler registered above.
                    Manager.socket.emit("GiveStoreProdsOwn", Manager.cipherHelper.encrypt(request.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                JSONObject request = new JSONObject();
                try {

                    request.put("store", storeId);
                    // Visitor variant of the same first-page request.
                    Manager.socket.emit("GiveStoreProds", Manager.cipherHelper.encrypt(request.toString()));


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A null or empty address hides the address row on the location tab.
            if (!store.isNull("address") && !store.getString("address").equals("")) {

                hasAddress = true;
            }

            // A store with a map location gets no ad. Without one, a medium rectangle ad is
            // created for adSpace, but only when the network is available.
            if (!store.isNull("location") && !store.getString("location").equals("")) {

                hasLocation = true;

            } else {
                if (Manager.networkAvailable) {
                    adView = new AdView(this);
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId(Manager.getAdUnitId());
                    adSpace.addView(adView);

                    // Reuses the shared request when one exists, otherwise builds it first so
                    // loadAd never gets null.
                    if (Manager.adRequest != null) {
                        adView.loadAd(Manager.adRequest);
                    } else {
                        Manager.buildAdRequest();
                        adView.loadAd(Manager.adRequest);
                    }

                    adView.setAdListener(new AdListener() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            // Rebuilds the shared request after a failure, so the next page that
                            // loads an ad starts from a new one.
                            Manager.buildAdRequest();
                        }

                        @Override
                        public void onAdLoaded() {

                            adLoaded = true;


                            // The ad is shown only if the user is already on the location tab.
                            // Otherwise it is paused until LocationPressed resumes it.
                            if (currentTab == 2) {
                                adSpace.setVisibility(View.VISIBLE);
                            } else {
                                adView.pause();
                            }
                        }
                    });
                }
            }
            if (!store.isNull("phone") && !store.getString("phone").equals("")) {

                hasPhone = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // One listener drives both paging and the header collapse and expand.
        listingsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Returns until replaceItems has set an adapter with rows. The delayed header
                // runnables below call adapter, which is therefore set by then.
                if (listingsList.getAdapter() == null) {
                    return;
                }

                if (listingsList.getAdapter().getCount() == 0) {
                    return;
                }

                // Index just past the last visible row. E.g. first 12 with 4 visible gives 16, and
                // with 20 rows 16 >= 15 asks for more.
                lastVisibleIndex = firstVisibleItem + visibleItemCount;

                if (lastVisibleIndex >= totalItemCount - 5 && !loadingMore) {

                    loadingMore = true;

                    // With 8 rows or fewer no request is sent, yet loadingMore stays true, so no
                    // page is requested until a first-page reply clears it.
                    if (totalItemCount > 8) {
                        JSONObject request = new JSONObject();
                        try {
                            if (storeId == Manager.myStoreId) {
                                request.put("store", storeId);
                                // The cursor's ISO form is turned into "yyyy-MM-dd HH:mm:ss": the
                                // T becomes a space and ".000Z" is dropped.
                                request.put("st_id", lastTime.replace("T", " ").replace(".000Z", ""));
                                Manager.socket.emit("GiveStoreProdsOwnMore", Manager.cipherHelper.encrypt(request.toString()));
                            } else {
                                request.put("store", storeId);
                                request.put("st_id", lastTime.replace("T", " ").replace(".000Z", ""));
                                Manager.socket.emit("GiveStoreProdsMore", Manager.cipherHelper.encrypt(request.toString()));
                                //emit request for more items when scrolling
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Header logic runs only when the first visible row changed and no header
                // animation window is open. Otherwise the else branch below can still re-expand
                // near the top.
                if (firstVisibleItem != lastFirstVisible && !headerAnimating){
                    if (firstVisibleItem > lastFirstVisible){

                        // Collapse needs a visible header, scrolling past row 1, and no collapse
                        // still running. Scrolling down from row 0 to 1 keeps the header.
                        if (headerVisible && firstVisibleItem > 1 && !headerAnimationBusy){

                            headerAnimating = true;
                            headerAnimationBusy = true;

                            // The height is measured once, before the first collapse, while the
                            // header is still laid out at full size.
                            if (headerHeight == -1){
                                headerHeight = headerSpace.getHeight();
                            }

                            // Row binding pauses during the 200 ms animation and resumes at 220
                            // ms, just after it ends, with one full rebind.
                            allowRowUpdates = false;

                            Animation collapse = new HeightAnimation(headerSpace, 1);
                            collapse.setDuration(200);

                            collapse.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { }

                                @Override
                                public void onAnimationRepeat(Animation animation) { }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // GONE after the animation, so the list gets the header's
                                    // space.
                                    headerSpace.setVisibility(View.GONE);
                                    headerAnimationBusy = false;
                                }
                            });

                            headerSpace.startAnimation(collapse);

                            headerVisible = false;

                            // Blocks direction-based header changes for a full second after the
                            // collapse starts, so small scroll jitter cannot toggle it back at
                            // once.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    headerAnimating = false;
                                } }, 1000);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    allowRowUpdates = true;
                                    adapter.notifyDataSetChanged();
                                } }, 220);
                        }

                        // Updated whether or not a collapse started, so the next comparison uses
                        // the current row.
                        lastFirstVisible = firstVisibleItem;

                    }else if (firstVisibleItem < lastFirstVisible){
                        // Any upward scroll re-expands a hidden header. It must be made VISIBLE
                        // before the animation can grow it.
                        if (!headerVisible){

                            headerAnimating = true;
                            allowRowUpdates = false;

                            headerSpace.setVisibility(View.VISIBLE);

                            // Grows back to the height measured before the first collapse.
                            Animation expand = new HeightAnimation(headerSpace, headerHeight);
                            expand.setDuration(200);

                            expand.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) { }

                                @Override
                                public void onAnimationRepeat(Animation animation) { }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Only clears the flag set by a collapse. Expanding does not
                                    // set it.
                                    headerAnimationBusy = false;
                                }
                            });

                            headerSpace.startAnimation(expand);

                            headerVisible = true;

                            // The expand window is two seconds, twice the collapse window.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    headerAnimating = false;
                                } }, 2000);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    allowRowUpdates = true;
                                    adapter.notifyDataSetChanged();
                                } }, 220);
                        }

                        lastFirstVisible = firstVisibleItem;
                    }

                }else {
                    // Reached when the row is unchanged or an animation window is open. A hidden
                    // header is forced open once rows 0 or 1 are first, e.g. after a quick fling
                    // back to the top during the collapse window.
                    if ((!headerVisible && firstVisibleItem <= 1)){

                        headerAnimating = true;
                        allowRowUpdates = false;

                        headerSpace.setVisibility(View.VISIBLE);

                        Animation expand = new HeightAnimation(headerSpace, headerHeight);
                        expand.setDuration(200);

                        expand.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) { }

                            @Override
                            public void onAnimationRepeat(Animation animation) { }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                headerAnimationBusy = false;
                            }
                        });

                        headerSpace.startAnimation(expand);

                        headerVisible = true;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                headerAnimating = false;
                            } }, 2000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                allowRowUpdates = true;
                                adapter.notifyDataSetChanged();
                            } }, 220);
                    }

                    // Kept current even during the animation window, so direction checks resume
                    // from the real position.
                    lastFirstVisible = firstVisibleItem;
                }
            }
        });
    }

    /**
     * Reads the activity's items field on every call, so after replaceItems swaps the list the new
     * adapter sees the new rows.
     */
    public class ListingAdapter extends BaseAdapter {

        public Context context;

        public ListingAdapter(Context context) {

            this.context = context;
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public Object getItem(int position) {

            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row position is the id. The adapter does not use stable ids.
            return position;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            StoreItemHolder holder;

            // A recycled row keeps its StoreItemHolder in the tag, so the six findViewById calls
            // run once per inflated row.
            if (view == null) {

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.cell_store_item, parent, false);

                holder = new StoreItemHolder();

                holder.rootView = view.findViewById(R.id.ciRootView);
                holder.photo = view.findViewById(R.id.ciItemPhoto);
                holder.titleText = view.findViewById(R.id.ciItemTitleTxt);
                holder.locationText = view.findViewById(R.id.ciItemLocationTxt);
                holder.priceText = view.findViewById(R.id.ciItemPriceTxt);
                holder.stateText=view.findViewById(R.id.stateTxt2);

                view.setTag(holder);

            } else {
                holder = (StoreItemHolder) view.getTag();
            }


            // When binding is paused, a recycled row still shows its previous item until the
            // delayed notifyDataSetChanged.
            if (allowRowUpdates) {

                try {

                    final JSONObject item = items.get(position);


                    holder.photo.setClipToOutline(true);

                    // Image order: "thum" first, then the first URL of the comma-separated
                    // "images", then a placeholder chosen by category.
                    if (!item.isNull("thum")) {
                        // Edited listings skip the memory cache, so a replaced thumbnail at the
                        // same URL is not served from memory.
                        if (item.getInt("edited") > 0) {
                            Glide.with(context).load(item.getString("thum")).skipMemoryCache(true).
                                    diskCacheStrategy(DiskCacheStrategy.ALL).
                                    thumbnail(Glide.with(context).load(R.drawable.wwait)).
                                    transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);
                        } else {
                            Glide.with(context).load(item.getString("thum")).
                                    thumbnail(Glide.with(context).load(R.drawable.wwait)).
                                    transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);
                        }

                    } else {
                        if (!item.isNull("images") && item.getString("images") != null) {
                            String images = item.getString("images");
                            String[] imageUrls = images.split(",");

                            Glide.with(context).load(imageUrls[0]).
                                    thumbnail(Glide.with(context).load(R.drawable.wwait)).
                                    transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);

                        } else {

                            // matches("11") is true only for exactly "11". That category gets its
                            // own placeholder.
                            if (item.getString("category1").matches("11")) {

                                int placeHolder = getResources().getIdentifier("noimagefindwork", "drawable", getPackageName());
                                holder.photo.setImageResource(placeHolder);

                            } else {
                                int placeHolder = getResources().getIdentifier("noimage", "drawable", getPackageName());
                                holder.photo.setImageResource(placeHolder);
                            }


                        }
                    }

                    holder.titleText.setText(item.getString("title"));
                    // "country" is 1-based and getCityName takes 0-based, hence the -1. The city
                    // value is passed through unchanged, and a failed lookup sets null text.
                    String cityName = getCityName(item.getInt("country") - 1, item.getInt("city"));
                    if (item.getString("address") != null && !item.getString("address").matches("")) {
                    }
                    holder.locationText.setText(cityName);
                    // -1 marks a listing without a price, and a fixed message is shown instead.
                    if (item.getLong("price") != -1) {
                        // "currency" is 1-based into Manager.currencyNames. E.g. currency 1 uses
                        // index 0.
                        holder.priceText.setText(priceFormat.format(item.getLong("price")) + " " + Manager.currencyNames[item.getInt("currency") - 1]);
                    } else {
                        holder.priceText.setText("تواصل لمعرفة السعر");
                    }
                    // States 1, 2, 3 and 5 get a fixed label and colour. Every other state clears
                    // the label, which matters because rows are recycled.
                    if (item.getInt("state") == 1) {
                        holder.stateText.setText("قيد المراجعة..");
                        holder.stateText.setTextColor(Color.parseColor("#DAB805"));
                    }
                    else
                    if (item.getInt("state") == 2) {
                        holder.stateText.setText("يجب تعديل الاعلان");
                        holder.stateText.setTextColor(Color.parseColor("#FF740AEF"));
                    }
                    else
                    if (item.getInt("state") == 3) {
                        holder.stateText.setText("مرفوض");
                        holder.stateText.setTextColor(Color.parseColor("#B30E0E"));
                    }
                    else
                    if (item.getInt("state") == 5) {
                        holder.stateText.setText("محذوف");
                        holder.stateText.setTextColor(Color.parseColor("#B30E0E"));
                    }
                    else
                        holder.stateText.setText("");

                    holder.rootView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Any open item page is finished first, so pressing several listings
                            // does not stack item pages.
                            if (ItemInfo.currentActivity != null) {
                                ItemInfo.currentActivity.finish();
                            }
                            Intent i = new Intent(context, ItemInfo.class);

                            Bundle extras = new Bundle();
                            // The row's JSON is passed as text under "object", the same key this
                            // page reads its store from.
                            extras.putString("object", String.valueOf(item));
                            i.putExtras(extras);
                            startActivity(i);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return view;
        }
    }

    /**
     * Adds one page to the end of items. It needs the adapter created by a first-page reply: if
     * adapter is null, the exception is caught and printed.
     */
    public void appendItems (String json) {

        try {

            // Every reply brings the user back to the listings tab.
            showProductsTab();
            JSONArray newItems = new JSONArray(json);

            for (int i=0;i<newItems.length();i++){

                JSONObject item = newItems.getJSONObject(i);

                items.add(item);
            }

            adapter.notifyDataSetChanged();

            // The cursor moves only for a non-empty page. The handler has already reset it, so an
            // empty page leaves the constant.
            if (newItems.length() > 0)
                lastTime = newItems.getJSONObject(newItems.length() - 1).getString("time");

            // An empty page leaves loadingMore true, so scrolling sends no further next-page
            // requests until a refresh.
            if (items.size() != 0 && newItems.length() > 0) {
                loadingMore = false;
                loadingBar.setVisibility(View.GONE);
                listingsList.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with a fresh first page and a fresh adapter. A parse failure leaves items
     * empty, so the list is hidden below.
     */
    public void replaceItems (String json) {

        try {

            // A new list rather than clear(), so the old adapter's list is left alone and the new
            // adapter reads the new one.
            items = new ArrayList<>();

            listingsList.invalidateViews();
            listingsList.refreshDrawableState();

            showProductsTab();

            JSONArray newItems = new JSONArray(json);



            // A new adapter each time, which also resets the list's scroll position.
            adapter = new ListingAdapter(context);

            listingsList.setAdapter(adapter);

            for (int i=0;i<newItems.length();i++){

                JSONObject item = newItems.getJSONObject(i);

                items.add(item);
            }

            // Same cursor rule as appendItems: the last item's "time" marks where the next page
            // starts.
            if (newItems.length() > 0)
                lastTime = newItems.getJSONObject(newItems.length() - 1).getString("time");

        } catch (Exception e) {

            e.printStackTrace();
        }
        // Empty results use INVISIBLE, which keeps the list's space in the layout.
        if (items.size() != 0){
            loadingBar.setVisibility(View.GONE);
            listingsList.setVisibility(View.VISIBLE);
        }
        else {
            loadingBar.setVisibility(View.GONE);
            listingsList.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (reloadOnResume) {
            // Same owner or visitor choice as in onCreate, so a return from editing or adding a
            // listing reloads the first page.
            if (storeId == Manager.myStoreId) {
                JSONObject request = new JSONObject();
                try {

                    request.put("store", storeId);
                    Manager.socket.emit("GiveStoreProdsOwn", Manager.cipherHelper.encrypt(request.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                JSONObject request = new JSONObject();
                try {

                    request.put("store", storeId);
                    Manager.socket.emit("GiveStoreProds", Manager.cipherHelper.encrypt(request.toString()));


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            reloadOnResume = false;
        }

        // The ad runs only while the location tab is shown. onPause pauses it on every tab.
        if (adView != null) {

            if (currentTab == 2) {
                adView.resume();
            }
        }
    }


    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {

        // Destroyed before super.onDestroy. The socket listeners are removed by event name, which
        // also drops any other listener registered for those events.
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
        if (Manager.socket != null) {
            Manager.socket.off("TakeStoreProds");
            Manager.socket.off("TakeStoreProdsMore");
        }
    }

    @Override
    public void onBackPressed() {

        // On the location or call tab, Back returns to the listings tab instead of leaving the
        // page.
        if (currentTab == 2 || currentTab == 3){
            showProductsTab();

        } else {

            // The ad is released before the activity finishes.
            if (adView != null) {
                adView.destroy();
            }
            super.onBackPressed();
        }
    }

    /**
     * Does nothing if tab 1 is already current. Because currentTab starts at 1, the first reply
     * leaves the initial tab styling as it is.
     */
    public void showProductsTab () {

        try {

            if (currentTab != 1) {
                int tabBackground = getResources().getIdentifier("select_store_option", "drawable", getPackageName());
                prodsTab.setBackgroundResource(tabBackground);
                prodsTab.setTextColor(Color.parseColor("#A82020"));
                 tabBackground = getResources().getIdentifier("unselect_store_option", "drawable", getPackageName());
                locationTab.setBackgroundResource(tabBackground);
                locationTab.setTextColor(Color.parseColor("#5C5C5C"));
                tabBackground = getResources().getIdentifier("unselect_store_option", "drawable", getPackageName());
                callInfoTab.setBackgroundResource(tabBackground);
                callInfoTab.setTextColor(Color.parseColor("#5C5C5C"));
                // The list reappears only if it has rows, so an empty result stays hidden.
                if (items.size() > 0) {
                    listingsList.setVisibility(View.VISIBLE);
                }

                // The map and the ad pause whenever the location tab is left.
                if (mapView != null) {
                    mapView.onPause();
                }

                infoScroll.setVisibility(View.GONE);
                rateSpace.setVisibility(View.GONE);

                if (adView != null) {
                    adView.pause();
                }
                adSpace.setVisibility(View.GONE);
                currentTab = 1;


            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Only works while the listings tab is shown.
     */
    public void AddProd(View view) {
        if (currentTab == 1) {
           
            // When Manager.banned is true the action is refused with a message. The same
            // check guards PressCall and reportreason.
            if (!Manager.banned) {
                startActivity(new Intent(context, ListItem.class));
            } else {
                CustomToast.info(context, "لقد تم حظرك من بعض المميزات", 1).show();

            }


        }
    }

    public void ProdsPressed(View view) {

        showProductsTab();
    }

    /**
     * The call tab shows only the rating area. The list, the info scroll, the map and the ad are
     * hidden or paused.
     */
    public void CallInfoPressed(View view) {
        if (currentTab != 3) {
            int tabBackground = getResources().getIdentifier("unselect_store_option", "drawable", getPackageName());
            prodsTab.setBackgroundResource(tabBackground);
            prodsTab.setTextColor(Color.parseColor("#5C5C5C"));
            tabBackground = getResources().getIdentifier("unselect_store_option", "drawable", getPackageName());
            locationTab.setBackgroundResource(tabBackground);
            locationTab.setTextColor(Color.parseColor("#5C5C5C"));
            tabBackground = getResources().getIdentifier("select_store_option", "drawable", getPackageName());
            callInfoTab.setBackgroundResource(tabBackground);
            callInfoTab.setTextColor(Color.parseColor("#A82020"));
            listingsList.setVisibility(View.GONE);

                if (mapView != null) {
                    mapView.onPause();
                }

            infoScroll.setVisibility(View.GONE);
            rateSpace.setVisibility(View.VISIBLE);

            if (adView != null) {
                adView.pause();
            }
            adSpace.setVisibility(View.GONE);
            currentTab = 3;
        }
    }
    

    /**
     * Restyles the tabs, shows the info scroll and fills address, map, phone and ad from the flags
     * set in onCreate.
     */
    public void LocationPressed(View view) {
        if (currentTab != 2) {
            int tabBackground = getResources().getIdentifier("unselect_store_option", "drawable", getPackageName());
            prodsTab.setBackgroundResource(tabBackground);
            prodsTab.setTextColor(Color.parseColor("#5C5C5C"));
            tabBackground = getResources().getIdentifier("select_store_option", "drawable", getPackageName());
            locationTab.setBackgroundResource(tabBackground);
            locationTab.setTextColor(Color.parseColor("#A82020"));
            tabBackground = getResources().getIdentifier("unselect_store_option", "drawable", getPackageName());
            callInfoTab.setBackgroundResource(tabBackground);
            callInfoTab.setTextColor(Color.parseColor("#5C5C5C"));

            listingsList.setVisibility(View.GONE);
            rateSpace.setVisibility(View.GONE);
            infoScroll.setVisibility(View.VISIBLE);
            // No address hides its whole row. The hidden row is never shown again on later visits.
            if (hasAddress) {
                try {
                    locationText.setText(store.getString("address"));

                } catch (Exception e) {

                    e.printStackTrace();
                }

            } else {
                addressSpace.setVisibility(View.GONE);
            }

            // The map is set up only the first time this tab is opened. Later visits only call
            // mapView.onResume().
            if (mapView == null) {

                // "location" is "lat,lng". A missing part or a bad number throws, and the
                // exception is caught, so the map is never set up and mapView stays null.
                if (hasLocation) {
                    try {

                        String location = store.getString("location");
                        double latitude, longitude;

                        String[] latlng = location.split(",");

                        Context ctx = getApplicationContext();
                        IConfigurationProvider config = Configuration.getInstance();
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
                        // The osmdroid configuration is loaded from default preferences before the
                        // map view is used.
                        config.load(ctx, prefs);

                        mapView = findViewById(R.id.map);

                        IMapController mapController = mapView.getController();

                        // Zoom 15 centred on the shifted point.
                        mapController.setZoom(15.0);

                        // The shown centre is offset from the stored point by +0.00052 latitude
                        // and +0.00015 longitude.
                        latitude = Double.parseDouble(latlng[0])+0.00052;
                        longitude = Double.parseDouble(latlng[1])+0.00015;

                        GeoPoint startPoint = new GeoPoint(latitude, longitude);
                        storeLocation=startPoint;
                        mapController.setCenter(startPoint);
                        mapView.setTilesScaledToDpi(true);

                        // the map is display-only, so all touches are consumed
                        mapView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;

                            }
                        });

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                } else {
                    mapSpace.setVisibility(View.GONE);
                }

            } else {

                // Later visits only resume the map paused when the tab was left.
                mapView.onResume();

            }

            if (!hasPhone) {
                phoneSpace.setVisibility(View.GONE);
            }

            // adLoaded is set by the ad callback. Ads only exist for stores without a location.
            if (adLoaded) {
                adSpace.setVisibility(View.VISIBLE);
                if (adView != null) {
                    adView.resume();
                }
            }

            currentTab = 2;

        }
    }


    /**
     * Opens the map point in an external app. Nothing happens until the location tab has built the
     * map.
     */
    public void MapClicked(View view) {

        if (storeLocation != null) {

            try {

                // Undoes the display shift: longitude gets +0.00015 - 0.00015, back to the stored
                // value, and latitude ends 0.00052 - 0.0006 = -0.00008 from the stored value.
                Double latitude = (storeLocation.getLatitude() - latOffset);
                Double longitude = (storeLocation.getLongitude() + lngOffset);

                // Plain http maps URL with "lat,lng" as the query. Any failure to start an
                // activity is ignored.
                Uri gmmIntentUri = Uri.parse("http://maps.google.com/?q=" + latitude + "," + longitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);

            } catch (Exception e) {
            }
        }
    }

    public void PressCall(View view) {
        if (!Manager.banned) {
            try {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + store.getString("phone"))));

            } catch (Exception e) {

                e.printStackTrace();
            }
        }else {CustomToast.info(context, "لقد تم حظرك من بعض المميزات", 1).show();

        }
    }





    public void OkNotes(View view){
        // Closes the rejection-notes panel shown for owner stores in state 2.
        notesSpace.setVisibility(View.GONE);
    }

    public void HideNotes(View view){
    }

    public void EditingStore(View view){
        Intent editIntent = new Intent(this, EditStore.class);

        Bundle extras = new Bundle();

        // Passes the whole store JSON as text under "object".
        extras.putString("object", String.valueOf(store));
        editIntent.putExtras(extras);
        startActivity(editIntent);
    }

    public void OpenCopyOpenStreet(View view) {
        try {
            Uri uri = Uri.parse("https://www.openstreetmap.org/copyright");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (Exception ignored) {
        }
    }

    /**
     * countryIndex is a 0-based country index and cityIndex a 0-based city index into that country's "city" array.
     * The asset is parsed once and cached in cityList.
     */
    public String getCityName(int countryIndex, int cityIndex) {
        try {
            if (cityList == null) {
                String json = null;
                try {
                    InputStream is = this.getAssets().open("countries_cities2.json");
                    // The buffer is sized from available() for this single asset read.
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // If reading failed, json is null and this throws. The catch then returns null,
                // and cityList stays null, so the next call tries the asset again.
                cityList = new JSONArray(json);
            }


            JSONArray cities = cityList.getJSONObject(countryIndex).getJSONArray("city");
            // Out-of-range indexes or a non-string entry end in the catch, and the caller gets
            // null.
            return (String) cities.get(cityIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;


    }
     /**
      * Asks for confirmation first. Nothing is sent if the user cancels or taps No.
      */
     public void reportreason(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("هل تريد بالفعل الابلاغ عن المتجر؟")
                .setCancelable(true)
                .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            // The ban is checked when the user confirms, not when the dialog
                            // opens.
                            if (!Manager.banned) {
                                JSONObject req = new JSONObject();

                                // The body carries the fixed field and the reported store's id.
                                req.put("i", "1");
                                req.put("store", storeId);

                                Manager.socket.emit("ReportStore", Manager.cipherHelper.encrypt(req.toString()));
                                // The success message is shown right after the emit. No reply from
                                // the server is awaited.
                                CustomToast.success(context, "تم ارسال الابلاغ بنجاح!", 0).show();
                            } else {
                                CustomToast.error(context, "لقد تم حظرك من بعض المميزات!", 0).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("لا", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }

}
