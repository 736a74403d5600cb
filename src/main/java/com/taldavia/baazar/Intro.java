/*
 * Runs the sign-in screen, which offers Google sign-in or email sign-in with a one-time code, and
 * both paths are refused until the agreement checkbox is ticked. Button handlers send encrypted
 * JSON requests over the shared Manager.socket and show a blocking HUD. The three socket listeners
 * registered in onCreate handle the replies on the UI thread and switch between the email-entry
 * panel and the code panel. A java.util.Timer runs a countdown shown on the resend button; when it
 * ends, the button shows the resend label, which ResendCode checks before sending again. On a
 * successful reply the key and name are stored in the "app" shared preferences, the socket is
 * disconnected and the app restarts one second later.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import io.socket.emitter.Emitter;

import ui.toast.CustomToast;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class Intro extends AppCompatActivity {
    public Button backButton;
    public Button googleButton;
    public Button mailButton;
    public RelativeLayout emailSpace;
    /**
     * Set during construction so that the listeners, the click handlers and the static
     * handleSignInResult can all reach the activity as a Context.
     */
    public Context context = this;

    public EditText emailInput;

    public Button resendButton;
    public EditText codeInput;
    public TextView emailLabel;
    public RelativeLayout codePanel;
    public RelativeLayout emailEntryPanel;

    public CheckBox agreeCheckBox;

    public Timer timer;

    /**
     * Time left on the resend countdown in milliseconds; it starts at 120000 (two minutes) and is
     * replaced by the seconds value from each TakeCodeEmail reply.
     */
    public long remainingMillis = 120000;

    /**
     * Handles the Takeid reply, which comes after the Google path; args[0] holds the key and
     * args[1] holds the name, and each is passed through Manager.cipherHelper.decrypt.
     */
    public Emitter.Listener onTakeId = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            try {
                // Socket callbacks arrive off the main thread, so preference writes and the
                // restart are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("app", Context.MODE_PRIVATE);
                            // The email path sets SignCustumEmail, so this branch removes it and
                            // leaves no email marker when the login came through this path.
                            sharedPreferences.edit().remove("SignCustumEmail").apply();
                            // The key from the server is decrypted with cipherHelper and then
                            // passed through Manager.encrypt before it is stored, so the
                            // preference never holds the transport form.
                            String encryptKey = Manager.encrypt(Manager.cipherHelper.decrypt(args[0].toString()));
                            SharedPreferences.Editor keyEditor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                            keyEditor.putString("key", encryptKey);
                            keyEditor.apply();
                            SharedPreferences.Editor nameEditor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                            nameEditor.putString("myname", Manager.cipherHelper.decrypt(args[1].toString()));
                            nameEditor.apply();
                            // The socket is disconnected before the delayed restart so that the
                            // new process can reconnect with the stored key.
                            Manager.socket.disconnect();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Manager.restartApp(context);
                                }
                            }, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception unused) {
            }
        }
    };

    /**
     * Handles the reply to GiveCodeEmail: "-1" shows an error, "0" and "1" both open the code
     * panel with the countdown set from args[1] in seconds, and "2" sends the user back to email
     * entry; any other value only dismisses the HUD.
     */
    public Emitter.Listener onTakeCodeEmail = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs before the status is checked, so every reply lifts the HUD that
                        // SendEmailBut or ResendCode showed.
                        Manager.dismissBlockingHud();
                        if (Manager.cipherHelper.decrypt(args[0].toString()).matches("-1")) {
                            CustomToast.error(context, "حدث خطأ", Toast.LENGTH_LONG).show();
                        } else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("0")) {
                            // Seconds become milliseconds; for example, "90" gives 90000, which
                            // the first tick shows as 01:30.
                            remainingMillis = Integer.parseInt(Manager.cipherHelper.decrypt(args[1].toString())) * 1000;
                            hideEmailEntry();
                            startCountdown();

                        } else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                            remainingMillis = Integer.parseInt(Manager.cipherHelper.decrypt(args[1].toString())) * 1000;
                            hideEmailEntry();
                            startCountdown();

                        } else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("2")) {
                            CustomToast.error(context, "طلبت طلبات كثيرة مؤخراً, حاول بعد 10 دقائق", Toast.LENGTH_LONG).show();
                            // The code panel is reset before email entry is shown so that no
                            // running timer is left behind the entry panel.
                            resetCodePanel();
                            showEmailEntry();
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
    };

    /**
     * Handles the reply to CheckCodeEmail: "0" means a wrong code, "1" means success with the key
     * in args[1] and the name in args[2], and "2" means the code expired.
     */
    public Emitter.Listener onTakeCheckCode = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // String.matches treats its argument as a regex, but these literal digits
                        // match only the exact same string.
                        if (Manager.cipherHelper.decrypt(args[0].toString()).matches("0")) {
                            Manager.dismissBlockingHud();
                            CustomToast.error(context, "رمز التأكيد خاطئ!", Toast.LENGTH_LONG).show();
                        } else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {

                            // The success branch leaves the HUD up because the app restarts one
                            // second later.
                            CustomToast.success(context, "تم تأكيد الرمز بنجاح!", Toast.LENGTH_SHORT).show();

                            try {

                                String encryptKey = Manager.encrypt(Manager.cipherHelper.decrypt(args[1].toString()));

                                SharedPreferences.Editor keyEditor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                                keyEditor.putString("key", encryptKey);
                                keyEditor.apply();

                                SharedPreferences.Editor nameEditor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                                nameEditor.putString("myname", Manager.cipherHelper.decrypt(args[2].toString()));
                                nameEditor.apply();

                                SharedPreferences.Editor emailEditor = getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                                // Saves the address that was verified, taken from the email field
                                // that SendEmailBut set, as the marker of an email login.
                                emailEditor.putString("SignCustumEmail", email);
                                emailEditor.apply();

                                Manager.socket.disconnect();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Manager.restartApp(context);
                                    }
                                }, 1000);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (Manager.cipherHelper.decrypt(args[0].toString()).matches("2")) {
                            Manager.dismissBlockingHud();
                            CustomToast.info(context, "انتهت مهلة الرمز, يرجى طلب رمز جديد!", Toast.LENGTH_LONG).show();
                            resetCodePanel();
                            showEmailEntry();
                            // This has to run after showEmailEntry, which clears the input, so
                            // that the last address is put back ready for a new request.
                            emailInput.setText(email);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
    };


    /**
     * Starts or restarts the countdown; any earlier timer is cancelled first so that only one task
     * ever decrements remainingMillis.
     */
    public void startCountdown() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.timer = new Timer();
            // java.util.Timer runs tasks on its own thread, so each tick hands the view updates to
            // the UI thread; the first tick comes after 300 ms and the rest every 1000 ms.
            this.timer.schedule(new TimerTask() {
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long min = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
                                    // Seconds within the minute, for example 65000 ms gives 65 -
                                    // 60 = 5.
                                    long sec = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis));
                                    // Zero-pads each part to two digits; 65000 shows as 01:05, and
                                    // 600000 shows as 10:00.
                                    if (min > 9) {
                                        if (sec > 9) {
                                            resendButton.setText(min + ":" + sec);
                                        } else {
                                            resendButton.setText(min + ":0" + sec);
                                        }
                                    } else {
                                        if (sec > 9) {
                                            resendButton.setText("0" + min + ":" + sec);
                                        } else {
                                            resendButton.setText("0" + min + ":0" + sec);
                                        }
                                    }
                                    // The value is shown before it is decremented, so a start of
                                    // 120000 shows 02:00 down to 00:00 over 121 ticks before the
                                    // label changes.
                                    remainingMillis -= 1000;
                                    if (remainingMillis < 0) {
                                        timer.cancel();
                                        timer = null;
                                        // This label is the exact text that ResendCode compares,
                                        // so resending opens only once the countdown has passed
                                        // zero.
                                        resendButton.setText("اعادة ارسال");
                                    }
                                } catch (Exception unused) {
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300, 1000);

            this.codeInput.setText("");
            // Shows the address that the code was sent to, taken from the email field that
            // SendEmailBut set.
            this.emailLabel.setText(email);
            this.codePanel.setVisibility(View.VISIBLE);

        } catch (Exception unused) {
        }
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.intro);
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Throws if the theme has no support action bar.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor("#A82020"));
        this.agreeCheckBox = findViewById(R.id.checkAgree);
        this.backButton = findViewById(R.id.inBackButton);
        this.googleButton = findViewById(R.id.inGoogleButt);
        this.mailButton = findViewById(R.id.inMailButt2);
        this.emailSpace = findViewById(R.id.EmailSpace);
        this.emailInput = findViewById(R.id.editTextEmail);

        this.resendButton = findViewById(R.id.resendCode);
        this.codeInput = findViewById(R.id.editText2);
        this.emailLabel = findViewById(R.id.Txt4_2);
        this.codePanel = findViewById(R.id.setting2);
        this.emailEntryPanel = findViewById(R.id.setting1);

        try {
            // requestEmail is needed so that getEmail on the account returns the address sent in
            // CheckThis.
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

            builder.requestEmail();

            Manager.googleSignInClient = GoogleSignIn.getClient(this, builder.build());
            // handleSignInResult overwrites this with the account from a fresh sign-in.
            Manager.signedInAccount = GoogleSignIn.getLastSignedInAccount(this);

        } catch (Exception ex) {

        }

        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });

        this.googleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Both the Google and the email buttons do nothing but show an info toast
                    // while the agreement box is unticked.
                    if (agreeCheckBox.isChecked()) {

                        try {
                            // If Play services are missing and the user can fix it, the system
                            // dialog is shown with request code 9000; otherwise the tap has no
                            // effect.
                            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Intro.this);
                            if (resultCode != ConnectionResult.SUCCESS) {
                                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                                    GoogleApiAvailability.getInstance().getErrorDialog(Intro.this, resultCode, 9000).show();
                                }
                            } else {
                                try {
                                    Intent signInIntent = Manager.googleSignInClient.getSignInIntent();
                                    // The result comes back to signInLauncher, which forwards a
                                    // RESULT_OK result to handleSignInResult.
                                    signInLauncher.launch(signInIntent, null);

                                } catch (Exception ex) {

                                }
                            }
                        } catch (Exception ex) {

                        }

                    } else {
                        CustomToast.info(context, "يجب الموافقة على سياسة الخصوصية", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception unused) {
                }
            }
        });

        this.mailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (agreeCheckBox.isChecked()) {
                        // The back button is hidden while the email area is open; HideSignEmail
                        // and onBackPressed restore it.
                        backButton.setVisibility(View.GONE);
                        emailSpace.setVisibility(View.VISIBLE);
                    } else {
                        CustomToast.info(context, "يجب الموافقة على سياسة الخصوصية", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception unused) {
                }
            }
        });

        // Without a socket no request can get a reply, so the activity restarts the app after 400
        // ms instead of registering listeners.
        if (Manager.socket != null) {
            Manager.socket.on("Takeid", onTakeId);
            Manager.socket.on("TakeCodeEmail", onTakeCodeEmail);
            Manager.socket.on("TakeCheckCode", onTakeCheckCode);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Manager.restartApp(context);
                }
            }, 400);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks that would otherwise touch the views of a destroyed
        // activity.
        if (this.timer != null) {
            this.timer.cancel();
        }
        try {
            if (Manager.socket != null) {
                // off(event) removes every listener for that event name, so listeners added
                // elsewhere under the same names are removed too.
                Manager.socket.off("Takeid");
                Manager.socket.off("TakeCodeEmail");
                Manager.socket.off("TakeCheckCode");
            }
        } catch (Exception ex) {

        }
    }

    // اخفاء لوحة الايميل
    protected void hideEmailEntry() {
        try {
            this.emailInput.setText("");
            this.emailEntryPanel.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    // اعادة تعيين رمز التأكيد
    public void resetCodePanel() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.codeInput.setText("");
            this.emailLabel.setText("--");
            this.resendButton.setText("--");
            this.codePanel.setVisibility(View.GONE);
        } catch (Exception unused) {
        }
    }

    // اظهار لوحة الايميل
    public void showEmailEntry() {
        try {
            this.emailInput.setText("");
            this.emailEntryPanel.setVisibility(View.VISIBLE);
        } catch (Exception unused) {
        }
    }

    // اعداة ارسال الرمز
    public void ResendCode(View view) {
        try {
            // Taps while the countdown is showing are ignored, because the text only equals this
            // label after the timer has run out.
            if (resendButton.getText().toString().matches("اعادة ارسال")) {

                try {
                    if (Manager.socket.connected()) {
                        // The HUD stays up until onTakeCodeEmail dismisses it.
                        Manager.showBlockingHud(context);

                        JSONObject jsonObject = new JSONObject();
                        // Resends to the address stored by SendEmailBut rather than to the current
                        // contents of the input.
                        jsonObject.put("email", email);
                        Manager.socket.emit("GiveCodeEmail", Manager.cipherHelper.encrypt(jsonObject.toString()));
                        emailInput.setText("");
                        hideKeyboard(emailInput);

                    } else {
                        CustomToast.error(context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception unused) {
        }
    }

    // تخطي الرمز
    public void IChangeEmail(View view) {
        try {
            resetCodePanel();
            showEmailEntry();
        } catch (Exception unused) {
        }
    }

    /**
     * Registered in a field initializer so that it exists before the activity starts, which
     * registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            try {
                // A cancelled sign-in returns a result other than RESULT_OK and is dropped without
                // any message.
                if (activityResult.getResultCode() == RESULT_OK) {
                    // There are no request codes
                    Intent data = activityResult.getData();
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                    handleSignInResult(Intro.this, task);
                }
            } catch (Exception ex) {

            }
        }
    });

    // تعديل الايميل
    public String email = "none";

    public void SendEmailBut(View view) {
        try {
            if (emailInput.getText().toString().length() > 4 && emailInput.getText().toString().contains("@")) {

                try {
                    // Stored before the request is sent, because the countdown label, ResendCode,
                    // CheckCode and the success handler all read this field afterward.
                    email = emailInput.getText().toString();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", email);

                    Manager.socket.emit("GiveCodeEmail", Manager.cipherHelper.encrypt(jsonObject.toString()));
                    Manager.showBlockingHud(context);
                    emailInput.setText("");
                    hideKeyboard(emailInput);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                CustomToast.error(context, "الرجاء إدخل عنوان بريد صحيح!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception unused) {
        }
    }

    // التحقق من رمز التأكيد
    public void CheckCode(View view) {
        try {
            // Codes of three characters or fewer are ignored without any message; the field is
            // cleared only after a request has been sent.
            if (codeInput.getText().toString().length() > 3) {

                if (Manager.socket.connected()) {
                    Manager.showBlockingHud(context);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", email);
                    jsonObject.put("code", this.codeInput.getText().toString());
                    // The reply arrives in onTakeCheckCode, which dismisses the HUD in its failure
                    // branches.
                    Manager.socket.emit("CheckCodeEmail", Manager.cipherHelper.encrypt(jsonObject.toString()));

                    this.codeInput.setText("");
                    hideKeyboard(this.codeInput);
                } else {
                    CustomToast.error(context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception unused) {
        }
    }

    // اخفاء اللوحة
    public void HideSignEmail(View view) {
        try {
            this.emailSpace.setVisibility(View.GONE);
            this.backButton.setVisibility(View.VISIBLE);
        } catch (Exception unused) {
        }
    }

    // اخفاء الكيبورد
    public void hideKeyboard(EditText editText) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception unused) {
        }
    }

    // سياسة الخصوصية
    public void GoPolicy(View view) {
        startActivity(new Intent(this.context, TermsOfUse.class));
    }

    public void nothing(View view) {
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first closes the email area if it is open and only leaves the activity when the
            // area is already hidden.
            if (emailSpace.getVisibility() == View.VISIBLE) {
                emailSpace.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } catch (Exception unused) {
        }
    }

    // جوجل
    // =========

    public static void handleSignInResult(Intro context, Task<GoogleSignInAccount> completedTask) {
        // Static, so it reaches views and context through the Intro passed in, using its context
        // field.
        GoogleSignInAccount acct;
        try {
            // getResult throws ApiException when sign-in failed; that shows a toast and returns
            // before anything is sent.
            acct = completedTask.getResult(ApiException.class);
            Manager.signedInAccount = acct;
        } catch (ApiException e) {
            CustomToast.errorWithIcon(context.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        try {
            // A null account with no exception shows the separate "302" error toast.
            if (acct != null) {

                Manager.showBlockingHud(context.context);

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("email", Manager.signedInAccount.getEmail());
                    jsonObject.put("name", Manager.signedInAccount.getDisplayName());
                    // Sends the Google email and display name as encrypted JSON; the HUD shown
                    // above is not dismissed anywhere in this method.
                    Manager.socket.emit("CheckThis", Manager.cipherHelper.encrypt(jsonObject.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                CustomToast.errorWithIcon(context.context, "حدث خطأ 302", Toast.LENGTH_SHORT, true).show();
            }

        } catch (Exception ex) {
            CustomToast.errorWithIcon(context.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
        }

    }
}
