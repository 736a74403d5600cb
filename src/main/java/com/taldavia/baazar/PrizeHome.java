/*
 * Shows a three-screen prize draw and exchanges encrypted messages with a server over the shared
 * Manager.socket. onCreate registers four reply handlers first. It then picks one of three scroll
 * views from the launch extras and emits the matching Prize1, Prize2 or Prize3 request. Each reply
 * is decrypted with Manager.cipherHelper and parsed into member counts, countdown timers, winner
 * names or amounts; a parse failure usually closes the activity. JoinPrize sends the join request
 * whose TakeJoinPrize reply moves the user to the second screen, and onDestroy unregisters all
 * four handlers.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.samanjafari.easycountdowntimer.CountDownInterface;
import ir.samanjafari.easycountdowntimer.CountDownTimer;

import ir.samanjafari.easycountdowntimer.EasyCountDownTextview;

import ui.toast.CustomToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Each of the three ScrollViews holds one prize screen, and only one is made visible at a time by
 * onCreate or by the join reply.
 */
public class PrizeHome extends AppCompatActivity {
    public ScrollView scrollView1, scrollView2, scrollView3;


    public TextView countMemberTxt, countMemberNum, timePrize1Txt;
    public EasyCountDownTextview timePrize1Timer;
    public TextView countMemberTxt2, countMemberNum2, timePrize2Txt;
    public EasyCountDownTextview timePrize2Timer;
    public EasyCountDownTextview timePrize3Timer;
    public TextView timePrize3Txt;

    public TextView nameWin1, nameWin2, nameWin3;
    public RelativeLayout winLayout1, winLayout2, winLayout3;
    /**
     * Holds the activity itself, used wherever a Context is needed for toasts, the blocking HUD
     * and the Intro intent.
     */
    public Context context = this;

    public TextView mainText, goodLuckText, mainText2, mainText3, nextDrawText, prizeText, timeCheckTxt;
    public TextView dollarText1, dollarText2, dollarText3;
    /**
     * The referral code from ShareApp is appended directly after the trailing "ref=" to form the
     * shared link.
     */
    public String storeUrl = "https://play.google.com/store/apps/details?id=com.taldavia.baazar&ref=";
    public String message = "تطبيق بازار : سوق الشراء والبيع\n\n" +
            "حراج موبايلات \uD83D\uDCF1 و عقارات \uD83C\uDFE0 وسيارات \uD83D\uDE97 وملابس \uD83D\uDC5A والكثير\n\n" +
            "\uD83D\uDCB8 جوائز نقدية \uD83D\uDCB8\n\n\n" +
            " إضغط لتحميل التطبيق \uD83D\uDC47\uD83C\uDFFB\n\n";

    /**
     * Formats member counts with grouping, so 1234567 becomes "1,234,567" using the default
     * locale's separator.
     */
    public NumberFormat numberFormat = new DecimalFormat("#,###");

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prize_home);
        // Locks the screen to portrait after the layout is set, which is why the
        // SourceLockedOrientationActivity lint warning is suppressed.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Objects.requireNonNull(getSupportActionBar()).hide();
        Window window = getWindow();
        // Color.parseColor throws IllegalArgumentException if Manager.backgroundColor is not a
        // parseable color string, and that would abort onCreate.
        window.setStatusBarColor(Color.parseColor(Manager.backgroundColor));
        //noinspection deprecation
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // The light status bar flag exists only from API 23, hence the version check; it
            // switches status bar icons to dark for a light background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Keeps the display awake while the countdowns are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dollarText1 = findViewById(R.id.dollar);
        dollarText2 = findViewById(R.id.dollar2);
        dollarText3 = findViewById(R.id.dollar3);

        scrollView1 = findViewById(R.id.ScrollView1);
        scrollView2 = findViewById(R.id.ScrollView2);
        scrollView3 = findViewById(R.id.ScrollView3);

        countMemberTxt = findViewById(R.id.CountMemberTxt);
        countMemberNum = findViewById(R.id.CountMember);
        countMemberNum.setTypeface(Manager.lalezarTypeface);
        timePrize1Txt = findViewById(R.id.TimePrize1Txt);
        timePrize1Timer = findViewById(R.id.TimePrize1);

        prizeText = findViewById(R.id.maintxt1);

        mainText = findViewById(R.id.maintxt);
        mainText.setTypeface(Manager.lalezarTypeface);

        mainText2 = findViewById(R.id.maintxt2);
        mainText2.setTypeface(Manager.lalezarTypeface);

        mainText3 = findViewById(R.id.maintxt3);
        mainText3.setTypeface(Manager.lalezarTypeface);

        goodLuckText = findViewById(R.id.maintxt999);
        goodLuckText.setTypeface(Manager.lalezarTypeface);

        nextDrawText = findViewById(R.id.maintxt65696);
        nextDrawText.setTypeface(Manager.lalezarTypeface);

        countMemberTxt2 = findViewById(R.id.CountMemberTxt2);
        countMemberNum2 = findViewById(R.id.CountMember2);
        countMemberNum2.setTypeface(Manager.lalezarTypeface);
        timePrize2Txt = findViewById(R.id.TimePrize2Txt);
        timePrize2Timer = findViewById(R.id.TimePrize2);

        timeCheckTxt = findViewById(R.id.TimeCheckTxt);
        timePrize3Timer = findViewById(R.id.TimePrize3);
        timePrize3Txt = findViewById(R.id.TimePrize3Txt);

        nameWin1 = findViewById(R.id.namewin1);
        nameWin2 = findViewById(R.id.namewin2);
        nameWin3 = findViewById(R.id.namewin3);

        winLayout1 = findViewById(R.id.win1);
        winLayout2 = findViewById(R.id.win2);
        winLayout3 = findViewById(R.id.win3);

        // Read before the handlers are registered, but only acted on after them, so the request
        // sent for the chosen screen always has a listener waiting.
        Bundle extras = getIntent().getExtras();
        // The listeners are registered before the requests below are sent, so that a quick reply
        // has its handler.
        if (Manager.socket != null) {
            Manager.socket.on("TakePrize1", args -> {
                runOnUiThread(() -> {
                    try {
                        // The decrypted count must not be exactly "error" (matches compares the
                        // whole string); on "error" this handler does nothing and leaves the
                        // screen as it is.
                        if (!Manager.cipherHelper.decrypt(args[0].toString()).matches("error")) {
                            countMemberTxt.setVisibility(View.VISIBLE);
                            countMemberNum.setText(numberFormat.format(Long.parseLong(Manager.cipherHelper.decrypt(args[0].toString()))));
                            countMemberNum.setVisibility(View.VISIBLE);
                            if (!Manager.cipherHelper.decrypt(args[1].toString()).matches("error")) {
                                timePrize1Txt.setVisibility(View.VISIBLE);
                                timePrize1Timer.setVisibility(View.VISIBLE);

                                // The second argument is the remaining time in seconds; if it is
                                // "error" the timer stays hidden while the prize text below is
                                // still shown.
                                long totalTime = Long.parseLong(Manager.cipherHelper.decrypt(args[1].toString()));

                                // split the remaining seconds into days, hours, minutes and seconds
                                long days = TimeUnit.SECONDS.toDays(totalTime);
                                // Each step removes the whole units already taken, so 90061
                                // seconds gives 1 day, then 3661 leaves 1 hour, then 61 leaves 1
                                // minute and 1 second.
                                totalTime -= TimeUnit.DAYS.toSeconds(days);
                                long hours = TimeUnit.SECONDS.toHours(totalTime);
                                totalTime -= TimeUnit.HOURS.toSeconds(hours);
                                long minutes = TimeUnit.SECONDS.toMinutes(totalTime);
                                totalTime -= TimeUnit.MINUTES.toSeconds(minutes);
                                long seconds = TimeUnit.SECONDS.toSeconds(totalTime);

                                // The parts are cast to int; days comes from a long and would wrap
                                // only for counts far beyond realistic draw times.
                                timePrize1Timer.setTime((int) days, (int) hours, (int) minutes, (int) seconds);
                                timePrize1Timer.startTimer();
                                // When the countdown reaches zero the activity closes, so an
                                // expired draw is never left on screen.
                                timePrize1Timer.setOnTick(new CountDownInterface() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }

                                    @Override
                                    public void onTick(long l) {
                                    }
                                });
                            }
                            prizeText.setText(("ادخل في السحب واربح " + Manager.cipherHelper.decrypt(args[2].toString()) + "!"));
                            prizeText.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ignored) {
                        // Any failure in decrypting, parsing or reaching a missing argument closes
                        // the screen instead of showing partial data.
                        finish();
                    }
                });
            });
            Manager.socket.on("TakePrize2", args -> {
                runOnUiThread(() -> {
                    try {
                        if (!Manager.cipherHelper.decrypt(args[0].toString()).matches("error")) {
                            countMemberTxt2.setVisibility(View.VISIBLE);
                            // Fills the second screen's count the same way as the first; here an
                            // "error" count closes the activity in the else branch.
                            countMemberNum2.setText(numberFormat.format(Long.parseLong(Manager.cipherHelper.decrypt(args[0].toString()))));
                            countMemberNum2.setVisibility(View.VISIBLE);

                            timePrize2Txt.setVisibility(View.VISIBLE);
                            timePrize2Timer.setVisibility(View.VISIBLE);
                            long totalTime = Long.parseLong(Manager.cipherHelper.decrypt(args[1].toString()));
                            // The fourth argument selects which request group to show: 0 shows the
                            // first group, 1 hides it and shows the second, and any other value
                            // calls finish.
                            int requestType = Integer.parseInt(Manager.cipherHelper.decrypt(args[3].toString()));
                            if (requestType == 0) {
                                findViewById(R.id.reqestTxt).setVisibility(View.VISIBLE);
                                findViewById(R.id.reqest_Tut).setVisibility(View.VISIBLE);
                                findViewById(R.id.reqest_Button).setVisibility(View.VISIBLE);
                            } else if (requestType == 1) {
                                findViewById(R.id.reqestTxt).setVisibility(View.GONE);
                                findViewById(R.id.reqest_Tut).setVisibility(View.GONE);
                                findViewById(R.id.reqest_Button).setVisibility(View.GONE);
                                findViewById(R.id.reqestTxt2).setVisibility(View.VISIBLE);
                                findViewById(R.id.reqest_Tut2).setVisibility(View.VISIBLE);
                                findViewById(R.id.reqest_Button2).setVisibility(View.VISIBLE);
                            } else {
                                // finish does not return from this lambda, so the timer and date
                                // below are still filled in while the activity closes.
                                finish();
                            }

                            // A zero or negative remaining time means the draw is over, so the
                            // screen closes instead of starting a timer.
                            if (totalTime > 0) {
                                long days = TimeUnit.SECONDS.toDays(totalTime);
                                totalTime -= TimeUnit.DAYS.toSeconds(days);
                                long hours = TimeUnit.SECONDS.toHours(totalTime);
                                totalTime -= TimeUnit.HOURS.toSeconds(hours);
                                long minutes = TimeUnit.SECONDS.toMinutes(totalTime);
                                totalTime -= TimeUnit.MINUTES.toSeconds(minutes);
                                long seconds = TimeUnit.SECONDS.toSeconds(totalTime);

                                timePrize2Timer.setTime((int) days, (int) hours, (int) minutes, (int) seconds);
                                timePrize2Timer.startTimer();
                                timePrize2Timer.setOnTick(new CountDownInterface() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }

                                    @Override
                                    public void onTick(long l) {
                                    }
                                });
                            } else {
                                finish();
                            }

                            // The third argument is inserted as-is into the verification date
                            // text.
                            timeCheckTxt.setText(("سيتم التحقق في تاريخ:  " + Manager.cipherHelper.decrypt(args[2].toString()) + " م"));
                        } else {
                            finish();
                        }
                    } catch (Exception ignored) {
                        finish();
                    }
                });
            });
            Manager.socket.on("TakePrize3", args -> {
                runOnUiThread(() -> {
                    try {
                        if (!Manager.cipherHelper.decrypt(args[0].toString()).matches("error")) {
                            // The first argument is a comma-separated list of winners; fewer than
                            // three entries throws ArrayIndexOutOfBoundsException, which the catch
                            // below turns into finish.
                            String[] splitStr = (Manager.cipherHelper.decrypt(args[0].toString())).split(",");
                            nameWin1.setText(("1. " + splitStr[0]));
                            nameWin2.setText(("2. " + splitStr[1]));
                            nameWin3.setText(("3. " + splitStr[2]));

                            winLayout1.setVisibility(View.VISIBLE);
                            winLayout2.setVisibility(View.VISIBLE);
                            winLayout3.setVisibility(View.VISIBLE);

                            timePrize3Txt.setVisibility(View.VISIBLE);
                            timePrize3Timer.setVisibility(View.VISIBLE);

                            // Unlike the other two screens this countdown has no day part, so
                            // 90061 seconds becomes 25 hours, 1 minute and 1 second.
                            long totalTime = Long.parseLong(Manager.cipherHelper.decrypt(args[1].toString()));
                            if (totalTime > 0) {
                                long hours = TimeUnit.SECONDS.toHours(totalTime);
                                totalTime -= TimeUnit.HOURS.toSeconds(hours);
                                long minutes = TimeUnit.SECONDS.toMinutes(totalTime);
                                totalTime -= TimeUnit.MINUTES.toSeconds(minutes);
                                long seconds = TimeUnit.SECONDS.toSeconds(totalTime);

                                timePrize3Timer.setTime(0, (int) hours, (int) minutes, (int) seconds);
                                timePrize3Timer.startTimer();
                                timePrize3Timer.setOnTick(new CountDownInterface() {
                                    @Override
                                    public void onFinish() {
                                        finish();
                                    }

                                    @Override
                                    public void onTick(long l) {
                                    }
                                });
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                            // Returning after finish skips the amount step below, so a rejected
                            // reply leaves the amount texts unchanged.
                            return;
                        }
                    } catch (Exception ignored) {
                        finish();
                        return;
                    }

                    // The amount is set in its own try block, so a bad third argument leaves the
                    // winner list and timer on screen instead of closing it.
                    try {
                        // The same decrypted value is written to all three amount texts.
                        dollarText1.setText(Manager.cipherHelper.decrypt(args[2].toString()));
                        dollarText2.setText(Manager.cipherHelper.decrypt(args[2].toString()));
                        dollarText3.setText(Manager.cipherHelper.decrypt(args[2].toString()));
                    } catch (Exception ignored) {
                    }

                });
            });
            Manager.socket.on("TakeJoinPrize", args -> {
                runOnUiThread(() -> {
                    try {
                        // The HUD shown by JoinPrize is dismissed first, so it closes whether the
                        // join succeeded or not.
                        Manager.dismissBlockingHud();
                        if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                            // pause the first prize countdown
                            CountDownTimer timer = timePrize1Timer.countDownTimer;
                            long currentTime = SystemClock.elapsedRealtime();
                            timer.pauseTimeRemaining = timer.stopTimeInFuture - currentTime;
                            timer.paused = true;
                            scrollView1.setVisibility(View.GONE);
                            scrollView3.setVisibility(View.GONE);
                            // Switches to the second screen, and the Prize2 request below asks for
                            // the data that the TakePrize2 handler fills in.
                            scrollView2.setVisibility(View.VISIBLE);

                            try {
                                SharedPreferences prefs1 = getSharedPreferences("app", Context.MODE_PRIVATE);
                                String key = prefs1.getString("key", null);
                                if (key != null) {
                                    JSONObject jsonObj = new JSONObject();
                                    jsonObj.put("id", Manager.decrypt(key));
                                    // Only sent when an id key is stored; without one the second
                                    // screen stays visible but empty.
                                    Manager.socket.emit("Prize2", Manager.cipherHelper.encrypt(jsonObj.toString()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                            SharedPreferences.Editor prefsEd = prefs.edit();
                            // Records locally that the user has joined the draw, using the string
                            // "1" under IJoinPrize.
                            prefsEd.putString("IJoinPrize", "1");
                            prefsEd.apply();

                        } else {
                            // Any reply other than exactly "1" keeps the user on the current
                            // screen and only shows an error toast.
                            CustomToast.error(context, "حدث خطأ", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ignored) {
                        finish();
                    }
                });
            });
        }

        if (extras != null) {
            try {
                String action = extras.getString("object");
                // A missing "object" extra makes action null, and the NullPointerException is
                // caught silently by the outer catch, leaving the layout's default visibility.
                if (action.equals("1")) {
                    scrollView1.setVisibility(View.GONE);
                    scrollView3.setVisibility(View.GONE);
                    scrollView2.setVisibility(View.VISIBLE);

                    try {
                        SharedPreferences prefs1 = getSharedPreferences("app", Context.MODE_PRIVATE);
                        String key = prefs1.getString("key", null);
                        if (key != null) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("id", Manager.decrypt(key));
                            // Same request as the join reply sends, carrying the stored id so the
                            // server can answer for this user.
                            Manager.socket.emit("Prize2", Manager.cipherHelper.encrypt(jsonObj.toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (action.equals("2")) {
                    scrollView1.setVisibility(View.GONE);
                    scrollView2.setVisibility(View.GONE);
                    scrollView3.setVisibility(View.VISIBLE);

                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("nu", 1);
                        // The third screen's request carries no user id, only the fixed field nu
                        // with value 1.
                        Manager.socket.emit("Prize3", Manager.cipherHelper.encrypt(jsonObj.toString()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
            }
        } else {

            // Without extras the activity opens on the first screen and requests its data with
            // Prize1.
            scrollView1.setVisibility(View.VISIBLE);
            scrollView2.setVisibility(View.GONE);
            scrollView3.setVisibility(View.GONE);

            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("nu", 1);
                Manager.socket.emit("Prize1", Manager.cipherHelper.encrypt(jsonObj.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from the layout's join button; the reply arrives in the TakeJoinPrize handler
     * registered in onCreate.
     */
    public void JoinPrize(View view) {
        // When the user is not logged in, they are sent to Intro instead of joining, and this
        // screen closes.
        if (Manager.loggedIn) {
            try {
                SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                String key = prefs.getString("key", null);
                // Without a stored key nothing happens: no HUD is shown and no request is sent.
                if (key != null) {
                    Manager.showBlockingHud(context);
                    // The request is sent one second after the HUD appears; the HUD stays up until
                    // the TakeJoinPrize handler dismisses it.
                    new Handler().postDelayed(() -> {
                        try {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("id", Manager.decrypt(key));
                            String lan = "none";
                            try {
                                // The device language is sent along with the id, falling back to
                                // "none" if reading it throws.
                                lan = Locale.getDefault().getLanguage();
                            } catch (Exception ignored) {
                            }
                            jsonObj.put("lan", lan);
                            Manager.socket.emit("JoinPrizeV2", Manager.cipherHelper.encrypt(jsonObj.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Intent intent = new Intent(context, Intro.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Opens this app's store page, then reports the tap to the server with the same event that
     * ShareApp sends.
     */
    public void RateeApp(View view) {

        Uri uri;
        String packageName = getPackageName();
        try {
            // The market: scheme is tried first; if no installed app handles it, the
            // ActivityNotFoundException falls back to the https store page.
            uri = Uri.parse("market://details?id=" + packageName);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }

        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        try {
            String key = prefs.getString("key", null);
            if (key != null) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", Manager.decrypt(key));
                // The report is sent after the store page is started, and only when an id key is
                // stored.
                Manager.socket.emit("IpressSharePrize", Manager.cipherHelper.encrypt(jsonObj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShareApp(View view) {
        SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
        // The referral code is created once and then reused from preferences, so every share from
        // this install carries the same code.
        String referralCode = prefs.getString("reff", null);
        if (referralCode == null) {
            // Five picks from this 36-character alphabet give 36^5 = 60,466,176 possible codes;
            // picks can repeat.
            char[] letters = ("abcdef012ghijkl345mnopqr678stuvwxyz9").toCharArray();
            StringBuilder buffer = new StringBuilder();
            Random randomGenerator = new Random();
            for (int i = 0; i < 5; i++) {
                buffer.append(letters[randomGenerator.nextInt(letters.length)]);
            }
            referralCode = buffer.toString();
            SharedPreferences.Editor prefsEd = prefs.edit();
            prefsEd.putString("reff", referralCode);
            prefsEd.apply();
        }
        // The shared text is the promotional message, then the store link ending in the referral
        // code, then a closing dot line.
        String shareText = message + storeUrl + referralCode + "\n\n.";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // A chooser is shown so the user picks the target app for the share.
        startActivity(Intent.createChooser(shareIntent, "مشاركة الى .."));

        try {
            String key = prefs.getString("key", null);
            if (key != null) {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("id", Manager.decrypt(key));
                // Reports the share to the server, and only when an id key is stored.
                Manager.socket.emit("IpressSharePrize", Manager.cipherHelper.encrypt(jsonObj.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Removes all four reply handlers registered in onCreate, so later replies do not reach
        // views of a destroyed activity and reopening the screen does not stack duplicate
        // handlers.
        super.onDestroy();
        if (Manager.socket != null) {
            Manager.socket.off("TakePrize1");
            Manager.socket.off("TakePrize2");
            Manager.socket.off("TakePrize3");
            Manager.socket.off("TakeJoinPrize");
        }
    }

}
