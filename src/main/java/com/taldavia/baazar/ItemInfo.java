/*
 * Shows one ad on a single screen. onCreate parses the "object" extra into post and calls showPost
 * to fill the views. Only when that succeeds does it register the TakeSimilarProds socket
 * listener, run ItemInfoSetup, and wire the options panel and promotion. setupPromotion reads
 * likeLocked, which showPost sets, so it must run after showPost. The similar-ad listener, the
 * billing connection and currentActivity are released in onDestroy, and each release is guarded
 * for a screen that finished early.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bumptech.glide.Glide;

import app.ui.BillingSkuListener;
import app.ui.ItemBoostClickListener;
import app.ui.ItemInfoSetup;

import io.socket.emitter.Emitter;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.toast.CustomToast;

/**
 * One ad, from the JSON text of the "object" extra: its photos, price, details and seller, similar
 * ads below, save, share, call, SMS, chat with the seller and, for the ad's owner, its promotion.
 */
public class ItemInfo extends AppCompatActivity {
    /** The open ad screen; a screen that opens another ad finishes it first. */
    public static Activity currentActivity;

    /**
     * Holds this activity, so lambdas and helpers can pass a Context without writing
     * ItemInfo.this.
     */
    public Context context = this;
    public JSONObject post;
    public SharedPreferences preferences;
    /**
     * Groups thousands, so 1234567 becomes "1,234,567". The static priceText builds its own
     * formatter with the same pattern.
     */
    public NumberFormat numberFormat = new DecimalFormat("#,###");
    /**
     * Stays null until getCity first runs; after that the parsed asset is cached for the life of
     * the screen.
     */
    public JSONArray cities;
    /** The ad's photo addresses. */
    public List<String> images = new ArrayList<>();

    // Header, scrolling and similar ads (ItemInfoSetup)
    public ScrollView scrollView;
    public View headerLayout;
    public TextView headerTitle;
    public boolean headerFilled;
    public View similarLayout;
    public LinearLayout similarList;
    public boolean similarPending = true;
    public Rect scrollBounds = new Rect();
    /** Shows the reply to GiveSimilarProds; only this screen's own listener is removed on close. */
    private final Emitter.Listener similarListener = args -> runOnUiThread(() -> {
        try {
            // The reply's first argument is encrypted text. It is decrypted with the shared
            // cipherHelper and parsed as an array on the UI thread, because showSimilar touches
            // views.
            showSimilar(new JSONArray(Manager.cipherHelper.decrypt(args[0].toString())));
        } catch (Exception e) {
            // Any failure hides the whole section. This includes a bad cipher text, a reply that
            // isn't an array, or a single ad missing a field partway through showSimilar, which
            // would leave a partly filled list.
            similarLayout.setVisibility(View.GONE);
        }
    });

    // Buttons and panels (ItemInfoSetup)
    public Button likeButton;
    public boolean liked;
    /** Set on the user's own ad, which they can't save. */
    public boolean likeLocked;
    public Button shareButton;
    public String shareTitle;
    public String shareLink;
    public Button moreButton;
    public View optionsLayout;
    public boolean optionsVisible;
    public View alertLayout;
    public Button backButton;

    // Promotion (ItemBoostClickListener)
    public BillingClient billingClient;
    /** The chosen promotion, one of Manager.jsonItems. */
    public JSONObject details;
    /** A purchase flow is running. */
    public boolean busy3;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_info);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        // Set before parsing. If the ad fails, finish leads to onDestroy, which clears the field
        // again because it still equals this.
        currentActivity = this;
        preferences = getSharedPreferences("app", Context.MODE_PRIVATE);

        scrollView = findViewById(R.id.iiScrollView);
        headerLayout = findViewById(R.id.iiHeader);
        headerTitle = findViewById(R.id.iiHeaderTitle);
        similarLayout = findViewById(R.id.iiSimilarLayout);
        similarList = findViewById(R.id.iiSimilarList);
        likeButton = findViewById(R.id.iiLikeButton);
        shareButton = findViewById(R.id.iiShareButton);
        moreButton = findViewById(R.id.iiMoreButton);
        backButton = findViewById(R.id.iiBackButton);
        optionsLayout = findViewById(R.id.iiOptions);
        alertLayout = findViewById(R.id.iiAlert);

        try {
            // A missing extra or the text "null" makes the constructor throw. A missing field read
            // by showPost ends up in the same catch.
            post = new JSONObject(getIntent().getStringExtra("object"));
            showPost();
        } catch (Exception e) {
            // "object" may be missing or not an ad (a chat about a deleted ad passes "null")
            CustomToast.errorWithIcon(context, "تعذر عرض هذا الإعلان", Toast.LENGTH_LONG, true).show();
            finish();
            // Returning here means no listener or billing client exists for a failed ad. onDestroy
            // checks for both before releasing them.
            return;
        }

        // With no socket, no similar ads arrive and the section keeps its layout state.
        if (Manager.socket != null) {
            Manager.socket.on("TakeSimilarProds", similarListener);
        }
        new ItemInfoSetup(this).run();
        setupOptions();
        // Must follow showPost, because it decides on likeLocked.
        setupPromotion();
    }

    /** Fills the screen from the ad. */
    @SuppressLint("SetTextI18n")
    public void showPost() throws Exception {
        shareTitle = post.getString("title");
        ((TextView) findViewById(R.id.iiTitleTxt)).setText(shareTitle);
        headerTitle.setText(shareTitle);
        TextView price = findViewById(R.id.iiPriceTxt);
        price.setText(priceText(post));
        // isNull covers both an absent and a JSON null address. The ad's country is 1-based but
        // the asset array is 0-based, so country 1, city 3 reads cities[0].city[3].
        String address = post.isNull("address") ? "" : post.getString("address");
        ((TextView) findViewById(R.id.iiLocationTxt)).setText(getCity(post.getInt("country") - 1, post.getInt("city"))
                + (address.isEmpty() ? "" : " , " + address)
                + " | " + Manager.formatRelativeTime(Manager.parseDate(post.getString("time"))));
        ((TextView) findViewById(R.id.iiSellerTxt)).setText("المعلن: " + post.optString("name", ""));
        ((TextView) findViewById(R.id.iiDescriptionTxt)).setText(post.optString("description", ""));

        // details: the JSON text of an array whose first object maps each detail to its value
        LinearLayout detailsLayout = findViewById(R.id.iiDetailsLayout);
        // Only the JSON text of an array is read, and only its first object. For example,
        // [{"Color":"Red"}] adds one row, "Color : Red".
        if (!post.isNull("details") && post.getString("details").startsWith("[")) {
            JSONObject values = new JSONArray(post.getString("details")).getJSONObject(0);
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                TextView row = new TextView(context);
                row.setTypeface(Manager.vazirTypeface);
                row.setText(key + " : " + values.getString(key));
                detailsLayout.addView(row);
            }
        }

        ImageView photo = findViewById(R.id.iiItemPhoto);
        TextView photosCount = findViewById(R.id.iiPhotosCount);
        // The photo addresses are comma-separated, so "a,b,c" gives three entries and the counter
        // "1/3". The result is copied into an ArrayList because the list from Arrays.asList is
        // fixed-size.
        if (!post.isNull("images") && !post.getString("images").isEmpty()) {
            images = new ArrayList<>(Arrays.asList(post.getString("images").split(",")));
            Glide.with(context).load(images.get(0)).thumbnail(Glide.with(context).load(R.drawable.wwait)).into(photo);
            photosCount.setText("1/" + images.size());
            photo.setOnClickListener(v -> {
                Intent gallery = new Intent(context, ImagePager.class);
                // Passes a fresh copy, and the gallery always opens on the first photo.
                gallery.putStringArrayListExtra("images", new ArrayList<>(images));
                gallery.putExtra("position", 0);
                startActivity(gallery);
            });
        } else {
            // The placeholder is found by its resource name. images stays empty in this case.
            photo.setImageResource(getResources().getIdentifier("noimage", "drawable", getPackageName()));
            photosCount.setVisibility(View.GONE);
        }
        // Manager.searchResults now refers to this same list, so promotion sees whether the ad has
        // photos.
        Manager.searchResults = images;
        // When myId is null the comparison is false, so a signed-out user is never treated as the
        // owner.
        likeLocked = post.getString("id_user").equals(myId());
        // The owner edits the ad from here; EditProd closes this screen once the edit is sent.
        View edit = findViewById(R.id.iiEditButton);
        edit.setVisibility(likeLocked ? View.VISIBLE : View.GONE);
        edit.setOnClickListener(v -> startActivity(new Intent(context, EditProd.class).putExtra("object", post.toString())));
    }

    /** The price with its currency, or the contact-for-price text for -1. */
    public static String priceText(JSONObject ad) throws Exception {
        // A price of -1 means contact for the price. Otherwise currency is 1-based, so price 2500
        // with currency 2 gives "2,500" followed by currencyNames[1].
        if (ad.getLong("price") == -1) {
            return "تواصل لمعرفة السعر";
        }
        return new DecimalFormat("#,###").format(ad.getLong("price")) + " " + Manager.currencyNames[ad.getInt("currency") - 1];
    }

    /** The signed-in user's id, or null. */
    public String myId() {
        try {
            // The prefs value "key" holds the encrypted id. A decryption failure returns null, the
            // same as being signed out.
            String key = preferences.getString("key", null);
            return key == null ? null : Manager.decrypt(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The similar ads, each opening its own ad screen in place of this one. */
    public void showSimilar(JSONArray ads) throws Exception {
        // Clearing first means a repeated reply replaces the cells instead of appending to them.
        similarList.removeAllViews();
        for (int i = 0; i < ads.length(); i++) {
            final JSONObject ad = ads.getJSONObject(i);
            // Inflated against the list for its layout params but not attached; addView attaches
            // it at the end of the loop.
            View cell = LayoutInflater.from(context).inflate(R.layout.cell_item, similarList, false);
            ((TextView) cell.findViewById(R.id.ciItemTitleTxt)).setText(ad.getString("title"));
            ((TextView) cell.findViewById(R.id.ciItemPriceTxt)).setText(priceText(ad));
            ((TextView) cell.findViewById(R.id.ciItemLocationTxt)).setText(getCity(ad.getInt("country") - 1, ad.getInt("city")));
            cell.findViewById(R.id.is_store).setVisibility(View.GONE);
            ImageView image = cell.findViewById(R.id.ciItemPhoto);
            if (!ad.isNull("images") && !ad.getString("images").isEmpty()) {
                // Only the first photo of each similar ad is loaded.
                Glide.with(context).load(ad.getString("images").split(",")[0]).into(image);
            } else {
                image.setImageResource(getResources().getIdentifier("noimage", "drawable", getPackageName()));
            }
            cell.findViewById(R.id.ciRootView).setOnClickListener(v -> {
                Intent intent = new Intent(context, ItemInfo.class);
                intent.putExtra("object", ad.toString());
                startActivity(intent);
                // Finishing means following similar ads replaces this screen instead of stacking
                // screens.
                finish();
            });
            similarList.addView(cell);
        }
        // An empty reply hides the section.
        similarLayout.setVisibility(ads.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The rows of the options panel: call, SMS, chat; the one-time alert's button. */
    private void setupOptions() {
        // optString gives "" when there is no phone, so the dialer and SMS screens open with no
        // number.
        findViewById(R.id.setting1).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + post.optString("phone")))));
        findViewById(R.id.setting2).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + post.optString("phone")))));
        findViewById(R.id.setting3).setOnClickListener(v -> openChat());
        optionsLayout.setOnClickListener(v -> hideOptions());
        findViewById(R.id.iiAlertButton).setOnClickListener(v -> {
            // The dismissal is stored in prefs as "1" under iShowAlert, besides hiding the alert
            // now.
            preferences.edit().putString("iShowAlert", "1").apply();
            alertLayout.setVisibility(View.GONE);
        });
    }

    /**
     * Keeps the visibility and the flag in step; onBackPressed decides on the flag.
     */
    private void hideOptions() {
        optionsLayout.setVisibility(View.GONE);
        optionsVisible = false;
    }

    /** Opens the chat about this ad: the existing one through Messages, else a new one. */
    public void openChat() {
        try {
            hideOptions();
            String id = post.getString("id");
            Intent intent = new Intent();
            JSONObject item = new JSONObject().put("idpost", id);
            // An ad already in chatAdIds opens Messages with just idpost. Any other ad opens
            // ChatScreen marked IsFirst "1" with a summary of the ad.
            if (Manager.chatAdIds.contains(id)) {
                intent.setClassName(context, "com.taldavia.baazar.Messages");
            } else {
                intent.setClassName(context, "com.taldavia.baazar.ChatScreen");
                // When opt("images") is null, put removes that key, so the chat screen then sees
                // no images.
                item.put("IsFirst", "1").put("user2", post.getString("id_user")).put("name", post.optString("name"))
                        .put("images", post.opt("images")).put("title", post.getString("title"))
                        .put("price", post.getLong("price")).put("currency", post.getInt("currency"));
            }
            intent.putExtra("itemObj", item.toString());
            startActivity(intent);
        } catch (Exception e) {
            // A missing id, title or price only logs. The options panel is already hidden by then.
            e.printStackTrace();
        }
    }

    /** The owner of the ad may promote it: one button per promotion, paid through Play billing. */
    private void setupPromotion() {
        LinearLayout boostLayout = findViewById(R.id.iiBoostLayout);
        // Only the ad's owner sees promotion, and only when Manager.jsonItems lists at least one
        // product.
        if (!likeLocked || Manager.jsonItems.isEmpty()) {
            boostLayout.setVisibility(View.GONE);
            return;
        }
        List<String> products = new ArrayList<>();
        for (int i = 0; i < Manager.jsonItems.size(); i++) {
            Button boost = new Button(context);
            // The button shows the product's title, or its productId when there is no title.
            boost.setText("ترويج الإعلان: " + Manager.jsonItems.get(i).optString("title", Manager.jsonItems.get(i).optString("productId")));
            // Each listener holds its index into Manager.jsonItems.
            boost.setOnClickListener(new ItemBoostClickListener(this, i));
            boostLayout.addView(boost);
            // products follows the same order as Manager.jsonItems and the buttons.
            products.add(Manager.jsonItems.get(i).optString("productId"));
        }
        // The library requires enablePendingPurchases before build. Purchase results arrive in
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
                .setListener(this::onPurchasesUpdated).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Details are queried only after a successful setup. Otherwise none are
                    // fetched, and launchPurchaseFlow finds no match and shows its unavailable
                    // toast.
                    billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(BillingClient.SkuType.INAPP)
                            .setSkusList(products).build(), new BillingSkuListener(ItemInfo.this));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /** Starts Play's purchase of the product; without its details (no Play Store) it fails. */
    public void launchPurchaseFlow(String productId) {
        // A purchase starts only when a cached SkuDetails matches the id and the client is ready.
        for (SkuDetails sku : Manager.skuDetailsList) {
            if (sku.getSku().equals(productId) && billingClient != null && billingClient.isReady()) {
                billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(sku).build());
                return;
            }
        }
        // Falling through clears the busy flag and the blocking HUD, so the user can try again.
        busy3 = false;
        Manager.dismissBlockingHud();
        CustomToast.errorWithIcon(context, "خدمة الدفع غير متاحة حاليا", Toast.LENGTH_LONG, true).show();
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every update ends the flow and clears the busy state; only a response other than OK
        // shows an error.
        busy3 = false;
        Manager.dismissBlockingHud();
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            CustomToast.errorWithIcon(context, "لم تتم عملية الدفع", Toast.LENGTH_LONG, true).show();
        }
    }

    /** The city's name, from the asset countries_cities2.json. */
    public String getCity(int countryIndex, int cityIndex) {
        try {
            if (cities == null) {
                // The asset is read at most once per screen, with available() taken as its size.
                try (InputStream in = getAssets().open("countries_cities2.json")) {
                    byte[] bytes = new byte[in.available()];
                    in.read(bytes);
                    cities = new JSONArray(new String(bytes, "UTF-8"));
                }
            }
            // An index out of range or a missing "city" array returns "", which leaves the
            // location text without a city.
            return cities.getJSONObject(countryIndex).getJSONArray("city").getString(cityIndex);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the options panel first; a second press leaves the screen.
        if (optionsVisible) {
            hideOptions();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check matters when a similar ad's screen is created before this one is destroyed.
        // That screen has already taken the field, so it must stay.
        if (currentActivity == this) {
            currentActivity = null;
        }
        if (Manager.socket != null) {
            // Passing the same listener instance removes only this screen's handler.
            Manager.socket.off("TakeSimilarProds", similarListener);
        }
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
