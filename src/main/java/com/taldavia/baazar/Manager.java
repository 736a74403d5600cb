package com.taldavia.baazar;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import io.socket.client.Socket;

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

    // Posting and editing ads (ListItem, CreateAd1, MyProds, EditProd)
    /** Ad categories; element 0 is the header, the list position is the index into in_catogory.json. */
    public static String[] categoryNames = {"الأقسام", "عقارات", "سيارات ومركبات", "موبايلات والكترونيات",
            "المنزل والاثاث", "موضة وملابس", "العناية والجمال", "رياضة", "مستلزمات الاطفال", "خدمات", "حيوانات",
            "وظائف", "مأكولات", "اخرى"};
    /** Icon file names of the categories, by list position. */
    public static String[] categoryKeys = {"estate", "cars", "phones", "home", "fashion", "beauty", "sport", "kids",
            "services", "animals", "work", "food", "other"};
    /** Currency names: 0 is the dollar, then each country's own currency at its 1-based country number. */
    public static String[] currencyNames = {"دولار", "دينار عراقي", "ليرة سورية", "دينار أردني", "ليرة لبنانية",
            "شيكل", "ريال سعودي", "دينار كويتي", "درهم إماراتي", "ريال قطري", "دينار بحريني", "ريال عماني",
            "ريال يمني", "جنيه مصري", "دينار ليبي", "دينار تونسي", "دينار جزائري", "درهم مغربي", "جنيه سوداني"};
    /** The category chosen for a new ad, and its list position. */
    public static String selectedCategory;
    public static int selectedCategoryIndex;
    /** The chosen category's sub-categories as in in_catogory.json (element 0 = the whole category). */
    public static String[] noFilterOptions;
    /** The chosen sub-category's position (without element 0). */
    public static int selectedIndex;
    /** Shows the unread badge on the bottom tab bar. */
    public static boolean searchActive;
    /** The user is blocked from posting and editing. */
    public static boolean billingReady;
    /** The user's own store id, 1 when the user has no store. */
    public static long minCacheMillis = 1;
    /** Who a new ad is posted as: the store id, or 1 for the user in person. */
    public static long retryDelayMillis = 1;
    /** Set when the user's ads changed; MyProds loads them again on resume. */
    public static boolean needsRefresh;

    /** True when the device has more than the given megabytes of memory available. */
    public static boolean hasEnoughMemory(Context context, long megabytes) {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem / 1048576L > megabytes;
    }

    // Stores
    /** True while the device is online; StorePage shows its ad only then. */
    public static boolean networkAvailable = true;
}
