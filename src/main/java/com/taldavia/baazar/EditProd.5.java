package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.AddImageSelectedListener;
import app.ui.EditProdPhotoLoader;
import app.ui.FlagSpinnerAdapter;
import app.ui.ProgressRequestBody;
import app.ui.SlotImageSelectedListener;
import app.ui.SpinnerOptions;
import app.ui.ThousandsSeparatorWatcher;
import app.ui.picker.ImagePicker;
import app.ui.picker.listener.OnDismissListener;
import app.ui.picker.listener.OnErrorListener;
import app.ui.socket.SocketClient;
import ui.toast.CustomToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProd extends AppCompatActivity implements ProgressRequestBody.ProgressListener {

    public TextView settingsTitleLabel;
    public TextView descriptionLabel;
    public TextView stockLabel;
    public TextView categoryLabel;
    public TextView heightLabel;
    public TextView lengthLabel;
    public TextView countLabel;
    public TextView ratingLabel;
    public TextView totalLabel;

    public JSONObject productJson;

    public Spinner category1Spinner;
    public Spinner category2Spinner;

    public ImageView addImageButton;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public ImageView image4;
    public ImageView image5;
    public ImageView image6;
    public ImageView image7;
    public ImageView image8;
    public ImageView image9;
    public ImageView image10;
    public ImageView image11;

    public RelativeLayout photoSettingsLayout;
    public RelativeLayout successPage;
    public Button goNextButton;
    public Button goNextHiddenButton;
    public ProgressBar downProgress;
    public TextView mainLabel;
    public LinearLayout photosRow3;
    public LinearLayout photosRow4;

    public EditText titleEdit;
    public EditText descriptionEdit;
    public EditText priceEdit;
    public Spinner currencySpinner;
    public CheckBox noPriceCheckBox;
    public LinearLayout priceAndCurrencyRow;
    public TextView notPriceLabel;

    public LinearLayout detail1Layout;
    public Spinner spinner1;
    public TextView detail1Label;
    public LinearLayout detail2Layout;
    public Spinner spinner2;
    public TextView detail2Label;
    public LinearLayout detail3Layout;
    public Spinner spinner3;
    public TextView detail3Label;
    public LinearLayout detail4Layout;
    public Spinner spinner4;
    public TextView detail4Label;
    public LinearLayout detail42Layout;
    public Spinner spinner42;
    public TextView detail42Label;
    public LinearLayout detail5Layout;
    public Spinner spinner5;
    public TextView detail5Label;
    public LinearLayout detail6Layout;
    public EditText detail6Edit;
    public TextView detail6Label;
    public LinearLayout detail7Layout;
    public Spinner spinner7;
    public TextView detail7Label;
    public LinearLayout detail8Layout;
    public Spinner spinner8;
    public TextView detail8Label;
    public LinearLayout detail9Layout;
    public Spinner spinner9;
    public TextView detail9Label;
    public LinearLayout detail10Layout;
    public Spinner spinner10;
    public TextView detail10Label;
    public LinearLayout detail11Layout;
    public EditText detail11Edit;
    public TextView detail11Label;
    public LinearLayout detail12Layout;
    public Spinner spinner12;
    public TextView detail12Label;
    public LinearLayout detail13Layout;
    public Spinner spinner13;
    public TextView detail13Label;
    public LinearLayout detail14Layout;
    public Spinner spinner14;
    public TextView detail14Label;
    public LinearLayout detail15Layout;
    public Spinner spinner15;
    public TextView detail15Label;
    public LinearLayout detail16Layout;
    public Spinner spinner16;
    public TextView detail16Label;
    public LinearLayout detail17Layout;
    public Spinner spinner17;
    public TextView detail17Label;
    public LinearLayout detail18Layout;
    public EditText detail18Edit;
    public TextView detail18Label;
    public LinearLayout detail19Layout;
    public Spinner spinner19;
    public TextView detail19Label;
    public LinearLayout detail20Layout;
    public Spinner spinner20;
    public TextView detail20Label;
    public LinearLayout detail21Layout;
    public Spinner spinner21;
    public TextView detail21Label;
    public LinearLayout detail22Layout;
    public Spinner spinner22;
    public TextView detail22Label;
    public LinearLayout detail23Layout;
    public Spinner spinner23;
    public TextView detail23Label;
    public LinearLayout detail24Layout;
    public Spinner spinner24;
    public TextView detail24Label;
    public LinearLayout detail25Layout;
    public Spinner spinner25;
    public TextView detail25Label;
    public LinearLayout detail26Layout;
    public Spinner spinner26;
    public TextView detail26Label;
    public LinearLayout detail27Layout;
    public Spinner spinner27;
    public TextView detail27Label;

    public RelativeLayout conditionLayout;
    public TextView phoneEdit;
    public TextView countryCodeLabel;
    public TextView phoneTitleLabel;
    public TextView noPhoneLabel;
    public CheckBox noPhoneCheckBox;
    public ImageView countryCodeImage;
    public LinearLayout phoneLayout;
    public TextView shippingLabel;
    public TextView addressLabel;
    public EditText addressEdit;
    public RelativeLayout descriptionLayout;
    public EditText descriptionExtraEdit;

    public Context context = this;

    public int category1Index = -1;
    public int category2Index = -1;
    public int countryIndex = -1;

    public List<String> imageUris = new ArrayList<>();

    public String titleValue = null;
    public String descriptionValue = null;
    public String priceValue = null;
    public String currencyValue = null;
    public String addressValue = null;
    public String extraValue = null;
    public String phoneValue = null;

    public List<String> category1Names = new ArrayList<>();
    public List<String> category2Names = new ArrayList<>();

    public List<ImageView> imageViews = new ArrayList<>();

    // True while the existing product images are still being downloaded
    public boolean imagesLoading = true;
    public String currentImage = null;
    public int selectedImageIndex = -1;
    public List<String> imageNames = new ArrayList<>();
    public List<Bitmap> imageBitmaps = new ArrayList<>();
    /**
     * There is one flag per ImageView slot, eleven in all, the same as the 11-image cap used by
     * the pickers.
     */
    public boolean[] imageSlotFilled = {false, false, false, false, false, false, false, false, false, false, false};

    public List<String> currencyOptions = new ArrayList<>();
    public List<Integer> currencyOptionIds = new ArrayList<>();
    public int selectedCurrencyId = -1;

    public boolean cat0Sub0 = false;
    public boolean cat0Sub1 = false;
    public boolean cat0Sub2 = false;
    public boolean cat0Sub3 = false;
    public boolean cat0Sub4 = false;
    public boolean cat0 = false;
    public boolean cat1 = false;
    public boolean cat1Other = false;
    public boolean cat2 = false;
    public boolean hasDetails = false;
    public boolean hasNoCondition = false;

    // Skip the reaction to the spinners' first, programmatic selection
    public boolean skipCategoryReset = true;
    public boolean skipDetailRefresh = true;

    /**
     * This holds the last condition-type spinner position, from whichever condition spinner the
     * branch showed.
     */
    public int lastSelectedIndex = -1;
    /**
     * This is cleared when the server rejects an edit, so a new submission can be made.
     */
    public Boolean isSubmitting = Boolean.FALSE;

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.edit_prod);
        // 1 is portrait, matching the lint suppression on this method.
        super.setRequestedOrientation(1);
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= 23) {
            // 8192 asks for dark status-bar icons, a flag that exists only from API 23.
            getWindow().getDecorView().setSystemUiVisibility(8192);
        }
        // 128 keeps the screen on while this activity is shown.
        getWindow().addFlags(128);

        settingsTitleLabel = (TextView) findViewById(R.id.settTitleTxt);
        settingsTitleLabel.setTypeface(Manager.vazirTypeface);
        descriptionLabel = (TextView) findViewById(R.id.Txt0);
        descriptionLabel.setTypeface(Manager.vazirTypeface);

        stockLabel = (TextView) findViewById(R.id.Txt1);
        stockLabel.setTypeface(Manager.vazirTypeface);
        categoryLabel = (TextView) findViewById(R.id.Txt2);
        categoryLabel.setTypeface(Manager.vazirTypeface);

        heightLabel = (TextView) findViewById(R.id.Txt3);
        heightLabel.setTypeface(Manager.vazirTypeface);
        lengthLabel = (TextView) findViewById(R.id.Txt5);
        lengthLabel.setTypeface(Manager.vazirTypeface);
        countLabel = (TextView) findViewById(R.id.Txt6);
        countLabel.setTypeface(Manager.vazirTypeface);

        detail1Label = (TextView) findViewById(R.id.TxtDetails1);
        detail1Label.setTypeface(Manager.vazirTypeface);
        ratingLabel = (TextView) findViewById(R.id.TxtDetailscat1);
        ratingLabel.setTypeface(Manager.vazirTypeface);
        totalLabel = (TextView) findViewById(R.id.TxtDetailscat2);
        totalLabel.setTypeface(Manager.vazirTypeface);

        category1Spinner = (Spinner) findViewById(R.id.spinner_cat1);
        category2Spinner = (Spinner) findViewById(R.id.spinner_cat2);

        goNextButton = (Button) findViewById(R.id.GoNext);
        goNextButton.setTypeface(Manager.vazirTypeface);
        goNextHiddenButton = (Button) findViewById(R.id.GoNextHidden);
        goNextHiddenButton.setTypeface(Manager.vazirTypeface);
        downProgress = (ProgressBar) findViewById(R.id.down_progress);
        mainLabel = (TextView) findViewById(R.id.MainTxt);
        mainLabel.setTypeface(Manager.vazirTypeface);
        photosRow3 = (LinearLayout) findViewById(R.id.photos3);
        photosRow4 = (LinearLayout) findViewById(R.id.photos4);

        photoSettingsLayout = (RelativeLayout) findViewById(R.id.photoSettings);
        addImageButton = (ImageView) findViewById(R.id.AddImage);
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

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding images is allowed only after the existing ones finish loading and while
                // fewer than 11 are listed. The picker's limit is the remaining room, so 8 images
                // allow 3 more.
                if (!EditProd.this.imagesLoading && EditProd.this.imageNames.size() < 11) {
                    ImagePicker.Builder builder = ImagePicker.with(EditProd.this.context);
                    builder.setOnErrorListener(new OnErrorListener() {
                        @Override
                        public void onError(Throwable throwable) {
                            CustomToast.error(EditProd.this.context, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                    builder.setMaxCount(11 - EditProd.this.imageNames.size(), "لا تستطيع اضافة المزيد من الصور!");
                    builder.showMultiImage(new AddImageSelectedListener(this));
                }
            }
        });

        for (int i = 0; i < imageViews.size(); i++) {
            final int slotIndex = i;
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A filled slot opens the photo settings for that slot. An empty slot
                        // opens the picker, with the same limit as the add button.
                        if (EditProd.this.imageSlotFilled[slotIndex] && !EditProd.this.imagesLoading) {
                            EditProd.this.selectedImageIndex = slotIndex;
                            EditProd.this.photoSettingsLayout.setVisibility(0);
                        } else if (!EditProd.this.imagesLoading && EditProd.this.imageNames.size() < 11) {
                            ImagePicker.Builder builder = ImagePicker.with(EditProd.this.context);
                            builder.setOnErrorListener(new OnErrorListener() {
                                @Override
                                public void onError(Throwable throwable) {
                                    CustomToast.error(EditProd.this.context, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                            builder.setMaxCount(11 - EditProd.this.imageNames.size(), "لا تستطيع اضافة المزيد من الصور!");
                            builder.showMultiImage(new SlotImageSelectedListener(this));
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

        shippingLabel = (TextView) findViewById(R.id.Txt8);
        shippingLabel.setTypeface(Manager.vazirTypeface);
        addressLabel = (TextView) findViewById(R.id.Txt8tut);
        addressLabel.setTypeface(Manager.vazirTypeface);
        addressEdit = (EditText) findViewById(R.id.editstreet2);
        addressEdit.setTypeface(Manager.vazirTypeface);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                productJson = new JSONObject(extras.getString("object"));
                // The server's category and country numbers are 1-based, while the spinners and
                // name arrays used here are 0-based. A category1 of "3" selects spinner position
                // 2. A non-numeric value throws, and the outer catch only prints it, which leaves
                // the form half filled.
                this.category1Index = Integer.parseInt(productJson.getString("category1")) - 1;
                this.category2Index = Integer.parseInt(productJson.getString("category2")) - 1;
                this.countryIndex = Integer.parseInt(productJson.getString("country")) - 1;

                // Index 0 of Manager.categoryNames is dropped before it feeds the spinner, so
                // spinner position i holds categoryNames[i + 1]. That offset matches the minus one
                // applied above.
                category1Names = new ArrayList<>(Arrays.asList(Manager.categoryNames));
                category1Names.remove(0);
                ArrayAdapter<String> adapter9 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, category1Names);
                adapter9.setDropDownViewResource(R.layout.custumspinner);
                category1Spinner.setAdapter(adapter9);
                category1Spinner.setSelection(this.category1Index);
                category1Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        try {
                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        } catch (Exception ignored) {
                        }
                        category1Index = i;
                        // The first onItemSelected comes from the setSelection call made during
                        // setup. It only clears skipCategoryReset, so the saved subcategory list
                        // and selection are kept. Any later user choice rebuilds the subcategory
                        // list and resets it to the first entry.
                        if (!skipCategoryReset) {
                            Manager.subcategoryNames = getSubcategoryNames(i);
                            category2Names = new ArrayList<>(Arrays.asList(Manager.subcategoryNames));
                            category2Names.remove(0);
                            ArrayAdapter<String> subAdapter = new ArrayAdapter<>(EditProd.this, R.layout.simple_spinner_items, category2Names);
                            subAdapter.setDropDownViewResource(R.layout.custumspinner);
                            category2Spinner.setAdapter(subAdapter);
                            category2Spinner.setSelection(0);
                        } else {
                            skipCategoryReset = false;
                        }
                        // The second-to-last category has its subcategory forced to 0. Its detail
                        // fields are rebuilt here, because a new subcategory list set to position
                        // 0 may not fire the second spinner's listener again.
                        if (category1Index == Manager.categoryNames.length - 2) {
                            // hideDetailFields runs at once, but showDetailFields is posted 100 ms
                            // later so that the layout changes from hiding happen first. On the
                            // setup pass skipDetailRefresh is only cleared, so the detail fields
                            // that onCreate filled in are not wiped.
                            if (!skipDetailRefresh) {
                                hideDetailFields();
                            }
                            category2Index = 0;
                            if (!skipDetailRefresh) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDetailFields(category1Index, category2Index);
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
                // getSubcategoryNames having index 0 as a header, which is removed just like the
                // category header.
                Manager.subcategoryNames = getSubcategoryNames(this.category1Index);
                category2Names = new ArrayList<>(Arrays.asList(Manager.subcategoryNames));
                category2Names.remove(0);
                adapter9 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, category2Names);
                adapter9.setDropDownViewResource(R.layout.custumspinner);
                category2Spinner.setAdapter(adapter9);
                category2Spinner.setSelection(this.category2Index);
                category2Spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        try {
                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        } catch (Exception ignored) {
                        }
                        // skipDetailRefresh is shared with the category listener. Whichever
                        // listener fires first during setup consumes it, and the next selection
                        // event from either spinner refreshes the detail fields.
                        if (!skipDetailRefresh) {
                            hideDetailFields();
                        }
                        category2Index = i;
                        if (!skipDetailRefresh) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showDetailFields(category1Index, category2Index);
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
                // This repeats the listener's rule for the second-to-last category, because the
                // listener does not act on the skipped first event.
                if (this.category1Index == Manager.categoryNames.length - 2) {
                    this.category2Index = 0;
                }
                // While existing images download, the add button shows a download icon and only
                // the hidden twin of the next button is visible. imagesLoading also blocks the
                // image click handlers until loading is cleared.
                this.imageUris = new ArrayList<>();
                this.imagesLoading = true;
                this.goNextButton.setVisibility(8);
                this.goNextHiddenButton.setVisibility(0);
                downProgress.setVisibility(0);
                int identifier = getResources().getIdentifier("downimage", "drawable", getPackageName());
                addImageButton.setImageResource(identifier);
                if (!productJson.isNull("images")) {
                    final String[] split = productJson.getString("images").split(",");
                    try {
                        for (int n = 0; n < split.length; n++) {
                            // Each comma-separated image URL fills the slot with the same index,
                            // so an images string with more than eleven entries throws on
                            // imageSlotFilled[n]; the catch below stops the loop there and leaves
                            // the remaining slots empty.
                            String str = split[n];
                            this.currentImage = str;
                            this.imageNames.add(str);
                            this.imageSlotFilled[n] = true;
                            this.mainLabel.setVisibility(0);
                            final int index = n;
                            ((RequestBuilder<Drawable>) Glide.with(this.context).load(split[n]).b())
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                                       DataSource dataSource, boolean isFirstResource) {
                                            // Rows 3 and 4 open once more than 2 and more than 5
                                            // names are listed. For example, 4 images show row 3
                                            // only, and 7 images show both rows.
                                            if (EditProd.this.imageNames.size() > 2) {
                                                EditProd.this.photosRow3.setVisibility(0);
                                            }
                                            if (EditProd.this.imageNames.size() > 5) {
                                                EditProd.this.photosRow4.setVisibility(0);
                                            }
                                            // Only the listener for the last index schedules
                                            // EditProdPhotoLoader, 1.5 s later. If that one image
                                            // finishes before the others, the loader still runs on
                                            // time, and if it fails, onLoadFailed schedules
                                            // nothing.
                                            if (index >= split.length - 1) {
                                                new Handler().postDelayed(new EditProdPhotoLoader(this), 1500L);
                                            }
                                            EditProd.this.mainLabel.setVisibility(0);
                                            return false;
                                        }

                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                                    boolean isFirstResource) {
                                            return false;
                                        }
                                    })
                                    .into(imageViews.get(n));
                        }
                    } catch (Exception ignored) {

                    }
                } else {
                    // With no images there is nothing to wait for, so the editing controls are
                    // enabled at once.
                    this.imagesLoading = false;
                    this.goNextButton.setVisibility(0);
                    this.goNextHiddenButton.setVisibility(8);
                    downProgress.setVisibility(8);
                    int drawableId = getResources().getIdentifier("addphoto", "drawable", getPackageName());
                    addImageButton.setImageResource(drawableId);
                }

                titleEdit.setText(productJson.getString("title"));
                this.titleValue = productJson.getString("title");
                descriptionEdit.setText(productJson.getString("description"));
                this.descriptionValue = productJson.getString("description");
                currencyOptions = new ArrayList<>();
                currencyOptionIds = new ArrayList<>();
                this.selectedCurrencyId = -1;
                // currencyOptionIds run parallel to currencyOptions and hold indexes into
                // Manager.currencyNames. The country's own entry comes first and entry 0 second.
                // Only when the 0-based country index is 0 is entry 2 added as a third option.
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
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, currencyOptions);
                adapter.setDropDownViewResource(R.layout.custumspinner);
                currencySpinner.setAdapter(adapter);
                currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                        try {
                            ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        } catch (Exception ex) {}
                        // The selected position is mapped back to a currencyNames index through
                        // currencyOptionIds, never used directly.
                        selectedCurrencyId = currencyOptionIds.get(i);
                        currencyValue = String.valueOf(selectedCurrencyId);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
                // The currency listener is attached before this selection, so selecting the saved
                // currency also sets currencyValue and selectedCurrencyId.
                for (int i = 0; i < this.currencyOptionIds.size(); i++) {
                    // The stored currency is 1-based, so "1" matches id 0. When nothing matches,
                    // the spinner keeps position 0, the country's own currency.
                    if (this.currencyOptionIds.get(i) == Integer.parseInt(productJson.getString("currency")) - 1) {
                        currencySpinner.setSelection(i);
                    }
                }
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
                // "-1" to the field and to priceValue, and resets the currency to position 0.
                // Unchecking leaves an empty price for the user to fill in.
                noPriceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        if (z) {
                            EditProd.this.priceAndCurrencyRow.setVisibility(8);
                            EditProd.this.priceEdit.setText("-1");
                            EditProd.this.priceValue = "-1";
                            EditProd.this.currencySpinner.setSelection(0);
                            return;
                        }
                        EditProd.this.priceEdit.setText("");
                        EditProd.this.priceValue = "";
                        EditProd.this.priceAndCurrencyRow.setVisibility(0);
                    }
                });
                // The listener is attached before this check, so a saved "-1" price runs the
                // hide-and-reset path above, just as a user tap would.
                if (productJson.getString("price").matches("-1")) {
                    noPriceCheckBox.setChecked(true);
                } else {
                    priceEdit.setText(productJson.getString("price"));
                    this.priceValue = productJson.getString("price");
                }
                int i2 = 0;
                JSONObject detailsObject = null;
                try {
                    // details is a JSON array whose first object holds the detail values. A
                    // missing or malformed value leaves i2 at 0, which takes the no-details branch
                    // further down.
                    detailsObject = new JSONArray(productJson.getString("details")).getJSONObject(0);
                    i2 = detailsObject.length();
                } catch (Exception ignored) {
                }
                if (i2 > 0) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    ArrayList<String> arrayList3 = new ArrayList<>();
                    // The values are read by key iteration order, and each branch below reads them
                    // by position. For example, in category 0 with subcategory 0, position 0 fills
                    // spinner2 and position 4 fills detail6Edit. The server's key order must
                    // therefore match these positions.
                    Iterator<String> keys = detailsObject.keys();
                    while (keys.hasNext()) {
                        arrayList.add(keys.next());
                    }
                    for (int i3 = 0; i3 < detailsObject.length(); i3++) {
                        arrayList3.add(detailsObject.getString(arrayList.get(i3)));
                    }
                    // Only the combinations listed here get the specialised detail fields.
                    // Category 0 with subcategory 5 or more, category 1 with subcategory 5, and
                    // everything else fall through to the single condition spinner.
                    if (this.category1Index == 0) {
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
                    } else if (this.category1Index == 1) {
                        // In category 1, subcategories 0 and 1 use the cat1 field set, and every
                        // other subcategory except 5 uses the cat1Other set.
                        if (this.category2Index != 5) {
                            if (this.category2Index < 2) {
                                this.cat1 = true;
                                this.hasDetails = true;
                            } else {
                                this.cat1Other = true;
                                this.hasDetails = true;
                            }
                        }
                    } else if (this.category1Index == 2 && this.category2Index == 0) {
                        this.cat2 = true;
                        this.hasDetails = true;
                    }
                    // Without a specialised field set, only the condition spinner is shown,
                    // matched against the first detail value.
                    if (!this.hasDetails) {
                        this.detail1Layout.setVisibility(0);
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
                        // The listener sets lastSelectedIndex on a match, and it is also set here
                        // directly, because a programmatic selection may not call the listener
                        // before the form is read.
                        i2 = 0;
                        // This matches by exact string. A value not found in the option list
                        // leaves the spinner at position 0 and lastSelectedIndex unchanged.
                        while (i2 < SpinnerOptions.conditions.length) {
                            if (SpinnerOptions.conditions[i2].equals(arrayList3.get(0))) {
                                spinner1.setSelection(i2);
                                lastSelectedIndex = i2;
                            }
                            i2++;
                        }
                    } else if (this.cat0) {
                        // Subcategory 0 of category 0 expects seven detail values, at positions 0
                        // to 6. With fewer values, arrayList3.get throws, and the outer catch
                        // skips the rest of onCreate's setup, including the phone and address
                        // fields.
                        if (this.cat0Sub0) {
                            this.detail2Layout = (LinearLayout) findViewById(R.id.Detail2);
                            this.detail2Layout.setVisibility(0);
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
                                if (SpinnerOptions.quantities7[i2].equals(arrayList3.get(0))) {
                                    spinner2.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail3Layout = (LinearLayout) findViewById(R.id.Detail3);
                            this.detail3Layout.setVisibility(0);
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
                                if (SpinnerOptions.quantities5[i2].equals(arrayList3.get(1))) {
                                    spinner3.setSelection(i2);
                                }
                                i2++;
                            }
                            spinner42 = (Spinner) findViewById(R.id.spinner_4_2);
                            this.detail42Layout = (LinearLayout) findViewById(R.id.Detail4_2);
                            this.detail42Layout.setVisibility(0);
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
                                if (SpinnerOptions.floors[i2].equals(arrayList3.get(2))) {
                                    spinner42.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(0);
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
                                if (SpinnerOptions.listingTypes[i2].equals(arrayList3.get(3))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(0);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            this.detail6Edit.setText((CharSequence) arrayList3.get(4));
                            this.spinner7 = (Spinner) findViewById(R.id.spinner_7);
                            this.detail7Layout = (LinearLayout) findViewById(R.id.Detail7);
                            this.detail7Layout.setVisibility(0);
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
                                if (SpinnerOptions.yesNoOptions[i2].equals(arrayList3.get(5))) {
                                    this.spinner7.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(0);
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
                                if (SpinnerOptions.paymentTerms[i2].equals(arrayList3.get(6))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat0Sub1) {
                            this.detail4Layout = (LinearLayout) findViewById(R.id.Detail4);
                            this.detail4Layout.setVisibility(0);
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
                                if (SpinnerOptions.quantities10[i2].equals(arrayList3.get(0))) {
                                    this.spinner4.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(0);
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
                                if (SpinnerOptions.listingTypes[i2].equals(arrayList3.get(1))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(0);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            this.detail6Edit.setText((CharSequence) arrayList3.get(2));
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(0);
                            this.detail8Label = (TextView) findViewById(R.id.TxtDetails8);
                            this.detail8Label.setTypeface(Manager.vazirTypeface);
                            adapter6 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                            adapter6.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner8.setAdapter(adapter6);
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
                                if (SpinnerOptions.paymentTerms[i2].equals(arrayList3.get(3))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat0Sub2) {
                            this.detail2Layout = (LinearLayout) findViewById(R.id.Detail2);
                            this.detail2Layout.setVisibility(0);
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
                                if (SpinnerOptions.quantities7[i2].equals(arrayList3.get(0))) {
                                    spinner2.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail3Layout = (LinearLayout) findViewById(R.id.Detail3);
                            this.detail3Layout.setVisibility(0);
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
                                if (SpinnerOptions.quantities5[i2].equals(arrayList3.get(1))) {
                                    spinner3.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(0);
                            this.detail5Label = (TextView) findViewById(R.id.TxtDetails5);
                            this.detail5Label.setTypeface(Manager.vazirTypeface);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.listingTypes);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner5.setAdapter(adapter7);
                            this.spinner5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.listingTypes.length) {
                                if (SpinnerOptions.listingTypes[i2].equals(arrayList3.get(2))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(0);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            this.detail6Edit.setText((CharSequence) arrayList3.get(3));
                            this.spinner7 = (Spinner) findViewById(R.id.spinner_7);
                            this.detail7Layout = (LinearLayout) findViewById(R.id.Detail7);
                            this.detail7Layout.setVisibility(0);
                            this.detail7Label = (TextView) findViewById(R.id.TxtDetails7);
                            this.detail7Label.setTypeface(Manager.vazirTypeface);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.yesNoOptions);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner7.setAdapter(adapter7);
                            this.spinner7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.yesNoOptions.length) {
                                if (SpinnerOptions.yesNoOptions[i2].equals(arrayList3.get(4))) {
                                    this.spinner7.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(0);
                            this.detail8Label = (TextView) findViewById(R.id.TxtDetails8);
                            this.detail8Label.setTypeface(Manager.vazirTypeface);
                            adapter7 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.paymentTerms);
                            adapter7.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner8.setAdapter(adapter7);
                            this.spinner8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.paymentTerms.length) {
                                if (SpinnerOptions.paymentTerms[i2].equals(arrayList3.get(5))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat0Sub3 || this.cat0Sub4) {
                            this.spinner5 = (Spinner) findViewById(R.id.spinner_5);
                            this.detail5Layout = (LinearLayout) findViewById(R.id.Detail5);
                            this.detail5Layout.setVisibility(0);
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
                                if (SpinnerOptions.listingTypes[i2].equals(arrayList3.get(0))) {
                                    this.spinner5.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail6Layout = (LinearLayout) findViewById(R.id.Detail6);
                            this.detail6Layout.setVisibility(0);
                            this.detail6Label = (TextView) findViewById(R.id.TxtDetails6);
                            this.detail6Label.setTypeface(Manager.vazirTypeface);
                            this.detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                            this.detail6Edit.setText((CharSequence) arrayList3.get(1));
                            this.spinner8 = (Spinner) findViewById(R.id.spinner_8);
                            this.detail8Layout = (LinearLayout) findViewById(R.id.Detail8);
                            this.detail8Layout.setVisibility(0);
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
                                if (SpinnerOptions.paymentTerms[i2].equals(arrayList3.get(2))) {
                                    this.spinner8.setSelection(i2);
                                }
                                i2++;
                            }
                        }
                    } else {
                        // The cat1 set expects seven values, positions 0 to 6.
                        if (this.cat1) {
                            this.spinner9 = (Spinner) findViewById(R.id.spinner_9);
                            this.detail9Layout = (LinearLayout) findViewById(R.id.Detail9);
                            this.detail9Layout.setVisibility(0);
                            this.detail9Label = (TextView) findViewById(R.id.TxtDetails9);
                            this.detail9Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.modelYears);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner9.setAdapter(adapter5);
                            this.spinner9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.modelYears.length) {
                                if (SpinnerOptions.modelYears[i2].equals(arrayList3.get(0))) {
                                    this.spinner9.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner10 = (Spinner) findViewById(R.id.spinner_10);
                            this.detail10Layout = (LinearLayout) findViewById(R.id.Detail10);
                            this.detail10Layout.setVisibility(0);
                            this.detail10Label = (TextView) findViewById(R.id.TxtDetails10);
                            this.detail10Label.setTypeface(Manager.vazirTypeface);
                            // The FlagSpinnerAdapter icon paths are built by position, so entry i
                            // of carMakes is shown with car<i>.png. Reordering the options array
                            // also changes which icon each entry gets.
                            String[] strArr = new String[SpinnerOptions.carMakes.length];
                            for (int i4 = 0; i4 < SpinnerOptions.carMakes.length; i4++) {
                                strArr[i4] = "ico/cars/car" + i4 + ".png";
                            }
                            FlagSpinnerAdapter aVar = new FlagSpinnerAdapter(this, SpinnerOptions.carMakes, strArr);
                            this.spinner10.setAdapter(aVar);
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
                                if (SpinnerOptions.carMakes[i2].equals(arrayList3.get(1))) {
                                    this.spinner10.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail11Layout = (LinearLayout) findViewById(R.id.Detail11);
                            this.detail11Layout.setVisibility(0);
                            this.detail11Label = (TextView) findViewById(R.id.TxtDetails11);
                            this.detail11Label.setTypeface(Manager.vazirTypeface);
                            this.detail11Edit = (EditText) findViewById(R.id.detail_11_edit);
                            this.detail11Edit.setText((CharSequence) arrayList3.get(2));
                            this.spinner12 = (Spinner) findViewById(R.id.spinner_12);
                            this.detail12Layout = (LinearLayout) findViewById(R.id.Detail12);
                            this.detail12Layout.setVisibility(0);
                            this.detail12Label = (TextView) findViewById(R.id.TxtDetails12);
                            this.detail12Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditionsAlt);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner12.setAdapter(adapter5);
                            this.spinner12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.conditionsAlt.length) {
                                if (SpinnerOptions.conditionsAlt[i2].equals(arrayList3.get(3))) {
                                    this.spinner12.setSelection(i2);
                                    lastSelectedIndex = i2;
                                }
                                i2++;
                            }
                            this.spinner13 = (Spinner) findViewById(R.id.spinner_13);
                            this.detail13Layout = (LinearLayout) findViewById(R.id.Detail13);
                            this.detail13Layout.setVisibility(0);
                            this.detail13Label = (TextView) findViewById(R.id.TxtDetails13);
                            this.detail13Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.transmissionTypes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner13.setAdapter(adapter5);
                            this.spinner13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.transmissionTypes.length) {
                                if (SpinnerOptions.transmissionTypes[i2].equals(arrayList3.get(4))) {
                                    this.spinner13.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner14 = (Spinner) findViewById(R.id.spinner_14);
                            this.detail14Layout = (LinearLayout) findViewById(R.id.Detail14);
                            this.detail14Layout.setVisibility(0);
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
                                if (SpinnerOptions.fuelTypes[i2].equals(arrayList3.get(5))) {
                                    this.spinner14.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner15 = (Spinner) findViewById(R.id.spinner_15);
                            this.detail15Layout = (LinearLayout) findViewById(R.id.Detail15);
                            this.detail15Layout.setVisibility(0);
                            this.detail15Label = (TextView) findViewById(R.id.TxtDetails15);
                            this.detail15Label.setTypeface(Manager.vazirTypeface);
                            // The color icons are indexed the same way, c<i>.png for entry i. The
                            // colors, colorsAlt and colorsAlt2 arrays all share the same icon
                            // files by position.
                            String[] strArr2 = new String[SpinnerOptions.colors.length];
                            for (int i5 = 0; i5 < SpinnerOptions.colors.length; i5++) {
                                strArr2[i5] = "ico/colors/c" + i5 + ".png";
                            }
                            FlagSpinnerAdapter aVar2 = new FlagSpinnerAdapter(this, SpinnerOptions.colors, strArr2);
                            this.spinner15.setAdapter(aVar2);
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
                                if (SpinnerOptions.colors[i2].equals(arrayList3.get(6))) {
                                    this.spinner15.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat1Other) {
                            this.spinner16 = (Spinner) findViewById(R.id.spinner_16);
                            this.detail16Layout = (LinearLayout) findViewById(R.id.Detail16);
                            this.detail16Layout.setVisibility(0);
                            this.detail16Label = (TextView) findViewById(R.id.TxtDetails16);
                            this.detail16Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.modelYearsAlt);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner16.setAdapter(adapter5);
                            this.spinner16.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.modelYearsAlt.length) {
                                if (SpinnerOptions.modelYearsAlt[i2].equals(arrayList3.get(0))) {
                                    this.spinner16.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner17 = (Spinner) findViewById(R.id.spinner_17);
                            this.detail17Layout = (LinearLayout) findViewById(R.id.Detail17);
                            this.detail17Layout.setVisibility(0);
                            this.detail17Label = (TextView) findViewById(R.id.TxtDetails17);
                            this.detail17Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.fuelTypesAlt);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner17.setAdapter(adapter5);
                            this.spinner17.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.fuelTypesAlt.length) {
                                if (SpinnerOptions.fuelTypesAlt[i2].equals(arrayList3.get(1))) {
                                    this.spinner17.setSelection(i2);
                                }
                                i2++;
                            }
                            this.detail18Layout = (LinearLayout) findViewById(R.id.Detail18);
                            this.detail18Layout.setVisibility(0);
                            this.detail18Label = (TextView) findViewById(R.id.TxtDetails18);
                            this.detail18Label.setTypeface(Manager.vazirTypeface);
                            this.detail18Edit = (EditText) findViewById(R.id.detail_18_edit);
                            this.detail18Edit.setText((CharSequence) arrayList3.get(2));
                            this.spinner19 = (Spinner) findViewById(R.id.spinner_19);
                            this.detail19Layout = (LinearLayout) findViewById(R.id.Detail19);
                            this.detail19Layout.setVisibility(0);
                            this.detail19Label = (TextView) findViewById(R.id.TxtDetails19);
                            this.detail19Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditionsAlt2);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner19.setAdapter(adapter5);
                            this.spinner19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.conditionsAlt2.length) {
                                if (SpinnerOptions.conditionsAlt2[i2].equals(arrayList3.get(3))) {
                                    this.spinner19.setSelection(i2);
                                    lastSelectedIndex = i2;
                                }
                                i2++;
                            }
                            this.spinner20 = (Spinner) findViewById(R.id.spinner_20);
                            this.detail20Layout = (LinearLayout) findViewById(R.id.Detail20);
                            this.detail20Layout.setVisibility(0);
                            this.detail20Label = (TextView) findViewById(R.id.TxtDetails20);
                            this.detail20Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.transmissionTypesAlt);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner20.setAdapter(adapter5);
                            this.spinner20.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.transmissionTypesAlt.length) {
                                if (SpinnerOptions.transmissionTypesAlt[i2].equals(arrayList3.get(4))) {
                                    this.spinner20.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner21 = (Spinner) findViewById(R.id.spinner_21);
                            this.detail21Layout = (LinearLayout) findViewById(R.id.Detail21);
                            this.detail21Layout.setVisibility(0);
                            this.detail21Label = (TextView) findViewById(R.id.TxtDetails21);
                            this.detail21Label.setTypeface(Manager.vazirTypeface);
                            String[] strArr3 = new String[SpinnerOptions.colorsAlt.length];
                            for (int i6 = 0; i6 < SpinnerOptions.colorsAlt.length; i6++) {
                                strArr3[i6] = "ico/colors/c" + i6 + ".png";
                            }
                            FlagSpinnerAdapter aVar3 = new FlagSpinnerAdapter(this, SpinnerOptions.colorsAlt, strArr3);
                            this.spinner21.setAdapter(aVar3);
                            this.spinner21.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.colorsAlt.length) {
                                if (SpinnerOptions.colorsAlt[i2].equals(arrayList3.get(5))) {
                                    this.spinner21.setSelection(i2);
                                }
                                i2++;
                            }
                        } else if (this.cat2) {
                            this.spinner22 = (Spinner) findViewById(R.id.spinner_22);
                            this.detail22Layout = (LinearLayout) findViewById(R.id.Detail22);
                            this.detail22Layout.setVisibility(0);
                            this.detail22Label = (TextView) findViewById(R.id.TxtDetails22);
                            this.detail22Label.setTypeface(Manager.vazirTypeface);
                            String[] strArr4 = new String[SpinnerOptions.phoneBrands.length];
                            for (i2 = 0; i2 < SpinnerOptions.phoneBrands.length; i2++) {
                                strArr4[i2] = "ico/phones/p" + i2 + ".png";
                            }
                            FlagSpinnerAdapter aVar4 = new FlagSpinnerAdapter(this, SpinnerOptions.phoneBrands, strArr4);
                            this.spinner22.setAdapter(aVar4);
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
                                if (SpinnerOptions.phoneBrands[i2].equals(arrayList3.get(0))) {
                                    this.spinner22.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner23 = (Spinner) findViewById(R.id.spinner_23);
                            this.detail23Layout = (LinearLayout) findViewById(R.id.Detail23);
                            this.detail23Layout.setVisibility(0);
                            this.detail23Label = (TextView) findViewById(R.id.TxtDetails23);
                            this.detail23Label.setTypeface(Manager.vazirTypeface);
                            ArrayAdapter<String> adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.storageSizes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner23.setAdapter(adapter5);
                            this.spinner23.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.storageSizes.length) {
                                if (SpinnerOptions.storageSizes[i2].equals(arrayList3.get(1))) {
                                    this.spinner23.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner24 = (Spinner) findViewById(R.id.spinner_24);
                            this.detail24Layout = (LinearLayout) findViewById(R.id.Detail24);
                            this.detail24Layout.setVisibility(0);
                            this.detail24Label = (TextView) findViewById(R.id.TxtDetails24);
                            this.detail24Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.ramSizes);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner24.setAdapter(adapter5);
                            this.spinner24.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.ramSizes.length) {
                                if (SpinnerOptions.ramSizes[i2].equals(arrayList3.get(2))) {
                                    this.spinner24.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner25 = (Spinner) findViewById(R.id.spinner_25);
                            this.detail25Layout = (LinearLayout) findViewById(R.id.Detail25);
                            this.detail25Layout.setVisibility(0);
                            this.detail25Label = (TextView) findViewById(R.id.TxtDetails25);
                            this.detail25Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditionsAlt3);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner25.setAdapter(adapter5);
                            this.spinner25.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                    lastSelectedIndex = i;
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.conditionsAlt3.length) {
                                if (SpinnerOptions.conditionsAlt3[i2].equals(arrayList3.get(3))) {
                                    this.spinner25.setSelection(i2);
                                    lastSelectedIndex = i2;
                                }
                                i2++;
                            }
                            this.spinner26 = (Spinner) findViewById(R.id.spinner_26);
                            this.detail26Layout = (LinearLayout) findViewById(R.id.Detail26);
                            this.detail26Layout.setVisibility(0);
                            this.detail26Label = (TextView) findViewById(R.id.TxtDetails26);
                            this.detail26Label.setTypeface(Manager.vazirTypeface);
                            String[] strArr5 = new String[SpinnerOptions.colorsAlt2.length];
                            for (int i7 = 0; i7 < SpinnerOptions.colorsAlt2.length; i7++) {
                                strArr5[i7] = "ico/colors/c" + i7 + ".png";
                            }
                            FlagSpinnerAdapter aVar5 = new FlagSpinnerAdapter(this, SpinnerOptions.colorsAlt2, strArr5);
                            this.spinner26.setAdapter(aVar5);
                            this.spinner26.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }

                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.colorsAlt2.length) {
                                if (SpinnerOptions.colorsAlt2[i2].equals(arrayList3.get(4))) {
                                    this.spinner26.setSelection(i2);
                                }
                                i2++;
                            }
                            this.spinner27 = (Spinner) findViewById(R.id.spinner_27);
                            this.detail27Layout = (LinearLayout) findViewById(R.id.Detail27);
                            this.detail27Layout.setVisibility(0);
                            this.detail27Label = (TextView) findViewById(R.id.TxtDetails27);
                            this.detail27Label.setTypeface(Manager.vazirTypeface);
                            adapter5 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.ratings);
                            adapter5.setDropDownViewResource(R.layout.custumspinner);
                            this.spinner27.setAdapter(adapter5);
                            this.spinner27.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                                    ((TextView) adapterView.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {
                                }
                            });
                            i2 = 0;
                            while (i2 < SpinnerOptions.ratings.length) {
                                if (SpinnerOptions.ratings[i2].equals(arrayList3.get(5))) {
                                    this.spinner27.setSelection(i2);
                                }
                                i2++;
                            }
                        }
                    }
                } else {
                    // When there are no detail values, categories 8 to 11, and category 4 with
                    // subcategory 0, hide the condition section and set hasNoCondition.
                    if (this.category1Index == 8 || this.category1Index == 9 || this.category1Index == 10 || this.category1Index == 11) {
                        this.hasNoCondition = true;
                        this.conditionLayout.setVisibility(8);
                    } else if (this.category1Index == 4 && this.category2Index == 0) {
                        this.hasNoCondition = true;
                        this.conditionLayout.setVisibility(8);
                    }
                }
                // refreshForm runs after the detail fields and flags are set, but before the phone
                // listener and values are applied.
                refreshForm();
                noPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                        // The phone sentinel differs from the price sentinel. The field shows
                        // "-1", but phoneValue becomes null, not "-1".
                        if (z) {
                            phoneLayout.setVisibility(8);
                            phoneEdit.setText("-1");
                            phoneValue = null;
                            return;
                        }
                        phoneEdit.setText("");
                        phoneLayout.setVisibility(0);
                    }
                });
                // A missing or empty phone checks the box, which runs the listener above, so
                // phoneValue stays null.
                if (productJson.isNull("phone") || productJson.getString("phone").matches("")) {
                    noPhoneCheckBox.setChecked(true);
                } else {
                    this.phoneEdit.setText(productJson.getString("phone"));
                    this.phoneValue = productJson.getString("phone");
                }
                // The address is filled in only when present and not empty. Otherwise addressValue
                // keeps its null default.
                if (!productJson.isNull("address") && !productJson.getString("address").matches("")) {
                    this.addressEdit.setText(productJson.getString("address"));
                    this.addressValue = productJson.getString("address");
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            // Without extras there is no product to edit, so the screen closes, but the socket
            // handler below is still registered.
            finish();
        }

        SocketClient socket = Manager.cf_socketio;
        if (socket != null) {
            // The socket reply arrives off the main thread, so the UI work is posted to it. A
            // decrypted "yes" shows the success page, marks the home lists and listings for
            // reload, and closes any open ItemInfo screen. Any other answer clears isSubmitting so
            // the user can send the edit again.
            socket.on("ResponeEdit", new SocketClient.EventCallback() {
                @Override
                public void call(final Object... objArr) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Manager.dismissBlockingHud();
                                if (Manager.cipherHelper.decrypt(objArr[0].toString()).matches("yes")) {
                                    Home.mainReloadNeeded = true;
                                    Home.storeReloadNeeded = true;
                                    successPage.setVisibility(0);
                                    Activity itemInfoActivity = ItemInfo.currentActivity;
                                    if (itemInfoActivity != null) {
                                        itemInfoActivity.finish();
                                    }
                                    if (StorePage.currentActivity != null) {
                                        StorePage.reloadOnResume = true;
                                    }
                                    Manager.listingsChanged = true;
                                } else {
                                    isSubmitting = Boolean.FALSE;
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
        super.onDestroy();
        SocketClient socket = Manager.cf_socketio;
        if (socket != null) {
            // The "ResponeEdit" handler is removed here, so a closed screen stops receiving edit
            // replies and a new instance does not add a second handler.
            socket.off("ResponeEdit");
        }
    }

    public void PressNoting(View view) {
    }

    @Override
    public void onUploadStart() {
    }

    @Override
    public void onUploadError() {
    }

    @Override
    public void onUploadFinish() {
    }

    @Override
    public void onProgressUpdate(int i) {
    }

    public void notiiing(View view) {
    }
}
