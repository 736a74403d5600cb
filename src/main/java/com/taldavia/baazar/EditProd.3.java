package com.taldavia.baazar;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import b.b.c.j_2;
import app.ui.ProgressRequestBody;
import app.ui.SpinnerOptions;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edit screen for an existing listing. It reports upload progress through
 * ProgressRequestBody.ProgressListener and keeps the form state in public fields so other code can
 * read and set them.
 */
public class EditProd extends j_2 implements ProgressRequestBody.ProgressListener {
    public EditText titleEdit;
    public EditText descriptionEdit;
    public EditText priceEdit;
    public TextView discountTextView;
    public TextView phoneEdit;
    public EditText addressEdit;

    public Context mContext = this;
    public int selectedCategory = -1;
    public int category2Index = -1;
    public int countryID = -1;

    public String titleText = null;
    public String descriptionText = null;
    public String priceText = null;
    public String currency = null;
    public String address = null;
    public String details = null;
    public String phoneText = null;

    public int currencyID = -1;
    public boolean housingFlag = false;
    public boolean vehicleFlag = false;
    public boolean vehicle2Flag = false;
    public boolean phoneFlag = false;
    public boolean houseApt0Flag = false;
    public boolean houseApt1Flag = false;
    public boolean houseApt2Flag = false;
    public boolean houseApt3Flag = false;
    public boolean houseApt4Flag = false;
    public boolean hasScrollFlag = false;
    public boolean hasNoCondition = false;
    public Boolean isPublished = Boolean.FALSE;

    public List<String> imageArray = new ArrayList<>();
    public List<ImageView> imgViewArray = new ArrayList<>();
    public List<String> imageNames = new ArrayList<>();
    public JSONObject datInside;

    public RelativeLayout mainBacking;
    public CheckBox mBox;
    public Spinner spinner1;
    public Spinner spinner2;
    public Spinner spinner3;
    public Spinner spinner4;
    public Spinner spinner5;
    public Spinner spinner6;
    public Spinner spinner7;
    public Spinner spinner8;
    public Spinner spinner9;
    public Spinner spinner10;
    public Spinner spinner12;
    public Spinner spinner13;
    public Spinner spinner14;
    public Spinner spinner15;
    public Spinner spinner16;
    public Spinner spinner17;
    public Spinner spinner19;
    public Spinner spinner20;
    public Spinner spinner21;
    public Spinner spinner22;
    public Spinner spinner23;
    public Spinner spinner24;
    public Spinner spinner25;
    public Spinner spinner26;
    public Spinner spinner27;
    public EditText detail6Edit;
    public EditText detail11Edit;
    public EditText detail18Edit;

    // Validates the form and sends the edited listing to the server.
    public void submitEdit() {
        // Any runtime failure in this method, such as a missing view, an index outside a
        // SpinnerOptions array, or a bad number in currency, is caught by the outer catch. That
        // catch shows only the generic error toast.
        try {
            // Once a request has been sent, isPublished stays TRUE, so repeated taps on submit do
            // nothing. It is set only after Manager.connection.a is called, so every failed
            // validation leaves the form open to submit again.
            if (isPublished) {
                return;
            }
            // When this check fails, no field is read or validated and no state changes; only the
            // connection toast further down is shown.
            if (Manager.connection.i()) {
                // Each check returns as soon as it fails, so the user sees one message at a time,
                // in this order: title, description, price, category fields, then phone.
                if (titleEdit.getText().toString().matches("")) {
                    d.a.a.a_2.e(mContext, "يجب كتابة عنوان للإعلان!", 0, true).show();
                    return;
                }
                // The accepted minimum is 2 characters, whatever the toast text says.
                if (titleEdit.getText().toString().length() < 2) {
                    d.a.a.a_2.e(mContext, "عنوان الاعلان يجب ان يكون اكثر من 4 أحرف!", 0, true).show();
                    return;
                }
                if (descriptionEdit.getText().toString().matches("")) {
                    d.a.a.a_2.e(mContext, "يجب كتابة تفاصيل الإعلان!", 0, true).show();
                    return;
                }
                // A description needs at least 11 characters to pass.
                if (descriptionEdit.getText().toString().length() < 11) {
                    d.a.a.a_2.e(mContext, "تفاصيل الاعلان يجب ان يكون اكثر من 10 أحرف!", 0, true).show();
                    return;
                }
                if (priceEdit.getText().toString().matches("")) {
                    d.a.a.a_2.e(mContext, "يجب إدخال سعر لإعلانك!", 0, true).show();
                    return;
                }

                // The title and description are saved only after the basic text checks pass. Until
                // then these fields keep the values from any earlier attempt.
                titleText = titleEdit.getText().toString();
                descriptionText = descriptionEdit.getText().toString();

                try {
                    // Both the ASCII comma and the Arabic thousands separator (U+066C) are removed
                    // before parsing, so a value typed with either grouping style parses.
                    priceText = priceEdit.getText().toString().replaceAll(",", "").replaceAll("٬", "");
                    // Parsing as a long and formatting again in an English locale normalises the
                    // digits. The grouping commas that format adds are then removed. Example:
                    // "1,250,000" becomes 1250000, is formatted as "1,250,000", and is sent as
                    // "1250000".
                    priceText = NumberFormat.getInstance(Locale.ENGLISH).format(Long.parseLong(priceText)).replaceAll(",", "").replaceAll("٬", "");
                } catch (Exception e) {
                    // Text that is not a whole number, or that is too large for a long, becomes
                    // the marker "-1" instead of aborting the submit.
                    priceText = "-1";
                    currency = "0";
                }

                // This overwrites the currency set in the catch above, so the "-1" check right
                // after is what actually forces currency to "0" for an unparsed price.
                currency = String.valueOf(currencyID);
                // With a "-1" price, currency is "0", which is sent as 1 further down no matter
                // which currency was picked.
                if (priceText.equals("-1")) {
                    currency = "0";
                }

                // A fresh copy of imageNames is made on every submit, so the list sent always
                // matches the current image names and never keeps entries from an earlier attempt.
                imageArray = new ArrayList<>();
                for (int i = 0; i < imageNames.size(); i++) {
                    imageArray.add(imageNames.get(i));
                }

                // Throughout these checks, spinner position 0 counts as "nothing chosen". When
                // hasScrollFlag is false, only the general condition spinner is required, and
                // hasNoCondition turns off even that.
                if (!hasScrollFlag) {
                    if (!hasNoCondition && spinner1.getSelectedItemPosition() == 0) {
                        d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                        // The error background is looked up by name at run time. A Handler on the
                        // current thread's looper restores the normal background after 5000 ms,
                        // even if the user has fixed the fields by then.
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        mainBacking.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                mainBacking.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                } else if (housingFlag) {
                    // Each housing sub-type needs a different set of spinners. The same set must
                    // be read when the details JSON is built below, or an unchecked spinner at
                    // position 0 would be sent.
                    if (houseApt0Flag) {
                        // detail6Edit is looked up again here because the building step below
                        // reads the same field.
                        detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                        if (spinner2.getSelectedItemPosition() == 0 ||
                                spinner3.getSelectedItemPosition() == 0 ||
                                spinner6.getSelectedItemPosition() == 0 ||
                                spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner7.getSelectedItemPosition() == 0 ||
                                spinner8.getSelectedItemPosition() == 0) {
                            d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            mainBacking.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    mainBacking.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    } else if (houseApt1Flag) {
                        detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                        if (spinner4.getSelectedItemPosition() == 0 ||
                                spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner8.getSelectedItemPosition() == 0) {
                            d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            mainBacking.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    mainBacking.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    } else if (houseApt2Flag) {
                        detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                        if (spinner2.getSelectedItemPosition() == 0 ||
                                spinner3.getSelectedItemPosition() == 0 ||
                                spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner7.getSelectedItemPosition() == 0 ||
                                spinner8.getSelectedItemPosition() == 0) {
                            d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            mainBacking.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    mainBacking.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    } else if (houseApt3Flag || houseApt4Flag) {
                        detail6Edit = (EditText) findViewById(R.id.detail_6_edit);
                        if (spinner5.getSelectedItemPosition() == 0 ||
                                detail6Edit.getText().toString().matches("") ||
                                spinner8.getSelectedItemPosition() == 0) {
                            d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                            int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                            mainBacking.setBackgroundResource(drawable_idE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                    mainBacking.setBackgroundResource(drawable_ID);
                                }
                            }, 5000);
                            return;
                        }
                    }
                } else if (vehicleFlag) {
                    detail11Edit = (EditText) findViewById(R.id.detail_11_edit);
                    if (spinner9.getSelectedItemPosition() == 0 ||
                            spinner10.getSelectedItemPosition() == 0 ||
                            detail11Edit.getText().toString().matches("") ||
                            spinner12.getSelectedItemPosition() == 0 ||
                            spinner13.getSelectedItemPosition() == 0 ||
                            spinner14.getSelectedItemPosition() == 0 ||
                            spinner15.getSelectedItemPosition() == 0) {
                        d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        mainBacking.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                mainBacking.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                } else if (vehicle2Flag) {
                    detail18Edit = (EditText) findViewById(R.id.detail_18_edit);
                    if (spinner16.getSelectedItemPosition() == 0 ||
                            spinner17.getSelectedItemPosition() == 0 ||
                            detail18Edit.getText().toString().matches("") ||
                            spinner19.getSelectedItemPosition() == 0 ||
                            spinner20.getSelectedItemPosition() == 0 ||
                            spinner21.getSelectedItemPosition() == 0) {
                        d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        mainBacking.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                mainBacking.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                } else if (phoneFlag) {
                    if (spinner22.getSelectedItemPosition() == 0 ||
                            spinner23.getSelectedItemPosition() == 0 ||
                            spinner24.getSelectedItemPosition() == 0 ||
                            spinner25.getSelectedItemPosition() == 0 ||
                            spinner26.getSelectedItemPosition() == 0 ||
                            spinner27.getSelectedItemPosition() == 0) {
                        d.a.a.a_2.e(mContext, "يجب ملئ خانات المعلومات الاضافية!", 0, true).show();
                        int drawable_idE = getResources().getIdentifier("rounediterror", "drawable", getPackageName());
                        mainBacking.setBackgroundResource(drawable_idE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int drawable_ID = getResources().getIdentifier("rounedit2", "drawable", getPackageName());
                                mainBacking.setBackgroundResource(drawable_ID);
                            }
                        }, 5000);
                        return;
                    }
                }

                // A phone number is required unless the checkbox is ticked. The length check alone
                // also rejects empty text, so any value shorter than 4 characters fails.
                if ((!mBox.isChecked() && phoneEdit.getText().toString().matches("")) ||
                        (!mBox.isChecked() && phoneEdit.getText().toString().length() < 4)) {
                    d.a.a.a_2.e(mContext, "يرجى ادخال رقم هاتفك!", 0, true).show();
                    return;
                }

                // A phone value of exactly "-1" is sent as null. Any other text, including an
                // empty field when the box is ticked, is sent as typed.
                phoneText = (!phoneEdit.getText().toString().matches("-1")) ? phoneEdit.getText().toString() : null;
                // An empty address is sent as null rather than as an empty string.
                address = (!addressEdit.getText().toString().matches("")) ? addressEdit.getText().toString() : null;

                // Each spinner position is used directly as an index into its SpinnerOptions
                // array. Every array must therefore line up item for item with its spinner's
                // entries, placeholder included. A mismatch sends the wrong label or throws.
                JSONArray mainJSONArray = new JSONArray();
                if (!hasScrollFlag) {
                    if (!hasNoCondition) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            // For general listings, details is a one-element JSON array holding
                            // only the condition.
                            localJSON.put("الحالة", SpinnerOptions.conditions[spinner1.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A JSONException here leaves the array empty, so details becomes null
                        // instead of a partial object.
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    } else {
                        details = null;
                    }
                } else if (housingFlag) {
                    if (houseApt0Flag) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            localJSON.put("عدد الغرف", SpinnerOptions.quantities7[spinner2.getSelectedItemPosition()]);
                            localJSON.put("عدد الحمامات", SpinnerOptions.quantities5[spinner3.getSelectedItemPosition()]);
                            localJSON.put("الطابق", SpinnerOptions.floors[spinner6.getSelectedItemPosition()]);
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            // The area is sent as free text exactly as typed; it is never parsed
                            // or checked as a number.
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("مفروشة", SpinnerOptions.yesNoOptions[spinner7.getSelectedItemPosition()]);
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    } else if (houseApt1Flag) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            localJSON.put("عدد الطوابق", SpinnerOptions.quantities10[spinner4.getSelectedItemPosition()]);
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    } else if (houseApt2Flag) {
                        try {
                            JSONObject localJSON = new JSONObject();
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
                        Log.i("bazar", mainJSONArray.toString());
                    } else if (houseApt3Flag || houseApt4Flag) {
                        try {
                            JSONObject localJSON = new JSONObject();
                            localJSON.put("بيع/ايجار", SpinnerOptions.listingTypes[spinner5.getSelectedItemPosition()]);
                            localJSON.put("المساحة", detail6Edit.getText().toString());
                            localJSON.put("طريقة الدفع", SpinnerOptions.paymentTerms[spinner8.getSelectedItemPosition()]);
                            mainJSONArray.put(localJSON);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                    }
                } else if (vehicleFlag) {
                    try {
                        JSONObject localJSON = new JSONObject();
                        localJSON.put("سنة الصنع", SpinnerOptions.modelYears[spinner9.getSelectedItemPosition()]);
                        localJSON.put("النوع", SpinnerOptions.carMakes[spinner10.getSelectedItemPosition()]);
                        // Mileage is sent as raw text, the same way the area is above.
                        localJSON.put("الكيلومترات", detail11Edit.getText().toString());
                        localJSON.put("الحالة", SpinnerOptions.conditionsAlt[spinner12.getSelectedItemPosition()]);
                        localJSON.put("نوع ناقل الحركة", SpinnerOptions.transmissionTypes[spinner13.getSelectedItemPosition()]);
                        localJSON.put("نوع الوقود", SpinnerOptions.fuelTypes[spinner14.getSelectedItemPosition()]);
                        localJSON.put("اللون", SpinnerOptions.colors[spinner15.getSelectedItemPosition()]);
                        mainJSONArray.put(localJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                } else if (vehicle2Flag) {
                    try {
                        JSONObject localJSON = new JSONObject();
                        localJSON.put("سنة الصنع", SpinnerOptions.modelYearsAlt[spinner16.getSelectedItemPosition()]);
                        localJSON.put("نوع الوقود", SpinnerOptions.fuelTypesAlt[spinner17.getSelectedItemPosition()]);
                        localJSON.put("الكيلومترات", detail18Edit.getText().toString());
                        localJSON.put("الحالة", SpinnerOptions.conditionsAlt2[spinner19.getSelectedItemPosition()]);
                        localJSON.put("نوع ناقل الحركة", SpinnerOptions.transmissionTypesAlt[spinner20.getSelectedItemPosition()]);
                        localJSON.put("اللون", SpinnerOptions.colorsAlt[spinner21.getSelectedItemPosition()]);
                        mainJSONArray.put(localJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                } else if (phoneFlag) {
                    try {
                        JSONObject localJSON = new JSONObject();
                        localJSON.put("الماركة", SpinnerOptions.phoneBrands[spinner22.getSelectedItemPosition()]);
                        localJSON.put("سعة التخزين", SpinnerOptions.storageSizes[spinner23.getSelectedItemPosition()]);
                        localJSON.put("الرام", SpinnerOptions.ramSizes[spinner24.getSelectedItemPosition()]);
                        localJSON.put("الحالة", SpinnerOptions.conditionsAlt3[spinner25.getSelectedItemPosition()]);
                        localJSON.put("اللون", SpinnerOptions.colorsAlt2[spinner26.getSelectedItemPosition()]);
                        localJSON.put("عدد الشرائح", SpinnerOptions.simCounts[spinner27.getSelectedItemPosition()]);
                        mainJSONArray.put(localJSON);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    details = mainJSONArray.length() > 0 ? mainJSONArray.toString() : null;
                }

                // With no images, images is sent as null, not as an empty string.
                String imageNamesStr = null;
                if (imageArray.size() > 0) {
                    // List.toString gives "[a.jpg, b.jpg]". Removing the brackets, angle brackets
                    // and all spaces leaves "a.jpg,b.jpg". Any space inside an image name is
                    // removed as well.
                    imageNamesStr = imageArray.toString().replaceAll("[<>\\[\\]]", "").replace(" ", "");
                }

                JSONObject createIssue = new JSONObject();
                try {
                    createIssue.put("id_user", Home.userKey);
                    // If datInside has no "id", a JSONException is thrown here, nothing is sent,
                    // and isPublished stays false.
                    createIssue.put("idpost", datInside.getString("id"));
                    // Newlines in the title become spaces, so it stays on a single line. The
                    // description keeps its line breaks.
                    createIssue.put("title", titleText.replaceAll("\\n", " "));
                    createIssue.put("description", descriptionText);
                    createIssue.put("price", priceText);
                    // The zero-based values sent here are shifted up by one. Example: currencyID 2
                    // is sent as 3, and an unset -1 is sent as 0. A currency that is not a number
                    // throws NumberFormatException, which the outer catch handles.
                    createIssue.put("currency", (Integer.parseInt(currency) + 1));
                    // The category, subcategory and country indices follow the same +1 rule, so an
                    // unset -1 is sent as 0.
                    createIssue.put("category1", selectedCategory + 1);
                    createIssue.put("category2", category2Index + 1);
                    createIssue.put("country", countryID + 1);
                    createIssue.put("details", details);
                    createIssue.put("images", imageNamesStr);
                    createIssue.put("address", address);
                    createIssue.put("phone", phoneText);

                    // The payload is encoded and handed to the connection before the form is
                    // locked and the blocking HUD is shown. If this call throws, isPublished stays
                    // false.
                    Manager.connection.a("EditItem", Manager.encoder.encode(createIssue.toString()));
                    isPublished = Boolean.TRUE;
                    Manager.showBlockingHud(mContext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a connection, the form is not read at all and no state changes.
                d.a.a.a_2.c(mContext, "يرجى التحقق من اتصالك بالانترنت!", 0, true).show();
            }
        } catch (Exception e) {
            d.a.a.a_2.b(mContext, "حدث خطأ", 0).show();
        }
    }
}
