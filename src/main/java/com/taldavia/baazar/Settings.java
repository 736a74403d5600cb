/*
 * Settings screen activity: it shows either the signed-in profile with logout and store rows or a
 * sign-in prompt, and routes each row and bottom tab to another activity. onCreate and onStart run
 * the same branch on Manager.loggedIn, so returning to this screen redraws the name, email and
 * picture from the "app" shared preferences or the Google account. Network work uses the shared
 * Manager.socket with encrypted strings: MyStore emits "GiveStoreInfo2" and its "TakeStoreInfo2"
 * reply opens StorePage, while ChangeCountry emits "GetAvailCntry" and availableCountriesListener
 * opens the country list. Listeners for both reply events are registered in onCreate and removed
 * by event name in onDestroy.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SettingsSignOutCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import io.socket.emitter.Emitter;

import ui.toast.CustomToast;

/**
 * Many rows are wired in onCreate, but AddStore, ChangeCountry, MyStore and GoSuprt take a View
 * and attach no listener here; they read static Manager state and show dialogs, toasts or a
 * loading overlay.
 */
public class Settings extends AppCompatActivity {

    public Button backButton;
    public TextView userNameText;
    public TextView userEmailText;

    public TextView accountHintText;
    public TextView googleSignInButton;
    public TextView editLabelText;

    public ImageView userImage;
    public RelativeLayout userInfoLayout;
    public RelativeLayout myProdsLayout;
    public RelativeLayout savedItemsLayout;
    public RelativeLayout lastShowLayout;
    public RelativeLayout supportLayout;
    public RelativeLayout termsLayout;
    public RelativeLayout logoutLayout;
    public RelativeLayout noSignInLayout;

    public RelativeLayout myStoreLayout;
    public RelativeLayout addStoreLayout;
    public RelativeLayout loadingLayout;

    public ProgressBar progressBar;

    /**
     * Filled only by the "TakeStoreInfo2" handler with element 0 of the decrypted array, then
     * passed to StorePage as its string form under the "object" extra.
     */
    public JSONObject storeInfo;

    /**
     * Set when the instance is constructed, so the lambdas and anonymous listeners below can use
     * it without qualifying Settings.this.
     */
    public Context context = Settings.this;
    /**
     * Static handle to the most recent Settings instance, assigned in onCreate; nothing in this
     * class ever clears it.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity current;

    /* ------------------------------------------------------------------ lifecycle */

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Locks the screen to portrait, which the SuppressLint on onCreate allows.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requireNonNull throws if the theme provides no action bar, which would abort onCreate
        // before any view is bound.
        Objects.requireNonNull(getSupportActionBar()).hide();

        // Manager.cardColor must be a string Color.parseColor accepts, for example "#RRGGBB";
        // anything else throws IllegalArgumentException here.
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        // The light status bar flag (dark icons) exists only from API 23, so older devices keep
        // the default icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The screen stays on as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Published before any view lookup, so current is already set even if a later step fails.
        current = this;

        // Overlay that covers the screen while a store request is pending; it is hidden further
        // down once Home.infoLoaded is true, and shown again by MyStore.
        loadingLayout = findViewById(R.id.beforre);
        progressBar = findViewById(R.id.progressbar);
        myStoreLayout = findViewById(R.id.settingMyStore);
        backButton = findViewById(R.id.settBackButton);
        userImage = findViewById(R.id.imageuser);
        userNameText = findViewById(R.id.userName);
        userEmailText = findViewById(R.id.userEmail);
        userEmailText.setTypeface(Manager.vazirTypeface);
        myProdsLayout = findViewById(R.id.setting1);  // myProds
        savedItemsLayout = findViewById(R.id.setting2); // savedItems
        lastShowLayout = findViewById(R.id.setting3); // lastShows
        supportLayout = findViewById(R.id.setting4);
        termsLayout = findViewById(R.id.setting5); // Terms
        logoutLayout = findViewById(R.id.setting6); // logout
        userInfoLayout = findViewById(R.id.userinfo);
        noSignInLayout = findViewById(R.id.NoSignIN);

        accountHintText = findViewById(R.id.TEXXRT);
        accountHintText.setTypeface(Manager.vazirTypeface);

        googleSignInButton = findViewById(R.id.inGoogleButt);
        googleSignInButton.setTypeface(Manager.vazirTypeface);
        // A long toast tells the user that the profile picture is not shown to others, in ads or
        // in chat.
        userImage.setOnClickListener(v -> CustomToast.info(context,
                "لا يمكن لأحد مشاهدة صورتك سواء كان في الاعلانات او في الدردشة",
                Toast.LENGTH_LONG).show());
        editLabelText = findViewById(R.id.edittxt);
        editLabelText.setTypeface(Manager.vazirTypeface);

        addStoreLayout = findViewById(R.id.settingAddStore);
        try {
            // Manager.loggedIn decides between the signed-in layout (profile, logout, store
            // rows) and the sign-in prompt. onStart repeats the same branch, so returning from
            // EditProfile refreshes the name and picture.
            if (Manager.loggedIn) {
                // The "app" preferences file holds the profile values this screen reads: "myname",
                // "SignCustumEmail" and, in onStart, "notify".
                SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                String name = prefs.getString("myname", "");
                // matches("") is true only for the empty string, so a missing or empty name leaves
                // the label's layout text unchanged.
                if (!name.matches("")) {
                    userNameText.setText(name);
                }

                // A stored "SignCustumEmail" marks an email sign-in: the avatar becomes a generic
                // icon resolved through Manager.address and the email label comes from the
                // preference. Without it, the Google account supplies both; if that account is
                // also null, neither label nor picture is set.
                if (prefs.getString("SignCustumEmail", null) != null) {
                    Glide.with(context)
                            .asDrawable()
                            .load(Manager.address("https://market.example/ico/user.png"))
                            .circleCrop()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(userImage);
                    userEmailText.setText(prefs.getString("SignCustumEmail", ""));
                } else {
                    if (Manager.signedInAccount != null) {
                        userEmailText.setText(Manager.signedInAccount.getEmail());
                        // skipMemoryCache(true) makes Glide skip its in-memory cache, so a photo
                        // URL whose image changed is fetched again rather than served from memory.
                        Glide.with(context)
                                .load(Manager.signedInAccount.getPhotoUrl())
                                .skipMemoryCache(true)
                                .circleCrop()
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(userImage);
                    }
                }
                userInfoLayout.setVisibility(View.VISIBLE);
                logoutLayout.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the prompt's space in the layout, while GONE on the rows below
                // removes theirs.
                noSignInLayout.setVisibility(View.INVISIBLE);
                // Exactly one of the two store rows is shown: "add store" when myStoreId is
                // 1L, "my store" for any other value.
                if (Manager.myStoreId == 1L) {
                    addStoreLayout.setVisibility(View.VISIBLE);
                    myStoreLayout.setVisibility(View.GONE);
                } else {
                    addStoreLayout.setVisibility(View.GONE);
                    myStoreLayout.setVisibility(View.VISIBLE);
                }

            } else {
                noSignInLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
                logoutLayout.setVisibility(View.GONE);
                addStoreLayout.setVisibility(View.GONE);
                myStoreLayout.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            // finish() only schedules the close, so the rest of onCreate still runs and binds the
            // listeners below.
            finish();
        }

        backButton.setOnClickListener(v -> finish());

        // EditProfile returns here through onStart, which rereads "myname" and the account
        // details.
        userInfoLayout.setOnClickListener(v -> startActivity(new Intent(context, EditProfile.class)));

        /* --------------------------------------------------------- bottom nav tabs */

        TextView tb1 = findViewById(R.id.tabtxt1);
        TextView tb2 = findViewById(R.id.tabtxt2);
        TextView tb3 = findViewById(R.id.tabtxt3);
        TextView tb4 = findViewById(R.id.tabtxt4);
        TextView tb5 = findViewById(R.id.tabtxt5);
        // All five tab labels use the shared typeface from Manager; only tab buttons 1 to 4 get
        // listeners below.
        tb1.setTypeface(Manager.vazirTypeface);
        tb2.setTypeface(Manager.vazirTypeface);
        tb3.setTypeface(Manager.vazirTypeface);
        tb4.setTypeface(Manager.vazirTypeface);
        tb5.setTypeface(Manager.vazirTypeface);
        Button navTab1 = findViewById(R.id.tab1);
        Button navTab2 = findViewById(R.id.tab2); // categorys
        Button navTab3 = findViewById(R.id.tab3);
        Button navTab4 = findViewById(R.id.tab4); // messages

        // The first tab simply finishes, returning to whatever screen is below this one in the
        // back stack.
        navTab1.setOnClickListener(v -> finish());

        navTab2.setOnClickListener(v -> {
            // Tabs 2 to 4 start their target and then finish, so Settings does not stay in the
            // back stack behind them.
            startActivity(new Intent(context, Categorys.class));
            finish();
        });

        navTab3.setOnClickListener(v -> {
            startActivity(new Intent(context, ListItem.class));
            finish();
        });

        navTab4.setOnClickListener(v -> {
            startActivity(new Intent(context, Messages.class));
            finish();
        });

        /* --------------------------------------------------------- click listeners */

        myProdsLayout.setOnClickListener(v -> {
            if (Manager.loggedIn) {
                // Opening MyProds requires Manager.hasEnoughMemory to accept the 250L argument. On
                // refusal, a dialog asks the user to close other apps or restart, and its button
                // only dismisses it. A signed-out user is sent to Intro instead.
                if (Manager.hasEnoughMemory(context, 250L)) {
                    startActivity(new Intent(context, MyProds.class));
                } else {
                    new AlertDialog.Builder(context)
                            .setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \nالرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد")
                            .setCancelable(true)
                            .setPositiveButton("حسنا",
                                    (dialog, id) -> {
                                    })
                            .show();
                }
            } else {
                startActivity(new Intent(context, Intro.class));
            }
        });

        // Same sign-in gate as the products row, but without the memory check.
        savedItemsLayout.setOnClickListener(v -> {
            if (Manager.loggedIn) {
                startActivity(new Intent(context, SavedItems.class));
            } else {
                startActivity(new Intent(context, Intro.class));
            }
        });

        // Last-viewed items and the terms open regardless of sign-in state.
        lastShowLayout.setOnClickListener(v -> startActivity(new Intent(context, LastShow.class)));

        termsLayout.setOnClickListener(v -> startActivity(new Intent(context, TermsOfUse.class)));

        logoutLayout.setOnClickListener(v -> {
            try {
                // The outer catch swallows any failure building or showing the confirmation
                // dialog, so a tap then does nothing.
                new AlertDialog.Builder(context)
                        .setMessage("هل تريد تسجيل الخروج من حسابك؟")
                        .setCancelable(true)
                        .setPositiveButton("نعم",
                                (dialog, id) -> {
                                    // The HUD is shown before either sign-out path. The email path
                                    // dismisses it after its delay; the Google path leaves it to
                                    // SettingsSignOutCallback.
                                    Manager.showBlockingHud(context);
                                    try {
                                        // Custom sign-in logout only clears the stored "key" and
                                        // "SignCustumEmail" prefs. A fixed 700 ms delay keeps the
                                        // HUD visible before returning to Intro. Google accounts
                                        // are instead signed out through Manager.googleSignInClient, and
                                        // navigation happens in the completion callback.
                                        if (getSharedPreferences("app", MODE_PRIVATE).getString("SignCustumEmail", null) != null) {
                                            // Once "SignCustumEmail" is gone, the email checks in
                                            // onCreate, onStart and AddStore fall through to the
                                            // Google-account branch. The two edits are applied
                                            // separately and asynchronously.
                                            getSharedPreferences("app", MODE_PRIVATE).edit().remove("key").apply();
                                            getSharedPreferences("app", MODE_PRIVATE).edit().remove("SignCustumEmail").apply();
                                            // new Handler() binds to the current thread's looper;
                                            // the dialog click runs on the main thread, so the
                                            // delayed navigation does too.
                                            new Handler().postDelayed(() -> {
                                                Manager.dismissBlockingHud();
                                                startActivity(new Intent(context, Intro.class));
                                                finish();
                                            }, 700L);
                                        } else {
                                            // sign out of the Google account, then leave this screen
                                            Manager.googleSignInClient.signOut().addOnCompleteListener(Settings.this, new SettingsSignOutCallback(Settings.this));
                                        }
                                    } catch (Exception ignored) {
                                    }
                                })
                        .setNegativeButton("لا",
                                (dialog, id) -> {
                                })
                        .show();
            } catch (Exception ignored) {
            }
        });

        googleSignInButton.setOnClickListener(v -> {

            // Intro is started without finishing this screen, so back returns to Settings.
            startActivity(new Intent(context, Intro.class));

        });

        try {
            // Only the static flag is checked here; onStart also consults the "notify" preference
            // and may set that flag.
            if (Manager.hasUnreadMessage) {
                Button notifyButton = findViewById(R.id.notify);
                notifyButton.setVisibility(View.VISIBLE);
            }

        /* ------------------------------------------------------- notification highlight */

            Bundle bundle = getIntent().getExtras();
            // The "object" extra picks which row to flash. If extras exist without that key, value
            // is null, equals throws, and the enclosing catch skips the flash.
            if (bundle != null) {
                String value = bundle.getString("object");
                // Ten delayed posts alternate myProdsLayout between the two backgrounds: error at
                // 100, 1000, 2000, 3000 and 4000 ms, normal at 500, 1500, 2500, 3500 and 4500 ms.
                // That gives five blinks ending on the normal background. Each drawable is
                // resolved by name; getIdentifier returns 0 for an unknown name, and
                // setBackgroundResource(0) removes the background.
                if (value.equals("notifyAd")) {
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(errorBackgroundId);
                    }, 100);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(normalBackgroundId);
                    }, 500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(errorBackgroundId);
                    }, 1000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(normalBackgroundId);
                    }, 1500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(errorBackgroundId);
                    }, 2000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(normalBackgroundId);
                    }, 2500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(errorBackgroundId);
                    }, 3000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(normalBackgroundId);
                    }, 3500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(errorBackgroundId);
                    }, 4000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myProdsLayout.setBackgroundResource(normalBackgroundId);
                    }, 4500);
                }
                // Same blink schedule on myStoreLayout. That row is GONE when myStoreId is 1L or
                // the user is signed out, so the flash is then not visible.
                if (value.equals("notifyStore")) {
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(errorBackgroundId);
                    }, 100);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(normalBackgroundId);
                    }, 500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(errorBackgroundId);
                    }, 1000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(normalBackgroundId);
                    }, 1500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(errorBackgroundId);
                    }, 2000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(normalBackgroundId);
                    }, 2500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(errorBackgroundId);
                    }, 3000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(normalBackgroundId);
                    }, 3500);
                    new Handler().postDelayed(() -> {
                        int errorBackgroundId = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(errorBackgroundId);
                    }, 4000);
                    new Handler().postDelayed(() -> {
                        int normalBackgroundId = getResources().getIdentifier("roundsetting", "drawable", getPackageName());
                        myStoreLayout.setBackgroundResource(normalBackgroundId);
                    }, 4500);
                }
            }
        } catch (Exception ignored) {
        }

        /* ------------------------------------------------------------- network handlers */

        if (!Home.infoLoaded) {
            // When Home has not finished loading its info, this screen closes; otherwise the
            // loading overlay is hidden. The socket listeners below are registered either way.
            finish();
        } else {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
        }

        if (Manager.socket != null) {
            // Reply to MyStore's "GiveStoreInfo2" request. The handler moves to the UI thread
            // before touching views or starting StorePage.
            Manager.socket.on("TakeStoreInfo2", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        Settings.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The payload is an encrypted string that decrypts to a JSON
                                    // array; only element 0 is used. An empty array or a failed
                                    // decrypt throws into the catch, which hides the overlay
                                    // without navigating.
                                    JSONArray storeInfoArray = new JSONArray(Manager.cipherHelper.decrypt(args[0].toString()));
                                    Settings.this.storeInfo = storeInfoArray.getJSONObject(0);
                                    Intent go = new Intent(context, StorePage.class);
                                    Bundle extras = new Bundle();
                                    extras.putString("object", String.valueOf(Settings.this.storeInfo));
                                    go.putExtras(extras);
                                    startActivity(go);
                                    // The overlay is hidden only after StorePage is started, so it
                                    // stays up for the whole round trip started by MyStore.
                                    loadingLayout.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
                                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
            // The same availableCountriesListener instance is registered here and removed by event name in
            // onDestroy.
            Manager.socket.on("TakeAvailCntry", availableCountriesListener);
        }
        if (supportLayout != null) {
            // The support row is forced visible whatever the sign-in state.
            supportLayout.setVisibility(View.VISIBLE);
        }
    }

    /* ------------------------------------------------------------------ cleanup */

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Manager.socket != null) {
            // off(event) without a listener removes every handler for that event name on the
            // shared Manager.socket, not only the ones this instance added.
            Manager.socket.off("TakeStoreInfo2");
            Manager.socket.off("TakeAvailCntry");
        }
    }

    /* --------------------------------------------------------------------- start */

    @Override
    public void onStart() {
        // Runs after onCreate and again each time the screen returns to the foreground. It repeats
        // the sign-in branch so edits made in other screens show up here.
        super.onStart();

        try {
            if (Manager.loggedIn) {
                SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);

                String name = prefs.getString("myname", "");
                if (!name.matches("")) {
                    userNameText.setText(name);
                }

                // Rebinds the avatar view if the field is null, so the Glide calls below have a
                // target.
                if (userImage == null) {
                    try {
                        userImage = findViewById(R.id.imageuser);
                    } catch (Exception ignored) {
                    }
                }

                // Same email-versus-Google choice as in onCreate: the stored email wins, and the
                // Google account is used only when that preference is absent.
                if (prefs.getString("SignCustumEmail", null) != null) {
                    Glide.with(context)
                            .asDrawable()
                            .load(Manager.address("https://market.example/ico/user.png"))
                            .circleCrop()
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(userImage);
                    userEmailText.setText(prefs.getString("SignCustumEmail", ""));
                } else {
                    if (Manager.signedInAccount != null) {
                        userEmailText.setText(Manager.signedInAccount.getEmail());
                        Glide.with(context)
                                .load(Manager.signedInAccount.getPhotoUrl())
                                .skipMemoryCache(true)
                                .circleCrop()
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(userImage);
                    }
                }

                userInfoLayout.setVisibility(View.VISIBLE);
                logoutLayout.setVisibility(View.VISIBLE);
                noSignInLayout.setVisibility(View.INVISIBLE);

                if (Manager.myStoreId == 1L) {
                    addStoreLayout.setVisibility(View.VISIBLE);
                    myStoreLayout.setVisibility(View.GONE);
                } else {
                    addStoreLayout.setVisibility(View.GONE);
                    myStoreLayout.setVisibility(View.VISIBLE);
                }

            } else {
                noSignInLayout.setVisibility(View.VISIBLE);
                userInfoLayout.setVisibility(View.INVISIBLE);
                logoutLayout.setVisibility(View.GONE);
                addStoreLayout.setVisibility(View.GONE);
                myStoreLayout.setVisibility(View.GONE);
            }

            // The notify badge is recomputed on every start, so it hides again once neither the
            // flag nor the "notify" preference is set.
            Button notifyButton = findViewById(R.id.notify);
            // The notify button is shown when hasUnreadMessage is already set or when a "notify" pref
            // exists. In the second case the static flag is also set, so later checks skip the
            // prefs read.
            if (Manager.hasUnreadMessage) {
                notifyButton.setVisibility(View.VISIBLE);
            } else {
                SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                if (prefs.getString("notify", null) != null) {
                    Manager.hasUnreadMessage = true;
                    notifyButton.setVisibility(View.VISIBLE);
                } else {
                    notifyButton.setVisibility(View.GONE);
                }
            }

        } catch (Exception ignored) {
        }
    }

    /* ------------------------------------------------------------ button handlers */

    public void AddStore(View view) {
        try {
            // When Manager.banned is true, the user only gets the "blocked from some
            // features" toast. Otherwise, a positive storeAllowance or errorCount opens the AddStore
            // screen directly, and only when both are zero is the support-email request offered.
            if (!Manager.banned) {
                // Example: storeAllowance 0 and errorCount 2 still opens AddStore; only when both
                // are 0 or less does the support-request dialog appear.
                if (Manager.storeAllowance > 0) {
                    startActivity(new Intent(context, AddStore.class));
                } else if (Manager.errorCount > 0) {
                    startActivity(new Intent(context, AddStore.class));
                } else {
                    new AlertDialog.Builder(this)
                            .setMessage("هل تريد ارسال طلب إضافة متجرك الى فريق الدعم؟")
                            .setCancelable(true)
                            .setPositiveButton("حسنا",
                                    (dialog, id) -> {
                                        try {
                                            // "none" stands in the email body when no name was
                                            // saved.
                                            String userName = getSharedPreferences("app", MODE_PRIVATE).getString("myname", "none");

                                            SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                                            if (prefs.getString("SignCustumEmail", null) != null) {
                                                // The dialog also refreshes the email label as a
                                                // side effect. With no email preference and a null
                                                // Google account, getEmail throws and the inner
                                                // catch drops the request.
                                                userEmailText.setText(prefs.getString("SignCustumEmail", ""));
                                            } else {
                                                userEmailText.setText(Manager.signedInAccount.getEmail());
                                            }
                                            // The city list is loaded for the selected country and
                                            // the selected city is indexed from it. A null list or
                                            // an out-of-range index throws into the catch, and
                                            // then no email is composed.
                                            Manager.cityNames = loadCities(Manager.selectedCountryIndex);
                                            Manager.selectedCity = Manager.cityNames[Manager.selectedCityIndex];

                                            String emailBody;
                                            // The body holds the user's name, email and selected
                                            // country, then a separator line and a prompt under
                                            // which the user writes the message.
                                            if (prefs.getString("SignCustumEmail", null) != null) {
                                                emailBody = "اسم المستخدم: " + userName + "\nالايميل: " + prefs.getString("SignCustumEmail", "none") + "\nالدولة: " + Manager.selectedCountry + "" +
                                                        "\n---------------------" +
                                                        " \n اكتب رسالتك الى فريق الدعم : \n";
                                            } else {
                                                emailBody = "اسم المستخدم: " + userName + "\nالايميل: " + Manager.signedInAccount.getEmail() + "\nالدولة: " + Manager.selectedCountry +
                                                        "\n---------------------" +
                                                        " \n اكتب رسالتك الى فريق الدعم : \n";
                                            }
                                            Intent selectorIntent = new Intent(Intent.ACTION_VIEW);
                                            // The body is encoded into the mailto URI, and the
                                            // recipient is passed as a "to"
                                            // query parameter. Intent.createChooser makes the user
                                            // pick a mail app instead of launching a default one.
                                            selectorIntent.setData(Uri.parse("mailto:?subject=طلب اضافة متجر جديد&body="
                                                    + Uri.encode(emailBody) + "&to=" + "support@market.example"));
                                            startActivity(Intent.createChooser(selectorIntent, "ارسال ايميل.."));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    })
                            .setNegativeButton("لا, شكرا",
                                    (dialog, id) -> {
                                    })
                            .show();
                }
            } else {
                CustomToast.info(context,
                        "لقد تم حظرك من بعض المميزات",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception ignored) {
        }
    }

    public void ChangeCountry(View view) {
        try {
            // The request is sent only when the socket is connected; otherwise a no-connection
            // toast is shown. The reply arrives on "TakeAvailCntry" and is handled by
            // availableCountriesListener, which dismisses the HUD shown here.
            if (Manager.socket.connected()) {
                try {
                    JSONObject send = new JSONObject();
                    // The payload carries a single fixed field; only its encrypted string form is
                    // emitted, and the reply content decides what the country list shows.
                    send.put("no", "1");
                    Manager.socket.emit("GetAvailCntry", Manager.cipherHelper.encrypt(send.toString()));

                    // The blocking HUD stays up until availableCountriesListener runs. If no reply ever
                    // arrives, nothing in this class dismisses it.
                    Manager.showBlockingHud(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If Manager.socket itself is null, connected() throws before this point and the
                // outer catch ends the call with no toast.
                CustomToast.errorWithIcon(context,
                        "تأكد من اتصالك بالانترنت!",
                        Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Reads the whole "countries_cities2.json" asset, parses it as an array of country objects,
     * and returns the "city" strings of the entry at countryIndex. For example, index 2 yields the
     * third object's city array. Any failure returns null instead of throwing.
     */
    public String[] loadCities(int countryIndex) {
        ArrayList<String> result = new ArrayList<String>();
        try {
            String json = null;
            try {
                InputStream is = getAssets().open("countries_cities2.json");
                // available() sets the buffer size, and the asset is read with one read call
                // before decoding as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                // If the asset cannot be opened, json stays null, the JSONArray constructor below
                // throws, and the method returns null.
                ex.printStackTrace();
            }
            JSONArray obj = new JSONArray(json);
            JSONArray array = obj.getJSONObject(countryIndex).getJSONArray("city");
            for (int i = 0; i < array.length(); i++) {
                // A non-string element makes the cast throw, which discards the whole result and
                // returns null.
                result.add((String) array.get(i));
            }
            return result.toArray(new String[result.size()]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void MyStore(View view) {
        try {
            // The overlay goes up before the emit and is cleared by the "TakeStoreInfo2" handler,
            // or here if building or sending the request throws.
            loadingLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            JSONObject send = new JSONObject();
            // Manager.myStoreId is sent as the store key. The value 1L is the one that shows
            // "add store" instead of "my store", so this button is only visible for other values.
            send.put("store", Manager.myStoreId);
            // A null Manager.socket throws here as well, and the catch then hides the overlay.
            Manager.socket.emit("GiveStoreInfo2", Manager.cipherHelper.encrypt(send.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            loadingLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    public void GoSuprt(View view) {
        // Opens the support screen; the row it belongs to is made visible at the end of onCreate.
        startActivity(new Intent(context, Supprt.class));
    }

    /* ------------------------------------------------------------------ available countries response */

    public Emitter.Listener availableCountriesListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Like the store reply, this socket callback hands its work to the UI thread before
            // touching the HUD or starting an activity.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The HUD is dismissed first, so it clears even when decryption below
                        // fails and only the error toast appears.
                        Manager.dismissBlockingHud();

                        // Both Home reload flags are set before decryption, so they stay true even
                        // if opening the country list fails or the user picks nothing.
                        Home.mainReloadNeeded = true;
                        Home.storeReloadNeeded = true;

                        Intent go = new Intent(context, ListcountrySettings.class);
                        Bundle extras = new Bundle();
                        // The decrypted reply is passed through as a raw string under "object";
                        // ListcountrySettings receives it without this class parsing it.
                        extras.putString("object", Manager.cipherHelper.decrypt(args[0].toString()));
                        go.putExtras(extras);
                        startActivity(go);
                    } catch (Exception e) {
                        CustomToast.errorWithIcon(context,
                                "حدث خطأ!",
                                Toast.LENGTH_SHORT, true).show();
                    }
                }
            });
        }
    };
}
