/*
 * Runs the new-ad form. onCreate builds the category's detail fields and the 11 photo slots, and
 * registers postListener on the socket. Images waiting in pendingUris are compressed and uploaded
 * one at a time by uploadPendingPhotos, nextPhoto and upload, which together form a callback
 * chain. Each upload that succeeds adds its server name to imageNames, and that list's size is
 * also the index of the next free photo slot. GoEdit checks the form and emits the ad as encrypted
 * JSON. The socket reply then shows the success page and schedules the publish check. Country,
 * city and category come from the shared state in Manager.
 */
package com.taldavia.baazar;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ui.ProgressRequestBody;
import app.ui.SpinnerOptions;
import app.ui.ThousandsSeparatorWatcher;
import app.ui.UploadFileService;
import app.ui.compress.ImageCompressListener;
import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImagePaths;
import io.socket.emitter.Emitter;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import ui.toast.CustomToast;

/**
 * Posts a new ad in the category chosen in ListItem: title, description, price and currency, the
 * condition, the city, the phone and up to 11 photos, each compressed and uploaded as it is picked.
 */
public class CreateAd1 extends AppCompatActivity implements ProgressRequestBody.ProgressListener {
    /** The last compressed image's JPEG bytes, which the uploaders send. */
    public static byte[] imageBytes;
    /** Set by the city list when a city was chosen. */
    public static boolean cityChanged;
    public static int selectedCityPosition;
    /** The country whose cities the city list shows. */
    public static int cityIndex;

    /**
     * This matches the 11 slot views that onCreate collects, and openPicker never lets imageNames
     * grow past it.
     */
    public static final int MAX_IMAGES = 11;
    /**
     * Each uploaded photo's recorded name is this prefix followed by its compressed file name.
     */
    public String imageUploadUrl = Manager.address("https://classifieds.example/im/tmp/");

    /**
     * The head of this list is the image being compressed or uploaded. nextPhoto removes it once
     * that image is finished, whether it worked or not.
     */
    public List<Uri> pendingUris = new ArrayList<>();
    /**
     * While this is true, openPicker and GoEdit both do nothing.
     */
    public boolean isUploading;
    /**
     * This is set once the ad has been emitted, so a second tap cannot send it twice. postListener
     * clears it again when the server does not answer "yes".
     */
    public boolean isPosted;
    /**
     * Only uploads that succeed add an entry, so its size is the count of photos that will be sent
     * with the ad.
     */
    public List<String> imageNames = new ArrayList<>();
    /**
     * The slots are kept in the on-screen order, and index n is the view for the (n+1)th
     * successful photo.
     */
    public List<ImageView> photoViews = new ArrayList<>();
    /**
     * This holds the name of the upload in flight, set before upload() starts. It is added to
     * imageNames only if the server accepts the file.
     */
    public String currentImage;

    public Button nextButton;
    public Button nextHiddenButton;
    public ProgressBar uploadProgress;
    public ImageView addImageButton;
    public EditText titleEdit;
    public EditText descriptionEdit;
    public EditText priceEdit;
    public EditText phoneEdit;
    public EditText addressEdit;
    public Spinner currencySpinner;
    public LinearLayout conditionLayout;
    /** The detail fields of the chosen category, in the order EditProd reads them back. */
    public List<String> detailKeys = new ArrayList<>();
    /**
     * This list runs parallel to detailKeys: field i holds the value for key i.
     */
    public List<View> detailFields = new ArrayList<>();
    public TextView cityText;
    /** The chosen country's dialling code and flag, beside the phone, as in EditProd's form. */
    public TextView countryCodeText;
    public ImageView countryFlagView;
    public RelativeLayout successPage;
    /** Currency ids (indexes into Manager.currencyNames) parallel to the currency spinner. */
    public int[] currencyIds;

    /**
     * Socket replies arrive off the main thread, so the handling is posted to the UI thread.
     */
    public Emitter.Listener postListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The HUD shown by GoEdit is dismissed for every reply, whether it reports
                    // success or failure.
                    Manager.dismissBlockingHud();
                    try {
                        // Only a reply that decrypts to "yes" counts as success. A reply that
                        // cannot be decrypted, or decrypts to anything else, falls through to the
                        // error toast.
                        if (Manager.cipherHelper.decrypt(args[0].toString()).equals("yes")) {
                            // These flags tell Home, Manager's users and an open store page to
                            // reload, so the new ad appears on them.
                            Home.mainReloadNeeded = true;
                            Manager.needsRefresh = true;
                            if (StorePage.currentActivity != null) {
                                StorePage.reloadOnResume = true;
                            }
                            scheduleProdCheck();
                            successPage.setVisibility(View.VISIBLE);
                            return;
                        }
                    } catch (Exception ignored) {
                    }
                    // Clearing this lets the user press send again after a failed post.
                    isPosted = false;
                    CustomToast.errorWithIcon(CreateAd1.this, "حدث خطأ!, يرجى المحاولة مجددا", Toast.LENGTH_SHORT, true).show();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_ad1);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        titleEdit = findViewById(R.id.editText2);
        descriptionEdit = findViewById(R.id.editText3);
        priceEdit = findViewById(R.id.editPrice);
        priceEdit.addTextChangedListener(new ThousandsSeparatorWatcher(priceEdit));
        phoneEdit = findViewById(R.id.editPhone);
        addressEdit = findViewById(R.id.editstreet2);
        currencySpinner = findViewById(R.id.spinner_currency);
        conditionLayout = findViewById(R.id.Detail1);
        cityText = findViewById(R.id.TxtCity);
        countryCodeText = findViewById(R.id.TxtimageCodeCalcountry);
        countryFlagView = findViewById(R.id.imageCodeCalcountry);
        successPage = findViewById(R.id.SuccufullyPage);
        nextButton = findViewById(R.id.GoNext);
        nextHiddenButton = findViewById(R.id.GoNextHidden);
        uploadProgress = findViewById(R.id.down_progress);
        addImageButton = findViewById(R.id.AddImage);
        ((TextView) findViewById(R.id.settTitleTxt)).setText(Manager.selectedCategory);

        // The fields have to be added before the visibility check, because that check reads the
        // detailKeys this call fills.
        addDetailFields(Manager.selectedCategoryIndex, Manager.selectedSubcategoryIndex);
        conditionLayout.setVisibility(detailKeys.isEmpty() ? View.GONE : View.VISIBLE);

        // Slot order decides where each photo's preview lands, because photos go into photoViews
        // by index.
        int[] slots = {R.id.ShowImage1, R.id.ShowImage2, R.id.ShowImage3, R.id.ShowImage4, R.id.ShowImage5,
                R.id.ShowImage6, R.id.ShowImage7, R.id.ShowImage8, R.id.ShowImage9, R.id.ShowImage10, R.id.ShowImage11};
        for (int id : slots) {
            ImageView slot = findViewById(id);
            slot.setOnClickListener(new CreateAd1PickImagesListener(this));
            photoViews.add(slot);
        }
        addImageButton.setOnClickListener(new CreateAd1AddImagesListener(this));
        showCity();
        // This same listener instance is removed in onDestroy. Replies keep arriving here as long
        // as the screen exists.
        Manager.socket.on("ResponePostItem", postListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before redrawing, so each city change redraws the screen once.
        // showCity also rebuilds the currency spinner, which resets the currency choice.
        if (cityChanged) {
            cityChanged = false;
            showCity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops later "ResponePostItem" replies from reaching this destroyed
        // screen.
        Manager.socket.off("ResponePostItem", postListener);
    }

    /**
     * The detail fields by category and sub-category, as EditProd shows and sends them: real
     * estate's first five sub-categories, cars, other vehicles but spare parts, mobile phones, and
     * the condition alone for the rest, but categories 8 to 11 (services, food, jobs, education)
     * and games' first sub-category, which have none. A null option list is a number typed in.
     */
    void addDetailFields(int category, int sub) {
        // Example: category 0 with sub 0 gives rooms, bathrooms, floor, sale/rent, area, furnished
        // and payment, which is 7 fields. Sub 1 gives floors, sale/rent, area and payment. Subs 3
        // and 4 get only sale/rent, area and payment. Category 1 with sub 5 falls through to the
        // condition-only branch at the end.
        if (category == 0 && sub < 5) {
            if (sub == 0 || sub == 2) {
                detail("عدد الغرف", SpinnerOptions.quantities7);
                detail("عدد الحمامات", SpinnerOptions.quantities5);
                if (sub == 0) {
                    detail("الطابق", SpinnerOptions.floors);
                }
            } else if (sub == 1) {
                detail("عدد الطوابق", SpinnerOptions.quantities10);
            }
            detail("بيع/ايجار", SpinnerOptions.listingTypes);
            detail("المساحة", null);
            if (sub == 0 || sub == 2) {
                detail("مفروشة", SpinnerOptions.yesNoOptions);
            }
            detail("طريقة الدفع", SpinnerOptions.paymentTerms);
        } else if (category == 1 && sub < 2) {
            detail("سنة الصنع", SpinnerOptions.modelYears);
            detail("النوع", SpinnerOptions.carMakes);
            detail("الكيلومترات", null);
            detail("الحالة", SpinnerOptions.carConditions);
            detail("نوع ناقل الحركة", SpinnerOptions.transmissionTypes);
            detail("نوع الوقود", SpinnerOptions.fuelTypes);
            detail("اللون", SpinnerOptions.colors);
        } else if (category == 1 && sub != 5) {
            detail("سنة الصنع", SpinnerOptions.vehicleModelYears);
            detail("نوع الوقود", SpinnerOptions.vehicleFuelTypes);
            detail("الكيلومترات", null);
            detail("الحالة", SpinnerOptions.vehicleConditions);
            detail("نوع ناقل الحركة", SpinnerOptions.vehicleTransmissionTypes);
            detail("اللون", SpinnerOptions.vehicleColors);
        } else if (category == 2 && sub == 0) {
            detail("الماركة", SpinnerOptions.phoneBrands);
            detail("سعة التخزين", SpinnerOptions.storageSizes);
            detail("الرام", SpinnerOptions.ramSizes);
            detail("الحالة", SpinnerOptions.phoneConditions);
            detail("اللون", SpinnerOptions.phoneColors);
            detail("عدد الشرائح", SpinnerOptions.simCounts);
        } else if (!(category >= 8 && category <= 11) && !(category == 4 && sub == 0)) {
            detail("الحالة", SpinnerOptions.conditions);
        }
    }

    /**
     * The label and field are added to conditionLayout in call order. The key and field are
     * appended together, so their indexes always match.
     */
    void detail(String key, String[] options) {
        TextView label = new TextView(this);
        label.setText(key);
        label.setTypeface(Manager.vazirTypeface);
        conditionLayout.addView(label);
        View field;
        // A null options list gives a numeric text box, which detailValue reads as trimmed text.
        if (options == null) {
            EditText number = new EditText(this);
            number.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            field = number;
        } else {
            // detailValue treats entry 0 of each options array as "nothing chosen", so the first
            // entry is never a value that can be sent.
            Spinner spinner = new Spinner(this);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, options);
            adapter.setDropDownViewResource(R.layout.custumspinner);
            spinner.setAdapter(adapter);
            field = spinner;
        }
        conditionLayout.addView(field);
        detailKeys.add(key);
        detailFields.add(field);
    }

    /** The chosen value of a detail field; "" while none is chosen. */
    String detailValue(View field) {
        if (field instanceof Spinner) {
            Spinner spinner = (Spinner) field;
            // A spinner still at position 0 reads as "", which GoEdit rejects as an empty field.
            return spinner.getSelectedItemPosition() == 0 ? "" : spinner.getSelectedItem().toString();
        }
        // The text is trimmed, so a box holding only spaces also counts as empty.
        return ((EditText) field).getText().toString().trim();
    }

    void showCity() {
        // A selectedCityIndex of 0 means no city is chosen yet, so a prompt is shown instead of a
        // city name.
        cityText.setText(Manager.selectedCountry + " - "
                + (Manager.selectedCityIndex > 0 ? Manager.selectedCity : "اختر المدينة"));
        // The dialling codes are indexed by country index, the same index used for the flag just
        // below.
        countryCodeText.setText(Manager.dialCodes[Manager.selectedCountryIndex]);
        Glide.with(this).load(Manager.address("https://classifieds.example/ico/country/country"
                + Manager.selectedCountryIndex + ".png")).into(countryFlagView);
        // The country's own currency first, then the dollar.
        currencyIds = new int[]{Manager.selectedCountryIndex + 1, 0};
        // Example: for country index 3, currencyIds is {4, 0}, so the spinner shows
        // currencyNames[4] and then currencyNames[0]. GoEdit adds 1 to these ids before sending,
        // giving 5 or 1.
        ArrayAdapter<String> currencies = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                new String[]{Manager.currencyNames[currencyIds[0]], Manager.currencyNames[0]});
        // A new adapter resets the spinner to position 0, which is the country's own currency.
        currencySpinner.setAdapter(currencies);
    }

    /** Opens the city list of the chosen country. */
    public void ChosseCity(View view) {
        startActivity(new Intent(this, ListChosseCity_AD.class));
    }

    /** Opens the picker for the room that is left. */
    public void openPicker(gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener callback) {
        // The picker does not open while photos are still uploading, or once all 11 slots hold
        // photos.
        if (isUploading || imageNames.size() >= MAX_IMAGES) {
            return;
        }
        // The picker only allows as many images as there are slots left. Example: with 8 names
        // already stored, at most 3 more can be picked.
        gun0912.tedimagepicker.builder.TedImagePicker.with(this)
                .errorListener(throwable -> CustomToast.error(this, "حدث خطأ غير متوقع!", Toast.LENGTH_LONG).show())
                .max(MAX_IMAGES - imageNames.size(), "لا تستطيع اضافة المزيد من الصور!")
                .startMultiImage(callback);
    }

    /**
     * Compresses and uploads the head of pendingUris, one at a time; when none is left the form is
     * unlocked.
     */
    public void uploadPendingPhotos() {
        // When the queue is empty, the form is unlocked: the progress bar is hidden, the add-photo
        // icon comes back, and the real next button replaces the hidden one.
        if (pendingUris.isEmpty()) {
            isUploading = false;
            uploadProgress.setVisibility(View.GONE);
            addImageButton.setImageResource(getResources().getIdentifier("addphoto", "drawable", getPackageName()));
            nextButton.setVisibility(View.VISIBLE);
            nextHiddenButton.setVisibility(View.GONE);
            return;
        }
        // ImagePaths returns null for an image it cannot copy. ImageCompressTask then reports
        // null, and that image is skipped.
        new ImageCompressTask(this, ImagePaths.fromUri(this, pendingUris.get(0)), new ImageCompressListener() {
            @Override
            public void onCompressed(String filePath) {
                if (filePath == null) {
                    nextPhoto();
                    return;
                }
                // The preview goes into slot imageNames.size(), which is the first free slot. When
                // an upload fails, that slot is set back to the default picture and the next photo
                // uses it.
                Glide.with(CreateAd1.this).load(BitmapFactory.decodeFile(filePath)).centerCrop()
                        .into(photoViews.get(imageNames.size()));
                // The part after "/compressed/" is the bare file name. Example:
                // ".../compressed/IMG_123.jpg" gives imageUploadUrl + "IMG_123.jpg".
                currentImage = imageUploadUrl + filePath.split("/compressed/")[1];
                upload(filePath);
            }
        }).execute();
    }

    void nextPhoto() {
        // The finished head is removed before the next call. The chain moves forward through
        // callbacks, one image per round, not through a loop.
        pendingUris.remove(0);
        uploadPendingPhotos();
    }

    void upload(String path) {
        try {
            File file = new File(path);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // imageBytes holds the output of the latest compression. Photos are compressed one
                // at a time, so here that output is this file's.
                out.write(imageBytes);
            }
            // The callback executor is the main thread, so onResponse and onFailure can change
            // views directly.
            UploadFileService service = new Retrofit.Builder().baseUrl(Manager.address("https://classifieds.example:6799"))
                    .client(new OkHttpClient.Builder().build()).callbackExecutor(ContextCompat.getMainExecutor(this))
                    .build().create(UploadFileService.class);
            // ProgressRequestBody reports to this activity, which drives uploadProgress through
            // onUploadStart, onProgress and onComplete.
            MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), new ProgressRequestBody(file, this));
            service.uploadFile(part, RequestBody.create(MediaType.parse("text/plain"), "upload")).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a successful response records the name. Any other status leaves the
                    // slot free and shows the default picture.
                    if (response.isSuccessful()) {
                        imageNames.add(currentImage);
                    } else {
                        photoViews.get(imageNames.size()).setImageResource(getResources().getIdentifier("defaultphoto", "drawable", getPackageName()));
                    }
                    // The next image is started whatever the result, so one bad upload does not
                    // stall the queue.
                    nextPhoto();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    photoViews.get(imageNames.size()).setImageResource(getResources().getIdentifier("defaultphoto", "drawable", getPackageName()));
                    nextPhoto();
                }
            });
        } catch (Exception e) {
            // A failure while rewriting the file or building the request also skips to the next
            // image, so the queue never stops.
            nextPhoto();
        }
    }

    /** Checks the form and sends the ad. */
    public void GoEdit(View view) {
        // Sending is refused while photos are uploading and after a post has been sent.
        if (isPosted || isUploading) {
            return;
        }
        // The ad goes out over the socket, so a disconnected socket stops the send before any
        // field is checked.
        if (!Manager.socket.connected()) {
            CustomToast.errorWithIcon(this, "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        String title = titleEdit.getText().toString();
        String description = descriptionEdit.getText().toString();
        if (title.trim().isEmpty()) {
            CustomToast.infoWithIcon(this, "يجب كتابة عنوان للإعلان!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        // This counts the untrimmed length, so spaces around the title count toward the five
        // characters.
        if (title.length() < 5) {
            CustomToast.infoWithIcon(this, "عنوان الاعلان يجب ان يكون اكثر من 4 أحرف!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        // The description needs at least 11 characters, and spaces count here too.
        if (description.length() < 11) {
            CustomToast.infoWithIcon(this, "تفاصيل الاعلان يجب ان يكون اكثر من 10 أحرف!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (priceEdit.getText().toString().isEmpty()) {
            CustomToast.infoWithIcon(this, "يجب إدخال سعر لإعلانك!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        // Every detail field is required. The first empty one stops the send with a single toast.
        for (View field : detailFields) {
            if (detailValue(field).isEmpty()) {
                CustomToast.infoWithIcon(this, "يجب ملئ خانات المعلومات الاضافية!", Toast.LENGTH_SHORT, true).show();
                return;
            }
        }
        // City index 0 means none is chosen. Real cities start at 1.
        if (Manager.selectedCityIndex < 1) {
            CustomToast.infoWithIcon(this, "يرجى اختيار المدينة!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        // The phone check looks only at length: at least 4 characters.
        if (phoneEdit.getText().toString().length() < 4) {
            CustomToast.infoWithIcon(this, "يرجى ادخال رقم هاتفك!", Toast.LENGTH_SHORT, true).show();
            return;
        }
        String price;
        int currency = currencyIds[currencySpinner.getSelectedItemPosition()];
        try {
            // Both the ASCII comma and the Arabic thousands separator that the price watcher
            // inserts are removed first. Example: "12,500" becomes "12500".
            price = String.valueOf(Long.parseLong(priceEdit.getText().toString().replaceAll("[,٬]", "")));
        } catch (NumberFormatException e) {
            // A price that still cannot be parsed, for example one too large for a long, is sent
            // as "-1" with currency 0, which is sent as 1.
            price = "-1";
            currency = 0;
        }
        try {
            JSONObject ad = new JSONObject();
            // The user id is stored encrypted under "key" in the "app" prefs and is decrypted here
            // before it goes into the ad.
            ad.put("id_user", Manager.decrypt(getSharedPreferences("app", MODE_PRIVATE).getString("key", "")));
            ad.put("id_store", Manager.postAsStoreId);
            ad.put("title", title.replaceAll("\\n", " "));
            ad.put("description", description);
            ad.put("price", price);
            // Currency, both category levels and the country are sent 1-based. The city is sent as
            // it is, because its index already starts at 1.
            ad.put("currency", currency + 1);
            ad.put("category1", Manager.selectedCategoryIndex + 1);
            ad.put("category2", Manager.selectedSubcategoryIndex + 1);
            ad.put("country", Manager.selectedCountryIndex + 1);
            ad.put("city", Manager.selectedCityIndex);
            if (!detailKeys.isEmpty()) {
                JSONObject details = new JSONObject();
                for (int i = 0; i < detailKeys.size(); i++) {
                    details.put(detailKeys.get(i), detailValue(detailFields.get(i)));
                }
                // The details are sent as a string holding a JSON array with one object, for
                // example [{"الحالة":"..."}], with keys in the order the fields were built.
                ad.put("details", new JSONArray().put(details).toString());
            }
            // The image names are joined by commas. With no images, put(null) removes the "images"
            // key, so the field is left out entirely.
            ad.put("images", imageNames.isEmpty() ? null : String.join(",", imageNames));
            ad.put("phone", phoneEdit.getText().toString());
            ad.put("address", addressEdit.getText().toString());
            // The whole ad is encrypted with the same cipher used for every socket argument, and
            // the reply is expected on "ResponePostItem".
            Manager.socket.emit("PostItem", Manager.cipherHelper.encrypt(ad.toString()));
            // The flag and HUD are set only after emit returns without throwing, so a failure
            // before this point leaves the form free to send again.
            isPosted = true;
            Manager.showBlockingHud(this);
        } catch (Exception e) {
            CustomToast.error(this, "حدث خطأ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Queues the check that tells the user when the posted ad is published (unique work
     * "CheckProd"), with "check_2" runs to go, as Messages.scheduleCheck does for the chats.
     */
    void scheduleProdCheck() {
        // This allows the publish check up to 100 runs.
        getSharedPreferences("app", MODE_PRIVATE).edit().putInt("check_2", 100).apply();
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // The first check runs no sooner than five minutes after posting, and only on a connected
        // network.
        OneTimeWorkRequest check = new OneTimeWorkRequest.Builder(NewCheckProdWork.class)
                .setInitialDelay(5, TimeUnit.MINUTES).setConstraints(constraints).build();
        // REPLACE means a new post restarts any pending "CheckProd" work instead of queuing a
        // second one.
        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("CheckProd", ExistingWorkPolicy.REPLACE, check);
    }

    /** Leaves the finished screen. */
    public void GoToPreview(View view) {
        // The screen simply closes. The reload flags set in postListener let the screens
        // underneath pick up the new ad.
        finish();
    }

    @Override
    public void onProgress(int percent) {
        // This is called during an upload with the percentage of the file sent so far.
        uploadProgress.setProgress(percent);
    }

    @Override
    public void onUploadStart() {
        // The bar is reset at the start of each photo's upload, so every photo shows its own
        // progress.
        uploadProgress.setProgress(0);
    }

    @Override
    public void onComplete() {
        uploadProgress.setProgress(100);
    }

    @Override
    public void onError() {
    }
}
