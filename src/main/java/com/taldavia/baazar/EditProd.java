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

/**
 * Activity for editing a product. It implements ProgressRequestBody.ProgressListener, so it can be
 * handed to an upload request body as the target for progress callbacks.
 */
public class EditProd extends AppCompatActivity implements ProgressRequestBody.ProgressListener {
    public EditText priceEdit;
    public TextView detail9Label;
    public TextView notPriceLabel;
    public Spinner currencySpinner;
    public LinearLayout detail10Layout;
    public CheckBox featuredCheckBox;
    public CheckBox activeCheckBox;
    public Spinner detail10Spinner;
    public ImageView countryCodeImage;
    public TextView categoryLabel;
    public LinearLayout detailsLayout;
    public TextView detail10Label;
    public LinearLayout phoneLayout;
    public TextView descriptionLabel;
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
    public EditText phoneEdit;
    public TextView countLabel;
    public TextView detail1Label;
    public LinearLayout detail12Layout;
    public TextView stockLabel;
    public LinearLayout detail2Layout;
    public EditText detail12Edit;
    public TextView weightLabel;
    public Spinner detail2Spinner;
    public TextView detail12Label;
    public TextView lengthLabel;
    public TextView detail2Label;
    public LinearLayout detail13Layout;
    public TextView widthLabel;
    public LinearLayout detail3Layout;
    public Spinner detail13Spinner;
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
    public RelativeLayout submitLayout;
    public TextView detail20Label;
    public LinearLayout detail20Layout;
    public RelativeLayout descriptionLayout;
    public LinearLayout detail9Layout;
    public Spinner detail20Spinner;
    public Button goNextButton;
    public Spinner detail21Spinner;
    public TextView detail21Label;
    public Button cancelButton;
    public TextView detail22Label;
    public LinearLayout detail21Layout;
    public ProgressBar progressBar;
    public LinearLayout detail22Layout;
    public Spinner detail22Spinner;
    public UploadFileService progressDialog;
    public Spinner detail23Spinner;
    public TextView detail23Label;
    public TextView detail24Label;
    public TextView noticeLabel;
    public LinearLayout detail23Layout;
    public LinearLayout photoRow2Layout;
    public EditText detail24Edit;
    public LinearLayout photoRow3Layout;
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
    public TextView addressLabel;
    public Spinner detail28Spinner;
    public TextView countryCodeTitle;
    public LinearLayout detail28Layout;
    /**
     * Set during construction, before the activity is attached to its base context. Only use it
     * for resources or services once the activity has been created.
     */
    public Context context = this;
    /**
     * The value -1 means no category is selected yet. Check for -1 before using this as a list
     * index, or the lookup throws.
     */
    public int selectedCategory = -1;
    /**
     * -1 until a second-level category is chosen. Guard it the same way before indexing
     * category2Names.
     */
    public int category2Index = -1;
    /**
     * -1 means no index has been recorded yet.
     */
    public int lastSelectedIndexValue = -1;
    /**
     * The image lists start empty and belong to this activity instance. They are not shared
     * between instances.
     */
    public List<String> imageUrls = new ArrayList<>();
    /**
     * These text fields stay null until a value is assigned. Callers must handle null before
     * concatenating them or calling methods on them.
     */
    public String details = null;
    public String brandText = null;
    public String priceText = null;
    public String countryValue = null;
    public String locationText = null;
    public String makeName = null;
    public String modelName = null;
    public List<String> category1Names = new ArrayList<>();
    public List<String> category2Names = new ArrayList<>();
    public List<ImageView> imageViews = new ArrayList<>();
    /**
     * Starts as true, so before any edit the form already counts as changed.
     */
    public boolean hasChanges = true;
    /**
     * Ends with a slash, so appending a file name gives a path under this base. For example,
     * appending "a.jpg" gives ".../im/tmp/a.jpg".
     */
    public String imageUploadUrl = "https://shop.example/im/tmp/";
    public String currentImage = null;
    /**
     * Null until an image is picked.
     */
    public Bitmap selectedBitmap = null;
    /**
     * -1 means no image slot is selected. Check it before indexing imageViews, bitmaps or
     * imageUris.
     */
    public int selectedImageIndex = -1;
    public List<String> imageNames = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Holds exactly eleven flags, all false at first. Valid indexes are 0 to 10; anything else
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean[] optionsChecked = {false, false, false, false, false, false, false, false, false, false, false};
    public List<String> currencyNames = new ArrayList<>();
    public List<Integer> currencyIds = new ArrayList<>();
    /**
     * -1 means no currency is chosen. Check for -1 before using this id.
     */
    public int currencyId = -1;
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
    /**
     * Both flags start as true, so the first selection event on each category spinner can be told
     * apart from later ones.
     */
    public boolean firstCat1Select = true;
    public boolean firstCat2Select = true;
    /**
     * -1 means no country is selected. Treat it as unset, not as a position.
     */
    public int countryIndex = -1;
    public List<Uri> imageUris = new ArrayList<>();
    /**
     * A boxed Boolean, so unlike a primitive it can be assigned null. Unboxing a null value throws
     * NullPointerException; comparing with Boolean.TRUE.equals(...) avoids that.
     */
    public Boolean isPublished = Boolean.FALSE;
    public String defaultCodeValue = "6799";
}
