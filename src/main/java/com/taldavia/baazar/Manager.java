package com.taldavia.baazar;

import android.app.ActivityManager;
import android.app.AlertDialog;
import com.google.android.gms.ads.AdRequest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import io.socket.client.Socket;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's shared state and helpers, used by every screen. As the application class it loads the
 * fonts before the first screen starts.
 */
public class Manager extends Application {

    /**
     * The one setting that says where the app's server is: every server address the code names
     * (the *.example hosts, port 6799) is pointed at it. It is read from the system property
     * "baazar.server", and points at this machine when that is not set.
     */
    public static String serverAddress = System.getProperty("baazar.server", "http://127.0.0.1:6799");

    /** The given server address, pointed at {@link #serverAddress}. */
    public static String address(String url) {
        return url.replaceFirst("^https?://[^/]*\\.example(:\\d+)?", serverAddress);
    }

    // Server connection, and the encoding of every argument sent on it
    public static Socket socket;
    public static final CipherHelper cipherHelper = new CipherHelper("PBKDF2_PASSWORD_PLACEHOLDER", "PBKDF2_SALT_PLACEHOLDER", "4139745117154120");

    /** Encodes the user id for prefs "key"; the workers decode it with the same scheme. */
    public static String encrypt(String userId) {
        return cipherHelper.encrypt(userId);
    }

    /** The user id from the value kept in prefs "key". */
    public static String decrypt(String key) {
        return cipherHelper.decrypt(key);
    }

    // Sign-in
    public static GoogleSignInClient googleSignInClient;
    public static GoogleSignInAccount signedInAccount;
    /** True when the user is signed in, with an e-mail code or with Google. */
    public static boolean loggedIn;

    // Version check
    public static boolean versionApproved;
    public static boolean versionResponseHandled;
    public static boolean serverOptionEnabled;

    // Countries and cities, in the country order of AddStore, EditStore and EditProd (their dialling
    // codes and country<index>.png flags); the asset countries_cities2.json follows the same order
    public static String[] countryNames = {"اليمن", "السعودية", "مصر", "الأردن", "الكويت", "العراق", "عُمان",
            "ليبيا", "فلسطين", "الإمارات", "قطر", "سوريا", "لبنان", "السودان", "موريتانيا", "البحرين", "الجزائر",
            "المغرب", "تونس", "تركيا"};
    /** Flag file names, one per country. */
    public static String[] countryCodes = {"ye", "sa", "eg", "jo", "kw", "iq", "om", "ly", "ps", "ae", "qa", "sy",
            "lb", "sd", "mr", "bh", "dz", "ma", "tn", "tr"};
    /** Dialling codes, one per country, as AddStore, EditStore and EditProd show them. */
    public static String[] dialCodes = {"+967", "+966", "+20", "+962", "+965", "+964", "+968", "+218", "+970", "+971",
            "+974", "+963", "+961", "+249", "+222", "+973", "+213", "+212", "+216", "+90"};
    /** The chosen country's cities; the first is all of them. */
    public static String[] cityNames = {"كل المدن"};
    /**
     * countryNames, countryCodes and dialCodes must keep the same order and length (20 each).
     * currencyNames has one more entry, the dollar at 0.
     */
    public static String selectedCountry = countryNames[0];
    /**
     * Indexes count from 0 into these arrays; the defaults are the first country and "all cities".
     */
    public static int selectedCountryIndex;
    public static String selectedCity = cityNames[0];
    public static int selectedCityIndex;

    // Look
    public static String backgroundColor = "#1E6F5C";
    public static String cardColor = "#FFFFFF";
    /**
     * These defaults hold only until onCreate loads the asset fonts.
     */
    public static Typeface vazirTypeface = Typeface.DEFAULT;
    public static Typeface lalezarTypeface = Typeface.DEFAULT_BOLD;

    private static Dialog blockingHud;

    @Override
    public void onCreate() {
        super.onCreate();
        // createFromAsset throws if the font asset is missing, which stops the app at start.
        vazirTypeface = Typeface.createFromAsset(getAssets(), "fonts/vazir.ttf");
        lalezarTypeface = Typeface.createFromAsset(getAssets(), "fonts/lalezar.ttf");
    }

    /** Shows a spinner over the screen that takes every touch until it is dismissed. */
    public static void showBlockingHud(Context context) {
        // Any spinner already shown is closed first, so at most one blocking spinner is open and
        // none is left without a reference.
        dismissBlockingHud();
        blockingHud = hud(context, false);
    }

    public static void dismissBlockingHud() {
        dismiss(blockingHud);
        // Set to null so a second dismiss does nothing.
        blockingHud = null;
    }

    private static Dialog hud(Context context, boolean cancelable) {
        Dialog hud = new Dialog(context);
        hud.setContentView(new ProgressBar(context));
        hud.setCancelable(cancelable);
        if (hud.getWindow() != null) {
            // A transparent window background, so only the spinner shows.
            hud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        hud.show();
        return hud;
    }

    private static void dismiss(Dialog hud) {
        // A dialog whose screen has been destroyed can throw on dismiss; that is swallowed.
        if (hud != null && hud.isShowing()) {
            try {
                hud.dismiss();
            } catch (RuntimeException ignored) {
                // its screen is already gone
            }
        }
    }

    // View an ad (ItemInfo, ImagePager), saved ads and recently viewed ads

    /** Currency names: [0] the dollar, then each country's own currency, by country index + 1. */
    public static String[] currencyNames = {"دولار", "ريال يمني", "ريال سعودي", "جنيه مصري", "دينار أردني",
            "دينار كويتي", "دينار عراقي", "ريال عماني", "دينار ليبي", "شيكل", "درهم إماراتي", "ريال قطري",
            "ليرة سورية", "ليرة لبنانية", "جنيه سوداني", "أوقية موريتانية", "دينار بحريني", "دينار جزائري",
            "درهم مغربي", "دينار تونسي", "ليرة تركية"};
    /** Ids of the ads that the user saved: the first Takesaved reply, then each save and unsave. */
    public static List<String> savedIds = new ArrayList<>();
    /** True once the saved ids were taken from a Takesaved reply. */
    public static boolean savedIdsLoaded;
    /** Ids of the recently viewed ads, from the first TakeLastShow reply. */
    public static List<String> shownIds = new ArrayList<>();
    public static boolean shownIdsCollected;
    /** Ids of the ads that the user has a chat about. */
    public static List<String> chatAdIds = new ArrayList<>();
    /** 1 when the user may use the ad's options without being signed in. */
    public static int loginType;
    /** The ways to promote an ad, each with the "productId" of its in-app product. */
    public static List<JSONObject> jsonItems = new ArrayList<>();
    /** The in-app products' details, as the billing client answered them. */
    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    /** The photos of the ad on screen; an ad without photos can't be promoted. */
    public static List<String> searchResults = new ArrayList<>();

    /**
     * Kept apart from blockingHud, so each spinner is shown and dismissed on its own.
     */
    private static Dialog cancelableHud;

    /** Shows a spinner over the screen that the back key closes. */
    public static void showCancelableHud(Context context) {
        dismissCancelableHud();
        cancelableHud = hud(context, true);
    }

    public static void dismissCancelableHud() {
        dismiss(cancelableHud);
        cancelableHud = null;
    }

    /** A server time (UTC, "2020-01-02T03:04:05.000Z"). */
    public static Date parseDate(String time) throws ParseException {
        // The pattern stops at seconds, and parse reads only the leading part of the text:
        // "2020-01-02T03:04:05.000Z" drops ".000Z". The zone is set to UTC because the trailing Z
        // is never parsed.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time);
    }

    /** How long ago the time was: "الآن" within a minute, else minutes, hours or days. */
    public static String formatRelativeTime(Date date) {
        // Integer division truncates: 90 minutes gives "منذ 1 ساعة" and 1500 minutes gives "منذ 1
        // يوم". A time in the future gives negative minutes and so "الآن".
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "الآن";
        } else if (minutes < 60) {
            return "منذ " + minutes + " دقيقة";
        } else if (minutes < 24 * 60) {
            return "منذ " + minutes / 60 + " ساعة";
        }
        return "منذ " + minutes / (24 * 60) + " يوم";
    }
    // Sign-in, Settings, profile and prize contests

    /** Starts the app again from SplashScreen, as a new task, so that it reads the stored account anew. */
    public static void restartApp(Context context) {
        dismissBlockingHud();
        Intent intent = new Intent(context, SplashScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** True when the device has more than the given megabytes of memory available. */
    public static boolean hasEnoughMemory(Context context, long megabytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // availMem is in bytes and 1048576 is one megabyte. The test is strict, so exactly 512 MB
        // available with 512 asked gives false.
        return info.availMem / 1048576L > megabytes;
    }

    /** True when the user is banned from some features (stores, posting, chats, the ad's options). */
    public static boolean banned;
    /** The user's store id; 1 when the user has no store. */
    public static long myStoreId = 1L;
    /** Stores that the user may still open without asking support; either above 0 opens AddStore. */
    public static int storeAllowance;
    public static int errorCount;
    /** True while an unread message is waiting (mirrors prefs "notify"). */
    public static boolean hasUnreadMessage;

    // Posting and editing ads (ListItem, CreateAd1, MyProds, EditProd)
    /** Category names in the order of assets/in_catogory.json, after a header entry at 0. */
    public static String[] categoryNames = {"-- اختيار --", "عقارات", "مركبات", "موبايلات والكترونيات", "المنزل والاثاث",
            "العاب وحسابات", "ازياء وملابس", "رياضة", "مستلزمات الاطفال", "خدمات", "طعام", "وظائف", "تعليم ودورات", "اخرى"};
    /** Icon file names of the categories, one per list position (categoryNames without its header). */
    public static String[] categoryKeys = {"realestate", "vehicles", "electronics", "home", "games", "fashion",
            "sports", "kids", "services", "food", "jobs", "education", "other"};
    /** The chosen category, and its list position. */
    public static String selectedCategory = "";
    public static int selectedCategoryIndex;
    /** The chosen category's sub-categories as in in_catogory.json (element 0 = the whole category). */
    public static String[] subcategoryNames = new String[0];
    /** The chosen sub-category's position (without element 0). */
    public static int selectedSubcategoryIndex;
    /** Who a new ad is posted as: the store id, or 1 for the user in person. */
    public static long postAsStoreId = 1;
    /** Set when the user's ads changed; MyProds loads them again on resume. */
    public static boolean needsRefresh;

    // Listings and Home
    /** The request that the ad rows load with, made once by {@link #buildAdRequest()}. */
    public static AdRequest adRequest;

    /** Makes the shared ad request. */
    public static void buildAdRequest() {
        // Each call replaces the shared request; loadRewardedAd calls this too.
        adRequest = new AdRequest.Builder().build();
    }

    /** The ad unit that the ad rows show. */
    public static String getAdUnitId() {
        return "ca-app-pub-3940256099942544/6300978111";
    }

    /** A dialog with the message and an OK button. */
    public static void showMessageDialog(String message, Context context) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("حسنا", null).show();
    }

    // Stores
    /** False while the device is offline: the store page's ad is not loaded then. */
    public static boolean networkAvailable = true;

    // Settings and posting (ListItem)
    /** Prepares the shared ad request that a rewarded ad loads with; ad services are not rebuilt. */
    public static void loadRewardedAd(Context context) {
        buildAdRequest();
    }

    // Chats, their messages and the background checks (Messages, ChatScreen, the workers)

    /** True when the chat list is stale (a message sent, a chat ended or deleted): Messages reloads it. */
    public static boolean reloadChats;
    /** Ids of the ads whose seller the user blocked. */
    public static List<String> blockedAdIds = new ArrayList<>();

    /** A chat's messages were shown: they are read, so the unread badge goes. */
    public static void onChatLoaded() {
        hasUnreadMessage = false;
    }
}
