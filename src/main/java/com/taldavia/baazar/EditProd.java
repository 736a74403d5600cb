/*
 * Edits an existing classified listing: onCreate reads the listing JSON from the intent's "object"
 * extra and fills the category spinners, photo slots, price, currency, category-specific detail
 * rows, phone and address. The category and sub-category set the cat flags through
 * showDetailFields, or through the same rules inside onCreate, and submitEdit then validates and
 * serialises exactly the rows those flags name. Photos occupy up to eleven slots backed by the
 * parallel imageNames and bitmaps lists, with photoSlotFilled marking taken slots and photosBusy
 * blocking the picker while images load or upload. submitEdit encrypts a one-based payload and
 * emits it over Manager.socket, and isPublished blocks a resend until the "ResponeEdit" reply
 * handler registered in onCreate answers.
 */
package com.taldavia.baazar;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import app.ui.ProgressRequestBody;
import app.ui.UploadFileService;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.Glide;
import app.ui.SpinnerOptions;
import app.ui.IconSpinnerAdapter;
import android.os.Handler;
import android.util.Log;
import java.text.NumberFormat;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.inputmethod.InputMethodManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import app.ui.EditProdQueuedUploadCallback;
import app.ui.EditProdSingleUploadCallback;
import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImageCompressListener;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import retrofit2.Retrofit;
import androidx.core.content.ContextCompat;
import app.ui.compress.ImagePaths;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.ui.ProductImagesListener;
import app.ui.EditProdPhotoLoader;
import app.ui.ThousandsSeparatorWatcher;
import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.ImageSelectCancelListener;
import gun0912.tedimagepicker.builder.listener.OnErrorListener;
import ui.toast.CustomToast;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

public class EditProd extends AppCompatActivity implements ProgressRequestBody.ProgressListener {
    /**
     * Holds the price as typed, with grouping separators inserted by ThousandsSeparatorWatcher.
     * submitEdit strips both the ASCII comma and the Arabic thousands separator before parsing.
     * The no-price box writes the sentinel "-1" into this field.
     */
    public EditText priceEdit;
    public TextView detail9Label;
    public TextView notPriceLabel;
    /**
     * Shows the names in currencyOptions; position i of this spinner maps to
     * currencyOptionIds.get(i), which its listener copies into selectedCurrencyId and currency.
     */
    public Spinner currencySpinner;
    public LinearLayout detail10Layout;
    public CheckBox featuredCheckBox;
    public CheckBox activeCheckBox;
    public Spinner detail10Spinner;
    public ImageView countryCodeImage;
    public TextView descriptionLabel;
    public LinearLayout detailsLayout;
    public TextView detail10Label;
    public LinearLayout phoneLayout;
    public TextView photosLabel;
    public TextView detailsTitle;
    public LinearLayout detail11Layout;
    public TextView countryCodeText;
    public TextView priceLabel;
    public LinearLayout detail1Layout;
    public Spinner detail11Spinner;
    public TextView phoneNotPriceTitle;
    public TextView discountLabel;
    public Spinner detail1Spinner;
    public TextView detail11Label;
    public TextView countryLabel;
    public TextView detail1Label;
    public LinearLayout detail12Layout;
    public TextView titleLabel;
    public LinearLayout detail2Layout;
    public EditText detail12Edit;
    public TextView weightLabel;
    public Spinner detail2Spinner;
    public TextView detail12Label;
    public TextView priceTitleLabel;
    public TextView detail2Label;
    public LinearLayout detail13Layout;
    public TextView widthLabel;
    public LinearLayout detail3Layout;
    public Spinner detail13Spinner;
    /**
     * The listing as received in the intent's "object" extra. Its category1, category2, country
     * and currency fields are read as one-based number strings and turned into zero-based indexes.
     * submitEdit reads its "id" as the post being edited, and onCreate reads title, description,
     * price, images, details, phone and address from it.
     */
    public JSONObject productJson;
    public Spinner detail3Spinner;
    public TextView detail13Label;
    public TextView detail3Label;
    public LinearLayout detail14Layout;
    public RelativeLayout addressContainer;
    public LinearLayout detail4Layout;
    public Spinner detail14Spinner;
    public EditText addressEdit;
    public Spinner category1Spinner;
    public Spinner detail4Spinner;
    public TextView detail14Label;
    public Spinner category2Spinner;
    public TextView detail4Label;
    public LinearLayout detail15Layout;
    public LinearLayout detail5Layout;
    public Spinner detail15Spinner;
    public ImageView image1;
    public Spinner detail5Spinner;
    public TextView detail15Label;
    public ImageView image2;
    public TextView detail5Label;
    public LinearLayout detail16Layout;
    public ImageView image3;
    public LinearLayout detail6Layout;
    public Spinner detail16Spinner;
    public ImageView image4;
    public Spinner detail6Spinner;
    public TextView detail16Label;
    public ImageView image5;
    public TextView detail6Label;
    public LinearLayout detail17Layout;
    public ImageView image6;
    public LinearLayout detail7Layout;
    public Spinner detail17Spinner;
    public ImageView image7;
    public EditText detail7Edit;
    public TextView detail17Label;
    public ImageView image8;
    public TextView detail7Label;
    public LinearLayout detail18Layout;
    public ImageView image9;
    public LinearLayout detail8Layout;
    public Spinner detail18Spinner;
    public ImageView image10;
    public Spinner detail8Spinner;
    public TextView detail18Label;
    public ImageView image11;
    public TextView detail8Label;
    public LinearLayout detail19Layout;
    public Spinner detail19Spinner;
    public ImageView imagePreview;
    public Spinner detail9Spinner;
    public TextView detail19Label;
    public RelativeLayout successPage;
    public TextView detail20Label;
    public LinearLayout detail20Layout;
    public RelativeLayout descriptionLayout;
    public LinearLayout detail9Layout;
    public Spinner detail20Spinner;
    public Button goNextButton;
    public Spinner detail21Spinner;
    public TextView detail21Label;
    public Button uploadingButton;
    public TextView detail22Label;
    public LinearLayout detail21Layout;
    public ProgressBar progressBar;
    public LinearLayout detail22Layout;
    public Spinner detail22Spinner;
    public UploadFileService uploadApi;
    public Spinner detail23Spinner;
    public TextView detail23Label;
    public TextView detail24Label;
    public TextView noticeLabel;
    public LinearLayout detail23Layout;
    public LinearLayout photosRow3;
    public EditText detail24Edit;
    public LinearLayout photosRow4;
    public TextView detail25Label;
    public LinearLayout detail24Layout;
    public Spinner detail25Spinner;
    public TextView detail26Label;
    public LinearLayout detail25Layout;
    public Spinner detail26Spinner;
    public TextView detail27Label;
    public EditText titleEdit;
    public LinearLayout detail26Layout;
    public EditText descriptionEdit;
    public Spinner detail27Spinner;
    public RelativeLayout phoneContainer;
    public TextView detail28Label;
    public TextView phoneLabel;
    public LinearLayout detail27Layout;
    public TextView addressOptionalLabel;
    public Spinner detail28Spinner;
    public TextView countryCodeLabel;
    public LinearLayout detail28Layout;
    /**
     * The activity itself, used as the Context for Glide, toasts, dialogs and the image picker,
     * including from inside anonymous listeners.
     */
    public Context context = this;
    /**
     * Zero-based position in category1Spinner. It equals the JSON category1 minus one because the
     * header entry of Manager.categoryNames is dropped from the adapter. The category listener
     * updates it on each selection, and submitEdit sends it back plus one.
     */
    public int selectedCategory = -1;
    /**
     * Zero-based sub-category position, loaded as JSON category2 minus one and updated by the
     * sub-category listener. It is forced to 0 for the category second from the end of
     * Manager.categoryNames, and submitEdit sends it plus one.
     */
    public int category2Index = -1;
    public int lastSelectedIndexValue = -1;
    /**
     * Rebuilt by submitEdit as a plain copy of imageNames and then joined into the comma-separated
     * "images" value.
     */
    public List<String> imageUrls = new ArrayList<>();
    public String details = null;
    public String brandText = null;
    public String priceText = null;
    public String countryValue = null;
    public String locationText = null;
    public String makeName = null;
    public String modelName = null;
    public List<String> category1Names = new ArrayList<>();
    public List<String> category2Names = new ArrayList<>();
    /**
     * The eleven thumbnail views in slot order, added one by one in onCreate. Slot n shows
     * imageNames[n], and a newly picked image is drawn into imageViews.get(imageNames.size()), the
     * first free slot.
     */
    public List<ImageView> imageViews = new ArrayList<>();
    /**
     * True while photos load or upload; until then the picker and the photo settings stay shut.
     */
    public boolean photosBusy = true;
    /**
     * The latest photo's URL; for an upload, imageUploadUrl (which ends with a slash) plus the file
     * name, so "a.jpg" gives ".../im/tmp/a.jpg".
     */
    public String currentImage = null;
    /**
     * Last bitmap decoded from a picked or compressed file. It is loaded into the preview slot
     * before its upload starts.
     */
    public Bitmap selectedBitmap = null;
    /**
     * Slot of the thumbnail last tapped while filled and idle, or -1 before any tap.
     * removeSelectedPhoto and makeSelectedFirst act on this index, so it must point into both
     * imageNames and bitmaps.
     */
    public int selectedImageIndex = -1;
    /**
     * Names or URLs of the stored photos in slot order, sent joined by commas as "images". Its
     * size is the photo count: it picks the next free slot, opens the extra rows and caps picking
     * at eleven.
     */
    public List<String> imageNames = new ArrayList<>();
    /**
     * Bitmaps parallel to imageNames. removeSelectedPhoto and makeSelectedFirst index both lists
     * with the same position and redraw slots from this list, so the two must stay the same
     * length.
     */
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * One flag per thumbnail slot, eleven in all. A true flag makes a tap on that slot open
     * photoSettingsLayout, and a false one opens the picker. Removal and reordering replace the
     * whole array and mark only slots below imageNames.size().
     */
    public boolean[] photoSlotFilled = {false, false, false, false, false, false, false, false, false, false, false};
    public List<String> currencyNames = new ArrayList<>();
    public List<Integer> currencyIds = new ArrayList<>();
    public int currencyId = -1;
    /**
     * True when the chosen category needs no condition spinner at all. showDetailFields sets it
     * for categories 8 to 11 and for sub-category 0 of category 4. onCreate sets it for the same
     * cases when no details are stored. submitEdit then neither requires nor sends a condition.
     */
    public boolean hasNoCondition = false;
    public boolean hasDetailsFlag = false;
    public boolean cat0Flag = false;
    public boolean cat0Sub1Flag = false;
    public boolean cat0Sub2Flag = false;
    public boolean cat0Sub3Flag = false;
    public boolean cat0Sub4Flag = false;
    public boolean cat1Flag = false;
    public boolean cat1OtherFlag = false;
    public boolean cat2Flag = false;
    public boolean cat2OtherFlag = false;
    public boolean firstCat1Select = true;
    public boolean firstCat2Select = true;
    /**
     * Zero-based country, loaded as the JSON country minus one; submitEdit sends it plus one.
     */
    public int countryIndex = -1;
    /**
     * Queue of picked images waiting to be compressed and uploaded. uploadNextImage always works
     * on index 0 and removes that entry when compression or the file write fails.
     */
    public List<Uri> imageUris = new ArrayList<>();
    /**
     * Set once an edit has been emitted, so submitEdit returns at once on a second press and
     * onBackPressed will not close the screen. The socket reply handler sets it back to false when
     * the answer is not "yes".
     */
    public Boolean isPublished = Boolean.FALSE;
    public String defaultCodeValue = "6799";


    // *** Detail fields ***
    public Spinner spinner1, spinner2, spinner3, spinner4, spinner42;
    public LinearLayout detail42Layout;
    public TextView detail42Label;
    public Spinner spinner5, spinner7, spinner8, spinner9, spinner10, spinner12, spinner13, spinner14, spinner15;
    public EditText detail6Edit, detail11Edit;
    public Spinner spinner16, spinner17, spinner19, spinner20, spinner21;
    public EditText detail18Edit;
    public Spinner spinner22, spinner23, spinner24, spinner25, spinner26, spinner27;

    public RelativeLayout conditionLayout;
    public CheckBox noPhoneCheckBox;
    public TextView photoHintLabel;
    public int Category1Selected = -1;
    public int Category2Selected = -1;
    public String Name = null;
    public String Brand = null;
    public String Price = null;
    public String Seller = null;
    public String Details = null;
    public String Location = null;


    //*** JSON ***
    public JSONObject ad;


    // *** Temp Variables ***
    public int lastSelectedIndex = -1;

    // *** Category types ***
    public boolean cat0Sub0 = false;
    /**
     * With cat0Sub0 above, these flags describe the detail page: cat0 comes with exactly one of
     * cat0Sub0 to cat0Sub4, or one of cat1, cat1Other or cat2 is set, and each of these implies
     * hasDetails. submitEdit branches on them in the same order to decide which rows to check and
     * serialise.
     */
    public boolean cat0Sub1 = false;
    public boolean cat0Sub2 = false;
    public boolean cat0Sub3 = false;
    public boolean cat0Sub4 = false;
    public boolean cat0 = false;
    public boolean cat1 = false;
    public boolean cat1Other = false;
    public boolean cat2 = false;
    /**
     * True when the chosen category and sub-category have their own detail rows. When false, the
     * page shows either the single condition spinner or nothing, depending on hasNoCondition.
     */
    public boolean hasDetails = false;


    // Shows the detail fields that fit the chosen category and sub-category
    public void showDetailFields(int categ1, int categ2) {
        //types
        cat0Sub0 = false; cat0Sub1 = false; cat0Sub2 = false; cat0Sub3 = false; cat0Sub4 = false;
        // Every flag, hasNoCondition included, is cleared before classifying. A call after a
        // category change therefore starts clean. The rows shown by an earlier call are not hidden
        // here, which is why both spinner listeners call hideAllDetailLayouts before posting this
        // method.
        cat0 = false; cat1 = false; cat1Other = false; cat2 = false; hasDetails = false; hasNoCondition = false;

        //*** Shops ***
        if (categ1 == 0) {
            // Category 0 has detail pages only for sub-categories 0 to 4. Any other sub-category
            // undoes both flags and falls through to the condition spinner, because hasNoCondition
            // stays false. Example: (0, 2) sets cat0Sub2 and shows rows 2, 3, 5, 6, 7 and 8.
            cat0 = true; hasDetails = true;

            //switch of detail page
            if (categ2 == 0) cat0Sub0 = true;
            else if (categ2 == 1) cat0Sub1 = true;
            else if (categ2 == 2) cat0Sub2 = true;
            else if (categ2 == 3) cat0Sub3 = true;
            else if (categ2 == 4) cat0Sub4 = true;
            else
            {
                hasDetails = false;
                cat0 = false;
            }
        }

        // *** Car ***
        else if (categ1 == 1)
        {
            // Sub-category 5 of category 1 gets no rows and so falls back to the condition
            // spinner. Values below 2 get the car rows 9 to 15. Every other value gets the vehicle
            // rows 16 to 21. Example: (1, 1) sets cat1, and (1, 3) sets cat1Other.
            if (categ2 != 5) {
                if (categ2 < 2) { cat1 = true; hasDetails = true; }
                else { cat1Other = true; hasDetails = true; }
            }
        }

        //*** Phones ***
        else if (categ1 == 2)
        {
            // Only sub-category 0 of category 2 has detail rows, the phone rows 22 to 27. Its
            // other sub-categories leave hasDetails false and show the condition spinner.
            if (categ2 == 0)
            {
                cat2 = true;
                hasDetails = true;
            }
        }

        // categories without details
        else if (categ1 != 8 && categ1 != 9 && categ1 != 10 && categ1 != 11) {
            // Categories other than 0 to 2 and 8 to 11 show the condition spinner, except
            // sub-category 0 of category 4, which needs none. Example: (4, 0) sets hasNoCondition,
            // while (4, 1) or (6, 0) keep it false. Categories 8 to 11 reach the else branch and
            // never show a condition.
            if (categ1 == 4 && categ2 == 0) { hasNoCondition = true; }
        }
        else { hasNoCondition = true; }


        // set wanted details
        if (!hasDetails) {
            // Without detail rows the page holds either the single condition spinner or nothing.
            // conditionLayout is hidden entirely when hasNoCondition is set, and submitEdit then
            // sends null details.
            if (!hasNoCondition) {
                conditionLayout.setVisibility(View.VISIBLE);
                // detail1Layout is used here without any findViewById in this method, so it must
                // already be bound before this call. The same holds for conditionLayout in both
                // branches.
                detail1Layout.setVisibility(View.VISIBLE);
                spinner1 = findViewById(R.id.spinner_1);

                // The condition options come from SpinnerOptions.conditions. submitEdit treats
                // position 0 as not chosen and sends conditions[position] as the only detail
                // entry. onCreate restores this spinner from the first stored detail value.
                ArrayAdapter<String> detail1Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditions);
                detail1Adapter.setDropDownViewResource(R.layout.custumspinner);
                spinner1.setAdapter(detail1Adapter);

                // The listener records the chosen index in lastSelectedIndex. This lets the
                // index be restored on a later call. The same field is shared with detail spinners
                // 12, 19 and 25, so the last one touched wins.
                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSelectedIndex = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
                spinner1.setSelection(lastSelectedIndex);
            }
            else { conditionLayout.setVisibility(View.GONE); }
        }
        else
        {
            // conditionLayout is the container that submitEdit paints with the error background
            // when a required row is empty, so it is shown for every detail branch.
            conditionLayout.setVisibility(View.VISIBLE);

            // shows details that are needed by category
            if (cat0) {
                if (cat0Sub0) {
                    // Sub-category 0 shows rows 2, 3, 4_2, 5, 6, 7 and 8. submitEdit requires and
                    // writes those seven values in that order, and onCreate restores them from
                    // detail positions 0 to 6.
                    detail2Layout = findViewById(R.id.Detail2); detail2Layout.setVisibility(View.VISIBLE);
                    detail2Label = findViewById(R.id.TxtDetails2); detail2Label.setTypeface(Manager.vazirTypeface);
                    spinner2 = findViewById(R.id.spinner_2);

                    // Row 2 lists SpinnerOptions.quantities7. submitEdit stores
                    // quantities7[position] as the first entry for sub-categories 0 and 2.
                    ArrayAdapter<String> detail2Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities7);
                    detail2Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner2.setAdapter(detail2Adapter);

                    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    detail3Layout = findViewById(R.id.Detail3); detail3Layout.setVisibility(View.VISIBLE);
                    detail3Label = findViewById(R.id.TxtDetails3); detail3Label.setTypeface(Manager.vazirTypeface);
                    spinner3 = findViewById(R.id.spinner_3);

                    // Row 3 lists SpinnerOptions.quantities5. It is the second entry for
                    // sub-categories 0 and 2, and onCreate restores it from detail position 1 in
                    // both.
                    ArrayAdapter<String> detail3Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities5);
                    detail3Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner3.setAdapter(detail3Adapter);

                    spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    // This uses the alternate detail-4 row, spinner_4_2, with the floors options.
                    // Sub-category 1 uses the plain Detail4 row instead.
                    spinner42 = findViewById(R.id.spinner_4_2);
                    // Row 4_2 with the floors list exists only on this page. It is the third
                    // stored value, so onCreate restores it from position 2 for sub-category 0
                    // only.
                    detail42Layout = findViewById(R.id.Detail4_2); detail42Layout.setVisibility(View.VISIBLE);
                    detail42Label = findViewById(R.id.TxtDetails4_2); detail42Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail4AltAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.floors);
                    detail4AltAdapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner42.setAdapter(detail4AltAdapter);

                    spinner42.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    spinner5 = findViewById(R.id.spinner_5);
                    detail5Layout = findViewById(R.id.Detail5); detail5Layout.setVisibility(View.VISIBLE);
                    detail5Label = findViewById(R.id.TxtDetails5); detail5Label.setTypeface(Manager.vazirTypeface);

                    // Row 5 lists SpinnerOptions.listingTypes. It is the one spinner shown for
                    // every category-0 sub-category, and submitEdit requires it in all five.
                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner5.setAdapter(detail5Adapter);

                    spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    detail6Layout = findViewById(R.id.Detail6); detail6Layout.setVisibility(View.VISIBLE);
                    detail6Label = findViewById(R.id.TxtDetails6); detail6Label.setTypeface(Manager.vazirTypeface);
                    // The text field is only looked up here and is not filled. Its content is read
                    // from detail6Edit elsewhere.
                    detail6Edit = findViewById(R.id.detail_6_edit);

                    spinner7 = findViewById(R.id.spinner_7);
                    detail7Layout = findViewById(R.id.Detail7); detail7Layout.setVisibility(View.VISIBLE);
                    detail7Label = findViewById(R.id.TxtDetails7); detail7Label.setTypeface(Manager.vazirTypeface);

                    // Row 7 lists SpinnerOptions.yesNoOptions and appears only for sub-categories
                    // 0 and 2. It is their sixth and fifth stored value respectively.
                    ArrayAdapter<String> detail7Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.yesNoOptions);
                    detail7Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner7.setAdapter(detail7Adapter);

                    spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    spinner8 = findViewById(R.id.spinner_8);
                    detail8Layout = findViewById(R.id.Detail8); detail8Layout.setVisibility(View.VISIBLE);
                    detail8Label = findViewById(R.id.TxtDetails8); detail8Label.setTypeface(Manager.vazirTypeface);

                    // Row 8 lists SpinnerOptions.paymentTerms. It closes every category-0 page and
                    // is the last value stored for each sub-category.
                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner8.setAdapter(detail8Adapter);

                    spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
                else if (cat0Sub1) {
                    // Sub-category 1 uses the plain Detail4 row with quantities10 and has no room,
                    // bath, floor or yes/no rows. submitEdit requires spinners 4, 5 and 8 plus the
                    // row-6 text, and stores those four in that order.
                    detail4Layout = findViewById(R.id.Detail4); detail4Layout.setVisibility(View.VISIBLE);
                    detail4Label = findViewById(R.id.TxtDetails4); detail4Label.setTypeface(Manager.vazirTypeface);
                    spinner4 = findViewById(R.id.spinner_4);

                    ArrayAdapter<String> detail4Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities10);
                    detail4Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner4.setAdapter(detail4Adapter);

                    spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    // The listing type is the second stored value on this page, so onCreate reads
                    // it from position 1 rather than 3 as on sub-category 0.
                    spinner5 = findViewById(R.id.spinner_5);
                    detail5Layout = findViewById(R.id.Detail5); detail5Layout.setVisibility(View.VISIBLE);
                    detail5Label = findViewById(R.id.TxtDetails5); detail5Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner5.setAdapter(detail5Adapter);

                    spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    detail6Layout = findViewById(R.id.Detail6); detail6Layout.setVisibility(View.VISIBLE);
                    detail6Label = findViewById(R.id.TxtDetails6); detail6Label.setTypeface(Manager.vazirTypeface);
                    detail6Edit = findViewById(R.id.detail_6_edit);

                    // Payment terms are the fourth and last value here, read back from position 3.
                    spinner8 = findViewById(R.id.spinner_8);
                    detail8Layout = findViewById(R.id.Detail8); detail8Layout.setVisibility(View.VISIBLE);
                    detail8Label = findViewById(R.id.TxtDetails8); detail8Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner8.setAdapter(detail8Adapter);

                    spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
                else if (cat0Sub2) {
                    // Sub-category 2 is the sub-category 0 page without the floor row 4_2. It
                    // stores six values, which onCreate reads from positions 0 to 5.
                    detail2Layout = findViewById(R.id.Detail2); detail2Layout.setVisibility(View.VISIBLE);
                    detail2Label = findViewById(R.id.TxtDetails2); detail2Label.setTypeface(Manager.vazirTypeface);
                    spinner2 = findViewById(R.id.spinner_2);

                    ArrayAdapter<String> detail2Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities7);
                    detail2Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner2.setAdapter(detail2Adapter);

                    spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    detail3Layout = findViewById(R.id.Detail3); detail3Layout.setVisibility(View.VISIBLE);
                    detail3Label = findViewById(R.id.TxtDetails3); detail3Label.setTypeface(Manager.vazirTypeface);
                    spinner3 = findViewById(R.id.spinner_3);

                    ArrayAdapter<String> detail3Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities5);
                    detail3Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner3.setAdapter(detail3Adapter);

                    spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    // Without the floor row, the listing type moves up to the third stored value,
                    // position 2 on restore.
                    spinner5 = findViewById(R.id.spinner_5);
                    detail5Layout = findViewById(R.id.Detail5); detail5Layout.setVisibility(View.VISIBLE);
                    detail5Label = findViewById(R.id.TxtDetails5); detail5Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner5.setAdapter(detail5Adapter);

                    spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    detail6Layout = findViewById(R.id.Detail6); detail6Layout.setVisibility(View.VISIBLE);
                    detail6Label = findViewById(R.id.TxtDetails6); detail6Label.setTypeface(Manager.vazirTypeface);
                    detail6Edit = findViewById(R.id.detail_6_edit);

                    // The yes/no row is the fifth stored value on this page, position 4 on
                    // restore.
                    spinner7 = findViewById(R.id.spinner_7);
                    detail7Layout = findViewById(R.id.Detail7); detail7Layout.setVisibility(View.VISIBLE);
                    detail7Label = findViewById(R.id.TxtDetails7); detail7Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail7Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.yesNoOptions);
                    detail7Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner7.setAdapter(detail7Adapter);

                    spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    // Payment terms are the sixth stored value here, read back from position 5.
                    spinner8 = findViewById(R.id.spinner_8);
                    detail8Layout = findViewById(R.id.Detail8); detail8Layout.setVisibility(View.VISIBLE);
                    detail8Label = findViewById(R.id.TxtDetails8); detail8Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner8.setAdapter(detail8Adapter);

                    spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
                else if (cat0Sub3 || cat0Sub4) {
                    // Sub-categories 3 and 4 share the same three rows: listing type, the row-6
                    // text and payment terms. They are stored and restored as positions 0, 1 and
                    // 2.
                    spinner5 = findViewById(R.id.spinner_5);
                    detail5Layout = findViewById(R.id.Detail5); detail5Layout.setVisibility(View.VISIBLE);
                    detail5Label = findViewById(R.id.TxtDetails5); detail5Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner5.setAdapter(detail5Adapter);

                    spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    detail6Layout = findViewById(R.id.Detail6); detail6Layout.setVisibility(View.VISIBLE);
                    detail6Label = findViewById(R.id.TxtDetails6); detail6Label.setTypeface(Manager.vazirTypeface);
                    detail6Edit = findViewById(R.id.detail_6_edit);

                    // Payment terms are the last of the three values on this page, read back from
                    // position 2.
                    spinner8 = findViewById(R.id.spinner_8);
                    detail8Layout = findViewById(R.id.Detail8); detail8Layout.setVisibility(View.VISIBLE);
                    detail8Label = findViewById(R.id.TxtDetails8); detail8Label.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    spinner8.setAdapter(detail8Adapter);

                    spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
            }
            else if (cat1) {

                //detail 9
                spinner9 = findViewById(R.id.spinner_9);
                // Car rows 9 to 15 carry modelYears, carMakes, the row-11 text, carConditions,
                // transmissionTypes, fuelTypes and colors. submitEdit writes these seven in this
                // order, and onCreate restores them from positions 0 to 6.
                detail9Layout = findViewById(R.id.Detail9); detail9Layout.setVisibility(View.VISIBLE);
                detail9Label = findViewById(R.id.TxtDetails9); detail9Label.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> yearTypes = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.modelYears);
                yearTypes.setDropDownViewResource(R.layout.custumspinner);
                spinner9.setAdapter(yearTypes);

                spinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 10: car makes with icons
                spinner10 = findViewById(R.id.spinner_10);
                detail10Layout = findViewById(R.id.Detail10); detail10Layout.setVisibility(View.VISIBLE);
                detail10Label = findViewById(R.id.TxtDetails10); detail10Label.setTypeface(Manager.vazirTypeface);

                // One icon path is built per entry and indexed by position. For example, carMakes
                // entry 3 is drawn with car3.png from the ico/cars folder given to
                // IconSpinnerAdapter, so the two arrays must have the same length and order.
                String[] carMakeIcons = new String[SpinnerOptions.carMakes.length];
                for(int i = 0; i < SpinnerOptions.carMakes.length; i++) { carMakeIcons[i] = "ico/cars/car" + i + ".png"; }

                // IconSpinnerAdapter is used for the spinners that show icons, so the typeface
                // listener is not attached to this spinner. The empty listener keeps that
                // difference.
                IconSpinnerAdapter carAdapter = new IconSpinnerAdapter(this, SpinnerOptions.carMakes, carMakeIcons);
                spinner10.setAdapter(carAdapter);

                spinner10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 11: text field
                detail11Layout = findViewById(R.id.Detail11); detail11Layout.setVisibility(View.VISIBLE);
                detail11Label = findViewById(R.id.TxtDetails11); detail11Label.setTypeface(Manager.vazirTypeface);
                // The row-11 text is only bound here. submitEdit requires it to be non-empty and
                // stores it as typed, and onCreate fills it from detail position 2.
                detail11Edit = findViewById(R.id.detail_11_edit);


                //detail 12
                spinner12 = findViewById(R.id.spinner_12);
                // Row 12 lists carConditions, the fourth stored car value. Both its listener and
                // its restore loop in onCreate write lastSelectedIndex.
                detail12Layout = findViewById(R.id.Detail12); detail12Layout.setVisibility(View.VISIBLE);
                detail12Label = findViewById(R.id.TxtDetails12); detail12Label.setTypeface(Manager.vazirTypeface);

                // Detail 12 records its index in lastSelectedIndex, the same field used by
                // spinners 1, 19 and 25. The index is restored right after the adapter is set.
                ArrayAdapter<String> conditionTypesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.carConditions);
                conditionTypesAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner12.setAdapter(conditionTypesAdapter);

                spinner12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSelectedIndex = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
                spinner12.setSelection(lastSelectedIndex);


                //detail 13
                spinner13 = findViewById(R.id.spinner_13);
                detail13Layout = findViewById(R.id.Detail13); detail13Layout.setVisibility(View.VISIBLE);
                detail13Label = findViewById(R.id.TxtDetails13); detail13Label.setTypeface(Manager.vazirTypeface);

                // Row 13 lists transmissionTypes, the fifth car value, restored from position 4.
                ArrayAdapter<String> transmissionTypesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.transmissionTypes);
                transmissionTypesAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner13.setAdapter(transmissionTypesAdapter);

                spinner13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 14
                spinner14 = findViewById(R.id.spinner_14);
                detail14Layout = findViewById(R.id.Detail14); detail14Layout.setVisibility(View.VISIBLE);
                detail14Label = findViewById(R.id.TxtDetails14); detail14Label.setTypeface(Manager.vazirTypeface);

                // Row 14 lists fuelTypes, the sixth car value, restored from position 5.
                ArrayAdapter<String> fuelAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.fuelTypes);
                fuelAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner14.setAdapter(fuelAdapter);

                spinner14.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 15: colors with icons
                spinner15 = findViewById(R.id.spinner_15);
                detail15Layout = findViewById(R.id.Detail15); detail15Layout.setVisibility(View.VISIBLE);
                detail15Label = findViewById(R.id.TxtDetails15); detail15Label.setTypeface(Manager.vazirTypeface);

                // Colour icons use the ico/colors folder with c<i>.png for entry i of
                // SpinnerOptions.colors. Like the other icon spinners, this row gets no typeface
                // listener.
                String[] colorIcons = new String[SpinnerOptions.colors.length];
                for(int i = 0; i < SpinnerOptions.colors.length; i++) { colorIcons[i] = "ico/colors/c" + i + ".png"; }

                IconSpinnerAdapter colorsAdapter = new IconSpinnerAdapter(this, SpinnerOptions.colors, colorIcons);
                spinner15.setAdapter(colorsAdapter);

                spinner15.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
            }

            //car other
            else if (cat1Other)
            {
                // The other car sub-categories use details 16 to 21. These are the same kinds of
                // detail, but they use the vehicle option lists, such as vehicleModelYears,
                // vehicleFuelTypes and vehicleColors.
                spinner16 = findViewById(R.id.spinner_16);
                detail16Layout = findViewById(R.id.Detail16); detail16Layout.setVisibility(View.VISIBLE);
                detail16Label = findViewById(R.id.TxtDetails16); detail16Label.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> yearTypes = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleModelYears);
                yearTypes.setDropDownViewResource(R.layout.custumspinner);
                spinner16.setAdapter(yearTypes);

                spinner16.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                // Fuel is the second vehicle row here but the sixth on the car page, so onCreate
                // reads vehicleFuelTypes from position 1.
                spinner17 = findViewById(R.id.spinner_17);
                detail17Layout = findViewById(R.id.Detail17); detail17Layout.setVisibility(View.VISIBLE);
                detail17Label = findViewById(R.id.TxtDetails17); detail17Label.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> fuelAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleFuelTypes);
                fuelAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner17.setAdapter(fuelAdapter);

                spinner17.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 18: text field
                detail18Layout = findViewById(R.id.Detail18); detail18Layout.setVisibility(View.VISIBLE);
                detail18Label = findViewById(R.id.TxtDetails18); detail18Label.setTypeface(Manager.vazirTypeface);
                // The row-18 text is the third vehicle value. It must be non-empty on submit, and
                // onCreate fills it from position 2.
                detail18Edit = findViewById(R.id.detail_18_edit);


                spinner19 = findViewById(R.id.spinner_19);
                detail19Layout = findViewById(R.id.Detail19); detail19Layout.setVisibility(View.VISIBLE);
                detail19Label = findViewById(R.id.TxtDetails19); detail19Label.setTypeface(Manager.vazirTypeface);

                // Row 19 lists vehicleConditions, the fourth vehicle value. It shares
                // lastSelectedIndex with the condition rows of the other pages.
                ArrayAdapter<String> conditions2Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleConditions);
                conditions2Adapter.setDropDownViewResource(R.layout.custumspinner);
                spinner19.setAdapter(conditions2Adapter);

                spinner19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSelectedIndex = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
                spinner19.setSelection(lastSelectedIndex);


                spinner20 = findViewById(R.id.spinner_20);
                detail20Layout = findViewById(R.id.Detail20); detail20Layout.setVisibility(View.VISIBLE);
                detail20Label = findViewById(R.id.TxtDetails20); detail20Label.setTypeface(Manager.vazirTypeface);

                // Row 20 lists vehicleTransmissionTypes, the fifth vehicle value, restored from
                // position 4.
                ArrayAdapter<String> transmissionTypesAlt = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleTransmissionTypes);
                transmissionTypesAlt.setDropDownViewResource(R.layout.custumspinner);
                spinner20.setAdapter(transmissionTypesAlt);

                spinner20.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 21: colors with icons
                spinner21 = findViewById(R.id.spinner_21);
                detail21Layout = findViewById(R.id.Detail21); detail21Layout.setVisibility(View.VISIBLE);
                detail21Label = findViewById(R.id.TxtDetails21); detail21Label.setTypeface(Manager.vazirTypeface);

                // Vehicle colours reuse the same ico/colors files by position. Row 21 is the sixth
                // and last vehicle value.
                String[] vehicleColorIcons = new String[SpinnerOptions.vehicleColors.length];
                for(int i = 0; i < SpinnerOptions.vehicleColors.length; i++) { vehicleColorIcons[i] = "ico/colors/c" + i + ".png"; }

                IconSpinnerAdapter vehicleColorsAdapter = new IconSpinnerAdapter(this, SpinnerOptions.vehicleColors, vehicleColorIcons);
                spinner21.setAdapter(vehicleColorsAdapter);

                spinner21.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
            }
            else if (cat2)
            {
                //detail 22: phone brands with icons
                spinner22 = findViewById(R.id.spinner_22);
                // Phone rows 22 to 27 carry brand, storage, RAM, condition, colour and SIM count.
                // These are six values in submit order, restored from positions 0 to 5, and none
                // of them is a free-text field.
                detail22Layout = findViewById(R.id.Detail22); detail22Layout.setVisibility(View.VISIBLE);
                detail22Label = findViewById(R.id.TxtDetails22); detail22Label.setTypeface(Manager.vazirTypeface);

                // Brand icons come from the ico/phones folder, p<i>.png for phoneBrands entry i,
                // built by position like the car and colour icons.
                String[] phoneBrandIcons = new String[SpinnerOptions.phoneBrands.length];
                for(int i = 0; i < SpinnerOptions.phoneBrands.length; i++) { phoneBrandIcons[i] = "ico/phones/p" + i + ".png"; }

                IconSpinnerAdapter phoneAdapter = new IconSpinnerAdapter(this, SpinnerOptions.phoneBrands, phoneBrandIcons);
                spinner22.setAdapter(phoneAdapter);

                spinner22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                spinner23 = findViewById(R.id.spinner_23);
                detail23Layout = findViewById(R.id.Detail23); detail23Layout.setVisibility(View.VISIBLE);
                detail23Label = findViewById(R.id.TxtDetails23); detail23Label.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> storageSizesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.storageSizes);
                storageSizesAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner23.setAdapter(storageSizesAdapter);

                spinner23.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        // Of the listeners in this method, only this one wraps the typeface call
                        // in a try. A selection event without a rendered first child is ignored
                        // here rather than thrown.
                        try {((TextView) parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);}
                        catch (Exception e){}
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {}
                });


                spinner24 = findViewById(R.id.spinner_24);
                detail24Layout = findViewById(R.id.Detail24); detail24Layout.setVisibility(View.VISIBLE);
                detail24Label = findViewById(R.id.TxtDetails24); detail24Label.setTypeface(Manager.vazirTypeface);

                // Row 24 lists ramSizes, the third phone value, restored from position 2.
                ArrayAdapter<String> ramSizesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.ramSizes);
                ramSizesAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner24.setAdapter(ramSizesAdapter);

                spinner24.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                spinner25 = findViewById(R.id.spinner_25);
                detail25Layout = findViewById(R.id.Detail25); detail25Layout.setVisibility(View.VISIBLE);
                detail25Label = findViewById(R.id.TxtDetails25); detail25Label.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> conditions3Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.phoneConditions);
                conditions3Adapter.setDropDownViewResource(R.layout.custumspinner);
                spinner25.setAdapter(conditions3Adapter);

                spinner25.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {
                        ((TextView) parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSelectedIndex = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {}
                });
                // The same lastSelectedIndex index is restored here. Its value is whatever
                // spinner 1, 12, 19 or 25 last stored, so its range may not match the
                // phoneConditions list.
                spinner25.setSelection(lastSelectedIndex);


                //detail 26: colors with icons
                spinner26 = findViewById(R.id.spinner_26);
                detail26Layout = findViewById(R.id.Detail26); detail26Layout.setVisibility(View.VISIBLE);
                detail26Label = findViewById(R.id.TxtDetails26); detail26Label.setTypeface(Manager.vazirTypeface);

                // Phone colours also map entry i to c<i>.png. Row 26 is the fifth phone value,
                // restored from position 4.
                String[] phoneColorIcons = new String[SpinnerOptions.phoneColors.length];
                for(int i = 0; i < SpinnerOptions.phoneColors.length; i++) { phoneColorIcons[i] = "ico/colors/c" + i + ".png"; }

                IconSpinnerAdapter colorAdapter = new IconSpinnerAdapter(this, SpinnerOptions.phoneColors, phoneColorIcons);
                spinner26.setAdapter(colorAdapter);

                spinner26.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {}

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                spinner27 = findViewById(R.id.spinner_27);
                detail27Layout = findViewById(R.id.Detail27); detail27Layout.setVisibility(View.VISIBLE);
                detail27Label = findViewById(R.id.TxtDetails27); detail27Label.setTypeface(Manager.vazirTypeface);

                // Row 27 lists simCounts, the last phone value, restored from position 5.
                ArrayAdapter<String> simCountsAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.simCounts);
                simCountsAdapter.setDropDownViewResource(R.layout.custumspinner);
                spinner27.setAdapter(simCountsAdapter);

                spinner27.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {
                        ((TextView) parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {}
                });
            }
        }
    }



    //*** photo functions ***

    // Removes the selected photo and redraws the remaining thumbnails
    public void removeSelectedPhoto(){
        // Example: with five photos and slot 1 selected, both lists drop their index-1 entry and
        // slots 0 to 3 are redrawn from the shifted bitmaps. Slots 4 to 10 get the default
        // drawable. Four photos remain, so row 4 is hidden while row 3 stays.
        int selected = selectedImageIndex;
        // The value -1 means no thumbnail is selected, and then nothing is removed. Any other
        // value must be a valid index into both bitmaps and imageNames, or the removal throws.
        if(selected != -1){
            bitmaps.remove(selected);
            imageNames.remove(selectedImageIndex);
            // A new all-false array replaces the flags, and the loop marks only the surviving
            // slots. The slot freed at the end therefore opens the picker again when tapped.
            photoSlotFilled = new boolean[11];

            // The thumbnails are redrawn from index 0 because removal shifted every later photo
            // down a slot. imageViews needs at least imageNames.size() entries for this loop to stay
            // in bounds.
            for(int i=0; i < imageNames.size() ; i++){
                Glide.with(context).load(bitmaps.get(i)).placeholder(R.drawable.loading_big2).centerCrop().into(imageViews.get(i));
                photoSlotFilled[i] = true;
            }
            // The default drawable is looked up by name at run time. Every slot from
            // imageNames.size() up to the last view is reset, not only the slot just freed.
            int defaultPhoto = getResources().getIdentifier("defaultphoto", "drawable", getPackageName());
            for(int i = imageNames.size(); i < imageViews.size() ; i++){
                imageViews.get(i).setImageResource(defaultPhoto);
            }

            if(imageNames.size() < 4){
                photosRow3.setVisibility(View.GONE); photosRow4.setVisibility(View.GONE);
            }
            if(imageNames.size() < 7){
                photosRow4.setVisibility(View.GONE);
            }
            if(imageNames.size() < 1){
                photoHintLabel.setVisibility(View.GONE);
            }

        }
    }



    //*** facility ***
    public void ClickNoPhone(View view){
        // Lets a tap on the label toggle the no-phone box. The toggle fires the listener set in
        // onCreate, which hides or shows the phone row and sets the "-1" sentinel.
        if(noPhoneCheckBox.isChecked()){
            noPhoneCheckBox.setChecked(false);
        }
        else{
            noPhoneCheckBox.setChecked(true);
        }
    }




    public TextView discountTextView;


    /**
     * Form values gathered by submitEdit. onCreate seeds them from the listing, so they hold the
     * saved values until the user submits, and submitEdit overwrites them before building the
     * payload.
     */
    public String titleText = null;
    public String descriptionText = null;
    public String currency = null;
    public String address = null;
    public String phoneText = null;

    /**
     * Currency id taken from currencyOptionIds for the chosen currency entry, or -1 before any
     * selection. submitEdit turns it into the currency string and sends it plus one.
     */
    public int selectedCurrencyId = -1;

    public List<ImageView> imgViewArray = new ArrayList<>();


    // Validates the form and sends the edited listing to the server.
    public void submitEdit() {
        // Any exception not handled inside, such as a NumberFormatException from the currency,
        // ends in a generic error toast. isPublished is set only after the emit, so an edit that
        // failed here can be retried.
        try {
            // An edit that was already emitted and is awaiting its reply is not sent twice. The
            // socket reply handler in onCreate clears isPublished when the server does not answer
            // "yes".
            if (isPublished) {
                return;
            }
            // Every check and the send need a connected socket. When it is not connected, only the
            // connection error toast is shown and no field is examined.
            if (Manager.socket.connected()) {
                // The checks run in a fixed order and stop at the first failure, each with its own
                // toast. The order is empty title, title under 5 characters, empty description,
                // description under 11 characters, empty price, then the detail rows, then the
                // phone.
                if (titleEdit.getText().toString().matches("")) {
                    CustomToast.infoWithIcon(context, "يجب كتابة عنوان للإعلان!", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // A title needs at least 5 characters, as the toast says.
                if (titleEdit.getText().toString().length() < 5) {
                    CustomToast.infoWithIcon(context, "عنوان الاعلان يجب ان يكون اكثر من 4 أحرف!", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                if (descriptionEdit.getText().toString().matches("")) {
                    CustomToast.infoWithIcon(context, "يجب كتابة تفاصيل الإعلان!", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // Eleven characters is the minimum, so a ten-character description is rejected
                // with the toast above.
                if (descriptionEdit.getText().toString().length() < 11) {
                    CustomToast.infoWithIcon(context, "تفاصيل الاعلان يجب ان يكون اكثر من 10 أحرف!", Toast.LENGTH_SHORT, true).show();
                    return;
                }
                // When the no-price box is checked, the box has already written "-1" into the
                // field, so this check passes and the sentinel flows on to the parse below.
                if (priceEdit.getText().toString().matches("")) {
                    CustomToast.infoWithIcon(context, "يجب إدخال سعر لإعلانك!", Toast.LENGTH_SHORT, true).show();
                    return;
                }

                titleText = titleEdit.getText().toString();
                descriptionText = descriptionEdit.getText().toString();

                try {
                    // Example: "1,250,000" loses its separators, parses as 1250000 and is
                    // formatted back in the English locale. That output carries commas again, so
                    // they are stripped once more, leaving "1250000". The sentinel "-1" parses and
                    // comes out unchanged as "-1".
                    priceText = priceEdit.getText().toString().replaceAll(",", "").replaceAll("٬", "");
                    priceText = NumberFormat.getInstance(Locale.ENGLISH).format(Long.parseLong(priceText)).replaceAll(",", "").replaceAll("٬", "");
                } catch (Exception e) {
                    // A price that does not parse, such as letters or a number too large for a
                    // long, becomes the no-price sentinel "-1".
                    priceText = "-1";
                    currency = "0";
                }

                // currency is recomputed from selectedCurrencyId just below, so the "0" set in the
                // catch matters only through the next check. Any "-1" price forces currency "0",
                // which is sent as 1.
                currency = String.valueOf(selectedCurrencyId);
                if (priceText.equals("-1")) {
                    currency = "0";
                }

                // A fresh copy of imageNames replaces the list each time, so names removed since
                // the last attempt are not sent.
                imageUrls = new ArrayList<>();
                for (int i = 0; i < imageNames.size(); i++) {
                    imageUrls.add(imageNames.get(i));
                }

                // Throughout these checks, spinner position 0 counts as "nothing chosen". When
                // hasDetails is false, only the general condition spinner is required, and
                // hasNoCondition turns off even that.
                if (!hasDetails) {
                    if (!hasNoCondition && spinner1.getSelectedItemPosition() == 0) {
                        CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                        // On a missing required row, conditionLayout takes the error background
                        // and a Handler posts a restore of the normal background 5000 ms later.
                        // The method returns, so nothing is sent. Every branch below repeats this
                        // same pattern.
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        conditionLayout.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                conditionLayout.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                } else if (cat0) {
                    if (cat0Sub0) {
                        // detail6Edit is looked up again before reading, so the check still works
                        // if the field was bound by another branch. Sub-category 0 needs all seven
                        // rows, with the area text non-empty.
                        detail6Edit = findViewById(R.id.detail_6_edit);
                        if (spinner2.getSelectedItemPosition() == 0 ||
                                spinner3.getSelectedItemPosition() == 0 ||
                                spinner42.getSelectedItemPosition() == 0 ||
                                spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner7.getSelectedItemPosition() == 0 ||
                                spinner8.getSelectedItemPosition() == 0) {
                            CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            conditionLayout.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    conditionLayout.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    } else if (cat0Sub1) {
                        detail6Edit = findViewById(R.id.detail_6_edit);
                        // Sub-category 1 needs spinners 4, 5 and 8 and the area text, the same
                        // four rows showDetailFields shows for it.
                        if (spinner4.getSelectedItemPosition() == 0 ||
                                spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner8.getSelectedItemPosition() == 0) {
                            CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            conditionLayout.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    conditionLayout.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    } else if (cat0Sub2) {
                        detail6Edit = findViewById(R.id.detail_6_edit);
                        // Sub-category 2 needs six rows: spinners 2, 3, 5, 7 and 8 and the area
                        // text, that is the sub-category 0 set without the floor spinner.
                        if (spinner2.getSelectedItemPosition() == 0 ||
                                spinner3.getSelectedItemPosition() == 0 ||
                                spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner7.getSelectedItemPosition() == 0 ||
                                spinner8.getSelectedItemPosition() == 0) {
                            CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            conditionLayout.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    conditionLayout.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    } else if (cat0Sub3 || cat0Sub4) {
                        detail6Edit = findViewById(R.id.detail_6_edit);
                        // Sub-categories 3 and 4 need only the listing type, the area text and
                        // payment terms.
                        if (spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner8.getSelectedItemPosition() == 0) {
                            CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            conditionLayout.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    conditionLayout.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    }
                } else if (cat1) {
                    // The car page needs all six spinners set and the row-11 text non-empty. The
                    // text field is looked up again here before it is read.
                    detail11Edit = findViewById(R.id.detail_11_edit);
                    if (spinner9.getSelectedItemPosition() == 0 ||
                            spinner10.getSelectedItemPosition() == 0 ||
                            detail11Edit.getText().toString().matches("") ||
                            spinner12.getSelectedItemPosition() == 0 ||
                            spinner13.getSelectedItemPosition() == 0 ||
                            spinner14.getSelectedItemPosition() == 0 ||
                            spinner15.getSelectedItemPosition() == 0) {
                        CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        conditionLayout.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                conditionLayout.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                } else if (cat1Other) {
                    detail18Edit = findViewById(R.id.detail_18_edit);
                    // The other-vehicle page needs spinners 16, 17, 19, 20 and 21 set and the
                    // row-18 text non-empty.
                    if (spinner16.getSelectedItemPosition() == 0 ||
                            spinner17.getSelectedItemPosition() == 0 ||
                            detail18Edit.getText().toString().matches("") ||
                            spinner19.getSelectedItemPosition() == 0 ||
                            spinner20.getSelectedItemPosition() == 0 ||
                            spinner21.getSelectedItemPosition() == 0) {
                        CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        conditionLayout.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                conditionLayout.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                } else if (cat2) {
                    // The phone page has no text field, so only its six spinners are checked.
                    if (spinner22.getSelectedItemPosition() == 0 ||
                            spinner23.getSelectedItemPosition() == 0 ||
                            spinner24.getSelectedItemPosition() == 0 ||
                            spinner25.getSelectedItemPosition() == 0 ||
                            spinner26.getSelectedItemPosition() == 0 ||
                            spinner27.getSelectedItemPosition() == 0) {
                        CustomToast.infoWithIcon(context, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        conditionLayout.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                conditionLayout.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                }

                // While the no-phone box is unchecked, the phone must have at least 4 characters.
                // An empty field fails the same way, and one toast covers both cases.
                if ((!noPhoneCheckBox.isChecked() && phoneEdit.getText().toString().matches("")) ||
                        (!noPhoneCheckBox.isChecked() && phoneEdit.getText().toString().length() < 4)) {
                    CustomToast.infoWithIcon(context, "يرجى ادخال رقم هاتفك!", Toast.LENGTH_SHORT, true).show();
                    return;
                }

                // The field holds "-1" when the no-phone box is checked, and that sentinel is sent
                // as a null phone. An empty address is also turned into null.
                phoneText = (!phoneEdit.getText().toString().matches("-1")) ? phoneEdit.getText().toString() : null;
                address = (!addressEdit.getText().toString().matches("")) ? addressEdit.getText().toString() : null;

                // details becomes a one-element JSON array holding a single object that maps each
                // row's label to the chosen option string, not its position. onCreate reads it
                // back with getJSONObject(0) and takes the values by position.
                JSONArray mainJSONArray = new JSONArray();
                if (!hasDetails) {
                    if (!hasNoCondition) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            // The only entry for a category without detail rows is the condition
                            // option at the chosen position. Position 0 has already been rejected
                            // above.
                            localJSON.put("الحالة", SpinnerOptions.conditions[spinner1.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Once the object is put, the array has one element. details is null only
                        // if building the object failed or hasNoCondition skipped it.
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    } else {
                        details = null;
                    }
                } else if (cat0) {
                    if (cat0Sub0) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            // The seven entries go in row order 2, 3, 4_2, 5, 6, 7 and 8. That
                            // order matches the positions onCreate reads back for this
                            // sub-category, so reordering these lines shifts every restored value.
                            localJSON.put("عدد الغرف", SpinnerOptions.quantities7[spinner2.getSelectedItemPosition()]);
                            localJSON.put("عدد الحمامات", SpinnerOptions.quantities5[spinner3.getSelectedItemPosition()]);
                            localJSON.put("الطابق", SpinnerOptions.floors[spinner42.getSelectedItemPosition()]);
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("مفروشة", SpinnerOptions.yesNoOptions[spinner7.getSelectedItemPosition()]);
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    } else if (cat0Sub1) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            // Four entries, in row order 4, 5, 6 and 8, are restored from
                            // positions 0 to 3.
                            localJSON.put("عدد الطوابق", SpinnerOptions.quantities10[spinner4.getSelectedItemPosition()]);
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    } else if (cat0Sub2) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            // Six entries, in row order 2, 3, 5, 6, 7 and 8, are restored from
                            // positions 0 to 5.
                            localJSON.put("عدد الغرف", SpinnerOptions.quantities7[spinner2.getSelectedItemPosition()]);
                            localJSON.put("عدد الحمامات", SpinnerOptions.quantities5[spinner3.getSelectedItemPosition()]);
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("مفروشة", SpinnerOptions.yesNoOptions[spinner7.getSelectedItemPosition()]);
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                        // Only this sub-category writes its details array to the log, under the
                        // tag "bazar".
                        Log.i("bazar", mainJSONArray.toString());
                    } else if (cat0Sub3 || cat0Sub4) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            // Three entries, listing type, area and payment terms, are restored
                            // from positions 0 to 2.
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    }
                } else if (cat1) {
                    try {
                        JSONObject localJSON = new JSONObject();
                        // The seven car entries keep row order 9 to 15, with the row-11 text
                        // third, as onCreate expects.
                        localJSON.put("سنة الصنع", SpinnerOptions.modelYears[spinner9.getSelectedItemPosition()]);
                        localJSON.put("النوع", SpinnerOptions.carMakes[spinner10.getSelectedItemPosition()]);
                        localJSON.put("الكيلومترات", detail11Edit.getText().toString());
                        localJSON.put("الحالة", SpinnerOptions.carConditions[spinner12.getSelectedItemPosition()]);
                        localJSON.put("نوع ناقل الحركة", SpinnerOptions.transmissionTypes[spinner13.getSelectedItemPosition()]);
                        localJSON.put("نوع الوقود", SpinnerOptions.fuelTypes[spinner14.getSelectedItemPosition()]);
                        localJSON.put("اللون", SpinnerOptions.colors[spinner15.getSelectedItemPosition()]);
                        mainJSONArray.put(localJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                } else if (cat1Other) {
                    try {
                        JSONObject localJSON = new JSONObject();
                        // The six vehicle entries keep row order 16 to 21, with the row-18 text
                        // third.
                        localJSON.put("سنة الصنع", SpinnerOptions.vehicleModelYears[spinner16.getSelectedItemPosition()]);
                        localJSON.put("نوع الوقود", SpinnerOptions.vehicleFuelTypes[spinner17.getSelectedItemPosition()]);
                        localJSON.put("الكيلومترات", detail18Edit.getText().toString());
                        localJSON.put("الحالة", SpinnerOptions.vehicleConditions[spinner19.getSelectedItemPosition()]);
                        localJSON.put("نوع ناقل الحركة", SpinnerOptions.vehicleTransmissionTypes[spinner20.getSelectedItemPosition()]);
                        localJSON.put("اللون", SpinnerOptions.vehicleColors[spinner21.getSelectedItemPosition()]);
                        mainJSONArray.put(localJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                } else if (cat2) {
                    try {
                        JSONObject localJSON = new JSONObject();
                        // The six phone entries keep row order 22 to 27.
                        localJSON.put("الماركة", SpinnerOptions.phoneBrands[spinner22.getSelectedItemPosition()]);
                        localJSON.put("سعة التخزين", SpinnerOptions.storageSizes[spinner23.getSelectedItemPosition()]);
                        localJSON.put("الرام", SpinnerOptions.ramSizes[spinner24.getSelectedItemPosition()]);
                        localJSON.put("الحالة", SpinnerOptions.phoneConditions[spinner25.getSelectedItemPosition()]);
                        localJSON.put("اللون", SpinnerOptions.phoneColors[spinner26.getSelectedItemPosition()]);
                        localJSON.put("عدد الشرائح", SpinnerOptions.simCounts[spinner27.getSelectedItemPosition()]);
                        mainJSONArray.put(localJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                }

                String imageNamesStr = null;
                if (imageUrls.size() > 0) {
                    // Example: the list ["a.jpg", "b.jpg"] prints as "[a.jpg, b.jpg]". Removing
                    // brackets, angle brackets and spaces gives "a.jpg,b.jpg", the same
                    // comma-separated form onCreate splits. Spaces inside a name are removed too.
                    imageNamesStr = imageUrls.toString().replaceAll("[<>\\[\\]]", "").replace(" ", "");
                }

                JSONObject createIssue = new JSONObject();
                try {
                    // The payload sends Home.userKey as id_user. A JSONObject put with a null
                    // value stores no key, so null details, images, address or phone are left out
                    // of the payload rather than sent as null.
                    createIssue.put("id_user", Home.userKey);
                    // If productJson has no "id", a JSONException is thrown here, nothing is sent,
                    // and isPublished stays false.
                    createIssue.put("idpost", productJson.getString("id"));
                    // Line breaks in the title become spaces, while the description keeps them.
                    createIssue.put("title", titleText.replaceAll("\\n", " "));
                    createIssue.put("description", descriptionText);
                    createIssue.put("price", priceText);
                    // The zero-based values sent here are shifted up by one. Example: selectedCurrencyId 2
                    // is sent as 3, and an unset -1 is sent as 0. A currency that is not a number
                    // throws NumberFormatException, which the outer catch handles.
                    createIssue.put("currency", (Integer.parseInt(currency) + 1));
                    // Example: selectedCategory 2, category2Index 0 and countryIndex 5 are sent as
                    // 3, 1 and 6. These are the same one-based numbers onCreate subtracted one
                    // from.
                    createIssue.put("category1", selectedCategory + 1);
                    createIssue.put("category2", category2Index + 1);
                    createIssue.put("country", countryIndex + 1);
                    createIssue.put("details", details);
                    createIssue.put("images", imageNamesStr);
                    createIssue.put("address", address);
                    createIssue.put("phone", phoneText);

                    // The payload is encrypted by Manager.cipherHelper and emitted as the
                    // "EditItem" event. The reply comes back as "ResponeEdit", whose handler in
                    // onCreate dismisses the blocking HUD shown here.
                    Manager.socket.emit("EditItem", Manager.cipherHelper.encrypt(createIssue.toString()));
                    isPublished = Boolean.TRUE;
                    Manager.showBlockingHud(context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                CustomToast.errorWithIcon(context, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
            }
        } catch (Exception e) {
            CustomToast.error(context, "حدث خطأ", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * The add-photo button. Its image switches to the "downimage" drawable while photos are busy
     * and back to "addphoto" when idle.
     */
    public ImageView addImageButton;

    public TextView categoryTitleText, categoryText;

    /**
     * Panel opened by tapping a filled, idle slot. It offers delete and make-first for
     * selectedImageIndex. Back, HideImageSetting and both actions close it.
     */
    public RelativeLayout photoSettingsLayout;

    /**
     * Progress bar shown while photos load or upload. It is hidden again on the idle paths of
     * onCreate, uploadNextImage and the startPhotoUpload failure handlers.
     */
    public ProgressBar downProgress;
    /**
     * Field of the larger description editor. It is copied from descriptionEdit when opened and
     * copied back on save.
     */
    public EditText descriptionExtraEdit;




    public String imageUploadUrl = Manager.address("https://classifieds.example/im/tmp/");






    /**
     * Port appended to the upload host by both upload methods when they build the Retrofit base
     * URL.
     */
    public String uploadPort = "6799";

    public void DeleteImagePress(View view) {
        // If the removal throws, for example because selectedImageIndex no longer fits the lists,
        // the exception is swallowed before the hide, so the panel stays open.
        try {
            removeSelectedPhoto();
            photoSettingsLayout.setVisibility(View.GONE);
        } catch (Exception e) { }
    }

    public void HideImageSetting(View view) {
        photoSettingsLayout.setVisibility(View.GONE);
    }
    public void GoToPreview(View view) {
        // Closing the screen discards the form; nothing is sent.
        finish();
    }

    public void uploadNextImage() {
        // Processes imageUris head first: entry 0 is compressed, previewed and uploaded. A failed
        // compression drops that head and recurses, so a run of failures drains the queue and ends
        // in the idle branch below.
        if(imageUris.size() > 0) {
            // ImageCompressTask runs on the path resolved from the URI and calls back with the
            // compressed file's path, or with null on failure.
            new ImageCompressTask(this, ImagePaths.fromUri(this, imageUris.get(0)), new ImageCompressListener() {
                @Override
                public void onCompressed(String filePath) {
                    if (filePath != null) {
                        // The preview goes into the next free slot, imageViews[imageNames.size()].
                        // This keeps imageNames and the slot index in step, and requires
                        // imageViews to hold one more view than imageNames.
                        selectedBitmap = BitmapFactory.decodeFile(filePath);
                        Glide.with(context)
                                .load(selectedBitmap).centerCrop().skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade())
                                .into(imageViews.get(imageNames.size()));
                        photoHintLabel.setVisibility(View.VISIBLE);
                        // The compressed path must contain "/compressed/", because the part after
                        // it is taken as the uploaded file name. Without it the split leaves no
                        // second element and the callback throws.
                        currentImage = imageUploadUrl + filePath.split("/compressed/")[1];
                        // Rows open by count of names already stored. With 3 names the fourth
                        // photo lands in slot 3 and opens photosRow3, and with 6 names slot 6 opens
                        // photosRow4.
                        if (imageNames.size() > 2) photosRow3.setVisibility(View.VISIBLE);
                        if (imageNames.size() > 5) photosRow4.setVisibility(View.VISIBLE);
                        // The queued path uses the silent upload, which does not change the
                        // buttons, progress bar or photosBusy.
                        uploadPhotoSilently(filePath);
                    } else {
                        imageUris.remove(0);
                        uploadNextImage();
                    }
                }
            }).execute();
        } else {
            // An empty queue restores the idle state: photosBusy false, progress hidden, add
            // button back to "addphoto", and goNext shown in place of the uploading button.
            photosBusy = false;
            downProgress.setVisibility(View.GONE);
            int resID = getResources().getIdentifier(
                    "addphoto", "drawable", getPackageName());
            addImageButton.setImageResource(resID);
            if (imageNames.size() < 1) photoHintLabel.setVisibility(View.GONE);
            goNextButton.setVisibility(View.VISIBLE);
            uploadingButton.setVisibility(View.GONE);
        }
    }

    public void makeSelectedFirst() {
        int index = selectedImageIndex;
        // Only a real selection other than slot 0, with at least two photos, is swapped. Example:
        // selecting slot 3 swaps the bitmaps and names at 0 and 3, after which every present slot
        // is redrawn.
        if (index != -1 && index != 0 && bitmaps.size() > 1) {
            Bitmap bm = bitmaps.get(selectedImageIndex);
            String imName = imageNames.get(selectedImageIndex);
            Bitmap bmFirst = bitmaps.get(0);
            String imNameFirst = imageNames.get(0);
            bitmaps.set(0, bm);
            imageNames.set(0, imName);
            bitmaps.set(selectedImageIndex, bmFirst);
            imageNames.set(selectedImageIndex, imNameFirst);
            // The flags are rebuilt from the unchanged photo count, so the same slots end up
            // marked as before the swap.
            photoSlotFilled = new boolean[11];
            for(int x=0; x < imageNames.size(); x++) {
                Glide.with(context)
                        .load(bitmaps.get(x))
                        .placeholder(R.drawable.loading_big2)
                        .centerCrop()
                    .into(imageViews.get(x));
                photoSlotFilled[x] = true;
            }
        }
    }

    public void MakeImageFirst(View view) {
        // Errors from the swap are swallowed, and the panel then stays open because the hide comes
        // after the call.
        try {
            makeSelectedFirst();
            photoSettingsLayout.setVisibility(View.GONE);
        } catch (Exception e) { }
    }

    public void GoEdit(View view) {
        // Asks for confirmation first, since an edited listing goes back to review as the dialog
        // says. Only the positive button calls submitEdit, and the negative one just dismisses.
        new AlertDialog.Builder(context)
                .setMessage("سيعود اعلانك للمراجعة مرة اخرى! \n" +
                        "هل انت موافق؟")
                .setCancelable(true)
                .setPositiveButton("موافق",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                submitEdit();
                            }
                        }).setNegativeButton("تراجع", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}})
                .show();
    }

    public void Exitnow(View view) {
        // Leaves the screen without sending anything.
        finish();
    }

    public void EditDesClicked(View view) {
        // Opens the larger description editor, prefilled with the current description.
        descriptionExtraEdit.setText(descriptionEdit.getText());
        descriptionLayout.setVisibility(View.VISIBLE);
    }

    public void SaveEditDes(View view) {
        // Copies the larger editor's text back into the form field, then hides the editor and the
        // soft keyboard.
        descriptionEdit.setText(descriptionExtraEdit.getText());
        descriptionLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionExtraEdit.getWindowToken(), 0);
    }

    public void ExitEditDes(View view) {
        // Closes the larger editor without copying anything back and clears its text, so the form
        // field keeps its previous value.
        descriptionLayout.setVisibility(View.GONE);
        descriptionExtraEdit.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionExtraEdit.getWindowToken(), 0);
    }

    public String[] getCategoryItems(int index) {
        // Reads the in_catogory.json asset whole and returns the "items" strings of the category
        // at index. Callers drop entry 0 as a header. An unreadable asset, bad JSON or an index
        // out of range returns null after the stack trace is printed.
        String json = null;
        ArrayList<String> itemNames = new ArrayList<>();
        try {
            InputStream is = getAssets().open("in_catogory.json");
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            JSONArray categories = new JSONArray(json);
            JSONObject category = categories.getJSONObject(index);
            JSONArray items = category.getJSONArray("items");
            for (int x=0; x < items.length(); x++) {
                // Each item is cast to String, so the asset must hold only strings in every
                // "items" array.
                itemNames.add((String) items.get(x));
            }
            return itemNames.toArray(new String[itemNames.size()]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void hideAllDetailLayouts() {

        // Hides every detail row and binds each layout field as it goes, so later code that reads
        // those fields finds views. detail1Layout is not looked up here and must already be bound
        // by onCreate. conditionLayout is left as it is for showDetailFields to decide.
        detail1Layout.setVisibility(View.GONE);
        detail2Layout = findViewById(R.id.Detail2);
        detail2Layout.setVisibility(View.GONE);
        detail3Layout = findViewById(R.id.Detail3);
        detail3Layout.setVisibility(View.GONE);
        detail42Layout = findViewById(R.id.Detail4_2);
        detail42Layout.setVisibility(View.GONE);
        detail5Layout = findViewById(R.id.Detail5);
        detail5Layout.setVisibility(View.GONE);
        detail6Layout = findViewById(R.id.Detail6);
        detail6Layout.setVisibility(View.GONE);
        detail7Layout = findViewById(R.id.Detail7);
        detail7Layout.setVisibility(View.GONE);
        detail8Layout = findViewById(R.id.Detail8);
        detail8Layout.setVisibility(View.GONE);
        detail4Layout = findViewById(R.id.Detail4);
        detail4Layout.setVisibility(View.GONE);
        detail5Layout = findViewById(R.id.Detail5);
        detail5Layout.setVisibility(View.GONE);
        detail6Layout = findViewById(R.id.Detail6);
        detail6Layout.setVisibility(View.GONE);
        detail8Layout = findViewById(R.id.Detail8);
        detail8Layout.setVisibility(View.GONE);
        detail2Layout = findViewById(R.id.Detail2);
        detail2Layout.setVisibility(View.GONE);
        detail3Layout = findViewById(R.id.Detail3);
        detail3Layout.setVisibility(View.GONE);
        detail5Layout = findViewById(R.id.Detail5);
        detail5Layout.setVisibility(View.GONE);
        detail6Layout = findViewById(R.id.Detail6);
        detail6Layout.setVisibility(View.GONE);
        detail7Layout = findViewById(R.id.Detail7);
        detail7Layout.setVisibility(View.GONE);
        detail8Layout = findViewById(R.id.Detail8);
        detail8Layout.setVisibility(View.GONE);
        detail5Layout = findViewById(R.id.Detail5);
        detail5Layout.setVisibility(View.GONE);
        detail6Layout = findViewById(R.id.Detail6);
        detail6Layout.setVisibility(View.GONE);
        detail8Layout = findViewById(R.id.Detail8);
        detail8Layout.setVisibility(View.GONE);
        detail9Layout = findViewById(R.id.Detail9);
        detail9Layout.setVisibility(View.GONE);
        detail10Layout = findViewById(R.id.Detail10);
        detail10Layout.setVisibility(View.GONE);
        detail11Layout = findViewById(R.id.Detail11);
        detail11Layout.setVisibility(View.GONE);
        detail12Layout = findViewById(R.id.Detail12);
        detail12Layout.setVisibility(View.GONE);
        detail13Layout = findViewById(R.id.Detail13);
        detail13Layout.setVisibility(View.GONE);
        detail14Layout = findViewById(R.id.Detail14);
        detail14Layout.setVisibility(View.GONE);
        detail15Layout = findViewById(R.id.Detail15);
        detail15Layout.setVisibility(View.GONE);
        detail16Layout = findViewById(R.id.Detail16);
        detail16Layout.setVisibility(View.GONE);
        detail17Layout = findViewById(R.id.Detail17);
        detail17Layout.setVisibility(View.GONE);
        detail18Layout = findViewById(R.id.Detail18);
        detail18Layout.setVisibility(View.GONE);
        detail19Layout = findViewById(R.id.Detail19);
        detail19Layout.setVisibility(View.GONE);
        detail20Layout = findViewById(R.id.Detail20);
        detail20Layout.setVisibility(View.GONE);
        detail21Layout = findViewById(R.id.Detail21);
        detail21Layout.setVisibility(View.GONE);
        detail22Layout = findViewById(R.id.Detail22);
        detail22Layout.setVisibility(View.GONE);
        detail23Layout = findViewById(R.id.Detail23);
        detail23Layout.setVisibility(View.GONE);
        detail24Layout = findViewById(R.id.Detail24);
        detail24Layout.setVisibility(View.GONE);
        detail25Layout = findViewById(R.id.Detail25);
        detail25Layout.setVisibility(View.GONE);
        detail26Layout = findViewById(R.id.Detail26);
        detail26Layout.setVisibility(View.GONE);
        detail27Layout = findViewById(R.id.Detail27);
        detail27Layout.setVisibility(View.GONE);
    }

    /**
     * Sends one queued image without touching the busy UI. It uses the same service setup as
     * startPhotoUpload, with uploadPort as the port.
     */
    public void uploadPhotoSilently(String url) {
        // A new OkHttp client and Retrofit service are built on each call. Callbacks run on the
        // main executor, so the upload callback may touch views directly.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(Manager.address("https://classifieds.example:" + uploadPort));
        builder.client(client).callbackExecutor(ContextCompat.getMainExecutor(this));
        uploadApi = builder.build().create(UploadFileService.class);

        try {
            // The file at url is overwritten with CreateAd1.imageBytes before it is sent. When
            // those bytes are null, nothing is enqueued and no callback runs for this image.
            if (CreateAd1.imageBytes != null) {
                File file = new File(url);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(CreateAd1.imageBytes);
                fos.flush();
                fos.close();
                // ProgressRequestBody reports progress to this activity's ProgressListener
                // methods, which change nothing on screen.
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                // The file goes as a multipart part named "upload" under its own file name, next
                // to a plain-text part whose content is also "upload".
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "upload");

                // EditProdQueuedUploadCallback handles the result and receives this activity to continue
                // the queue.
                uploadApi.uploadFile(filePart, description).enqueue(new EditProdQueuedUploadCallback(this));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A failed write resets the preview slot to the default drawable and hides the hint if
            // no photo is stored yet. It then drops the queue head and moves on to the next picked
            // image.
            int resID = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            imageViews.get(imageNames.size()).setImageResource(resID);
            if (imageNames.size() < 1) photoHintLabel.setVisibility(View.GONE);
            imageUris.remove(0);
            uploadNextImage();
        } catch (IOException ef) {
            ef.printStackTrace();
            int resID = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            imageViews.get(imageNames.size()).setImageResource(resID);
            if (imageNames.size() < 1) photoHintLabel.setVisibility(View.GONE);
            imageUris.remove(0);
            uploadNextImage();
        }
    }

    /**
     * Uploads one picked image. The UI is switched to busy first: photosBusy true, goNext hidden,
     * the uploading button and progress shown, add button set to "downimage".
     */
    public void startPhotoUpload(String url) {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(Manager.address("https://classifieds.example:" + uploadPort));
        builder.client(client).callbackExecutor(ContextCompat.getMainExecutor(this));
        uploadApi = builder.build().create(UploadFileService.class);
        photosBusy = true;
        goNextButton.setVisibility(View.GONE);
        uploadingButton.setVisibility(View.VISIBLE);
        downProgress.setVisibility(View.VISIBLE);
        int resID = getResources().getIdentifier(
                "downimage", "drawable", getPackageName());
        addImageButton.setImageResource(resID);

        try {
            // As in the silent upload, the file is overwritten with CreateAd1.imageBytes, and null
            // bytes mean no request and no callback.
            if (CreateAd1.imageBytes != null) {
                File file = new File(url);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(CreateAd1.imageBytes);
                fos.flush();
                fos.close();
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody description = RequestBody.create(MediaType.parse("text/plain"), "upload");

                // EditProdSingleUploadCallback, not the queue callback, handles this single upload.
                uploadApi.uploadFile(filePart, description).enqueue(new EditProdSingleUploadCallback(this));
            }
        } catch (FileNotFoundException e) {
            // A write failure undoes the busy state: photosBusy is cleared, the progress bar is
            // hidden, the add icon returns, and the preview slot is reset. The hint is hidden if
            // there is no photo, and goNext is shown again.
            e.printStackTrace();
            photosBusy = false;
            downProgress.setVisibility(View.GONE);
            int resID1 = getResources().getIdentifier(
                    "addphoto", "drawable", getPackageName());
            addImageButton.setImageResource(resID1);
            int resID2 = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            imageViews.get(imageNames.size()).setImageResource(resID2);
            if (imageNames.size() < 1) photoHintLabel.setVisibility(View.GONE);
            goNextButton.setVisibility(View.VISIBLE);
            uploadingButton.setVisibility(View.GONE);
        } catch (IOException ef) {
            ef.printStackTrace();
            photosBusy = false;
            downProgress.setVisibility(View.GONE);
            int resID1 = getResources().getIdentifier(
                    "addphoto", "drawable", getPackageName());
            addImageButton.setImageResource(resID1);
            int resID2 = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            imageViews.get(imageNames.size()).setImageResource(resID2);
            if (imageNames.size() < 1) photoHintLabel.setVisibility(View.GONE);
            goNextButton.setVisibility(View.VISIBLE);
            uploadingButton.setVisibility(View.GONE);
        }
    }

    // The stored country number is 1-based; shows its dialing code and loads its flag.
    public void showCountryFlag() {
        int countryIndex = 0;
        try {
            // Example: a stored country "3" gives index 2, so the third dialing code is shown and
            // the flag file country2.png is loaded. A missing key leaves index 0 and takes the
            // first branch. Indexes outside 0 to 19 leave the label and flag untouched.
            countryIndex = Integer.parseInt(productJson.getString("country")) - 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The branches differ only in the dialing code. Each builds the flag URL from the same
        // prefix, the index and ".png", and loads it with a cross-fade.
        if (countryIndex == 0) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+967";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 1) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+966";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 2) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+20";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 3) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+962";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 4) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+965";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 5) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+964";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 6) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+968";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 7) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+218";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 8) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+970";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 9) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+971";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 10) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+974";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 11) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+963";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 12) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+961";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 13) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+249";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 14) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+222";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 15) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+973";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 16) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+213";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 17) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+212";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 18) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+216";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        } else if (countryIndex == 19) {
            String flagUrlPrefix = Manager.address("https://classifieds.example/ico/country/country");
            String flagUrlSuffix = ".png";
            String defaultCC = "+90";
            countryCodeLabel.setText(defaultCC);
            String countryURL = flagUrlPrefix + countryIndex + flagUrlSuffix;
            Glide.with(context)
                    .load(countryURL)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(this.countryCodeImage);
        }
    }

    @Override
    public void onBackPressed() {
        // With the photo panel open, back only closes it. Otherwise the screen closes only while
        // the success page is hidden and no edit is pending, so back does nothing during a send or
        // after success.
        if (photoSettingsLayout.getVisibility() == View.GONE) {
            if (successPage.getVisibility() == View.GONE) {
                if (!isPublished) {
                    finish();
                }
            }
        } else {
            photoSettingsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1213 with RESULT_OK is handled. The "result_file_path" extra is previewed
        // in the next free slot and a busy single upload starts. A missing extra, or a path
        // without "/compressed/", is caught and shown as an error toast.
        if (requestCode == 1213 && resultCode == RESULT_OK) {
            try {
                String imagePath = data.getStringExtra("result_file_path");
                selectedBitmap = BitmapFactory.decodeFile(imagePath);
                Glide.with(context)
                        .load(selectedBitmap)
                        .placeholder(R.drawable.loading_big2)
                        .centerCrop()
                    .into(this.imageViews.get(imageNames.size()));
                photoHintLabel.setVisibility(View.VISIBLE);
                currentImage = imageUploadUrl + imagePath.split("/compressed/")[1];
                if (imageNames.size() > 2) photosRow3.setVisibility(View.VISIBLE);
                if (imageNames.size() > 5) photosRow4.setVisibility(View.VISIBLE);
                startPhotoUpload(imagePath);
            } catch (Exception e) {
                CustomToast.errorWithIcon(context ,"حدث خطأ!", Toast.LENGTH_SHORT,true).show();
            }
        }
    }


    public TextView screenTitleLabel;
    public TextView categoryLabel;
    public TextView subcategoryLabel;
    public TextView extraInfoLabel;





    public CheckBox noPriceCheckBox;
    public LinearLayout priceAndCurrencyRow;


    public TextView phoneEdit;
    public TextView phoneTitleLabel;
    public TextView noPhoneLabel;
    public TextView addressTitleLabel;







    public List<Bitmap> imageBitmaps = new ArrayList<>();

    /**
     * Parallel lists built in onCreate: entry i of currencyOptions is the name at currency spinner
     * position i, and currencyOptionIds.get(i) is its id.
     */
    public List<String> currencyOptions = new ArrayList<>();
    public List<Integer> currencyOptionIds = new ArrayList<>();


    // Skip the reaction to the spinners' first, programmatic selection
    public boolean skipCategoryReset = true;
    public boolean skipDetailRefresh = true;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.edit_prod);
        // Portrait, matching the lint suppression on this method.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requireNonNull makes a missing action bar fail here rather than at the hide call.
        Objects.requireNonNull(getSupportActionBar()).hide();
        // The status bar takes Manager.cardColor, parsed as a colour string.
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Dark status-bar icons, a flag that exists only from API 23.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Static labels are bound and given the shared Manager.vazirTypeface. The detail labels
        // get the same typeface when their rows are shown.
        screenTitleLabel = (TextView) findViewById(R.id.settTitleTxt);
        screenTitleLabel.setTypeface(Manager.vazirTypeface);
        photosLabel = (TextView) findViewById(R.id.Txt0);
        photosLabel.setTypeface(Manager.vazirTypeface);

        titleLabel = (TextView) findViewById(R.id.Txt1);
        titleLabel.setTypeface(Manager.vazirTypeface);
        descriptionLabel = (TextView) findViewById(R.id.Txt2);
        descriptionLabel.setTypeface(Manager.vazirTypeface);

        categoryLabel = (TextView) findViewById(R.id.Txt3);
        categoryLabel.setTypeface(Manager.vazirTypeface);
        priceTitleLabel = (TextView) findViewById(R.id.Txt5);
        priceTitleLabel.setTypeface(Manager.vazirTypeface);
        countryLabel = (TextView) findViewById(R.id.Txt6);
        countryLabel.setTypeface(Manager.vazirTypeface);

        detail1Label = (TextView) findViewById(R.id.TxtDetails1);
        detail1Label.setTypeface(Manager.vazirTypeface);
        subcategoryLabel = (TextView) findViewById(R.id.TxtDetailscat1);
        subcategoryLabel.setTypeface(Manager.vazirTypeface);
        extraInfoLabel = (TextView) findViewById(R.id.TxtDetailscat2);
        extraInfoLabel.setTypeface(Manager.vazirTypeface);

        category1Spinner = (Spinner) findViewById(R.id.spinner_cat1);
        category2Spinner = (Spinner) findViewById(R.id.spinner_cat2);

        goNextButton = (Button) findViewById(R.id.GoNext);
        goNextButton.setTypeface(Manager.vazirTypeface);
        uploadingButton = (Button) findViewById(R.id.GoNextHidden);
        uploadingButton.setTypeface(Manager.vazirTypeface);
        // The busy-state views: the progress bar, the hint label and the extra photo rows 3 and 4,
        // which open as the photo count grows.
        downProgress = (ProgressBar) findViewById(R.id.down_progress);
        photoHintLabel = (TextView) findViewById(R.id.MainTxt);
        photoHintLabel.setTypeface(Manager.vazirTypeface);
        photosRow3 = (LinearLayout) findViewById(R.id.photos3);
        photosRow4 = (LinearLayout) findViewById(R.id.photos4);

        photoSettingsLayout = (RelativeLayout) findViewById(R.id.photoSettings);
        addImageButton = (ImageView) findViewById(R.id.AddImage);
        // Each view is added right after it is bound, so the list order defines the slot index
        // used everywhere else.
        image1 = (ImageView) findViewById(R.id.ShowImage1);
        imageViews.add(image1);
        image2 = (ImageView) findViewById(R.id.ShowImage2);
        imageViews.add(image2);
        image3 = (ImageView) findViewById(R.id.ShowImage3);
        imageViews.add(image3);
        image4 = (ImageView) findViewById(R.id.ShowImage4);
        imageViews.add(image4);
        image5 = (ImageView) findViewById(R.id.ShowImage5);
        imageViews.add(image5);
        image6 = (ImageView) findViewById(R.id.ShowImage6);
        imageViews.add(image6);
        image7 = (ImageView) findViewById(R.id.ShowImage7);
        imageViews.add(image7);
        image8 = (ImageView) findViewById(R.id.ShowImage8);
        imageViews.add(image8);
        image9 = (ImageView) findViewById(R.id.ShowImage9);
        imageViews.add(image9);
        image10 = (ImageView) findViewById(R.id.ShowImage10);
        imageViews.add(image10);
        image11 = (ImageView) findViewById(R.id.ShowImage11);
        imageViews.add(image11);

        // The add button opens the multi-image picker only when idle and with fewer than eleven
        // photos. max is the number of free slots, so 7 stored photos allow 4 more.
        // ProductImagesListener receives this listener, whose activity field gives it the screen.
        addImageButton.setOnClickListener(new AddImageClickListener() {
            @Override
            public void onClick(View view) {
                if (!EditProd.this.photosBusy && EditProd.this.imageNames.size() < 11) {
                    TedImagePicker.Builder builder = TedImagePicker.with(EditProd.this.context);
                    builder.errorListener(new OnErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            CustomToast.error(EditProd.this.context, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.cancelListener(new ImageSelectCancelListener() {
                        @Override
                        public void onImageSelectCancel() {
                        }
                    });
                    builder.max(11 - EditProd.this.imageNames.size(), "لا تستطيع اضافة المزيد من الصور!");
                    builder.startMultiImage(new ProductImagesListener(this));
                }
            }
        });

        // Each slot's listener captures its own index. A filled slot while idle opens the photo
        // panel for it. An empty slot while idle opens the picker the same way the add button
        // does. Exceptions are swallowed.
        for (int i = 0; i < imageViews.size(); i++) {
            final int slotIndex = i;
            imageViews.get(i).setOnClickListener(new AddImageClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (EditProd.this.photoSlotFilled[slotIndex] && !EditProd.this.photosBusy) {
                            EditProd.this.selectedImageIndex = slotIndex;
                            EditProd.this.photoSettingsLayout.setVisibility(View.VISIBLE);
                        } else if (!EditProd.this.photosBusy && EditProd.this.imageNames.size() < 11) {
                            TedImagePicker.Builder builder = TedImagePicker.with(EditProd.this.context);
                            builder.errorListener(new OnErrorListener() {
                                @Override
                                public void onError(Throwable throwable) {
                                    CustomToast.error(EditProd.this.context, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.cancelListener(new ImageSelectCancelListener() {
                                @Override
                                public void onImageSelectCancel() {
                                }
                            });
                            builder.max(11 - EditProd.this.imageNames.size(), "لا تستطيع اضافة المزيد من الصور!");
                            builder.startMultiImage(new ProductImagesListener(this));
                        }
                    } catch (Exception ignored) {
                    }
                }
            });
        }

        titleEdit = (EditText) findViewById(R.id.editText2);
        titleEdit.setTypeface(Manager.vazirTypeface);
        descriptionEdit = (EditText) findViewById(R.id.editText3);
        descriptionEdit.setTypeface(Manager.vazirTypeface);
        descriptionExtraEdit = (EditText) findViewById(R.id.editText33);

        descriptionLayout = (RelativeLayout) findViewById(R.id.EditDescription);
        priceEdit = (EditText) findViewById(R.id.editPrice);
        // ThousandsSeparatorWatcher inserts grouping separators as the price is typed, which is
        // why submitEdit strips them before parsing.
        priceEdit.addTextChangedListener(new ThousandsSeparatorWatcher(priceEdit));

        currencySpinner = (Spinner) findViewById(R.id.spinner_currency);
        noPriceCheckBox = (CheckBox) findViewById(R.id.checkBoxPrice);
        priceAndCurrencyRow = (LinearLayout) findViewById(R.id.priceandcurr);

        notPriceLabel = (TextView) findViewById(R.id.TxtNotPrice);
        notPriceLabel.setTypeface(Manager.vazirTypeface);

        detail1Layout = (LinearLayout) findViewById(R.id.Detail1);
        conditionLayout = (RelativeLayout) findViewById(R.id.setting6);
        successPage = (RelativeLayout) findViewById(R.id.SuccufullyPage);

        countryCodeLabel = (TextView) findViewById(R.id.TxtimageCodeCalcountry);
        countryCodeImage = (ImageView) findViewById(R.id.imageCodeCalcountry);
        phoneTitleLabel = (TextView) findViewById(R.id.Txt7);
        phoneTitleLabel.setTypeface(Manager.vazirTypeface);

        noPhoneLabel = (TextView) findViewById(R.id.TxtNotPrice7);
        noPhoneLabel.setTypeface(Manager.vazirTypeface);
        phoneEdit = (TextView) findViewById(R.id.editPhone);
        noPhoneCheckBox = (CheckBox) findViewById(R.id.checkBoxPhone7);
        phoneLayout = (LinearLayout) findViewById(R.id.phoneSpace2);

        addressTitleLabel = (TextView) findViewById(R.id.Txt8);
        addressTitleLabel.setTypeface(Manager.vazirTypeface);
        addressOptionalLabel = (TextView) findViewById(R.id.Txt8tut);
        addressOptionalLabel.setTypeface(Manager.vazirTypeface);
        addressEdit = (EditText) findViewById(R.id.editstreet2);
        addressEdit.setTypeface(Manager.vazirTypeface);

        // Without extras there is no listing to edit, so the screen closes at once.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // Everything read from the listing runs inside this try. A failure at any step
                // skips the remaining setup and is only printed by the catch at the end.
                productJson = new JSONObject(extras.getString("object"));
                // Example: category1 "3", category2 "2" and country "1" give selectedCategory 2,
                // category2Index 1 and countryIndex 0.
                this.selectedCategory = Integer.parseInt(productJson.getString("category1")) - 1;
                this.category2Index = Integer.parseInt(productJson.getString("category2")) - 1;
                this.countryIndex = Integer.parseInt(productJson.getString("country")) - 1;

                category1Names = new ArrayList<>(Arrays.asList(Manager.categoryNames));
                // The first category name is a header and is removed, so spinner position i shows
                // Manager.categoryNames[i + 1] and equals selectedCategory directly.
                category1Names.remove(0);
                ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, category1Names);
                categoryAdapter.setDropDownViewResource(R.layout.custumspinner);
                category1Spinner.setAdapter(categoryAdapter);
                // The saved category is selected before the listener is attached. The listener's
                // first call is then skipped by skipCategoryReset, so the sub-category list built
                // below is not replaced.
                category1Spinner.setSelection(this.selectedCategory);
                category1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        try {
                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        } catch (Exception ignored) {
                        }
                        // selectedCategory follows every selection, including the first, skipped
                        // one.
                        selectedCategory = i;
                        if (!skipCategoryReset) {
                            // A real category change rebuilds the sub-category list without its
                            // header and selects its first entry, which in turn drives the
                            // sub-category listener.
                            Manager.subcategoryNames = getCategoryItems(i);
                            category2Names = new ArrayList<>(Arrays.asList(Manager.subcategoryNames));
                            category2Names.remove(0);
                            ArrayAdapter<String> subAdapter = new ArrayAdapter<>(EditProd.this, R.layout.simple_spinner_items, category2Names);
                            subAdapter.setDropDownViewResource(R.layout.custumspinner);
                            category2Spinner.setAdapter(subAdapter);
                            category2Spinner.setSelection(0);
                        } else {
                            skipCategoryReset = false;
                        }
                        if (selectedCategory == Manager.categoryNames.length - 2) {
                            // hideAllDetailLayouts runs at once, but showDetailFields is posted 100 ms
                            // later so that the layout changes from hiding happen first. On the
                            // setup pass skipDetailRefresh is only cleared, so the detail fields
                            // that onCreate filled in are not wiped.
                            if (!skipDetailRefresh) {
                                hideAllDetailLayouts();
                            }
                            // For the category second from the end of Manager.categoryNames, the
                            // sub-category index is forced to 0 before the detail rows are
                            // redrawn.
                            category2Index = 0;
                            if (!skipDetailRefresh) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDetailFields(selectedCategory, category2Index);
                                    }
                                }, 100L);
                            } else {
                                skipDetailRefresh = false;
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });

                // The subcategory adapter is built from the saved category before its listener is
                // attached, so the saved category2Index can be selected directly. This relies on
                // getCategoryItems having index 0 as a header, which is removed just like the
                // category header.
                Manager.subcategoryNames = getCategoryItems(this.selectedCategory);
                category2Names = new ArrayList<>(Arrays.asList(Manager.subcategoryNames));
                category2Names.remove(0);
                categoryAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, category2Names);
                categoryAdapter.setDropDownViewResource(R.layout.custumspinner);
                category2Spinner.setAdapter(categoryAdapter);
                // The saved sub-category is selected before its listener is attached, so that
                // first selection does not redraw the rows filled below.
                category2Spinner.setSelection(this.category2Index);
                category2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        try {
                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        } catch (Exception ignored) {
                        }
                        // This listener shares skipDetailRefresh with the category listener. Only
                        // the first of their calls to find it set skips the hide and redraw, and
                        // every later change hides all rows and posts showDetailFields 100 ms
                        // later.
                        if (!skipDetailRefresh) {
                            hideAllDetailLayouts();
                        }
                        category2Index = i;
                        if (!skipDetailRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDetailFields(selectedCategory, category2Index);
                                }
                            }, 100L);
                        } else {
                            skipDetailRefresh = false;
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // This matches the category listener, which also forces sub-category 0 for the
                // category second from the end.
                if (this.selectedCategory == Manager.categoryNames.length - 2) {
                    this.category2Index = 0;
                }
                // While existing images download, the add button shows a download icon and only
                // the hidden twin of the next button is visible. photosBusy also blocks the
                // image click handlers until loading is cleared.
                this.imageUris = new ArrayList<>();
                this.photosBusy = true;
                this.goNextButton.setVisibility(View.GONE);
                this.uploadingButton.setVisibility(View.VISIBLE);
                downProgress.setVisibility(View.VISIBLE);
                int downImageId = getResources().getIdentifier("downimage", "drawable", getPackageName());
                addImageButton.setImageResource(downImageId);
                // A null "images" value means no stored photos, so the idle state is set at once
                // in the else branch.
                if (!productJson.isNull("images")) {
                    // Example: "u1,u2,u3" fills slots 0 to 2, adds the three URLs to imageNames
                    // and marks their flags before Glide finishes loading them.
                    final String[] split = productJson.getString("images").split(",");
                    try {
                        for (int n = 0; n < split.length; n++) {
                            // Each comma-separated image URL fills the slot with the same index,
                            // so an images string with more than eleven entries throws on
                            // photoSlotFilled[n]; the catch below stops the loop there and leaves
                            // the remaining slots empty.
                            String str = split[n];
                            this.currentImage = str;
                            this.imageNames.add(str);
                            this.photoSlotFilled[n] = true;
                            this.photoHintLabel.setVisibility(View.VISIBLE);
                            final int index = n;
                            Glide.with(this.context).load(split[n]).centerCrop()
                                    .listener(new EditProdPhotoCollector() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                       DataSource dataSource, boolean isFirstResource) {
                                            // The row thresholds match the picker path: more than
                                            // 2 names opens row 3, and more than 5 opens row 4.
                                            if (EditProd.this.imageNames.size() > 2) {
                                                EditProd.this.photosRow3.setVisibility(View.VISIBLE);
                                            }
                                            if (EditProd.this.imageNames.size() > 5) {
                                                EditProd.this.photosRow4.setVisibility(View.VISIBLE);
                                            }
                                            // Only the listener for the last index schedules
                                            // EditProdPhotoLoader, 1.5 s later. If that one image
                                            // finishes before the others, the loader still runs on
                                            // time, and if it fails, onLoadFailed schedules it the
                                            // same way.
                                            if (index >= split.length - 1) {
                                                new Handler().postDelayed(new EditProdPhotoLoader(this), 1500L);
                                            }
                                            EditProd.this.photoHintLabel.setVisibility(View.VISIBLE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                                    boolean isFirstResource) {
                                            if (index >= split.length - 1) {
                                                new Handler().postDelayed(new EditProdPhotoLoader(this), 1500L);
                                            }
                                            return false;
                                        }
                                    })
                                    .into(imageViews.get(n));
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    // No stored photos: photosBusy is cleared and the next button, progress bar
                    // and add icon are returned to their idle state.
                    this.photosBusy = false;
                    this.goNextButton.setVisibility(View.VISIBLE);
                    this.uploadingButton.setVisibility(View.GONE);
                    downProgress.setVisibility(View.GONE);
                    int drawableId = getResources().getIdentifier("addphoto", "drawable", getPackageName());
                    addImageButton.setImageResource(drawableId);
                }

                // The text fields and the matching fields are set from the listing, so an
                // unchanged title or description is sent back as it was.
                titleEdit.setText(productJson.getString("title"));
                this.titleText = productJson.getString("title");
                descriptionEdit.setText(productJson.getString("description"));
                this.descriptionText = productJson.getString("description");
                currencyOptions = new ArrayList<>();
                currencyOptionIds = new ArrayList<>();
                this.selectedCurrencyId = -1;
                // Country index 0 gets three currency choices with ids country, 0 and 2, and every
                // other country gets two with ids country and 0. The id is the one-based country
                // number, used as an index into Manager.currencyNames. Example: country "4" lists
                // currencyNames[4] then currencyNames[0], with ids 4 and 0.
                if (Integer.parseInt(productJson.getString("country")) - 1 != 0) {
                    currencyOptions.add(Manager.currencyNames[Integer.parseInt(productJson.getString("country"))]);
                    currencyOptions.add(Manager.currencyNames[0]);
                    currencyOptionIds.add(Integer.parseInt(productJson.getString("country")));
                    currencyOptionIds.add(0);
                } else {
                    currencyOptions.add(Manager.currencyNames[Integer.parseInt(productJson.getString("country"))]);
                    currencyOptions.add(Manager.currencyNames[0]);
                    currencyOptions.add(Manager.currencyNames[2]);
                    currencyOptionIds.add(Integer.parseInt(productJson.getString("country")));
                    currencyOptionIds.add(0);
                    currencyOptionIds.add(2);
                }
                // Unlike the other spinners, the closed view here uses the platform
                // simple_spinner_item layout; only the drop-down uses custumspinner.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyOptions);
                adapter.setDropDownViewResource(R.layout.custumspinner);
                currencySpinner.setAdapter(adapter);
                currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        try {
                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        } catch (Exception ex) {}
                        // Position i maps to its id, and currency keeps the same id as a string
                        // for submitEdit.
                        selectedCurrencyId = currencyOptionIds.get(i);
                        currency = String.valueOf(selectedCurrencyId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // The currency listener is attached before this selection, so selecting the saved
                // currency also sets currency and selectedCurrencyId.
                for (int i = 0; i < this.currencyOptionIds.size(); i++) {
                    // Example: a stored currency "5" matches id 4 at position 0, which is
                    // selected, and submitEdit later sends 4 + 1 = 5. With no match the selection
                    // is not changed here.
                    if (this.currencyOptionIds.get(i) == Integer.parseInt(productJson.getString("currency")) - 1) {
                        currencySpinner.setSelection(i);
                    }
                }
                // A tap on the no-price label toggles the box, firing its change listener below.
                notPriceLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (EditProd.this.noPriceCheckBox.isChecked()) {
                            EditProd.this.noPriceCheckBox.setChecked(false);
                        } else {
                            EditProd.this.noPriceCheckBox.setChecked(true);
                        }
                    }
                });
                // The sentinel "-1" means no price. Checking the box hides the price row, writes
                // "-1" to the field and to priceText, and resets the currency to position 0.
                // Unchecking leaves an empty price for the user to fill in.
                noPriceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        if (z) {
                            EditProd.this.priceAndCurrencyRow.setVisibility(View.GONE);
                            EditProd.this.priceEdit.setText("-1");
                            EditProd.this.priceText = "-1";
                            EditProd.this.currencySpinner.setSelection(0);
                            return;
                        }
                        EditProd.this.priceEdit.setText("");
                        EditProd.this.priceText = "";
                        EditProd.this.priceAndCurrencyRow.setVisibility(View.VISIBLE);
                    }
                });
                // A stored "-1" checks the box, and its listener hides the row and writes the
                // sentinel. Any other stored price is shown as stored and kept in priceText.
                if (productJson.getString("price").matches("-1")) {
                    noPriceCheckBox.setChecked(true);
                } else {
                    priceEdit.setText(productJson.getString("price"));
                    this.priceText = productJson.getString("price");
                }
                int i2 = 0;
                JSONObject detailsObject = null;
                // Details are read as a JSON array whose first object holds the rows. Anything
                // unparsable leaves i2 at 0, which routes to the no-details branch below.
                try {
                    detailsObject = new JSONArray(productJson.getString("details")).getJSONObject(0);
                    i2 = detailsObject.length();
                } catch (Exception ignored) {
                }
                if (i2 > 0) {
                    ArrayList<String> detailKeys = new ArrayList<>();
                    ArrayList<String> detailValues = new ArrayList<>();
                    // Values are collected by position, in the order keys() yields them. Each
                    // restore below reads a fixed position, so this code depends on that order
                    // matching the order submitEdit writes the entries.
                    Iterator<String> keys = detailsObject.keys();
                    while (keys.hasNext()) {
                        detailKeys.add(keys.next());
                    }
                    for (int i3 = 0; i3 < detailsObject.length(); i3++) {
                        detailValues.add(detailsObject.getString(detailKeys.get(i3)));
                    }
                    // These rules copy showDetailFields' classification. Here the flags are only
                    // set, never cleared, and hasNoCondition is not touched when details exist.
                    if (this.selectedCategory == 0) {
                        this.cat0 = true;
                        this.hasDetails = true;
                        if (this.category2Index == 0) {
                            this.cat0Sub0 = true;
                        } else if (this.category2Index == 1) {
                            this.cat0Sub1 = true;
                        } else if (this.category2Index == 2) {
                            this.cat0Sub2 = true;
                        } else if (this.category2Index == 3) {
                            this.cat0Sub3 = true;
                        } else if (this.category2Index == 4) {
                            this.cat0Sub4 = true;
                        } else {
                            this.hasDetails = false;
                            this.cat0 = false;
                        }
                    } else if (this.selectedCategory == 1) {
                        if (this.category2Index != 5) {
                            if (this.category2Index < 2) {
                                this.cat1 = true;
                                this.hasDetails = true;
                            } else {
                                this.cat1Other = true;
                                this.hasDetails = true;
                            }
                        }
                    } else if (this.selectedCategory == 2 && this.category2Index == 0) {
                        this.cat2 = true;
                        this.hasDetails = true;
                    }
                    // A listing whose category has no detail rows restores only the condition
                    // spinner, from the first stored value.
                    if (!this.hasDetails) {
                        this.detail1Layout.setVisibility(View.VISIBLE);
                        spinner1 = (Spinner) findViewById(R.id.spinner_1);
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditions);
                        adapter2.setDropDownViewResource(R.layout.custumspinner);
                        spinner1.setAdapter(adapter2);
                        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {
                            }

                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                try {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                } catch (Exception ex) {
                                }
                            }
                        });
                        // The loop compares every option to the stored string and selects the
                        // match. lastSelectedIndex is set with it, so a later showDetailFields
                        // call restores the same position.
                        i2 = 0;
                        while (i2 < SpinnerOptions.conditions.length) {
                            if (SpinnerOptions.conditions[i2].equals(detailValues.get(0))) {
                                spinner1.setSelection(i2);
                                lastSelectedIndex = i2;
                            }
                            i2++;
                        }
                    } else if (this.cat0) {
                        // Subcategory 0 of category 0 expects seven detail values, at positions 0
                        // to 6. With fewer values, detailValues.get throws, and the outer catch
                        // skips the rest of onCreate's setup, including the phone and address
                        // fields.
                        if (this.cat0Sub0) {
                            this.detail2Layout = (LinearLayout) findViewById(R.id.Detail2);
                            this.detail2Layout.setVisibility(View.VISIBLE);
                            this.detail2Label = (TextView) findViewById(R.id.TxtDetails2);
                            this.detail2Label.setTypeface(Manager.vazirTypeface);
                            spinner2 = (Spinner) findViewById(R.id.spinner_2);
                            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities7);
                            adapter3.setDropDownViewResource(R.layout.custumspinner);
                            spinner2.setAdapter(adapter3);
                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ignored) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.quantities7.length) {
                                // Like every restore loop here, a stored value with no matching
                                // option leaves the spinner at position 0, which submitEdit treats
                                // as not chosen and rejects.
                                if (SpinnerOptions.quantities7[i2].equals(detailValues.get(0))) {
                                    spinner2.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail3Layout = (LinearLayout) findViewById(R.id.Detail3);
                            this.detail3Layout.setVisibility(View.VISIBLE);
                            this.detail3Label = (TextView) findViewById(R.id.TxtDetails3);
                            this.detail3Label.setTypeface(Manager.vazirTypeface);
                            spinner3 = (Spinner) findViewById(R.id.spinner_3);
                            ArrayAdapter<String> adapter4 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities5);
                            adapter4.setDropDownViewResource(R.layout.custumspinner);
                            spinner3.setAdapter(adapter4);
                            spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.quantities5.length) {
                                if (SpinnerOptions.quantities5[i2].equals(detailValues.get(1))) {
                                    spinner3.setSelection(i2);
                                }
                                i2++;
                            }
                            spinner42 = (Spinner) findViewById(R.id.spinner_4_2);
                            this.detail42Layout = (LinearLayout) findViewById(R.id.Detail4_2);
                            this.detail42Layout.setVisibility(View.VISIBLE);
                            this.detail42Label = (TextView) findViewById(R.id.TxtDetails4_2);
                            this.detail42Label.setTypeface(Manager.vazirTypeface);
                            adapter4 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.floors);
                            adapter4.setDropDownViewResource(R.layout.custumspinner);
                            spinner42.setAdapter(adapter4);
                            spinner42.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.floors.length) {
                                if (SpinnerOptions.floors[i2].equals(detailValues.get(2))) {
                                    spinner42.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(View.VISIBLE);
                            this.detail5Label = (TextView) findViewById(R.id.TxtDetails5);
                            this.detail5Label.setTypeface(Manager.vazirTypeface);
                            adapter4 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                            adapter4.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner5.setAdapter(adapter4);
                            this.spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.listingTypes.length) {
                                if (SpinnerOptions.listingTypes[i2].equals(detailValues.get(3))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(View.VISIBLE);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            // The area text is restored verbatim from position 4, between the
                            // listing type and the yes/no value.
                            this.detail6Edit.setText(detailValues.get(4));
                            this.spinner7 = (Spinner) findViewById(R.id.spinner_7);
                            this.detail7Layout = (LinearLayout) findViewById(R.id.Detail7);
                            this.detail7Layout.setVisibility(View.VISIBLE);
                            this.detail7Label = (TextView) findViewById(R.id.TxtDetails7);
                            this.detail7Label.setTypeface(Manager.vazirTypeface);
                            adapter4 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.yesNoOptions);
                            adapter4.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner7.setAdapter(adapter4);
                            this.spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.yesNoOptions.length) {
                                if (SpinnerOptions.yesNoOptions[i2].equals(detailValues.get(5))) {
                                    this.spinner7.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(View.VISIBLE);
                            this.detail8Label = (TextView) findViewById(R.id.TxtDetails8);
                            this.detail8Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner8.setAdapter(adapter5);
                            this.spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.paymentTerms.length) {
                                if (SpinnerOptions.paymentTerms[i2].equals(detailValues.get(6))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat0Sub1) {
                            this.detail4Layout = (LinearLayout) findViewById(R.id.Detail4);
                            this.detail4Layout.setVisibility(View.VISIBLE);
                            this.detail4Label = (TextView) findViewById(R.id.TxtDetails4);
                            this.detail4Label.setTypeface(Manager.vazirTypeface);
                            this.spinner4 = (Spinner) findViewById(R.id.spinner_4);
                            ArrayAdapter<String> adapter6 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities10);
                            adapter6.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner4.setAdapter(adapter6);
                            this.spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.quantities10.length) {
                                if (SpinnerOptions.quantities10[i2].equals(detailValues.get(0))) {
                                    this.spinner4.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(View.VISIBLE);
                            this.detail5Label = (TextView) findViewById(R.id.TxtDetails5);
                            this.detail5Label.setTypeface(Manager.vazirTypeface);
                            adapter6 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                            adapter6.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner5.setAdapter(adapter6);
                            this.spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.listingTypes.length) {
                                if (SpinnerOptions.listingTypes[i2].equals(detailValues.get(1))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(View.VISIBLE);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            // On this page the area text is the third stored value, position 2.
                            this.detail6Edit.setText(detailValues.get(2));
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(View.VISIBLE);
                            this.detail8Label = (TextView) findViewById(R.id.TxtDetails8);
                            this.detail8Label.setTypeface(Manager.vazirTypeface);
                            adapter6 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                            adapter6.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner8.setAdapter(adapter6);
                            // Only here a failure to attach the listener closes the activity
                            // instead of reaching the outer catch.
                            try {
                                this.spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                    }

                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                        try {
                                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                        } catch (Exception ex) {
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                finish();
                            }
                            i2 = 0;
                            while (i2 < SpinnerOptions.paymentTerms.length) {
                                if (SpinnerOptions.paymentTerms[i2].equals(detailValues.get(3))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat0Sub2) {
                            this.detail2Layout = (LinearLayout) findViewById(R.id.Detail2);
                            this.detail2Layout.setVisibility(View.VISIBLE);
                            this.detail2Label = (TextView) findViewById(R.id.TxtDetails2);
                            this.detail2Label.setTypeface(Manager.vazirTypeface);
                            spinner2 = (Spinner) findViewById(R.id.spinner_2);
                            ArrayAdapter<String> adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities7);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            spinner2.setAdapter(adapter7);
                            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.quantities7.length) {
                                if (SpinnerOptions.quantities7[i2].equals(detailValues.get(0))) {
                                    spinner2.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail3Layout = (LinearLayout) findViewById(R.id.Detail3);
                            this.detail3Layout.setVisibility(View.VISIBLE);
                            this.detail3Label = (TextView) findViewById(R.id.TxtDetails3);
                            this.detail3Label.setTypeface(Manager.vazirTypeface);
                            spinner3 = (Spinner) findViewById(R.id.spinner_3);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.quantities5);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            spinner3.setAdapter(adapter7);
                            spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.quantities5.length) {
                                if (SpinnerOptions.quantities5[i2].equals(detailValues.get(1))) {
                                    spinner3.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(View.VISIBLE);
                            this.detail5Label = (TextView) findViewById(R.id.TxtDetails5);
                            this.detail5Label.setTypeface(Manager.vazirTypeface);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner5.setAdapter(adapter7);
                            this.spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.listingTypes.length) {
                                if (SpinnerOptions.listingTypes[i2].equals(detailValues.get(2))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(View.VISIBLE);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            // Without the floor row, the area text sits at position 3 on this
                            // page.
                            this.detail6Edit.setText(detailValues.get(3));
                            this.spinner7 = (Spinner) findViewById(R.id.spinner_7);
                            this.detail7Layout = (LinearLayout) findViewById(R.id.Detail7);
                            this.detail7Layout.setVisibility(View.VISIBLE);
                            this.detail7Label = (TextView) findViewById(R.id.TxtDetails7);
                            this.detail7Label.setTypeface(Manager.vazirTypeface);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.yesNoOptions);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner7.setAdapter(adapter7);
                            this.spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.yesNoOptions.length) {
                                if (SpinnerOptions.yesNoOptions[i2].equals(detailValues.get(4))) {
                                    this.spinner7.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(View.VISIBLE);
                            this.detail8Label = (TextView) findViewById(R.id.TxtDetails8);
                            this.detail8Label.setTypeface(Manager.vazirTypeface);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner8.setAdapter(adapter7);
                            this.spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.paymentTerms.length) {
                                if (SpinnerOptions.paymentTerms[i2].equals(detailValues.get(5))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat0Sub3 || this.cat0Sub4) {
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(View.VISIBLE);
                            this.detail5Label = (TextView) findViewById(R.id.TxtDetails5);
                            this.detail5Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter6 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                            adapter6.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner5.setAdapter(adapter6);
                            this.spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.listingTypes.length) {
                                if (SpinnerOptions.listingTypes[i2].equals(detailValues.get(0))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(View.VISIBLE);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            // For sub-categories 3 and 4 the area text is the second stored value,
                            // position 1.
                            this.detail6Edit.setText(detailValues.get(1));
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(View.VISIBLE);
                            this.detail8Label = (TextView) findViewById(R.id.TxtDetails8);
                            this.detail8Label.setTypeface(Manager.vazirTypeface);
                            adapter6 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                            adapter6.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner8.setAdapter(adapter6);
                            this.spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.paymentTerms.length) {
                                if (SpinnerOptions.paymentTerms[i2].equals(detailValues.get(2))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        }
                    } else {
                        if (this.cat1) {
                            this.spinner9 = (Spinner) findViewById(R.id.spinner_9);
                            this.detail9Layout = (LinearLayout) findViewById(R.id.Detail9);
                            this.detail9Layout.setVisibility(View.VISIBLE);
                            this.detail9Label = (TextView) findViewById(R.id.TxtDetails9);
                            this.detail9Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.modelYears);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner9.setAdapter(adapter5);
                            this.spinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.modelYears.length) {
                                if (SpinnerOptions.modelYears[i2].equals(detailValues.get(0))) {
                                    this.spinner9.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner10 = (Spinner) findViewById(R.id.spinner_10);
                            this.detail10Layout = (LinearLayout) findViewById(R.id.Detail10);
                            this.detail10Layout.setVisibility(View.VISIBLE);
                            this.detail10Label = (TextView) findViewById(R.id.TxtDetails10);
                            this.detail10Label.setTypeface(Manager.vazirTypeface);
                            // The IconSpinnerAdapter icon paths are built by position, so entry i
                            // of carMakes is shown with car<i>.png. Reordering the options array
                            // also changes which icon each entry gets.
                            String[] carMakeIcons = new String[SpinnerOptions.carMakes.length];
                            for (int i4 = 0; i4 < SpinnerOptions.carMakes.length; i4++) {
                                carMakeIcons[i4] = "ico/cars/car" + i4 + ".png";
                            }
                            IconSpinnerAdapter carMakesAdapter = new IconSpinnerAdapter(this, SpinnerOptions.carMakes, carMakeIcons);
                            this.spinner10.setAdapter(carMakesAdapter);
                            this.spinner10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.carMakes.length) {
                                if (SpinnerOptions.carMakes[i2].equals(detailValues.get(1))) {
                                    this.spinner10.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail11Layout = (LinearLayout) findViewById(R.id.Detail11);
                            this.detail11Layout.setVisibility(View.VISIBLE);
                            this.detail11Label = (TextView) findViewById(R.id.TxtDetails11);
                            this.detail11Label.setTypeface(Manager.vazirTypeface);
                            this.detail11Edit = (EditText) findViewById(R.id.detail_11_edit);
                            // The row-11 text is restored verbatim from position 2, between the
                            // make and the condition.
                            this.detail11Edit.setText(detailValues.get(2));
                            this.spinner12 = (Spinner) findViewById(R.id.spinner_12);
                            this.detail12Layout = (LinearLayout) findViewById(R.id.Detail12);
                            this.detail12Layout.setVisibility(View.VISIBLE);
                            this.detail12Label = (TextView) findViewById(R.id.TxtDetails12);
                            this.detail12Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.carConditions);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner12.setAdapter(adapter5);
                            this.spinner12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.carConditions.length) {
                                if (SpinnerOptions.carConditions[i2].equals(detailValues.get(3))) {
                                    this.spinner12.setSelection(i2);
                                    // lastSelectedIndex takes the restored car condition position,
                                    // keeping the shared field in step with spinner 12.
                                    lastSelectedIndex = i2;
                                }
                                i2++;
                            }
                            this.spinner13 = (Spinner) findViewById(R.id.spinner_13);
                            this.detail13Layout = (LinearLayout) findViewById(R.id.Detail13);
                            this.detail13Layout.setVisibility(View.VISIBLE);
                            this.detail13Label = (TextView) findViewById(R.id.TxtDetails13);
                            this.detail13Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.transmissionTypes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner13.setAdapter(adapter5);
                            this.spinner13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.transmissionTypes.length) {
                                if (SpinnerOptions.transmissionTypes[i2].equals(detailValues.get(4))) {
                                    this.spinner13.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner14 = (Spinner) findViewById(R.id.spinner_14);
                            this.detail14Layout = (LinearLayout) findViewById(R.id.Detail14);
                            this.detail14Layout.setVisibility(View.VISIBLE);
                            this.detail14Label = (TextView) findViewById(R.id.TxtDetails14);
                            this.detail14Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.fuelTypes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner14.setAdapter(adapter5);
                            this.spinner14.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    try {
                                        ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    } catch (Exception ex) {
                                    }
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.fuelTypes.length) {
                                if (SpinnerOptions.fuelTypes[i2].equals(detailValues.get(5))) {
                                    this.spinner14.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner15 = (Spinner) findViewById(R.id.spinner_15);
                            this.detail15Layout = (LinearLayout) findViewById(R.id.Detail15);
                            this.detail15Layout.setVisibility(View.VISIBLE);
                            this.detail15Label = (TextView) findViewById(R.id.TxtDetails15);
                            this.detail15Label.setTypeface(Manager.vazirTypeface);
                            // The color icons are indexed the same way, c<i>.png for entry i. The
                            // colors, vehicleColors and phoneColors arrays all share the same icon
                            // files by position.
                            String[] colorIcons = new String[SpinnerOptions.colors.length];
                            for (int i5 = 0; i5 < SpinnerOptions.colors.length; i5++) {
                                colorIcons[i5] = "ico/colors/c" + i5 + ".png";
                            }
                            IconSpinnerAdapter colorsAdapter = new IconSpinnerAdapter(this, SpinnerOptions.colors, colorIcons);
                            this.spinner15.setAdapter(colorsAdapter);
                            this.spinner15.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.colors.length) {
                                if (SpinnerOptions.colors[i2].equals(detailValues.get(6))) {
                                    this.spinner15.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat1Other) {
                            this.spinner16 = (Spinner) findViewById(R.id.spinner_16);
                            this.detail16Layout = (LinearLayout) findViewById(R.id.Detail16);
                            this.detail16Layout.setVisibility(View.VISIBLE);
                            this.detail16Label = (TextView) findViewById(R.id.TxtDetails16);
                            this.detail16Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleModelYears);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner16.setAdapter(adapter5);
                            this.spinner16.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.vehicleModelYears.length) {
                                if (SpinnerOptions.vehicleModelYears[i2].equals(detailValues.get(0))) {
                                    this.spinner16.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner17 = (Spinner) findViewById(R.id.spinner_17);
                            this.detail17Layout = (LinearLayout) findViewById(R.id.Detail17);
                            this.detail17Layout.setVisibility(View.VISIBLE);
                            this.detail17Label = (TextView) findViewById(R.id.TxtDetails17);
                            this.detail17Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleFuelTypes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner17.setAdapter(adapter5);
                            this.spinner17.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.vehicleFuelTypes.length) {
                                if (SpinnerOptions.vehicleFuelTypes[i2].equals(detailValues.get(1))) {
                                    this.spinner17.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail18Layout = (LinearLayout) findViewById(R.id.Detail18);
                            this.detail18Layout.setVisibility(View.VISIBLE);
                            this.detail18Label = (TextView) findViewById(R.id.TxtDetails18);
                            this.detail18Label.setTypeface(Manager.vazirTypeface);
                            this.detail18Edit = (EditText) findViewById(R.id.detail_18_edit);
                            // The row-18 text is restored from position 2, after the model year
                            // and fuel.
                            this.detail18Edit.setText(detailValues.get(2));
                            this.spinner19 = (Spinner) findViewById(R.id.spinner_19);
                            this.detail19Layout = (LinearLayout) findViewById(R.id.Detail19);
                            this.detail19Layout.setVisibility(View.VISIBLE);
                            this.detail19Label = (TextView) findViewById(R.id.TxtDetails19);
                            this.detail19Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleConditions);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner19.setAdapter(adapter5);
                            this.spinner19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.vehicleConditions.length) {
                                if (SpinnerOptions.vehicleConditions[i2].equals(detailValues.get(3))) {
                                    this.spinner19.setSelection(i2);
                                    // The restored vehicle condition also updates the shared
                                    // lastSelectedIndex.
                                    lastSelectedIndex = i2;
                                }
                                i2++;
                            }
                            this.spinner20 = (Spinner) findViewById(R.id.spinner_20);
                            this.detail20Layout = (LinearLayout) findViewById(R.id.Detail20);
                            this.detail20Layout.setVisibility(View.VISIBLE);
                            this.detail20Label = (TextView) findViewById(R.id.TxtDetails20);
                            this.detail20Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.vehicleTransmissionTypes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner20.setAdapter(adapter5);
                            this.spinner20.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.vehicleTransmissionTypes.length) {
                                if (SpinnerOptions.vehicleTransmissionTypes[i2].equals(detailValues.get(4))) {
                                    this.spinner20.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner21 = (Spinner) findViewById(R.id.spinner_21);
                            this.detail21Layout = (LinearLayout) findViewById(R.id.Detail21);
                            this.detail21Layout.setVisibility(View.VISIBLE);
                            this.detail21Label = (TextView) findViewById(R.id.TxtDetails21);
                            this.detail21Label.setTypeface(Manager.vazirTypeface);
                            String[] vehicleColorIcons = new String[SpinnerOptions.vehicleColors.length];
                            for (int i6 = 0; i6 < SpinnerOptions.vehicleColors.length; i6++) {
                                vehicleColorIcons[i6] = "ico/colors/c" + i6 + ".png";
                            }
                            IconSpinnerAdapter vehicleColorsAdapter = new IconSpinnerAdapter(this, SpinnerOptions.vehicleColors, vehicleColorIcons);
                            this.spinner21.setAdapter(vehicleColorsAdapter);
                            this.spinner21.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.vehicleColors.length) {
                                if (SpinnerOptions.vehicleColors[i2].equals(detailValues.get(5))) {
                                    this.spinner21.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat2) {
                            this.spinner22 = (Spinner) findViewById(R.id.spinner_22);
                            this.detail22Layout = (LinearLayout) findViewById(R.id.Detail22);
                            this.detail22Layout.setVisibility(View.VISIBLE);
                            this.detail22Label = (TextView) findViewById(R.id.TxtDetails22);
                            this.detail22Label.setTypeface(Manager.vazirTypeface);
                            String[] phoneBrandIcons = new String[SpinnerOptions.phoneBrands.length];
                            // i2 doubles as the icon loop counter here and is set back to 0 before
                            // the brand restore loop that follows.
                            for (i2 = 0; i2 < SpinnerOptions.phoneBrands.length; i2++) {
                                phoneBrandIcons[i2] = "ico/phones/p" + i2 + ".png";
                            }
                            IconSpinnerAdapter phoneBrandsAdapter = new IconSpinnerAdapter(this, SpinnerOptions.phoneBrands, phoneBrandIcons);
                            this.spinner22.setAdapter(phoneBrandsAdapter);
                            this.spinner22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.phoneBrands.length) {
                                if (SpinnerOptions.phoneBrands[i2].equals(detailValues.get(0))) {
                                    this.spinner22.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner23 = (Spinner) findViewById(R.id.spinner_23);
                            this.detail23Layout = (LinearLayout) findViewById(R.id.Detail23);
                            this.detail23Layout.setVisibility(View.VISIBLE);
                            this.detail23Label = (TextView) findViewById(R.id.TxtDetails23);
                            this.detail23Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.storageSizes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner23.setAdapter(adapter5);
                            this.spinner23.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.storageSizes.length) {
                                if (SpinnerOptions.storageSizes[i2].equals(detailValues.get(1))) {
                                    this.spinner23.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner24 = (Spinner) findViewById(R.id.spinner_24);
                            this.detail24Layout = (LinearLayout) findViewById(R.id.Detail24);
                            this.detail24Layout.setVisibility(View.VISIBLE);
                            this.detail24Label = (TextView) findViewById(R.id.TxtDetails24);
                            this.detail24Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.ramSizes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner24.setAdapter(adapter5);
                            this.spinner24.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.ramSizes.length) {
                                if (SpinnerOptions.ramSizes[i2].equals(detailValues.get(2))) {
                                    this.spinner24.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner25 = (Spinner) findViewById(R.id.spinner_25);
                            this.detail25Layout = (LinearLayout) findViewById(R.id.Detail25);
                            this.detail25Layout.setVisibility(View.VISIBLE);
                            this.detail25Label = (TextView) findViewById(R.id.TxtDetails25);
                            this.detail25Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.phoneConditions);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner25.setAdapter(adapter5);
                            this.spinner25.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.phoneConditions.length) {
                                if (SpinnerOptions.phoneConditions[i2].equals(detailValues.get(3))) {
                                    this.spinner25.setSelection(i2);
                                    // The restored phone condition updates lastSelectedIndex like
                                    // the other condition rows.
                                    lastSelectedIndex = i2;
                                }
                                i2++;
                            }
                            this.spinner26 = (Spinner) findViewById(R.id.spinner_26);
                            this.detail26Layout = (LinearLayout) findViewById(R.id.Detail26);
                            this.detail26Layout.setVisibility(View.VISIBLE);
                            this.detail26Label = (TextView) findViewById(R.id.TxtDetails26);
                            this.detail26Label.setTypeface(Manager.vazirTypeface);
                            String[] phoneColorIcons = new String[SpinnerOptions.phoneColors.length];
                            for (int i7 = 0; i7 < SpinnerOptions.phoneColors.length; i7++) {
                                phoneColorIcons[i7] = "ico/colors/c" + i7 + ".png";
                            }
                            IconSpinnerAdapter phoneColorsAdapter = new IconSpinnerAdapter(this, SpinnerOptions.phoneColors, phoneColorIcons);
                            this.spinner26.setAdapter(phoneColorsAdapter);
                            this.spinner26.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.phoneColors.length) {
                                if (SpinnerOptions.phoneColors[i2].equals(detailValues.get(4))) {
                                    this.spinner26.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner27 = (Spinner) findViewById(R.id.spinner_27);
                            this.detail27Layout = (LinearLayout) findViewById(R.id.Detail27);
                            this.detail27Layout.setVisibility(View.VISIBLE);
                            this.detail27Label = (TextView) findViewById(R.id.TxtDetails27);
                            this.detail27Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.simCounts);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner27.setAdapter(adapter5);
                            this.spinner27.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    if (adapterView.getChildAt(0) == null) return;
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.simCounts.length) {
                                if (SpinnerOptions.simCounts[i2].equals(detailValues.get(5))) {
                                    this.spinner27.setSelection(i2);
                                }
                                i2++;
                            }
                        }
                    }
                } else {
                    // With no stored details, categories 8 to 11 and sub-category 0 of category 4
                    // hide the condition container. Other categories keep both flags false and
                    // conditionLayout as the layout defines it.
                    if (this.selectedCategory == 8 || this.selectedCategory == 9 || this.selectedCategory == 10 || this.selectedCategory == 11) {
                        this.hasNoCondition = true;
                        this.conditionLayout.setVisibility(View.GONE);
                    } else if (this.selectedCategory == 4 && this.category2Index == 0) {
                        this.hasNoCondition = true;
                        this.conditionLayout.setVisibility(View.GONE);
                    }
                }
                // showCountryFlag runs after the detail fields and flags are set, but before the phone
                // listener and values are applied.
                showCountryFlag();
                noPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        // The phone sentinel differs from the price sentinel. The field shows
                        // "-1", but phoneText becomes null, not "-1".
                        if (z) {
                            phoneLayout.setVisibility(View.GONE);
                            phoneEdit.setText("-1");
                            phoneText = null;
                            return;
                        }
                        phoneEdit.setText("");
                        phoneLayout.setVisibility(View.VISIBLE);
                    }
                });
                // A missing or empty phone checks the box, which runs the listener above, so
                // phoneText stays null.
                if (productJson.isNull("phone") || productJson.getString("phone").matches("")) {
                    noPhoneCheckBox.setChecked(true);
                } else {
                    this.phoneEdit.setText(productJson.getString("phone"));
                    this.phoneText = productJson.getString("phone");
                }
                // The address is filled in only when present and not empty. Otherwise address
                // keeps its null default.
                if (!productJson.isNull("address") && !productJson.getString("address").matches("")) {
                    this.addressEdit.setText(productJson.getString("address"));
                    this.address = productJson.getString("address");
                }
            } catch (Exception e) {
                // A failure while reading the listing is only printed. The screen stays open with
                // whatever was filled before the failing step.
                e.printStackTrace();
            }
        } else {
            // Closes the screen when there are no extras, before the socket handler is registered.
            finish();
        }

        io.socket.client.Socket socket = Manager.socket;
        if (socket != null) {
            // The socket reply arrives off the main thread, so the UI work is posted to it. A
            // decrypted "yes" shows the success page, marks the home lists and listings for
            // reload, and closes any open ItemInfo screen. Any other answer clears isPublished so
            // the user can send the edit again.
            socket.on("ResponeEdit", new io.socket.emitter.Emitter.Listener() {
                @Override
                public void call(final Object... objArr) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The HUD shown by submitEdit is dismissed before the reply is
                                // decrypted, so it closes on success and failure alike.
                                Manager.dismissBlockingHud();
                                if (Manager.cipherHelper.decrypt(objArr[0].toString()).matches("yes")) {
                                    // Flags that tell the home lists and Manager to reload. The
                                    // store page is marked for reload only if its activity is
                                    // open.
                                    Home.mainReloadNeeded = true;
                                    Home.storeReloadNeeded = true;
                                    successPage.setVisibility(View.VISIBLE);
                                    Activity itemInfoActivity = ItemInfo.currentActivity;
                                    if (itemInfoActivity != null) {
                                        itemInfoActivity.finish();
                                    }
                                    if (StorePage.currentActivity != null) {
                                        StorePage.reloadOnResume = true;
                                    }
                                    Manager.needsRefresh = true;
                                } else {
                                    // Clearing isPublished re-enables submitEdit and the back
                                    // button for another try.
                                    isPublished = Boolean.FALSE;
                                    CustomToast.errorWithIcon(context, "حدث خطأ!, يرجى المحاولة مجددا", Toast.LENGTH_SHORT, true).show();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // The listener is removed from the shared socket, so replies stop reaching this destroyed
        // screen. off with only the event name removes every listener registered for it.
        super.onDestroy();
        io.socket.client.Socket socket = Manager.socket;
        if (socket != null) {
            socket.off("ResponeEdit");
        }
    }

    public void PressNoting(View view) {
    }

    /**
     * The upload progress callbacks from ProgressRequestBody are accepted, but the four of them
     * leave the screen unchanged.
     */
    @Override
    public void onUploadStart() {
    }

    @Override
    public void onError() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onProgress(int i) {
    }

    public void notiiing(View view) {
    }

    /** A click that opens the picker; ProductImagesListener hands it the picked images. */
    public abstract class AddImageClickListener implements View.OnClickListener {
        /**
         * Holds the enclosing activity, so whatever receives this listener, such as
         * ProductImagesListener, can reach the screen through it.
         */
        public final EditProd activity = EditProd.this;
    }

    /** A listener of the existing photos' loads; EditProdPhotoLoader reads its screen. */
    public abstract class EditProdPhotoCollector implements RequestListener<Drawable> {
        /**
         * Holds the enclosing activity for code given only this load listener, such as
         * EditProdPhotoLoader.
         */
        public final EditProd editProd = EditProd.this;
    }
}
