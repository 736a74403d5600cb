package com.taldavia.baazar;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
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
    public static GoogleSignInClient adSettings;
    public static GoogleSignInAccount signedInAccount;
    /** True when the user is signed in, with an e-mail code or with Google. */
    public static boolean adsInitialized;

    // Version check
    public static boolean versionApproved;
    public static boolean versionResponseHandled;
    public static boolean serverOptionEnabled;

    // Countries and cities; indexes follow the asset countries_cities2.json
    public static String[] countryNames = {"العراق", "سوريا", "الأردن", "لبنان", "فلسطين", "السعودية", "الكويت",
            "الإمارات", "قطر", "البحرين", "عُمان", "اليمن", "مصر", "ليبيا", "تونس", "الجزائر", "المغرب", "السودان"};
    /** Flag file names, one per country. */
    public static String[] countryCodes = {"iq", "sy", "jo", "lb", "ps", "sa", "kw", "ae", "qa", "bh", "om", "ye",
            "eg", "ly", "tn", "dz", "ma", "sd"};
    /** The chosen country's cities; the first is all of them. */
    public static String[] cityNames = {"كل المدن"};
    public static String selectedCountry = countryNames[0];
    public static int selectedCountryIndex;
    public static String selectedCity = cityNames[0];
    public static int selectedCityIndex;

    // Look
    public static String backgroundColor = "#1E6F5C";
    public static String cardColor = "#FFFFFF";
    public static Typeface vazirTypeface = Typeface.DEFAULT;
    public static Typeface lalezarTypeface = Typeface.DEFAULT_BOLD;

    private static Dialog blockingHud;

    @Override
    public void onCreate() {
        super.onCreate();
        vazirTypeface = Typeface.createFromAsset(getAssets(), "fonts/vazir.ttf");
        lalezarTypeface = Typeface.createFromAsset(getAssets(), "fonts/lalezar.ttf");
    }

    /** Shows a spinner over the screen that takes every touch until it is dismissed. */
    public static void showBlockingHud(Context context) {
        dismissBlockingHud();
        blockingHud = new Dialog(context);
        blockingHud.setContentView(new ProgressBar(context));
        blockingHud.setCancelable(false);
        if (blockingHud.getWindow() != null) {
            blockingHud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        blockingHud.show();
    }

    public static void dismissBlockingHud() {
        if (blockingHud != null && blockingHud.isShowing()) {
            try {
                blockingHud.dismiss();
            } catch (RuntimeException ignored) {
                // its screen is already gone
            }
        }
        blockingHud = null;
    }

    // View an ad (ItemInfo, ImagePager), saved ads and recently viewed ads

    /** Currency names: [0] the dollar, then each country's own currency, by country index + 1. */
    public static String[] currencyNames = {"دولار", "دينار عراقي", "ليرة سورية", "دينار أردني", "ليرة لبنانية",
            "شيكل", "ريال سعودي", "دينار كويتي", "درهم إماراتي", "ريال قطري", "دينار بحريني", "ريال عماني",
            "ريال يمني", "جنيه مصري", "دينار ليبي", "دينار تونسي", "دينار جزائري", "درهم مغربي", "جنيه سوداني"};
    /** Ids of the ads that the user saved: the first Takesaved reply, then each save and unsave. */
    public static List<String> savedIds = new ArrayList<>();
    /** True once the saved ids were taken from a Takesaved reply. */
    public static boolean filtersApplied;
    /** Ids of the recently viewed ads, from the first TakeLastShow reply. */
    public static List<String> shownIds = new ArrayList<>();
    public static boolean shownIdsCollected;
    /** Ids of the ads that the user has a chat about. */
    public static List<String> favoriteIds = new ArrayList<>();
    /** 1 when the user may use the ad's options without being signed in. */
    public static int loginType;
    /** True when the user is barred from some features (the ad's options, chats). */
    public static boolean banned;
    /** The ways to promote an ad, each with the "productId" of its in-app product. */
    public static List<JSONObject> jsonItems = new ArrayList<>();
    /** The in-app products' details, as the billing client answered them. */
    public static List<SkuDetails> skuDetailsList = new ArrayList<>();
    /** The photos of the ad on screen; an ad without photos can't be promoted. */
    public static List<String> searchResults = new ArrayList<>();

    private static Dialog cancelableHud;

    /** Shows a spinner over the screen that the back key closes. */
    public static void showCancelableHud(Context context) {
        dismissCancelableHud();
        cancelableHud = new Dialog(context);
        cancelableHud.setContentView(new ProgressBar(context));
        if (cancelableHud.getWindow() != null) {
            cancelableHud.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        cancelableHud.show();
    }

    public static void dismissCancelableHud() {
        if (cancelableHud != null && cancelableHud.isShowing()) {
            try {
                cancelableHud.dismiss();
            } catch (RuntimeException ignored) {
                // its screen is already gone
            }
        }
        cancelableHud = null;
    }

    /** A server time (UTC, "2020-01-02T03:04:05.000Z"). */
    public static Date parseDate(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(time);
    }

    /** How long ago the time was: "الآن" within a minute, else minutes, hours or days. */
    public static String formatRelativeTime(Date date) {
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

    // Chats, their messages and the background checks (Messages, ChatScreen, the workers)

    /** True when the chat list is stale (a message sent, a chat ended or deleted): Messages reloads it. */
    public static boolean reloadChats;
    /** True while the unread-message badge shows; opening the chats clears it. */
    public static boolean searchActive;
    /** Ids of the ads whose seller the user blocked. */
    public static List<String> viewedIds = new ArrayList<>();

    /** A chat's messages were shown: they are read, so the unread badge goes. */
    public static void onChatLoaded() {
        searchActive = false;
    }

    /** Whether the app has at least this many megabytes of memory left to open another screen. */
    public static boolean hasEnoughMemory(Context context, long megabytes) {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (runtime.maxMemory() - used) / (1024 * 1024) >= megabytes;
    }
}
