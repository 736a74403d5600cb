package com.taldavia.baazar;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import b.b.c.j_2;

import com.bumptech.glide.Glide;
import app.ui.ProgressRequestBody;
import app.ui.SpinnerOptions;
import app.ui.FlagSpinnerAdapter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EditProd extends j_2 implements ProgressRequestBody.ProgressListener {
    public Context context = this;

    // *** Detail fields ***
    public Spinner Category2s_1, Category2s_2, Category2s_3, Category2s_4, Category2s_4_2;
    public LinearLayout Category2_1, Category2_2, Category2_3, Category2_4, Category2_4_2;
    public TextView Category2s_2cap, Category2s_3cap, Category2s_4cap, Category2s_4_2cap;
    public Spinner Category2s_5, Category2s_7, Category2s_8, Category2s_9, Category2s_10, Category2s_12, Category2s_13, Category2s_14, Category2s_15;
    public LinearLayout Category2_5, Category2_6, Category2_7, Category2_8, Category2_9, Category2_10, Category2_11, Category2_12, Category2_13, Category2_14, Category2_15;
    public TextView Category2s_5cap, Category2s_6cap, Category2s_7cap, Category2s_8cap, Category2s_9cap, Category2s_10cap, Category2s_11cap, Category2s_12cap, Category2s_13cap, Category2s_14cap, Category2s_15cap;
    public EditText Category2s_6text, Category2s_11text;
    public Spinner Category2s_16, Category2s_17, Category2s_19, Category2s_20, Category2s_21;
    public LinearLayout Category2_16, Category2_17, Category2_18, Category2_19, Category2_20, Category2_21;
    public TextView Category2s_16cap, Category2s_17cap, Category2s_18cap, Category2s_19cap, Category2s_20cap, Category2s_21cap;
    public EditText Category2s_18text;
    public Spinner Category2s_22, Category2s_23, Category2s_24, Category2s_25, Category2s_26, Category2s_27;
    public LinearLayout Category2_22, Category2_23, Category2_24, Category2_25, Category2_26, Category2_27;
    public TextView Category2s_22cap, Category2s_23cap, Category2s_24cap, Category2s_25cap, Category2s_26cap, Category2s_27cap;

    public RelativeLayout Category3;
    public CheckBox IsVitrinChk;
    public TextView grainCaption;
    public LinearLayout hairRow, photoRow3;
    public List<ImageView> BtnUploads = new ArrayList<>();
    public int UploadSelected = -1;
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
    public List<String> ImgsName = new ArrayList<>();
    public List<Bitmap> bitms = new ArrayList<>();
    public boolean[] photoLoaded = {false, false, false, false, false, false, false, false, false, false, false};
    public int lastSpinnerSelected = -1;

    // *** Category types ***
    public boolean isShopSubCat0 = false;
    public boolean isShopSubCat1 = false;
    public boolean isShopSubCat2 = false;
    public boolean isShopSubCat3 = false;
    public boolean isShopSubCat4 = false;
    public boolean isShopCat = false;
    public boolean isCarCat2 = false;
    public boolean isCarCat3 = false;
    public boolean isPhoneCat1 = false;
    public boolean canEditProd = false;
    public boolean hideDetails = false;


    // Shows the detail fields that fit the chosen category and sub-category
    public void showDetailFields(int categ1, int categ2) {
        //types
        isShopSubCat0 = false; isShopSubCat1 = false; isShopSubCat2 = false; isShopSubCat3 = false; isShopSubCat4 = false;
        isShopCat = false; isCarCat2 = false; isCarCat3 = false; isPhoneCat1 = false; canEditProd = false; hideDetails = false;

        //*** Shops ***
        if (categ1 == 0) {
            // Only sub-categories 0 to 4 of category 0 have a detail layout. Any other
            // sub-category clears both flags again and falls through to the generic detail path.
            isShopCat = true; canEditProd = true;

            //switch of detail page
            if (categ2 == 0) isShopSubCat0 = true;
            else if (categ2 == 1) isShopSubCat1 = true;
            else if (categ2 == 2) isShopSubCat2 = true;
            else if (categ2 == 3) isShopSubCat3 = true;
            else if (categ2 == 4) isShopSubCat4 = true;
            else
            {
                canEditProd = false;
                isShopCat = false;
            }
        }

        // *** Car ***
        else if (categ1 == 1)
        {
            // For category 1, sub-category 5 sets no flag and so takes the generic single-spinner
            // path. Sub-categories below 2, that is 0 and 1, use the detail set from 9 to 15.
            // Every other value, for example 2, 3 or 4, uses the set from 16 to 21.
            if (categ2 != 5) {
                if (categ2 < 2) { isCarCat2 = true; canEditProd = true; }
                else { isCarCat3 = true; canEditProd = true; }
            }
        }

        //*** Phones ***
        else if (categ1 == 2)
        {
            // In category 2, only sub-category 0 has its own detail set. Every other sub-category
            // of category 2 gets the generic single spinner.
            if (categ2 == 0)
            {
                isPhoneCat1 = true;
                canEditProd = true;
            }
        }

        // categories without details
        else if (categ1 != 8 && categ1 != 9 && categ1 != 10 && categ1 != 11) {
            if (categ1 == 4 && categ2 == 0) { hideDetails = true; }
        }
        else { hideDetails = true; }


        // set wanted details
        if (!canEditProd) {
            // This is the generic path. It shows a single detail spinner whenever the category has
            // no dedicated layout and is not marked to hide details.
            if (!hideDetails) {
                Category3.setVisibility(View.VISIBLE);
                // Category2_1 is used here without any findViewById in this method, so it must
                // already be bound before this call. The same holds for Category3 in both
                // branches.
                Category2_1.setVisibility(View.VISIBLE);
                Category2s_1 = findViewById(R.id.spinner_1);

                ArrayAdapter<String> detail1Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail1Options);
                detail1Adapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_1.setAdapter(detail1Adapter);

                // The listener records the chosen index in lastSpinnerSelected. This lets the
                // index be restored on a later call. The same field is shared with detail spinners
                // 12, 19 and 25, so the last one touched wins.
                Category2s_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSpinnerSelected = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
                // The selection index is restored after the adapter is set. On the first call the
                // index is still -1, which Spinner.setSelection does not accept as a valid
                // position. The same applies to spinners 12, 19 and 25.
                Category2s_1.setSelection(lastSpinnerSelected);
            }
            else { Category3.setVisibility(View.GONE); }
        }
        else
        {
            // From here on, every dedicated layout is filled in the same way for each detail. The
            // row is looked up and made visible, the caption gets the typeface, the spinner gets
            // an adapter from SpinnerOptions, and a listener keeps the typeface on the shown item.
            Category3.setVisibility(View.VISIBLE);

            // shows details that are needed by category
            if (isShopCat) {
                // Shop sub-category 0 shows details 2, 3, 4_2, 5, 6, 7 and 8. Detail 6 is a
                // free-text field and has no adapter.
                if (isShopSubCat0) {
                    Category2_2 = findViewById(R.id.Detail2); Category2_2.setVisibility(View.VISIBLE);
                    Category2s_2cap = findViewById(R.id.TxtDetails2); Category2s_2cap.setTypeface(Manager.vazirTypeface);
                    Category2s_2 = findViewById(R.id.spinner_2);

                    ArrayAdapter<String> detail2Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail2Options);
                    detail2Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_2.setAdapter(detail2Adapter);

                    Category2s_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2_3 = findViewById(R.id.Detail3); Category2_3.setVisibility(View.VISIBLE);
                    Category2s_3cap = findViewById(R.id.TxtDetails3); Category2s_3cap.setTypeface(Manager.vazirTypeface);
                    Category2s_3 = findViewById(R.id.spinner_3);

                    ArrayAdapter<String> detail3Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail3Options);
                    detail3Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_3.setAdapter(detail3Adapter);

                    Category2s_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    // This uses the alternate detail-4 row, spinner_4_2, with detail4AltOptions.
                    // Sub-category 1 uses the plain Detail4 row instead.
                    Category2s_4_2 = findViewById(R.id.spinner_4_2);
                    Category2_4_2 = findViewById(R.id.Detail4_2); Category2_4_2.setVisibility(View.VISIBLE);
                    Category2s_4_2cap = findViewById(R.id.TxtDetails4_2); Category2s_4_2cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail4AltAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail4AltOptions);
                    detail4AltAdapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_4_2.setAdapter(detail4AltAdapter);

                    Category2s_4_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2s_5 = findViewById(R.id.spinner_5);
                    Category2_5 = findViewById(R.id.Detail5); Category2_5.setVisibility(View.VISIBLE);
                    Category2s_5cap = findViewById(R.id.TxtDetails5); Category2s_5cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail5Options);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_5.setAdapter(detail5Adapter);

                    Category2s_5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2_6 = findViewById(R.id.Detail6); Category2_6.setVisibility(View.VISIBLE);
                    Category2s_6cap = findViewById(R.id.TxtDetails6); Category2s_6cap.setTypeface(Manager.vazirTypeface);
                    // The text field is only looked up here and is not filled. Its content is read
                    // from Category2s_6text elsewhere.
                    Category2s_6text = findViewById(R.id.detail_6_edit);

                    Category2s_7 = findViewById(R.id.spinner_7);
                    Category2_7 = findViewById(R.id.Detail7); Category2_7.setVisibility(View.VISIBLE);
                    Category2s_7cap = findViewById(R.id.TxtDetails7); Category2s_7cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail7Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail7Options);
                    detail7Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_7.setAdapter(detail7Adapter);

                    Category2s_7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2s_8 = findViewById(R.id.spinner_8);
                    Category2_8 = findViewById(R.id.Detail8); Category2_8.setVisibility(View.VISIBLE);
                    Category2s_8cap = findViewById(R.id.TxtDetails8); Category2s_8cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail8Options);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_8.setAdapter(detail8Adapter);

                    Category2s_8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
                else if (isShopSubCat1) {
                    Category2_4 = findViewById(R.id.Detail4); Category2_4.setVisibility(View.VISIBLE);
                    Category2s_4cap = findViewById(R.id.TxtDetails4); Category2s_4cap.setTypeface(Manager.vazirTypeface);
                    Category2s_4 = findViewById(R.id.spinner_4);

                    ArrayAdapter<String> detail4Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail4Options);
                    detail4Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_4.setAdapter(detail4Adapter);

                    Category2s_4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2s_5 = findViewById(R.id.spinner_5);
                    Category2_5 = findViewById(R.id.Detail5); Category2_5.setVisibility(View.VISIBLE);
                    Category2s_5cap = findViewById(R.id.TxtDetails5); Category2s_5cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail5Options);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_5.setAdapter(detail5Adapter);

                    Category2s_5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2_6 = findViewById(R.id.Detail6); Category2_6.setVisibility(View.VISIBLE);
                    Category2s_6cap = findViewById(R.id.TxtDetails6); Category2s_6cap.setTypeface(Manager.vazirTypeface);
                    Category2s_6text = findViewById(R.id.detail_6_edit);

                    Category2s_8 = findViewById(R.id.spinner_8);
                    Category2_8 = findViewById(R.id.Detail8); Category2_8.setVisibility(View.VISIBLE);
                    Category2s_8cap = findViewById(R.id.TxtDetails8); Category2s_8cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail8Options);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_8.setAdapter(detail8Adapter);

                    Category2s_8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
                else if (isShopSubCat2) {
                    Category2_2 = findViewById(R.id.Detail2); Category2_2.setVisibility(View.VISIBLE);
                    Category2s_2cap = findViewById(R.id.TxtDetails2); Category2s_2cap.setTypeface(Manager.vazirTypeface);
                    Category2s_2 = findViewById(R.id.spinner_2);

                    ArrayAdapter<String> detail2Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail2Options);
                    detail2Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_2.setAdapter(detail2Adapter);

                    Category2s_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2_3 = findViewById(R.id.Detail3); Category2_3.setVisibility(View.VISIBLE);
                    Category2s_3cap = findViewById(R.id.TxtDetails3); Category2s_3cap.setTypeface(Manager.vazirTypeface);
                    Category2s_3 = findViewById(R.id.spinner_3);

                    ArrayAdapter<String> detail3Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail3Options);
                    detail3Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_3.setAdapter(detail3Adapter);

                    Category2s_3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2s_5 = findViewById(R.id.spinner_5);
                    Category2_5 = findViewById(R.id.Detail5); Category2_5.setVisibility(View.VISIBLE);
                    Category2s_5cap = findViewById(R.id.TxtDetails5); Category2s_5cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail5Options);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_5.setAdapter(detail5Adapter);

                    Category2s_5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2_6 = findViewById(R.id.Detail6); Category2_6.setVisibility(View.VISIBLE);
                    Category2s_6cap = findViewById(R.id.TxtDetails6); Category2s_6cap.setTypeface(Manager.vazirTypeface);
                    Category2s_6text = findViewById(R.id.detail_6_edit);

                    Category2s_7 = findViewById(R.id.spinner_7);
                    Category2_7 = findViewById(R.id.Detail7); Category2_7.setVisibility(View.VISIBLE);
                    Category2s_7cap = findViewById(R.id.TxtDetails7); Category2s_7cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail7Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail7Options);
                    detail7Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_7.setAdapter(detail7Adapter);

                    Category2s_7.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2s_8 = findViewById(R.id.spinner_8);
                    Category2_8 = findViewById(R.id.Detail8); Category2_8.setVisibility(View.VISIBLE);
                    Category2s_8cap = findViewById(R.id.TxtDetails8); Category2s_8cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail8Options);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_8.setAdapter(detail8Adapter);

                    Category2s_8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
                else if (isShopSubCat3 || isShopSubCat4) {
                    Category2s_5 = findViewById(R.id.spinner_5);
                    Category2_5 = findViewById(R.id.Detail5); Category2_5.setVisibility(View.VISIBLE);
                    Category2s_5cap = findViewById(R.id.TxtDetails5); Category2s_5cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail5Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail5Options);
                    detail5Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_5.setAdapter(detail5Adapter);

                    Category2s_5.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });

                    Category2_6 = findViewById(R.id.Detail6); Category2_6.setVisibility(View.VISIBLE);
                    Category2s_6cap = findViewById(R.id.TxtDetails6); Category2s_6cap.setTypeface(Manager.vazirTypeface);
                    Category2s_6text = findViewById(R.id.detail_6_edit);

                    Category2s_8 = findViewById(R.id.spinner_8);
                    Category2_8 = findViewById(R.id.Detail8); Category2_8.setVisibility(View.VISIBLE);
                    Category2s_8cap = findViewById(R.id.TxtDetails8); Category2s_8cap.setTypeface(Manager.vazirTypeface);

                    ArrayAdapter<String> detail8Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.detail8Options);
                    detail8Adapter.setDropDownViewResource(R.layout.custumspinner);
                    Category2s_8.setAdapter(detail8Adapter);

                    Category2s_8.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                        {
                            ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        }

                        public void onNothingSelected(AdapterView<?> arg0) { }
                    });
                }
            }
            else if (isCarCat2) {

                //detail 9
                Category2s_9 = findViewById(R.id.spinner_9);
                Category2_9 = findViewById(R.id.Detail9); Category2_9.setVisibility(View.VISIBLE);
                Category2s_9cap = findViewById(R.id.TxtDetails9); Category2s_9cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> yearTypes = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.modelYears);
                yearTypes.setDropDownViewResource(R.layout.custumspinner);
                Category2s_9.setAdapter(yearTypes);

                Category2s_9.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 10: car makes with icons
                Category2s_10 = findViewById(R.id.spinner_10);
                Category2_10 = findViewById(R.id.Detail10); Category2_10.setVisibility(View.VISIBLE);
                Category2s_10cap = findViewById(R.id.TxtDetails10); Category2s_10cap.setTypeface(Manager.vazirTypeface);

                // The icon paths are matched to carMakes by index. For example, the make at index
                // 3 shows the asset "ico/cars/car3.png". The array has the same length as the
                // option list, so every entry gets one path, and a missing asset file leaves that
                // entry without its icon.
                String[] buxSpinnerDrop = new String[SpinnerOptions.carMakes.length];
                for(int buxLoop = 0; buxLoop < SpinnerOptions.carMakes.length; buxLoop++) { buxSpinnerDrop[buxLoop] = "ico/cars/car" + buxLoop + ".png"; }

                // FlagSpinnerAdapter is used for the spinners that show icons, so the typeface
                // listener is not attached to this spinner. The empty listener keeps that
                // difference.
                FlagSpinnerAdapter carAdapter = new FlagSpinnerAdapter(this, SpinnerOptions.carMakes, buxSpinnerDrop);
                Category2s_10.setAdapter(carAdapter);

                Category2s_10.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 11: text field
                Category2_11 = findViewById(R.id.Detail11); Category2_11.setVisibility(View.VISIBLE);
                Category2s_11cap = findViewById(R.id.TxtDetails11); Category2s_11cap.setTypeface(Manager.vazirTypeface);
                Category2s_11text = findViewById(R.id.detail_11_edit);


                //detail 12
                Category2s_12 = findViewById(R.id.spinner_12);
                Category2_12 = findViewById(R.id.Detail12); Category2_12.setVisibility(View.VISIBLE);
                Category2s_12cap = findViewById(R.id.TxtDetails12); Category2s_12cap.setTypeface(Manager.vazirTypeface);

                // Detail 12 records its index in lastSpinnerSelected, the same field used by
                // spinners 1, 19 and 25. The index is restored right after the adapter is set.
                ArrayAdapter<String> conditionTypesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditionsAlt);
                conditionTypesAdapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_12.setAdapter(conditionTypesAdapter);

                Category2s_12.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSpinnerSelected = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
                Category2s_12.setSelection(lastSpinnerSelected);


                //detail 13
                Category2s_13 = findViewById(R.id.spinner_13);
                Category2_13 = findViewById(R.id.Detail13); Category2_13.setVisibility(View.VISIBLE);
                Category2s_13cap = findViewById(R.id.TxtDetails13); Category2s_13cap.setTypeface(Manager.vazirTypeface);

                // The variable is named for fuel, but this spinner is filled from
                // transmissionTypes. The fuel list is used for detail 14 below.
                ArrayAdapter<String> fuelTypesAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.transmissionTypes);
                fuelTypesAdapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_13.setAdapter(fuelTypesAdapter);

                Category2s_13.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 14
                Category2s_14 = findViewById(R.id.spinner_14);
                Category2_14 = findViewById(R.id.Detail14); Category2_14.setVisibility(View.VISIBLE);
                Category2s_14cap = findViewById(R.id.TxtDetails14); Category2s_14cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> fuelAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.fuelTypes);
                fuelAdapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_14.setAdapter(fuelAdapter);

                Category2s_14.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 15: colors with icons
                Category2s_15 = findViewById(R.id.spinner_15);
                Category2_15 = findViewById(R.id.Detail15); Category2_15.setVisibility(View.VISIBLE);
                Category2s_15cap = findViewById(R.id.TxtDetails15); Category2s_15cap.setTypeface(Manager.vazirTypeface);

                String[] Category2s_15drop = new String[SpinnerOptions.colors.length];
                // The color icons are built by index as well, so the color at index 2 shows
                // "ico/colors/c2.png". Details 21 and 26 reuse the same "ico/colors" files for
                // their own lists, so their entries must line up by position with the same icons.
                for(int i = 0; i < SpinnerOptions.colors.length; i++) { Category2s_15drop[i] = "ico/colors/c" + i + ".png"; }

                FlagSpinnerAdapter colorsAdapter = new FlagSpinnerAdapter(this, SpinnerOptions.colors, Category2s_15drop);
                Category2s_15.setAdapter(colorsAdapter);

                Category2s_15.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
            }

            //car other
            else if (isCarCat3)
            {
                // The other car sub-categories use details 16 to 21. These are the same kinds of
                // detail, but they use the alternate option lists, such as modelYearsAlt,
                // fuelTypesAlt and colorsAlt.
                Category2s_16 = findViewById(R.id.spinner_16);
                Category2_16 = findViewById(R.id.Detail16); Category2_16.setVisibility(View.VISIBLE);
                Category2s_16cap = findViewById(R.id.TxtDetails16); Category2s_16cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> yearTypes = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.modelYearsAlt);
                yearTypes.setDropDownViewResource(R.layout.custumspinner);
                Category2s_16.setAdapter(yearTypes);

                Category2s_16.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                Category2s_17 = findViewById(R.id.spinner_17);
                Category2_17 = findViewById(R.id.Detail17); Category2_17.setVisibility(View.VISIBLE);
                Category2s_17cap = findViewById(R.id.TxtDetails17); Category2s_17cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> fuelAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.fuelTypesAlt);
                fuelAdapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_17.setAdapter(fuelAdapter);

                Category2s_17.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 18: text field
                Category2_18 = findViewById(R.id.Detail18); Category2_18.setVisibility(View.VISIBLE);
                Category2s_18cap = findViewById(R.id.TxtDetails18); Category2s_18cap.setTypeface(Manager.vazirTypeface);
                Category2s_18text = findViewById(R.id.detail_18_edit);


                Category2s_19 = findViewById(R.id.spinner_19);
                Category2_19 = findViewById(R.id.Detail19); Category2_19.setVisibility(View.VISIBLE);
                Category2s_19cap = findViewById(R.id.TxtDetails19); Category2s_19cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> conditions2Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditionsAlt2);
                conditions2Adapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_19.setAdapter(conditions2Adapter);

                Category2s_19.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSpinnerSelected = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
                Category2s_19.setSelection(lastSpinnerSelected);


                Category2s_20 = findViewById(R.id.spinner_20);
                Category2_20 = findViewById(R.id.Detail20); Category2_20.setVisibility(View.VISIBLE);
                Category2s_20cap = findViewById(R.id.TxtDetails20); Category2s_20cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> transmissionTypesAlt = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.transmissionTypesAlt);
                transmissionTypesAlt.setDropDownViewResource(R.layout.custumspinner);
                Category2s_20.setAdapter(transmissionTypesAlt);

                Category2s_20.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                //detail 21: colors with icons
                Category2s_21 = findViewById(R.id.spinner_21);
                Category2_21 = findViewById(R.id.Detail21); Category2_21.setVisibility(View.VISIBLE);
                Category2s_21cap = findViewById(R.id.TxtDetails21); Category2s_21cap.setTypeface(Manager.vazirTypeface);

                // The array holds asset paths, not an adapter, despite its name. It is passed to
                // the adapter on the next line as the icon list for colorsAlt.
                String[] colors2Adapter = new String[SpinnerOptions.colorsAlt.length];
                for(int i = 0; i < SpinnerOptions.colorsAlt.length; i++) { colors2Adapter[i] = "ico/colors/c" + i + ".png"; }

                FlagSpinnerAdapter colors2AdapterAlt = new FlagSpinnerAdapter(this, SpinnerOptions.colorsAlt, colors2Adapter);
                Category2s_21.setAdapter(colors2AdapterAlt);

                Category2s_21.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });
            }
            else if (isPhoneCat1)
            {
                //detail 22: phone brands with icons
                Category2s_22 = findViewById(R.id.spinner_22);
                Category2_22 = findViewById(R.id.Detail22); Category2_22.setVisibility(View.VISIBLE);
                Category2s_22cap = findViewById(R.id.TxtDetails22); Category2s_22cap.setTypeface(Manager.vazirTypeface);

                String[] Category2s_22drop = new String[SpinnerOptions.phoneBrands.length];
                // The phone brand at index i shows the asset "ico/phones/p<i>.png". For example,
                // index 0 shows "ico/phones/p0.png".
                for(int i = 0; i < SpinnerOptions.phoneBrands.length; i++) { Category2s_22drop[i] = "ico/phones/p" + i + ".png"; }

                FlagSpinnerAdapter phoneAdapter = new FlagSpinnerAdapter(this, SpinnerOptions.phoneBrands, Category2s_22drop);
                Category2s_22.setAdapter(phoneAdapter);

                Category2s_22.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) { }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                Category2s_23 = findViewById(R.id.spinner_23);
                Category2_23 = findViewById(R.id.Detail23); Category2_23.setVisibility(View.VISIBLE);
                Category2s_23cap = findViewById(R.id.TxtDetails23); Category2s_23cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> Category2s_23capAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.storageSizes);
                Category2s_23capAdapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_23.setAdapter(Category2s_23capAdapter);

                Category2s_23.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        // Only this listener guards the typeface call. If there is no child at
                        // index 0, or it is not a TextView, the exception is swallowed and the
                        // text keeps its default font.
                        try {((TextView) parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);}
                        catch (Exception X){}
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {}
                });


                Category2s_24 = findViewById(R.id.spinner_24);
                Category2_24 = findViewById(R.id.Detail24); Category2_24.setVisibility(View.VISIBLE);
                Category2s_24cap = findViewById(R.id.TxtDetails24); Category2s_24cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> Category2s_24Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.ramSizes);
                Category2s_24Adapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_24.setAdapter(Category2s_24Adapter);

                Category2s_24.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id)
                    {
                        ((TextView)parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                Category2s_25 = findViewById(R.id.spinner_25);
                Category2_25 = findViewById(R.id.Detail25); Category2_25.setVisibility(View.VISIBLE);
                Category2s_25cap = findViewById(R.id.TxtDetails25); Category2s_25cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> conditions3Adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.conditionsAlt3);
                conditions3Adapter.setDropDownViewResource(R.layout.custumspinner);
                Category2s_25.setAdapter(conditions3Adapter);

                Category2s_25.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {
                        ((TextView) parent.getChildAt(0)).setTypeface(Manager.vazirTypeface);
                        lastSpinnerSelected = i;
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {}
                });
                // The same lastSpinnerSelected index is restored here. Its value is whatever
                // spinner 1, 12, 19 or 25 last stored, so its range may not match the
                // conditionsAlt3 list.
                Category2s_25.setSelection(lastSpinnerSelected);


                //detail 26: colors with icons
                Category2s_26 = findViewById(R.id.spinner_26);
                Category2_26 = findViewById(R.id.Detail26); Category2_26.setVisibility(View.VISIBLE);
                Category2s_26cap = findViewById(R.id.TxtDetails26); Category2s_26cap.setTypeface(Manager.vazirTypeface);

                String[] Category2s_26drop = new String[SpinnerOptions.colorsAlt2.length];
                for(int i = 0; i < SpinnerOptions.colorsAlt2.length; i++) { Category2s_26drop[i] = "ico/colors/c" + i + ".png"; }

                FlagSpinnerAdapter colorAdapter = new FlagSpinnerAdapter(this, SpinnerOptions.colorsAlt2, Category2s_26drop);
                Category2s_26.setAdapter(colorAdapter);

                Category2s_26.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    public void onItemSelected(AdapterView<?> parent, View v, int i, long id) {}

                    public void onNothingSelected(AdapterView<?> arg0) { }
                });


                Category2s_27 = findViewById(R.id.spinner_27);
                Category2_27 = findViewById(R.id.Detail27); Category2_27.setVisibility(View.VISIBLE);
                Category2s_27cap = findViewById(R.id.TxtDetails27); Category2s_27cap.setTypeface(Manager.vazirTypeface);

                ArrayAdapter<String> Category2s_27capAdapter2 = new ArrayAdapter<>(this, R.layout.simple_spinner_items, SpinnerOptions.ratings);
                Category2s_27capAdapter2.setDropDownViewResource(R.layout.custumspinner);
                Category2s_27.setAdapter(Category2s_27capAdapter2);

                Category2s_27.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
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
    public void RemovePhoto(){
        // Both the bitmap list and the name list are indexed by the same slot, so a removal must
        // hit the same index in each; otherwise later thumbnails would pair with the wrong names.
        int selected = UploadSelected;
        // The value -1 means no thumbnail is selected, and then nothing is removed. Any other
        // value must be a valid index into both bitms and ImgsName, or the removal throws.
        if(selected != -1){
            // The primitive int overload of List.remove runs here, so it removes by position and
            // not by value. Both lists shift left by one, so every photo after the removed one
            // moves down a slot.
            bitms.remove(selected);
            ImgsName.remove(UploadSelected);
            // All flags are reset and then set again only for the slots that still hold a photo.
            // With 5 photos left after removal, for example, indices 0 to 4 become true and 5 to
            // 10 stay false. The array is fixed at 11 entries, so more than 11 photos would
            // overflow it in the loop below.
            photoLoaded = new boolean[11];

            // The thumbnails are redrawn from index 0 because removal shifted every later photo
            // down a slot. BtnUploads needs at least ImgsName.size() entries for this loop to stay
            // in bounds.
            for(int i=0; i < ImgsName.size() ; i++){
                Glide.with(context).load(bitms.get(i)).placeholder(R.drawable.loading_big2).centerCrop().into(BtnUploads.get(i));
                photoLoaded[i] = true;
            }
            // The placeholder drawable is looked up by name at runtime. If no drawable named
            // "defaultphoto" exists, the lookup returns 0, and the empty slots get that id
            // instead.
            int defaultPhoto = getResources().getIdentifier("defaultphoto", "drawable", getPackageName());
            // Every slot past the last remaining photo is reset to the placeholder image. This
            // clears the stale copy of the photo that was previously drawn one slot to the right.
            for(int i = ImgsName.size(); i < BtnUploads.size() ; i++){
                BtnUploads.get(i).setImageResource(defaultPhoto);
            }

            // With fewer than 4 photos, the second and third rows are hidden. With 3 photos, for
            // example, everything fits in the first row. The checks only hide rows and never show
            // them again.
            if(ImgsName.size() < 4){
                hairRow.setVisibility(View.GONE); photoRow3.setVisibility(View.GONE);
            }
            // This also runs when the previous check already hid the third row. With 4 to 6
            // photos, only the third row is hidden.
            if(ImgsName.size() < 7){
                photoRow3.setVisibility(View.GONE);
            }
            // When the last photo is removed, the caption shown above the photos is hidden as
            // well.
            if(ImgsName.size() < 1){
                grainCaption.setVisibility(View.GONE);
            }

        }
    }



    //*** facility ***
    public void ClickNoPhone(View view){
        // A click anywhere on the row toggles the checkbox, so the checkbox does not need to be
        // tapped directly.
        if(IsVitrinChk.isChecked()){
            IsVitrinChk.setChecked(false);
        }
        else{
            IsVitrinChk.setChecked(true);
        }
    }



}
