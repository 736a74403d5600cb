/*
 * Lets the user change their display name and shows their email, talking to a server over
 * Manager.socket. The name stored in the "app" preferences seeds the name field, and a text
 * watcher swaps saveButton with saveHideButton. Saving emits an encrypted ChangeProfile request
 * and sets saving, which blocks back navigation until a TakeChangeProfile reply arrives. A success
 * reply stores the returned name and closes the screen; onDestroy removes that listener.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Objects;

import org.json.JSONObject;

import ui.toast.CustomToast;

public class EditProfile extends AppCompatActivity {

    public Context context = this;
    public TextView nameLabel, emailLabel, hintLabel;
    public EditText nameEdit, emailEdit, extraEdit;
    public Button saveButton, saveHideButton, backButton;
    public String savedName;
    /**
     * Set true once a request is emitted and cleared when any TakeChangeProfile reply arrives;
     * onBackPressed reads it.
     */
    public boolean saving = false;

    public void Close(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked while a save is in progress
        if (!saving)
            getOnBackPressedDispatcher().onBackPressed();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_profile);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        nameLabel = findViewById(R.id.Txt1);
        nameLabel.setTypeface(Manager.vazirTypeface);

        emailLabel = findViewById(R.id.Txt2);
        emailLabel.setTypeface(Manager.vazirTypeface);

        hintLabel = findViewById(R.id.Txt3);
        hintLabel.setTypeface(Manager.vazirTypeface);

        nameEdit = findViewById(R.id.editText1);
        nameEdit.setTypeface(Manager.vazirTypeface);

        emailEdit = findViewById(R.id.editText2);
        emailEdit.setTypeface(Manager.vazirTypeface);

        extraEdit = findViewById(R.id.editText3);
        extraEdit.setTypeface(Manager.vazirTypeface);

        saveButton = findViewById(R.id.savechanges);
        saveButton.setTypeface(Manager.vazirTypeface);

        saveHideButton = findViewById(R.id.savechangesHide);
        saveHideButton.setTypeface(Manager.vazirTypeface);

        backButton = findViewById(R.id.backbutton);
        backButton.setTypeface(Manager.vazirTypeface);

        SharedPreferences prefs = getSharedPreferences("app", Context.MODE_PRIVATE);
        String name = prefs.getString("myname", "");

        nameEdit.setText(name);
        savedName = name;

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Save stays hidden when the text equals the last saved name, is empty, or is
                    // only spaces. For example, "  " becomes "" once spaces are removed, so save
                    // is hidden. Only space characters are stripped, so tabs alone still show
                    // save.
                    if (nameEdit.getText().toString().equals(savedName) || nameEdit.getText().toString().matches("") || nameEdit.getText().toString().replace(" ", "").isEmpty()) {
                        saveButton.setVisibility(View.GONE);
                        saveHideButton.setVisibility(View.VISIBLE);
                    } else {
                        saveButton.setVisibility(View.VISIBLE);
                        saveHideButton.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                    // Any exception falls back to showing the inactive button.
                    saveButton.setVisibility(View.GONE);
                    saveHideButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        SharedPreferences signInPrefs = getSharedPreferences("app", MODE_PRIVATE);

        try {
            // A stored SignCustumEmail takes priority. Otherwise the email comes from
            // Manager.signedInAccount, and a null account throws, which closes the screen.
            if (signInPrefs.getString("SignCustumEmail", null) != null) {
                emailEdit.setText(signInPrefs.getString("SignCustumEmail", ""));
            } else {
                emailEdit.setText(Manager.signedInAccount.getEmail());
            }
        } catch (Exception e) {
            finish();
        }

        backButton.setOnClickListener((v) -> finish());

        saveButton.setOnClickListener(v -> {
            try {
                SharedPreferences accountPrefs = getSharedPreferences("app", Context.MODE_PRIVATE);
                String id = accountPrefs.getString("key", null);

                // Nothing is sent without a stored key or with an empty name; the tap then does
                // nothing and shows no message.
                if (id != null && !nameEdit.getText().toString().matches("")) {
                    Manager.showBlockingHud(context);

                    JSONObject json = new JSONObject();
                    // The stored key is decrypted with Manager.decrypt, while the whole JSON
                    // payload is encrypted with Manager.cipherHelper before emitting.
                    json.put("id", Manager.decrypt(id));
                    json.put("newname", nameEdit.getText().toString());

                    Manager.socket.emit("ChangeProfile", Manager.cipherHelper.encrypt(json.toString()));

                    // saving is set only after emit returns, so a throw earlier leaves back
                    // navigation enabled and the catch hides the HUD.
                    saving = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Manager.dismissBlockingHud();
                CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        });

        if (Manager.socket != null) {
            // The reply handler posts its work with runOnUiThread so the view, HUD and toast calls
            // run on the main thread.
            Manager.socket.on("TakeChangeProfile", args -> runOnUiThread(() -> {
                saving = false;
                // args[0] decrypts to a status, and only exactly "1" counts as success. args[1]
                // then holds the encrypted new name to store.
                if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                    SharedPreferences.Editor editor = getSharedPreferences("app", MODE_PRIVATE).edit();
                    editor.putString("myname", Manager.cipherHelper.decrypt(args[1].toString()));
                    editor.apply();
                    // On success the HUD stays up, and the screen closes 500 ms later.
                    new Handler().postDelayed(() -> {
                        Manager.dismissBlockingHud();
                        finish();
                    }, 500);
                } else {
                    Manager.dismissBlockingHud();
                    CustomToast.errorWithIcon(context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
                }
            }));
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // off drops the TakeChangeProfile listeners so a destroyed activity stops receiving
        // replies.
        if (Manager.socket != null) {
            Manager.socket.off("TakeChangeProfile");
        }
    }
}
