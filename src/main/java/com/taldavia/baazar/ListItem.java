/*
 * Entry screen for posting an ad: it asks the server whether the logged-in user may post, gates
 * the category lists behind a conditions-of-use page and shows categoryList with subcategoryList.
 * onCreate registers canPostCallback for TakeCanPost before emitting an encrypted CanIPost, and
 * the reply swaps the waiting layout for either the sell button or a cannot-post notice. A sell
 * click shows the policy page until OkPolicy stores beforeShowPolicy; then the categories appear,
 * and policyAccepted decides in onResume which layout shows. Bottom tabs open other screens, and a
 * spinner, shown only for a store, picks store or personal posting.
 */
package com.taldavia.baazar;

import ui.toast.CustomToast;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PostCategoryAdapter;
import app.ui.ListItemClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListItem extends AppCompatActivity {
    /**
     * Static reference to the last created instance, cleared when that instance is destroyed.
     */
    public static Activity currentActivity;
    /**
     * Introductory layout shown until the policy is accepted; while it is visible, both category
     * lists are hidden.
     */
    public RelativeLayout addAdLayout;
    /**
     * Shown instead of the sell button for any decrypted answer other than "1".
     */
    public TextView cantPostText;
    public Context context = this;
    /**
     * Manager.categoryNames without its first entry, so element i is Manager.categoryNames[i + 1];
     * filled in onCreate.
     */
    public List<String> categories = new ArrayList<>();
    public List<String> subItems = new ArrayList<>();
    public TextView descriptionText;
    /**
     * canPostCallback makes it visible on an answer of "1".
     */
    public Button goSellButton;
    public ListView categoryList;
    public ListView subcategoryList;
    /**
     * Holds the conditions-of-use WebView; the sell click shows it and HidePolicy or OkPolicy hide
     * it.
     */
    public RelativeLayout policySpace;
    public Spinner spinner;
    public LinearLayout spinnerSpace;
    public TextView categoriesTitle;
    public TextView subcategoriesTitle;
    public TextView freeAdText;
    /**
     * Shown while the CanIPost answer is pending; canPostCallback hides it on any decrypted
     * answer.
     */
    public RelativeLayout waitingLayout;
    // shows the sell button only when the server answers "1"
    public io.socket.emitter.Emitter.Listener canPostCallback = new io.socket.emitter.Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ListItem.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A decryption failure or a missing argument ends in the empty catch,
                        // leaving waitingLayout visible and neither the button nor the notice
                        // shown.
                        String answer = Manager.cipherHelper.decrypt(args[0].toString());
                        if (answer.equals("1")) {
                            // 8, 0 and 4 are View.GONE, View.VISIBLE and View.INVISIBLE.
                            ListItem.this.waitingLayout.setVisibility(8);
                            ListItem.this.goSellButton.setVisibility(0);
                        } else {
                            ListItem.this.waitingLayout.setVisibility(8);
                            ListItem.this.cantPostText.setVisibility(0);
                            ListItem.this.freeAdText.setVisibility(4);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };
    /**
     * Not persisted itself: it starts false in each new instance, and only OkPolicy or a sell
     * click with beforeShowPolicy already stored sets it.
     */
    public boolean policyAccepted = false;

    /**
     * Returns the "items" names of the category at categoryPosition from in_catogory.json, or null when
     * the asset is missing, unparsable or categoryPosition is out of range.
     */
    public String[] loadItems(int categoryPosition) {
        List<String> list = new ArrayList<>();
        try {
            // categoryPosition indexes the top-level array of in_catogory.json, and each element's
            // "items" array supplies the names.
            JSONObject obj = new JSONArray(loadJSONFromAsset("in_catogory.json")).getJSONObject(categoryPosition);
            JSONArray arr = obj.getJSONArray("items");
            for (int i = 0; i < arr.length(); i++) {
                list.add((String) arr.get(i));
            }
            return list.toArray(new String[list.size()]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Closes the policy page without accepting: policyAccepted and the stored flag stay unchanged,
     * so the next sell click shows the page again.
     */
    public void HidePolicy(View view) {
        this.policySpace.setVisibility(View.GONE);
    }

    /**
     * Storing beforeShowPolicy = 1 makes later sell clicks, also in later sessions, skip the page;
     * the visibility steps match the accepted branch of the sell button.
     */
    public void OkPolicy(View view) {
        SharedPreferences sp = getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("beforeShowPolicy", 1);
        editor.apply();
        this.policySpace.setVisibility(View.GONE);
        this.policyAccepted = true;
        this.addAdLayout.setVisibility(View.GONE);
        this.categoriesTitle.setVisibility(View.VISIBLE);
        this.categoryList.setVisibility(View.VISIBLE);
        this.subcategoriesTitle.setVisibility(View.INVISIBLE);
        this.subcategoryList.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        try {
            // Back on the second-level list returns to the first-level list instead of leaving;
            // otherwise, or on any error, super.onBackPressed() runs.
            if (this.subcategoryList.getVisibility() == View.VISIBLE) {
                this.addAdLayout.setVisibility(View.GONE);
                this.categoriesTitle.setVisibility(View.VISIBLE);
                this.categoryList.setVisibility(View.VISIBLE);
                this.subcategoriesTitle.setVisibility(View.INVISIBLE);
                this.subcategoryList.setVisibility(View.INVISIBLE);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_item);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        // The status bar takes Manager.backgroundColor here, while the city pickers use
        // Manager.cardColor.
        getWindow().setStatusBarColor(Color.parseColor(Manager.backgroundColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // finish() only schedules closing, so the rest of onCreate still runs when Home.infoLoaded
        // is false.
        if (!Home.infoLoaded) {
            finish();
        }
        // Assigned before the views are bound, so currentActivity may point at this instance even
        // when onCreate later finishes it.
        currentActivity = this;
        this.addAdLayout = findViewById(R.id.HelloAddAd);
        this.categoriesTitle = findViewById(R.id.textView1);
        this.waitingLayout = findViewById(R.id.gosellWaitingg);
        this.cantPostText = findViewById(R.id.Youcant);
        this.categoryList = findViewById(R.id.liCategoriesListView);
        this.spinnerSpace = findViewById(R.id.SpinnerSpace);
        this.spinner = findViewById(R.id.spinner_1);
        this.policySpace = findViewById(R.id.PolicySpace);
        this.subcategoriesTitle = findViewById(R.id.textView2);
        this.subcategoryList = findViewById(R.id.liCategoriesListView2);
        this.descriptionText = findViewById(R.id.inDescriptionTxt);
        this.descriptionText.setTypeface(Manager.lalezarTypeface);
        this.freeAdText = findViewById(R.id.accItemsTxt);
        this.goSellButton = findViewById(R.id.gosell);
        TextView tab1Text = findViewById(R.id.tabtxt1);
        tab1Text.setTypeface(Manager.vazirTypeface);
        TextView tab2Text = findViewById(R.id.tabtxt2);
        tab2Text.setTypeface(Manager.vazirTypeface);
        TextView tab3Text = findViewById(R.id.tabtxt3);
        tab3Text.setTypeface(Manager.vazirTypeface);
        TextView tab4Text = findViewById(R.id.tabtxt4);
        tab4Text.setTypeface(Manager.vazirTypeface);
        TextView tab5Text = findViewById(R.id.tabtxt5);
        tab5Text.setTypeface(Manager.vazirTypeface);
        Button tab1Button = findViewById(R.id.tab1);
        Button tab2Button = findViewById(R.id.tab2);
        Button tab4Button = findViewById(R.id.tab4);
        Button tab5Button = findViewById(R.id.tab5);
        // tab1 just finishes this screen; the other tabs start their screen and then finish this
        // one.
        tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItem.this.finish();
            }
        });
        tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItem.this.startActivity(new Intent(ListItem.this.context, Categorys.class));
                ListItem.this.finish();
            }
        });
        tab4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListItem.this.startActivity(new Intent(ListItem.this.context, Messages.class));
                ListItem.this.finish();
            }
        });
        tab5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens only when Manager.hasEnoughMemory passes with 350; otherwise a
                // dialog whose button does nothing appears and this screen stays.
                if (Manager.hasEnoughMemory(ListItem.this.context, 350L)) {
                    ListItem.this.startActivity(new Intent(ListItem.this.context, Settings.class));
                    ListItem.this.finish();
                    return;
                }
                new AlertDialog.Builder(ListItem.this.context).setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \nالرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد").setCancelable(true).setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).show();
            }
        });
        // Without Manager.loggedIn the Intro screen opens instead, and the CanIPost request
        // is skipped.
        io.socket.client.Socket socketClient = Manager.socket;
        if (socketClient != null) {
            // The listener is registered before the CanIPost request is sent, so its reply
            // always reaches canPostCallback.
            socketClient.on("TakeCanPost", this.canPostCallback);
        }
        if (!Manager.loggedIn) {
            startActivity(new Intent(this.context, Intro.class));
            finish();
        } else {
            try {
                // The request needs the "key" preference, decrypted with Manager.decrypt into the
                // id; without it nothing is sent and waitingLayout stays on screen.
                SharedPreferences sp = getSharedPreferences("app", Context.MODE_PRIVATE);
                String key = sp.getString("key", null);
                if (key != null) {
                    JSONObject request = new JSONObject();
                    // The id is wrapped as {"id": ...}, and the JSON text is encrypted before it
                    // is emitted.
                    request.put("id", Manager.decrypt(key));
                    Manager.socket.emit("CanIPost", Manager.cipherHelper.encrypt(request.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // With categoryNames [X, A, B] the list holds [A, B]; a null categoryNames throws here
            // and lands in the outer catch, which shows an error toast and finishes.
            List<String> asList = this.categories = new ArrayList(Arrays.asList(Manager.categoryNames));
            asList.remove(0);
            try {
                // An adapter failure finishes the screen, but the click listener below is still
                // set.
                this.categoryList.setAdapter(new PostCategoryAdapter(this, this.context));
            } catch (Exception e) {
                finish();
            }
            this.categoryList.setOnItemClickListener(new ListItemClickListener(this));
            // Manager.hasUnreadMessage at creation time decides whether the notify button is
            // shown; it isn't checked again on resume.
            if (Manager.hasUnreadMessage) {
                Button notifyButton = findViewById(R.id.notify);
                notifyButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CustomToast.error(this.context, "حدث خطأ", Toast.LENGTH_SHORT).show();
            finish();
        }
        this.goSellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors anywhere in the click, including the dialog, are swallowed by the empty
                // catch, leaving the screen as it was.
                try {
                    // When Manager.banned is true the user only sees the blocked-features
                    // toast, and nothing else runs.
                    if (Manager.banned) {
                        CustomToast.info(ListItem.this.context, "لقد تم حظرك من بعض المميزات", 1).show();
                        return;
                    }
                    // A sell click needs hasEnoughMemory with 300; then a stored beforeShowPolicy
                    // goes straight to the category list, while 0 loads the bundled conditions
                    // page into the WebView and shows policySpace for OkPolicy or HidePolicy.
                    if (Manager.hasEnoughMemory(ListItem.this.context, 300L)) {
                        int beforeShowPolicy = ListItem.this.getSharedPreferences("app", Context.MODE_PRIVATE).getInt("beforeShowPolicy", 0);
                        if (beforeShowPolicy != 0) {
                            ListItem.this.policyAccepted = true;
                            ListItem.this.addAdLayout.setVisibility(View.GONE);
                            ListItem.this.categoriesTitle.setVisibility(View.VISIBLE);
                            ListItem.this.categoryList.setVisibility(View.VISIBLE);
                            ListItem.this.subcategoriesTitle.setVisibility(View.INVISIBLE);
                            ListItem.this.subcategoryList.setVisibility(View.INVISIBLE);
                        } else {
                            ((WebView) ListItem.this.findViewById(R.id.webView)).loadUrl("file:///android_asset/conditions_of_use.html");
                            ListItem.this.policySpace.setVisibility(View.VISIBLE);
                        }
                    } else {
                        new AlertDialog.Builder(ListItem.this.context).setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \nالرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد").setCancelable(true).setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                            }
                        }).create().show();
                    }
                } catch (Exception e) {
                }
            }
        });
        try {
            // The store/personal selector appears only when Manager.myStoreId is above 1.
            if (Manager.myStoreId > 1) {
                this.spinnerSpace.setVisibility(View.VISIBLE);
                String[] items = {"المتجر", "الشخصي"};
                // simple_spinner_items renders the closed spinner and custumspinner each drop-down
                // row.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, items);
                adapter.setDropDownViewResource(R.layout.custumspinner);
                this.spinner.setAdapter(adapter);
                this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            // getChildAt(0) is the view showing the current selection; it is
                            // restyled with Manager.vazirTypeface on each selection, and a failure
                            // here doesn't block the id update below.
                            TextView itemView = (TextView) adapterView.getChildAt(0);
                            itemView.setTypeface(Manager.vazirTypeface);
                        } catch (Exception e) {
                        }
                        if (position == 0) {
                            // Store sets Manager.postAsStoreId to myStoreId and personal
                            // sets it to 1; setSelection(0) below starts it at the store value.
                            Manager.postAsStoreId = Manager.myStoreId;
                        } else {
                            Manager.postAsStoreId = 1L;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                this.spinner.setSelection(0);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check keeps a newer instance's reference when an older instance is destroyed after
        // it.
        if (currentActivity == this) currentActivity = null;
        io.socket.client.Socket socketClient = Manager.socket;
        if (socketClient != null) {
            // Removes every TakeCanPost listener on the shared socket, not only canPostCallback.
            socketClient.off("TakeCanPost");
        }
    }

    /**
     * Reads the entire asset with one read sized by available() and decodes it as UTF-8; an
     * IOException returns null, making loadItems return null.
     */
    private String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }
    }

    @Override
    public void onResume() {
        // Since onResume follows onCreate, this picks the starting layout: the intro until
        // policyAccepted is true, then the category list with the second level hidden, so coming
        // back always resets to the first level.
        super.onResume();
        try {
            if (!this.policyAccepted) {
                this.addAdLayout.setVisibility(View.VISIBLE);
                this.categoriesTitle.setVisibility(View.INVISIBLE);
                this.categoryList.setVisibility(View.INVISIBLE);
                this.subcategoriesTitle.setVisibility(View.INVISIBLE);
                this.subcategoryList.setVisibility(View.INVISIBLE);
            } else {
                this.addAdLayout.setVisibility(View.GONE);
                this.categoriesTitle.setVisibility(View.VISIBLE);
                this.categoryList.setVisibility(View.VISIBLE);
                this.subcategoriesTitle.setVisibility(View.INVISIBLE);
                this.subcategoryList.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }
    }
}
