package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import app.ui.BillingSetupListener;
import app.ui.PrizeIconHighlightTask;
import app.ui.PrizeIconUnhighlightTask;
import app.ui.CategoryClickListener;
import app.ui.CityPickClickListener;
import app.ui.HomeCategoryClickListener;
import app.ui.HomeCellStyler;
import app.ui.HomeScrollListener;
import app.ui.ItemViewHolder;
import app.ui.NoOpReviewListener;
import app.ui.PurchaseUpdateListener;
import app.ui.ReviewCompleteListener;
import app.ui.SearchEditorActionListener;
import app.ui.SearchResetClickListener;

import io.socket.emitter.Emitter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main screen: the newest ads of the chosen country and city page by page, a stores tab,
 * search, the category tiles, the city, the prize icon and the tab bar.
 */
public class Home extends AppCompatActivity {
    /** Set when the ads must be loaded again on resume (city or country changed). */
    public static boolean mainReloadNeeded;
    public static boolean storeReloadNeeded;
    /**
     * True once the user's info is in: a signed-in user's from SplashScreen's "TakeInfo", a
     * guest's when Home starts. Settings and ListItem close while it is false.
     */
    public static boolean infoLoaded;
    /** The signed-in user's id, sent as "id_user"; null when signed out. */
    public static String userKey;
    /** Set once the chat check worker has been scheduled in this process. */
    public static Boolean checkMessScheduled = false;

    public Context appContext = this;
    public List<String> categoryNames = new ArrayList<>();
    public List<View> categoryLayouts = new ArrayList<>();

    // The ads tab (1) and its paging
    public ListView mainList;
    public BaseAdapter itemAdapter;
    public List<JSONObject> mainProducts = new ArrayList<>();
    public SwipeRefreshLayout mainRefresh;
    public ProgressBar loadingBar;
    public boolean mainLoadingMore;
    /** The time of the last ad shown, sent as st_id for the next page. */
    public String mainLastSeen = "1999-08-09T22:29:08.000Z";
    public int pageOffset;
    /** A first page has been asked for and has not come yet. */
    public boolean mainReloadPending;

    // The header that collapses while the list scrolls down
    public View allUpLayout;
    public boolean headerShown = true;
    public boolean scrollBusy;
    public boolean toggleBusy;
    public boolean itemsEnabled = true;
    public int lastFirstVisible;
    /** The header's full height, -1 until measured. */
    public int headerHeight = -1;

    // Search and tabs
    public EditText searchEdit;
    public Button cancelSearchButton;
    public String searchKeyword = "";
    public int currentTab = 1;

    // The stores tab (2)
    public List<JSONObject> storeItems = new ArrayList<>();
    public BaseAdapter storeAdapter;
    public ListView storeList;
    public SwipeRefreshLayout storeRefresh;
    public boolean storeReloadPending;
    public boolean storeLoadingMore;
    public String storeLastSeen = "1999-08-09T22:29:08.000Z";

    public ImageView prizeIcon;
    public TextView locationText;
    public TextView noItemsText;

    // Billing (promotions) and the in-app review
    public BillingClient billingClient;
    public ArrayList<String> pendingCategories = new ArrayList<>();
    public List<Purchase> ownedPurchases = new ArrayList<>();
    public ReviewInfo reviewInfo;
    public boolean reviewPending;
    public ReviewManager reviewManager;

    public NumberFormat priceFormat = new DecimalFormat("#,###");
    public JSONArray citiesJson;

    public Emitter.Listener takeMainProds = args -> runOnUiThread(() -> {
        mainReloadPending = false;
        mainLastSeen = "1999-08-09T22:29:08.000Z";
        mainProducts = new ArrayList<>();
        addPage(mainProducts, Manager.cipherHelper.decrypt(args[0].toString()), true);
    });
    public Emitter.Listener takeMainProdsMore = args -> runOnUiThread(() ->
            addPage(mainProducts, Manager.cipherHelper.decrypt(args[0].toString()), true));
    public Emitter.Listener takeMainStores = args -> runOnUiThread(() -> {
        storeReloadPending = false;
        storeLastSeen = "1999-08-09T22:29:08.000Z";
        storeItems = new ArrayList<>();
        addPage(storeItems, Manager.cipherHelper.decrypt(args[0].toString()), false);
    });
    public Emitter.Listener takeMainStoresMore = args -> runOnUiThread(() ->
            addPage(storeItems, Manager.cipherHelper.decrypt(args[0].toString()), false));
    public Emitter.Listener takeLinkProd = args -> runOnUiThread(() -> {
        String ad = Manager.cipherHelper.decrypt(args[0].toString());
        if (ad.startsWith("{")) {
            startActivity(new Intent(appContext, ItemInfo.class).putExtra("object", ad));
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (!Manager.loggedIn) {
            infoLoaded = true;
        }
        String key = getSharedPreferences("app", 0).getString("key", null);
        userKey = Manager.loggedIn && key != null ? Manager.decrypt(key) : null;

        allUpLayout = findViewById(R.id.allUpLayout);
        locationText = findViewById(R.id.locationText);
        locationText.setOnClickListener(new CityPickClickListener(this));
        searchEdit = findViewById(R.id.searchEdit);
        searchEdit.setTypeface(Manager.vazirTypeface);
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cancelSearchButton.setVisibility(s.toString().trim().isEmpty() ? View.GONE : View.VISIBLE);
            }

            public void afterTextChanged(Editable s) {
            }
        });
        cancelSearchButton = findViewById(R.id.cancelSearchButton);
        cancelSearchButton.setOnClickListener(new SearchResetClickListener(this));
        noItemsText = findViewById(R.id.noItemsText);
        loadingBar = findViewById(R.id.loadingBar);

        mainList = findViewById(R.id.mainList);
        mainList.setOnScrollListener(new HomeScrollListener(this));
        mainRefresh = findViewById(R.id.mainRefresh);
        mainRefresh.setOnRefreshListener(this::loadMainProducts);
        storeList = findViewById(R.id.storeList);
        storeList.setOnScrollListener(new StoreScrollListener());
        storeRefresh = findViewById(R.id.storeRefresh);
        storeRefresh.setOnRefreshListener(this::loadStoreProducts);

        // One tile per category; the last has no sub-categories and opens Listings itself
        LinearLayout tiles = findViewById(R.id.categoriesRow);
        categoryNames = new ArrayList<>(Arrays.asList(Manager.categoryNames));
        categoryNames.remove(0);
        for (int i = 0; i < categoryNames.size(); i++) {
            TextView tile = (TextView) LayoutInflater.from(this).inflate(R.layout.cell_home_category, tiles, false);
            tile.setText(categoryNames.get(i));
            tile.setOnClickListener(new CategoryClickListener(this, i));
            tiles.addView(tile);
            categoryLayouts.add(tile);
        }
        findViewById(R.id.allCategoriesButton).setOnClickListener(new HomeCategoryClickListener(this));

        findViewById(R.id.mainTabButton).setOnClickListener(v -> showTab(1));
        findViewById(R.id.storesTabButton).setOnClickListener(v -> showTab(2));
        findViewById(R.id.tab2).setOnClickListener(v -> startActivity(new Intent(appContext, Categorys.class)));
        findViewById(R.id.tab3).setOnClickListener(v -> startActivity(new Intent(appContext, ListItem.class)));
        findViewById(R.id.tab4).setOnClickListener(v -> startActivity(new Intent(appContext, Messages.class)));
        findViewById(R.id.tab5).setOnClickListener(v -> startActivity(new Intent(appContext, Settings.class)));

        // The prize icon blinks twice, and opens the contest (the joined panel once joined)
        prizeIcon = findViewById(R.id.prizeIcon);
        prizeIcon.setOnClickListener(v -> {
            Intent prize = new Intent(appContext, PrizeHome.class);
            if ("1".equals(getSharedPreferences("app", 0).getString("IJoinPrize", null))) {
                prize.putExtra("object", "1");
            }
            startActivity(prize);
        });
        Handler handler = new Handler();
        handler.postDelayed(new PrizeIconHighlightTask(this), 1000);
        handler.postDelayed(new PrizeIconUnhighlightTask(this), 1500);
        handler.postDelayed(new PrizeIconHighlightTask(this), 2000);
        handler.postDelayed(new HomeCellStyler(this), 2500);

        Manager.socket.on("TakeMainProds", takeMainProds);
        Manager.socket.on("TakeMainProdsMore", takeMainProdsMore);
        Manager.socket.on("TakeMainStores", takeMainStores);
        Manager.socket.on("TakeMainStoresMore", takeMainStoresMore);
        Manager.socket.on("TakeLinkProd", takeLinkProd);
        showLocation();
        loadMainProducts();

        // A link to an ad (its code) opens that ad over the list
        String link = getIntent().getStringExtra("object");
        if (link != null) {
            Manager.socket.emit("GiveLinkProd", Manager.cipherHelper.encrypt("{\"code\":" + JSONObject.quote(link) + "}"));
        }

        billingClient = BillingClient.newBuilder(this).setListener(new PurchaseUpdateListener(this))
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingSetupListener(this, 1));
        reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewCompleteListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainReloadNeeded || storeReloadNeeded) {
            showLocation();
        }
        if (mainReloadNeeded) {
            mainReloadNeeded = false;
            loadMainProducts();
        }
        if (storeReloadNeeded) {
            storeReloadNeeded = false;
            if (currentTab == 2) {
                loadStoreProducts();
            } else {
                storeItems = new ArrayList<>();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (String event : new String[]{"TakeMainProds", "TakeMainProdsMore", "TakeMainStores", "TakeMainStoresMore", "TakeLinkProd"}) {
            Manager.socket.off(event);
        }
        billingClient.endConnection();
    }

    /** Leaving the app asks for a review once, when Play has one ready. */
    @Override
    public void onBackPressed() {
        if (reviewPending) {
            reviewPending = false;
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(NoOpReviewListener.INSTANCE);
        } else {
            super.onBackPressed();
        }
    }

    private void showLocation() {
        locationText.setText(Manager.selectedCountry + " - " + Manager.selectedCity);
    }

    /** Shows the ads tab (1) or the stores tab (2); the stores load the first time they show. */
    public void showTab(int tab) {
        currentTab = tab;
        mainRefresh.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        storeRefresh.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        noItemsText.setVisibility(View.GONE);
        if (tab == 2 && storeItems.isEmpty()) {
            loadStoreProducts();
        }
    }

    /** Asks for the first page of the newest ads of the chosen country and city. */
    public void loadMainProducts() {
        mainReloadPending = true;
        mainLoadingMore = false;
        loadingBar.setVisibility(View.VISIBLE);
        Manager.socket.emit("GiveMainProds", Manager.cipherHelper.encrypt(query(null)));
    }

    /** Asks for the first page of the stores of the chosen country and city. */
    public void loadStoreProducts() {
        storeReloadPending = true;
        storeLoadingMore = false;
        loadingBar.setVisibility(View.VISIBLE);
        Manager.socket.emit("GiveMainStores", Manager.cipherHelper.encrypt(query(null)));
    }

    private String query(String lastSeen) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("cntry", Manager.selectedCountryIndex);
            payload.put("location", Manager.selectedCityIndex);
            payload.put("keyword", searchKeyword);
            if (lastSeen != null) {
                payload.put("st_id", lastSeen.replace("T", " ").replace(".000Z", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    /** Adds a page of ads or stores to its list; an empty first page shows the empty text. */
    private void addPage(List<JSONObject> list, String page, boolean ads) {
        loadingBar.setVisibility(View.GONE);
        (ads ? mainRefresh : storeRefresh).setRefreshing(false);
        try {
            JSONArray array = new JSONArray(page);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
            if (array.length() > 0) {
                String last = array.getJSONObject(array.length() - 1).getString("time");
                if (ads) {
                    mainLastSeen = last;
                    mainLoadingMore = false;
                } else {
                    storeLastSeen = last;
                    storeLoadingMore = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ads) {
            if (itemAdapter == null) {
                itemAdapter = new ItemAdapter();
                mainList.setAdapter(itemAdapter);
            }
            itemAdapter.notifyDataSetChanged();
        } else {
            if (storeAdapter == null) {
                storeAdapter = new StoreAdapter();
                storeList.setAdapter(storeAdapter);
            }
            storeAdapter.notifyDataSetChanged();
        }
        noItemsText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    /** The name of a city of a country (both 0-based) from the cities asset, or "" when unknown. */
    public String getCityName(int country, int city) {
        try {
            if (citiesJson == null) {
                InputStream is = getAssets().open("countries_cities2.json");
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                citiesJson = new JSONArray(new String(buffer, StandardCharsets.UTF_8));
            }
            return citiesJson.getJSONObject(country).getJSONArray("city").getString(city);
        } catch (Exception e) {
            return "";
        }
    }

    /** Once the promotion products' details are known: a paid one that was never used is consumed. */
    public void checkInAppPurchase() {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            ownedPurchases = new ArrayList<>();
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    ownedPurchases.add(purchase);
                }
            }
            if (!ownedPurchases.isEmpty()) {
                consumePurchase();
            }
        });
    }

    /** Consumes the owned promotions, so that they can be bought again. */
    public void consumePurchase() {
        for (Purchase purchase : ownedPurchases) {
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    (result, token) -> {
                    });
        }
        ownedPurchases = new ArrayList<>();
    }

    /** Opens Play's purchase flow for the first promotion product. */
    public void startPromoPost() {
        if (!Manager.skuDetailsList.isEmpty()) {
            billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(Manager.skuDetailsList.get(0)).build());
        }
    }

    /** Near the end of the stores list, asks for the next page. */
    private class StoreScrollListener implements android.widget.AbsListView.OnScrollListener {
        public void onScrollStateChanged(android.widget.AbsListView view, int state) {
        }

        public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            if (total > 8 && first + visible >= total - 5 && !storeLoadingMore) {
                storeLoadingMore = true;
                Manager.socket.emit("GiveMainStoresMore", Manager.cipherHelper.encrypt(query(storeLastSeen)));
            }
        }
    }

    /** The ad rows, as Listings shows them; a tap opens the ad. */
    private class ItemAdapter extends BaseAdapter {
        public int getCount() {
            return mainProducts.size();
        }

        public Object getItem(int position) {
            return mainProducts.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cell_item, parent, false);
                holder = new ItemViewHolder();
                holder.rootView = (RelativeLayout) convertView.findViewById(R.id.ciRootView);
                holder.photo = convertView.findViewById(R.id.ciItemPhoto);
                holder.titleText = convertView.findViewById(R.id.ciItemTitleTxt);
                holder.locationText = convertView.findViewById(R.id.ciItemLocationTxt);
                holder.priceText = convertView.findViewById(R.id.ciItemPriceTxt);
                holder.storeLayout = convertView.findViewById(R.id.is_store);
                holder.storeText = convertView.findViewById(R.id.is_store_txt);
                holder.storeIcon = convertView.findViewById(R.id.image_is_store_15);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            if (!itemsEnabled) {
                return convertView;
            }
            try {
                JSONObject item = mainProducts.get(position);
                holder.photo.setClipToOutline(true);
                if (!item.isNull("thum")) {
                    Glide.with(appContext).load(item.getString("thum")).thumbnail(Glide.with(appContext).load(R.drawable.wwait))
                            .transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);
                } else if (!item.isNull("images")) {
                    Glide.with(appContext).load(item.getString("images").split(",")[0]).thumbnail(Glide.with(appContext).load(R.drawable.wwait))
                            .transition(DrawableTransitionOptions.withCrossFade()).into(holder.photo);
                } else {
                    holder.photo.setImageResource(item.optString("category1").equals("11") ? R.drawable.noimagefindwork : R.drawable.noimage);
                }
                holder.titleText.setText(item.getString("title"));
                String address = item.optString("address", "");
                String elapsed = Manager.formatRelativeTime(Manager.parseDate(item.getString("time")));
                holder.locationText.setText(getCityName(item.getInt("country") - 1, item.getInt("city"))
                        + (address.isEmpty() || item.isNull("address") ? "" : " , " + address) + " | " + elapsed);
                if (item.getLong("price") != -1) {
                    holder.priceText.setText(priceFormat.format(item.getLong("price")) + " " + Manager.currencyNames[item.getInt("currency") - 1]);
                } else {
                    holder.priceText.setText("تواصل لمعرفة السعر");
                }
                if (elapsed.equals("الآن")) {
                    holder.storeText.setText("مميز");
                    holder.storeIcon.setImageResource(R.drawable.fire);
                    holder.storeLayout.setVisibility(View.VISIBLE);
                } else if (item.optLong("store", 1) == 1) {
                    holder.storeLayout.setVisibility(View.GONE);
                } else {
                    holder.storeText.setText("متجر");
                    holder.storeIcon.setImageResource(R.drawable.sttore3);
                    holder.storeLayout.setVisibility(View.VISIBLE);
                }
                holder.rootView.setOnClickListener(v ->
                        startActivity(new Intent(appContext, ItemInfo.class).putExtra("object", String.valueOf(item))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /** The store rows: icon and name; a tap opens the store. */
    private class StoreAdapter extends BaseAdapter {
        public int getCount() {
            return storeItems.size();
        }

        public Object getItem(int position) {
            return storeItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.cell_country, parent, false);
            }
            JSONObject store = storeItems.get(position);
            ((TextView) convertView.findViewById(R.id.Country_txt)).setText(store.optString("title"));
            ImageView icon = convertView.findViewById(R.id.cliCountryImg);
            if (store.isNull("icon")) {
                icon.setImageResource(R.drawable.sttore3);
            } else {
                Glide.with(appContext).load(store.optString("icon")).into(icon);
            }
            convertView.setOnClickListener(v ->
                    startActivity(new Intent(appContext, StorePage.class).putExtra("object", String.valueOf(store))));
            return convertView;
        }
    }
}
