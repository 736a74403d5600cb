package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import ui.toast.a_2;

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
    public Context context = this;

    public EditText emailInput;

    public Button resendButton;
    public EditText codeInput;
    public TextView emailLabel;
    public RelativeLayout codePanel;
    public RelativeLayout emailEntryPanel;

    public CheckBox agreeCheckBox;

    public Timer timer;

    public long remainingMillis = 120000;

    public c.j.a.q3.a.c.a_2.a_3 onTakeId = new c.j.a.q3.a.c.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SharedPreferences sharedPreferences = getSharedPreferences("app", 0);
                            sharedPreferences.edit().remove("SignCustumEmail").apply();
                            String encryptKey = Manager.encodeKey(Manager.codec.decode(args[0].toString()));
                            SharedPreferences.Editor edit2 = getSharedPreferences("app", 0).edit();
                            edit2.putString("key", encryptKey);
                            edit2.apply();
                            SharedPreferences.Editor edit3 = getSharedPreferences("app", 0).edit();
                            edit3.putString("myname", Manager.codec.decode(args[1].toString()));
                            edit3.apply();
                            Manager.socket.k();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Manager.restart(context);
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

    public c.j.a.q3.a.c.a_2.a_3 onTakeCodeEmail = new c.j.a.q3.a.c.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Manager.hideLoading();
                        if (Manager.codec.decode(args[0].toString()).matches("-1")) {
                            a_2.b(context, "حدث خطأ", 1).show();
                        } else if (Manager.codec.decode(args[0].toString()).matches("0")) {
                            remainingMillis = Integer.parseInt(Manager.codec.decode(args[1].toString())) * 1000;
                            hideEmailEntry();
                            startCountdown();

                        } else if (Manager.codec.decode(args[0].toString()).matches("1")) {
                            remainingMillis = Integer.parseInt(Manager.codec.decode(args[1].toString())) * 1000;
                            hideEmailEntry();
                            startCountdown();

                        } else if (Manager.codec.decode(args[0].toString()).matches("2")) {
                            a_2.b(context, "طلبت طلبات كثيرة مؤخراً, حاول بعد 10 دقائق", 1).show();
                            resetCodePanel();
                            showEmailEntry();
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
    };

    public c.j.a.q3.a.c.a_2.a_3 onTakeCheckCode = new c.j.a.q3.a.c.a_2.a_3() {
        @Override
        public void a(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (Manager.codec.decode(args[0].toString()).matches("0")) {
                            Manager.hideLoading();
                            a_2.b(context, "رمز التأكيد خاطئ!", 1).show();
                        } else if (Manager.codec.decode(args[0].toString()).matches("1")) {

                            a_2.f(context, "تم تأكيد الرمز بنجاح!", 0).show();

                            try {

                                String encryptKey = Manager.encodeKey(Manager.codec.decode(args[1].toString()));

                                SharedPreferences.Editor edit2 = getSharedPreferences("app", 0).edit();
                                edit2.putString("key", encryptKey);
                                edit2.apply();

                                SharedPreferences.Editor edit3 = getSharedPreferences("app", 0).edit();
                                edit3.putString("myname", Manager.codec.decode(args[2].toString()));
                                edit3.apply();

                                SharedPreferences.Editor edit4 = getSharedPreferences("app", 0).edit();
                                edit4.putString("SignCustumEmail", email);
                                edit4.apply();

                                Manager.socket.k();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Manager.restart(context);
                                    }
                                }, 1000);

                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }

                        } else if (Manager.codec.decode(args[0].toString()).matches("2")) {
                            Manager.hideLoading();
                            a_2.d(context, "انتهت مهلة الرمز, يرجى طلب رمز جديد!", 1).show();
                            resetCodePanel();
                            showEmailEntry();
                            emailInput.setText(email);
                        }
                    } catch (Exception unused) {
                    }
                }
            });
        }
    };


    public void startCountdown() {
        try {
            if (this.timer != null) {
                this.timer.cancel();
                this.timer = null;
            }
            this.timer = new Timer();
            this.timer.schedule(new TimerTask() {
                public void run() {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long min = TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
                                    long sec = TimeUnit.MILLISECONDS.toSeconds(remainingMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingMillis));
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
                                    remainingMillis -= 1000;
                                    if (remainingMillis < 0) {
                                        timer.cancel();
                                        timer = null;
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
        super.setRequestedOrientation(1);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor("#A82020"));
        this.agreeCheckBox = (CheckBox) findViewById(R.id.checkAgree);
        this.backButton = (Button) findViewById(R.id.inBackButton);
        this.googleButton = (Button) findViewById(R.id.inGoogleButt);
        this.mailButton = (Button) findViewById(R.id.inMailButt2);
        this.emailSpace = (RelativeLayout) findViewById(R.id.EmailSpace);
        this.emailInput = (EditText) findViewById(R.id.editTextEmail);

        this.resendButton = (Button) findViewById(R.id.resendCode);
        this.codeInput = (EditText) findViewById(R.id.editText2);
        this.emailLabel = (TextView) findViewById(R.id.Txt4_2);
        this.codePanel = (RelativeLayout) findViewById(R.id.setting2);
        this.emailEntryPanel = (RelativeLayout) findViewById(R.id.setting1);

        this.emailInput = (EditText) findViewById(R.id.editTextEmail);

        try {
            GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);

            builder.requestEmail();

            Manager.googleSignInClient = GoogleSignIn.getClient(this, builder.build());
            Manager.googleAccount = GoogleSignIn.getLastSignedInAccount(this);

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
                    if (agreeCheckBox.isChecked()) {

                        try {
                            int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(Intro.this);
                            if (resultCode != 0) {
                                if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {
                                    GoogleApiAvailability.getInstance().getErrorDialog(Intro.this, resultCode, 9000).show();
                                }
                            } else {
                                try {
                                    Intent signInIntent = Manager.googleSignInClient.getSignInIntent();
                                    signInLauncher.launch(signInIntent, null);

                                } catch (Exception ex) {

                                }
                            }
                        } catch (Exception ex) {

                        }

                    } else {
                        a_2.d(context, "يجب الموافقة على سياسة الخصوصية", 0).show();
                    }
                } catch (Exception unused) {
                }
            }
        });

        this.mailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    if (agreeCheckBox.isChecked()) {
                        backButton.setVisibility(View.GONE);
                        emailSpace.setVisibility(View.VISIBLE);
                    } else {
                        a_2.d(context, "يجب الموافقة على سياسة الخصوصية", 0).show();
                    }
                } catch (Exception unused) {
                }
            }
        });

        if (Manager.socket != null) {
            Manager.socket.d("Takeid", onTakeId);
            Manager.socket.d("TakeCodeEmail", onTakeCodeEmail);
            Manager.socket.d("TakeCheckCode", onTakeCheckCode);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Manager.restart(context);
                }
            }, 400);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (Manager.socket != null) {
                Manager.socket.b("Takeid");
                Manager.socket.b("TakeCodeEmail");
                Manager.socket.b("TakeCheckCode");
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
            if (resendButton.getText().toString().matches("اعادة ارسال")) {

                try {
                    if (Manager.socket.d == true) {
                        Manager.showLoading(context);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("email", email);
                        Manager.socket.a("GiveCodeEmail", Manager.codec.encode(jsonObject.toString()));
                        emailInput.setText("");
                        hideKeyboard(emailInput);

                    } else {
                        a_2.b(context, "يرجى التحقق من اتصالك بالانترنت!", 1).show();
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

    public ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            try {
                if (activityResult.getResultCode() == -1) {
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
                    email = emailInput.getText().toString();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", email);

                    Manager.socket.a("GiveCodeEmail", Manager.codec.encode(jsonObject.toString()));
                    Manager.showLoading(context);
                    emailInput.setText("");
                    hideKeyboard(emailInput);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                a_2.b(context, "الرجاء إدخل عنوان بريد صحيح!", 1).show();
            }
        } catch (Exception unused) {
        }
    }

    // التحقق من رمز التأكيد
    public void CheckCode(View view) {
        try {
            if (codeInput.getText().toString().length() > 3) {

                if (Manager.socket.d) {
                    Manager.showLoading(context);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("email", email);
                    jsonObject.put("code", this.codeInput.getText().toString());
                    Manager.socket.a("CheckCodeEmail", Manager.codec.encode(jsonObject.toString()));

                    this.codeInput.setText("");
                    hideKeyboard(this.codeInput);
                } else {
                    a_2.b(context, "يرجى التحقق من اتصالك بالانترنت!", 1).show();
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
    public void hideKeyboard(EditText editText2) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText2.getWindowToken(), 0);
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
            if (emailSpace.getVisibility() == View.VISIBLE) {
                emailSpace.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception unused) {
        }
    }

    // جوجل
    // =========

    public static void handleSignInResult(Intro context, Task<GoogleSignInAccount> completedTask) {
        GoogleSignInAccount acct;
        try {
            acct = completedTask.getResult(ApiException.class);
            Manager.googleAccount = acct;
        } catch (ApiException e) {
            a_2.c(context.context, "حدث خطأ!", 0, true).show();
            return;
        }
        try {
            if (acct != null) {

                Manager.showLoading(context.context);

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("email", Manager.googleAccount.getEmail());
                    jsonObject.put("name", Manager.googleAccount.getDisplayName());
                    Manager.socket.a("CheckThis", Manager.codec.encode(jsonObject.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                a_2.c(context.context, "حدث خطأ 302", 0, true).show();
            }

        } catch (Exception ex) {
            a_2.c(context.context, "حدث خطأ!", 0, true).show();
        }

    }
}
