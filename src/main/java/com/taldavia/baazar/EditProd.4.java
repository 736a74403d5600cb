package com.taldavia.baazar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.c.a.m.x.e.d_2;
import app.ui.ProgressRequestBody;
import app.ui.UploadFileService;
import app.ui.EditProdUploadCallback;
import app.ui.EditProdRequestCallback;
import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImageCompressListener;

import h.b0;
import h.u;
import h.v;
import h.w;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import k.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProd extends AppCompatActivity implements ProgressRequestBody.ProgressListener {

    public Context context = this;

    public ImageView addImageButton, countryCodeImage;

    public TextView totalLabel, countLabel, discountLabel, stockLabel, ratingLabel, categoryLabel,
            descriptionLabel, categoryTitleText, categoryText, countryCodeTitle, grainLabel;
    public LinearLayout   detail1Layout, detail2Layout, detail3Layout, detail4Layout, detail5Layout, detail6Layout,
            detail7Layout, detail8Layout, detail9Layout, detail10Layout, detail11Layout,
            detail12Layout, detail13Layout, detail14Layout, detail15Layout, detail16Layout,
            detail17Layout, detail18Layout, detail19Layout, detail20Layout, detail21Layout,
            detail22Layout, detail23Layout, detail24Layout, detail25Layout, detail26Layout, detail27Layout,
            hairRow, photoRow3Layout, detail42Layout;

    public RelativeLayout descriptionLayout, photoSettingsLayout,  submitLayout;

    public ProgressBar downProgress;
    public Button goNextButton, cancelButton;
    public EditText descriptionEdit, descriptionExtraEdit;
    public JSONObject productJson;

    public int selectedCategory=-1;

    public String makeName = null;
    public String locationText = null;

    public List<ImageView> photoViews = new ArrayList<>();
    public boolean hasChanges = true;

    public String imageUploadUrl = "https://classifieds.example/im/tmp/";
    public String currentImage = null;
    public UploadFileService progressDialog;
    public Bitmap selectedBitmap = null;
    public int selectedImageIndex = -1;

    public List<String> imageNames = new ArrayList<>();
    public List<Bitmap> bitmaps = new ArrayList<>();

    public boolean[] optionsChecked = {false,false,false,false,false,false,false,false,false,false,false};

    public boolean cat1OtherFlag = false;

    public List<Uri> imageUris = new ArrayList<>();

    public Boolean isPublished = Boolean.FALSE;

    public String defaultCode = "6799";

    /**
     * A removal that throws is swallowed, and the settings panel then stays open because the hide
     * line is skipped.
     */
    public void DeleteImagePress(View view) {
        try {
            removeSelectedPhoto();
            photoSettingsLayout.setVisibility(View.GONE);
        } catch (Exception e) { }
    }

    public void HideImageSetting(View view) {
        photoSettingsLayout.setVisibility(View.GONE);
    }
    public void GoToPreview(View view) {
        finish();
    }

    /**
     * Processes imageUris head-first, one at a time. Each head is removed only on a compress
     * failure here or an upload failure in uploadPhotoSilently, so an upload callback must remove
     * it and call back in, or the queue stops on that entry.
     */
    public void uploadNextImage() {
        if(imageUris.size() > 0) {
            // Compression finishes asynchronously. Nothing below runs until onCompressed, so the
            // UI state set here stays until then.
            new ImageCompressTask(this, c.h.a.a_2.k(this, imageUris.get(0)), new ImageCompressListener() {
                @Override
                public void onCompressed(String filePath) {
                    if (filePath != null) {
                        // The preview goes into the next free slot, photoViews[imageNames.size()].
                        // This keeps imageNames and the slot index in step, and requires
                        // photoViews to hold one more view than imageNames.
                        selectedBitmap = BitmapFactory.decodeFile(filePath);
                        c.c.a.b_2.e(context)
                                .n(selectedBitmap).b().s(true).L(d_2.b())
                                .F(photoViews.get(imageNames.size()));
                        grainLabel.setVisibility(View.VISIBLE);
                        // The compressed path must contain "/compressed/", otherwise split returns
                        // one element and [1] throws. Only the file name after that segment is
                        // appended to imageUploadUrl, e.g. ".../compressed/a1.jpg" gives
                        // imageUploadUrl + "a1.jpg".
                        currentImage = imageUploadUrl + filePath.split("/compressed/")[1];
                        // Rows open by count of names already stored. With 3 names the fourth
                        // photo lands in slot 3 and opens hairRow, and with 6 names slot 6 opens
                        // photoRow3Layout.
                        if (imageNames.size() > 2) hairRow.setVisibility(View.VISIBLE);
                        if (imageNames.size() > 5) photoRow3Layout.setVisibility(View.VISIBLE);
                        uploadPhotoSilently(filePath);
                    } else {
                        // A file that fails to compress is dropped, and the queue moves on to the
                        // next URI rather than stopping.
                        imageUris.remove(0);
                        uploadNextImage();
                    }
                }
            }).execute();
        } else {
            // An empty queue restores the idle state: hasChanges false, progress hidden, add
            // button back to "addphoto", and goNext shown in place of cancel.
            hasChanges = false;
            downProgress.setVisibility(View.GONE);
            int resID = getResources().getIdentifier(
                    "addphoto", "drawable", getPackageName());
            addImageButton.setImageResource(resID);
            // Hides the label only when no image was stored, so earlier photos keep it visible.
            if (imageNames.size() < 1) grainLabel.setVisibility(View.GONE);
            goNextButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the selected image into position 0 in both bitmaps and imageNames, so the two lists
     * stay parallel. It does nothing for no selection (-1), an image already first (0), or a
     * single image.
     */
    public void makeSelectedFirst() {
        int index = selectedImageIndex;
        if (index != -1 && index != 0 && bitmaps.size() > 1) {
            Bitmap bm = bitmaps.get(selectedImageIndex);
            String imName = imageNames.get(selectedImageIndex);
            Bitmap bmFirst = bitmaps.get(0);
            String imNameFirst = imageNames.get(0);
            bitmaps.set(0, bm);
            imageNames.set(0, imName);
            bitmaps.set(selectedImageIndex, bmFirst);
            imageNames.set(selectedImageIndex, imNameFirst);
            // Resets every flag, then sets one per stored image. The array has 11 entries, so more
            // than 11 names would throw ArrayIndexOutOfBounds inside the loop.
            optionsChecked = new boolean[11];
            // Redraws every slot because two slots changed and the view order must match the list
            // order.
            for(int x=0; x < imageNames.size(); x++) {
                c.c.a.b_2.e(context)
                        .n(bitmaps.get(x))
                        .m(R.drawable.loading_big2)
                        .b()
                    .F(photoViews.get(x));
                optionsChecked[x] = true;
            }
        }
    }

    /**
     * Any exception from the swap is swallowed, so the panel stays visible if the swap fails.
     */
    public void MakeImageFirst(View view) {
        try {
            makeSelectedFirst();
            photoSettingsLayout.setVisibility(View.GONE);
        } catch (Exception e) { }
    }

    /**
     * The edit is submitted only after the user confirms in the dialog, which warns that the ad
     * goes back for review. The negative button just dismisses.
     */
    public void GoEdit(View view) {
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
        finish();
    }

    /**
     * The overlay editor starts from a copy of the current description, so cancelling leaves the
     * original untouched.
     */
    public void EditDesClicked(View view) {
        descriptionExtraEdit.setText(descriptionEdit.getText());
        descriptionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the overlay text back, then hides the keyboard, which would otherwise stay up over
     * the hidden layout.
     */
    public void SaveEditDes(View view) {
        descriptionEdit.setText(descriptionExtraEdit.getText());
        descriptionLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionExtraEdit.getWindowToken(), 0);
    }

    /**
     * Discards the overlay text. descriptionEdit keeps its previous value.
     */
    public void ExitEditDes(View view) {
        descriptionLayout.setVisibility(View.GONE);
        descriptionExtraEdit.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(descriptionExtraEdit.getWindowToken(), 0);
    }

    /**
     * Returns the "items" strings of the category at index in the asset file. Returns null when
     * the index is out of range or the JSON does not parse, so callers must check for null.
     */
    public String[] getCategoryItems(int index) {
        String json = null;
        ArrayList<String> cats = new ArrayList<>();
        try {
            InputStream is = getAssets().open("in_catogory.json");
            // available() is taken as the whole asset length, and the buffer is read with a single
            // read call.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        try {
            // If the asset could not be read, json is still null here. Parsing then fails into the
            // JSONException branch and the method returns null.
            JSONArray jsonObj = new JSONArray(json);
            JSONObject category = jsonObj.getJSONObject(index);
            JSONArray items = category.getJSONArray("items");
            for (int x=0; x < items.length(); x++) {
                cats.add((String) items.get(x));
            }
            return cats.toArray(new String[cats.size()]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * detail1Layout is not looked up here and must already be bound before this call. Every other
     * layout is re-fetched with findViewById before it is hidden.
     */
    public void hideAllDetailLayouts() {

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
     * startPhotoUpload, with defaultCode as the port.
     */
    public void uploadPhotoSilently(String url) {
        w.b_2 client = new w.b_2();
        w client1 = new w(client);
        o.b_2 builder = new o.b_2();
        builder.a("https://classifieds.example:" + defaultCode);
        builder.c(client1);
        progressDialog = builder.b().b(UploadFileService.class);

        try {
            // When CreateAd1.imageBytes is null nothing is written or sent, and imageUris is not
            // advanced by this method.
            if (CreateAd1.imageBytes != null) {
                File file = new File(url);
                // Overwrites the file at url with CreateAd1.imageBytes before it is uploaded, so
                // the sent bytes are those, not the file's earlier contents.
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(CreateAd1.imageBytes);
                fos.flush();
                fos.close();
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                v.b_2 filePart = v.b_2.b("upload", file.getName(), fileBody);
                b0 description = b0.c(u.a("text/plain"), "upload");

                // EditProdUploadCallback handles the result and receives this activity to continue
                // the queue.
                progressDialog.uploadFile(filePart, description).A(new EditProdUploadCallback(this));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            int resID = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            photoViews.get(imageNames.size()).setImageResource(resID);
            if (imageNames.size() < 1) grainLabel.setVisibility(View.GONE);
            imageUris.remove(0);
            uploadNextImage();
        } catch (IOException ef) {
            ef.printStackTrace();
            int resID = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            photoViews.get(imageNames.size()).setImageResource(resID);
            if (imageNames.size() < 1) grainLabel.setVisibility(View.GONE);
            imageUris.remove(0);
            uploadNextImage();
        }
    }

    /**
     * Uploads one picked image. The UI is switched to busy first: hasChanges true, goNext hidden,
     * cancel and progress shown, add button set to "downimage".
     */
    public void startPhotoUpload(String url) {
        w.b_2 client = new w.b_2();
        w client1 = new w(client);
        o.b_2 builder = new o.b_2();
        builder.a("https://classifieds.example:" + defaultCode);
        builder.c(client1);
        progressDialog = builder.b().b(UploadFileService.class);
        hasChanges = true;
        goNextButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        downProgress.setVisibility(View.VISIBLE);
        int resID = getResources().getIdentifier(
                "downimage", "drawable", getPackageName());
        addImageButton.setImageResource(resID);

        try {
            // With null CreateAd1.imageBytes the UI stays in the busy state, because only the
            // callback or a catch branch restores it.
            if (CreateAd1.imageBytes != null) {
                File file = new File(url);
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(CreateAd1.imageBytes);
                fos.flush();
                fos.close();
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                v.b_2 filePart = v.b_2.b("upload", file.getName(), fileBody);
                b0 description = b0.c(u.a("text/plain"), "upload");

                // EditProdRequestCallback, not the queue callback, handles this single upload.
                progressDialog.uploadFile(filePart, description).A(new EditProdRequestCallback(this));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            hasChanges = false;
            downProgress.setVisibility(View.GONE);
            int resID1 = getResources().getIdentifier(
                    "addphoto", "drawable", getPackageName());
            addImageButton.setImageResource(resID1);
            int resID2 = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            photoViews.get(imageNames.size()).setImageResource(resID2);
            if (imageNames.size() < 1) grainLabel.setVisibility(View.GONE);
            goNextButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        } catch (IOException ef) {
            ef.printStackTrace();
            hasChanges = false;
            downProgress.setVisibility(View.GONE);
            int resID1 = getResources().getIdentifier(
                    "addphoto", "drawable", getPackageName());
            addImageButton.setImageResource(resID1);
            int resID2 = getResources().getIdentifier(
                    "defaultphoto", "drawable", getPackageName());
            photoViews.get(imageNames.size()).setImageResource(resID2);
            if (imageNames.size() < 1) grainLabel.setVisibility(View.GONE);
            goNextButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    // The stored country number is 1-based; shows its dialing code and loads its flag.
    public void showCountryFlag() {
        // Stays 0 when "country" is missing, so a missing value shows the first entry. A
        // non-numeric value throws NumberFormatException, which this catch does not handle.
        int countryIndex = 0;
        try {
            countryIndex = Integer.parseInt(productJson.getString("country")) - 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag URL uses the 0-based index, e.g. stored "3" gives index 2, "+20" and
        // ".../country2.png". Indices outside 0..19 change neither the code text nor the flag.
        if (countryIndex == 0) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+967";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 1) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+966";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 2) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+20";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 3) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+962";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 4) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+965";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 5) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+964";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 6) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+968";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 7) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+218";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 8) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+970";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 9) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+971";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 10) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+974";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 11) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+963";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 12) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+961";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 13) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+249";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 14) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+222";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 15) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+973";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 16) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+213";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 17) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+212";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 18) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+216";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        } else if (countryIndex == 19) {
            String ccDoc = "https://classifieds.example/ico/country/country";
            String ccPng = ".png";
            String defaultCC = "+90";
            countryCodeTitle.setText(defaultCC);
            String countryURL = ccDoc + countryIndex + ccPng;
            c.c.a.b_2.e(context)
                    .q(countryURL)
                    .L(d_2.b())
                    .F(this.countryCodeImage);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the photo settings panel. Otherwise it finishes only when the submit
        // layout is hidden and the ad is not published. super is never called, so in every other
        // state back does nothing.
        if (photoSettingsLayout.getVisibility() == View.GONE) {
            if (submitLayout.getVisibility() == View.GONE) {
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
        // 1213 is the request code for the image picker. Its result carries the file path in
        // "result_file_path".
        if (requestCode == 1213 && resultCode == RESULT_OK) {
            try {
                String imagePath = data.getStringExtra("result_file_path");
                // The preview goes into slot imageNames.size(), the same free slot that
                // startPhotoUpload clears on failure.
                selectedBitmap = BitmapFactory.decodeFile(imagePath);
                c.c.a.b_2.e(context)
                        .n(selectedBitmap)
                        .m(R.drawable.loading_big2)
                        .b()
                    .F(this.photoViews.get(imageNames.size()));
                grainLabel.setVisibility(View.VISIBLE);
                // Needs "/compressed/" in the path like uploadNextImage. A missing segment lands
                // in the catch and shows the error toast.
                currentImage = imageUploadUrl + imagePath.split("/compressed/")[1];
                if (imageNames.size() > 2) hairRow.setVisibility(View.VISIBLE);
                if (imageNames.size() > 5) photoRow3Layout.setVisibility(View.VISIBLE);
                startPhotoUpload(imagePath);
            } catch (Exception e) {
                d.a.a.a_2.c(context ,"حدث خطأ!", 0,true).show();
            }
        }
    }
}
