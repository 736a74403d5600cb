package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import io.socket.emitter.Emitter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.ui.HeightAnimation;
import app.ui.ItemViewHolder;
import app.ui.SpinnerOptions;
import app.ui.CarMakeAdapter;
import app.ui.BrandChoiceAdapter;
import app.ui.FilterChoiceClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class Listings extends AppCompatActivity {

    public class ListingAdapter extends BaseAdapter {

        public ListingAdapter(Context context) {
            this.context = context;
        }

        public Context context;

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams", "SetTextI18n"})
        public View getView(int position, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.cell_item, parent, false);
                holder = new ItemViewHolder();
                holder.rootView = convertView.findViewById(R.id.ciRootView);
                holder.adSpace = convertView.findViewById(R.id.AdSpace);
                holder.photo = convertView.findViewById(R.id.ciItemPhoto);
                holder.titleText = convertView
                        .findViewById(R.id.ciItemTitleTxt);
                holder.locationText = convertView
                        .findViewById(R.id.ciItemLocationTxt);
                holder.priceText = convertView
                        .findViewById(R.id.ciItemPriceTxt);
                holder.storeLayout = convertView.findViewById(R.id.is_store);
                holder.storeText = convertView.findViewById(R.id.is_store_txt);
                holder.storeIcon = convertView.findViewById(R.id.image_is_store_15);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // While the filter bar animates, canNotifyAdapter is false and recycled rows are
            // returned without rebinding. The delayed notify in the scroll listener then redraws
            // them.
            if (canNotifyAdapter) {
                try {
                    final JSONObject item = items.get(position);
                    // Rows titled AdmobHere are ad placeholders. They carry only an index into
                    // adViews, and the normal listing fields are not read for them.
                    if (!item.getString("title").matches("AdmobHere")) {

                        holder.rootView.setVisibility(View.VISIBLE);
                        // Recycled cells may still hold an ad view from an earlier placeholder, so
                        // it is removed before the cell shows a listing.
                        holder.adSpace.removeAllViews();
                        holder.adSpace.setVisibility(View.GONE);

                        holder.photo.setClipToOutline(true); // clips the image to the parent background shape
                        if (!item.isNull("thum")) {
                            // Edited listings load their thumbnail with extra options on the image
                            // request. Unedited ones use the plain request.
                            if (item.getInt("edited") > 0) {
                                Glide.with(context).load(item.getString("thum"))
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .thumbnail(Glide.with(context).load(R.drawable.wwait))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(holder.photo);

                            } else {
                                Glide.with(context).load(item.getString("thum"))
                                        .thumbnail(Glide.with(context).load(R.drawable.wwait))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(holder.photo);
                            }

                        } else if (!item.isNull("images")) {
                            // If there is no thumbnail, the first URL in the comma-separated
                            // images field is used.
                            String[] imgs = item.getString("images").split(",");
                            Glide.with(context).load(imgs[0])
                                    .thumbnail(Glide.with(context).load(R.drawable.wwait))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.photo);
                        } else if (item.getString("category1").matches("11")) {
                            int placeholderId = getResources().getIdentifier("noimagefindwork", "drawable", getPackageName());
                             holder.photo.setImageResource(placeholderId);
                         } else {
                            int placeholderId = getResources().getIdentifier("noimage", "drawable", getPackageName());
                             holder.photo.setImageResource(placeholderId);
                        }

                        holder.titleText.setText(item.getString("title"));

                        // The item's country is stored 1-based, while the cities asset is indexed
                        // from 0. A failed lookup gives null, which is concatenated as text.
                        String cityName = getCityName(item.getInt("country") - 1, item.getInt("city"));

                        String addressSuffix;
                        if (!item.isNull("address") && !item.getString("address").matches("")) {
                            addressSuffix = " , " + item.getString("address");
                        } else {
                            addressSuffix = "";
                        }
                        final String elapsed = Manager.formatRelativeTime(Manager.parseDate(item.getString("time")));

                        holder.locationText.setText(cityName + addressSuffix + " | " + elapsed);
                        // A price of -1 means no price was given, so a contact prompt is shown
                        // instead. Currency codes are 1-based indices into currencyNames.
                        if (item.getLong("price") != -1) {
                            holder.priceText.setText(priceFormat.format(item.getLong("price")) + " " + Manager.currencyNames[item.getInt("currency") - 1]);
                        } else {
                            holder.priceText.setText("تواصل لمعرفة السعر");
                        }

                         // A listing whose relative time is the "now" text gets the featured
                         // badge. Store listings with value 1 hide the badge, and all others show
                         // the store badge.
                         if (elapsed.matches("الآن")) {
                            holder.storeText.setText("مميز");
                            Glide.with(context).load(R.drawable.fire).into(holder.storeIcon);
                            holder.storeLayout.setVisibility(View.VISIBLE);
                        } else if (item.getLong("store") == 1) {
                            holder.storeLayout.setVisibility(View.GONE);
                        } else {
                            holder.storeText.setText("متجر");
                            Glide.with(context).load(R.drawable.sttore3).into(holder.storeIcon);
                            holder.storeLayout.setVisibility(View.VISIBLE);
                        }

                        holder.rootView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent itemIntent = new Intent(context, ItemInfo.class);
                                Bundle bundle = new Bundle();
                                // The listing's JSON text is passed as the "object" extra, and the
                                // item screen reads the listing from it.
                                bundle.putString("object", String.valueOf(item));
                                itemIntent.putExtras(bundle);

                                startActivity(itemIntent);
                            }
                        });

                    } else {
                        // The ad view is attached only to an empty slot. A view added again to a
                        // second parent would throw, and the catch below would swallow it.
                        if (holder.adSpace.getChildCount() == 0) {
                            Log.i("bazaroo", "I add Admob View!");
                            holder.adSpace.addView(adViews.get(item.getInt("index")));
                        }
                        holder.rootView.setVisibility(View.GONE);
                        holder.adSpace.setVisibility(View.VISIBLE);
                    }

                   } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return convertView;
        }
    }

    public Context context = this;

    public RelativeLayout detailsChoicePanel;
    public TextView detailsChoiceTitle;
    public ListView detailsChoiceList;

    public RelativeLayout pricePanel;

    public Button backButton, cancelSearchButton, filtersButton, chooseLocationButton;
    public TextView titleText,  noItemsText;
    public EditText searchEdit;
    public ListingAdapter listAdapter;
    public String keyword = "", selectedFilterName;
    /**
     * Sentinels: -1 means no minimum and Long.MAX_VALUE means no maximum. Both are still sent to
     * the server.
     */
    public long minPrice = -1, maxPrice = Long.MAX_VALUE;
    /**
     * Comma-separated "name":"value" fragments with a trailing comma. loadListings trims that
     * comma before sending.
     */
    public String details = "";
    public EditText minPriceEdit, maxPriceEdit;
    public ListView listingsList;
    public ImageView countryIcon;
    public List<JSONObject> items = new ArrayList<>();
    public LinearLayout filtersLayout;

    public HorizontalScrollView filterScroll;
    public SwipeRefreshLayout swipeRefresh;
    public boolean filterPanelShown = true;
    public boolean scrollBusy = false;
    public int lastFirstVisible = 0, lastVisibleItem = 0, filterHeight = -1;

    public boolean toggleBusy = false;

    public LinearLayout filter0Layout, filter1Layout, filter2Layout, filter3Layout, filter4Layout, filter5Layout, filter6Layout, filter7Layout, filter8Layout, filter9Layout,filter10Layout,
            filter11Layout, filter12Layout, filter13Layout, filter14Layout , filter15Layout,filterCatLayout;

    public TextView filter0Text, filter1Text, filter2Text, filter3Text, filter4Text, filter5Text, filter6Text, filter7Text, filter8Text, filter9Text, filter10Text,
            filter11Text, filter12Text, filter13Text, filter14Text, filter15Text,filterCatText, currencyText, currencyText2;

    public ImageView filter1Close, filter2Close, filter3Close, filter4Close, filter5Close, filter6Close, filter7Close, filter8Close, filter9Close, filter10Close,
            filter11Close, filter12Close, filter13Close, filter14Close,filter15Close,filterCatClose;

    public boolean hasCategoryZeroFilters = false, isApartmentFilter = false, isBuildingFilter = false, isHouseFilter = false, isLandFilter = false, isShopFilter = false,
            isCarFilter = false, isOtherVehicleFilter = false, isPhoneFilter = false, hasAnyFilter = false;
    public int activeFilterCount = 0;
    public List<LinearLayout> filterLayouts = new ArrayList<>();
    public List<ImageView> filterCloseIcons = new ArrayList<>();

    public List<TextView> filterLabels = new ArrayList<>();

    public List<String> filterNames = new ArrayList<>();
    public List<String[]> filterValues = new ArrayList<>();
    public List<String> choiceItems = new ArrayList<>();
    public List<Boolean> filterSelected = new ArrayList<>();
    public List<Boolean> filterIsPrice = new ArrayList<>();


    /**
     * Server reply to GiveMeCusProd. It arrives off the UI thread, so the decrypted JSON array is
     * handled through runOnUiThread.
     */
    public Emitter.Listener takeCusProdListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (swipeRefresh.isRefreshing()) {
                                swipeRefresh.setRefreshing(false);
                            }
                            // Resets the cursor before showListings. showListings sets it again
                            // from the last item when the reply is not empty.
                            lastItemTime = "1999-08-09T22:29:08.000Z";
                            showListings(Manager.cipherHelper.decrypt(args[0].toString()));
                            loadingMore = false;
                        } catch (Exception ignored) {
                        }
                    }
                });
            } catch (Exception ignored) {
            }
        }
    };

    /**
     * Server reply to GiveMeCusProdMore. The page is appended instead of replacing the list.
     */
    public Emitter.Listener takeCusProdMoreListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        lastItemTime = "1999-08-09T22:29:08.000Z";
                        appendListings(Manager.cipherHelper.decrypt(args[0].toString()));
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    };

    public List<AdView> adViews = new ArrayList<>();
    public int adLoadCount = 0;
    public int adIndex = 1;
    public boolean canNotifyAdapter = true;
    public NumberFormat priceFormat = new DecimalFormat("#,###");
    public JSONArray citiesJson = null;

    @Override
    @SuppressWarnings({"SourceLockedOrientationActivity", "ConstantConditions"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listings);

        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        swipeRefresh = findViewById(R.id.swipeContainer);
        // set a listener to perform an action when the list is "refreshed"
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    loadListings();
                } catch (Exception ignored) {
                }
            }

        });
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);

        filterScroll = findViewById(R.id.filterScrollView);

        searchEdit = findViewById(R.id.lSearchEditText);
        searchEdit.setTypeface(Manager.vazirTypeface);

        cancelSearchButton = findViewById(R.id.lCancelSearchButton);
        cancelSearchButton.setTypeface(Manager.vazirTypeface);
        backButton = findViewById(R.id.lBackButton);
        titleText = findViewById(R.id.lTitleTxt);
        filtersButton = findViewById(R.id.lFiltersButton);
        chooseLocationButton = findViewById(R.id.ChooseLocation);
        chooseLocationButton.setTypeface(Manager.vazirTypeface);
        countryIcon = findViewById(R.id.country_icon);


        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        noItemsText = findViewById(R.id.lNoItemsTxt);
        noItemsText.setTypeface(Manager.vazirTypeface);
        listingsList = findViewById(R.id.lListingsListView);

        String imageUrl = Manager.address("https://market.example/ico/country/" + Manager.countryCodes[Manager.selectedCountryIndex] + ".png");
        Glide.with(context).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).into(countryIcon);
        filtersLayout = findViewById(R.id.filtersObjects);

        // The reply listeners are registered only when a socket exists. They come before the
        // first request, so that a quick reply is not lost; loadListings still calls the socket
        // directly, and any failure there is caught.
        if (Manager.socket != null) {
            Manager.socket.on("TakeCusProd", takeCusProdListener);
            Manager.socket.on("TakeCusProdMore", takeCusProdMoreListener);
        }

        try {
            initViews();
            loadListings();
         } catch (Exception ex) {
        }

        chooseLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // After the city picker returns, resumeReload makes onResume refresh the
                    // location label, flag and listings. The Home flags ask the other screens to
                    // reload as well.
                    resumeReload = true;
                    Home.mainReloadNeeded = true;
                    Home.storeReloadNeeded = true;
                    startActivity(new Intent(context, ListChosseCity.class));
                 } catch (Exception ignored) {
                }
            }
        });

        countryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    resumeReload = true;
                    Home.mainReloadNeeded = true;
                    Home.storeReloadNeeded = true;
                    startActivity(new Intent(context, ListChosseCity.class));
                  } catch (Exception ignored) {
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @SuppressLint("RtlHardcoded")
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                try {
                    if (!searchEdit.getText().toString().matches("") && !searchEdit.getText().toString().replace(" ", "").isEmpty()) {
                        cancelSearchButton.setVisibility(View.VISIBLE);
                    } else {
                        cancelSearchButton.setVisibility(View.GONE);

                        // Clearing the search text reloads without a keyword, but only when a
                        // socket exists.
                        if (Manager.socket != null) {
                            keyword = "";
                            loadListings();
                         }
                    }

                } catch (Exception ignored) {
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    try {
                        if (!searchEdit.getText().toString().matches("")) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                            keyword = searchEdit.getText().toString();
                            loadListings();
                        } else {
                            String alertTitle = "الرجاء كتابة كلمات للبحث ";
                            Manager.showMessageDialog(alertTitle, context);

                        }

                        return true;
                    } catch (Exception ignored) {
                    }
                }

                return false;
            }
        });

        cancelSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    searchEdit.setText("");
                    cancelSearchButton.setVisibility(View.GONE);
                    keyword = "";
                    loadListings();
                 } catch (Exception ignored) {
                }
            }
        });

        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, Filters.class));
             }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
             }
        });

        // The listener does two jobs: it requests the next page near the bottom, and it collapses
        // or expands the filter bar as the scroll direction changes.
        listingsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listingsList.getAdapter() == null) {
                    return;
                }

                if (listingsList.getAdapter().getCount() == 0) {
                    return;
                }

                lastVisibleItem = firstVisibleItem + visibleItemCount;

                // Fires when the last visible row is within five of the end. loadingMore blocks
                // duplicate requests until a reply resets it.
                if (lastVisibleItem >= totalItemCount - 5 && !loadingMore) {
                    loadingMore = true;
                    // Lists of eight rows or fewer send no load-more request, but loadingMore is
                    // still set.
                    if (totalItemCount > 8) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("cat", Manager.selectedCategoryIndex);
                            jsonObject.put("cat2", Manager.selectedSubcategoryIndex);
                            jsonObject.put("cntry", Manager.selectedCountryIndex);
                            jsonObject.put("location", Manager.selectedCityIndex);
                            jsonObject.put("keyword", keyword);
                            // The cursor is sent without its T separator and millisecond suffix,
                            // as a plain date-time in the form the server query uses.
                            jsonObject.put("st_id", lastItemTime.replace("T", " ").replace(".000Z", ""));
                            jsonObject.put("minPrice", minPrice);
                            jsonObject.put("maxPrice", maxPrice);
                            jsonObject.put("details", details);

                            Manager.socket.emit("GiveMeCusProdMore", Manager.cipherHelper.encrypt(jsonObject.toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }


                // scrollBusy blocks further toggles for 1 s after a collapse and 2 s after an
                // expand, so small scroll jitter does not flip the bar back and forth.
                if (firstVisibleItem != lastFirstVisible && !scrollBusy) {
                    if (firstVisibleItem > lastFirstVisible) { // if scrolling down
                        if (filterPanelShown && firstVisibleItem > 1 && !toggleBusy) {
                            // start hiding the filter panel
                            scrollBusy = true;
                            toggleBusy = true;
                            // The full height is captured once, before the first collapse. The
                            // expand animations below need it to restore the bar.
                            if (filterHeight == -1) {
                                filterHeight = filterScroll.getHeight();
                            }
                            // Row binding is paused during the 200 ms height animation. It is
                            // re-enabled at 220 ms, just after the animation ends, and the adapter
                            // is then refreshed so skipped rows are bound.
                            canNotifyAdapter = false;
                            // Animates to 1 rather than 0. The view is set to GONE only when the
                            // animation ends.
                            Animation a = new HeightAnimation(filterScroll, 1);
                            a.setDuration(200);
                            a.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    filterScroll.setVisibility(View.GONE);
                                    toggleBusy = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            filterScroll.startAnimation(a);
                            filterPanelShown = false;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollBusy = false;
                                }
                            }, 1000);

                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canNotifyAdapter = true;
                                    listAdapter.notifyDataSetChanged();
                                }
                            }, 220);

                        }
                        lastFirstVisible = firstVisibleItem;

                    } else if (firstVisibleItem < lastFirstVisible) {
                        if (!filterPanelShown) {
                            // start showing the filter panel
                            scrollBusy = true;
                            canNotifyAdapter = false;
                            filterScroll.setVisibility(View.VISIBLE);
                            // If the bar was never collapsed, filterHeight is still -1. This
                            // branch only runs after a collapse, which sets it.
                            Animation a = new HeightAnimation(filterScroll, filterHeight);
                            a.setDuration(200);
                            a.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    toggleBusy = false;
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            filterScroll.startAnimation(a);
                            filterPanelShown = true;

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollBusy = false;
                                }
                            }, 2000);

                            handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    canNotifyAdapter = true;
                                    listAdapter.notifyDataSetChanged();
                                }
                            }, 220);
                        }
                        lastFirstVisible = firstVisibleItem;
                    }
                } else {
                    // When the first visible item has not changed, the bar is still re-shown once
                    // the list is back at the top two rows.
                    if (!filterPanelShown && firstVisibleItem <= 1) {
                        // start showing the filter panel
                        scrollBusy = true;
                        canNotifyAdapter = false;
                        filterScroll.setVisibility(View.VISIBLE);
                        Animation a = new HeightAnimation(filterScroll, filterHeight);
                        a.setDuration(200);
                        a.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                toggleBusy = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        filterScroll.startAnimation(a);
                        filterPanelShown = true;

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollBusy = false;
                            }
                        }, 2000);

                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                canNotifyAdapter = true;
                                listAdapter.notifyDataSetChanged();
                            }
                        }, 220);
                    }
                    lastFirstVisible = firstVisibleItem;
                }
            }
        });
    }

    @Override
    @SuppressWarnings({"deprecation", "ConstantConditions"})
    public void onDestroy() {
        // Each ad view gets its lifecycle call before the activity is torn down. The socket
        // listeners are removed so later replies do not reach this finished screen.
        for (AdView adView : adViews) {
            adView.destroy();
        }
        super.onDestroy();
        if (Manager.socket != null) {
            Manager.socket.off("TakeCusProd");
            Manager.socket.off("TakeCusProdMore");
         }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onPause() {
        for (AdView adView : adViews) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onResume() {
        for (AdView adView : adViews) {
            adView.resume();
        }
        super.onResume();

        // A reload happens on resume only after the location picker was opened from here.
        if (resumeReload) {
            if (chooseLocationButton != null) {
                chooseLocationButton.setText(Manager.selectedCity);
            }

            if (countryIcon != null) {
                String imageUrl = Manager.address("https://market.example/ico/country/" + Manager.countryCodes[Manager.selectedCountryIndex] + ".png");

                Glide.with(context).load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).into(countryIcon);

             }
            loadListings();
            resumeReload = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        titleText.setText(Manager.selectedCategory);
        chooseLocationButton.setText(Manager.selectedCity);
    }

    public ProgressBar progressBar;

   /**
    * Reads the cities asset once and caches it in citiesJson. Country and city are 0-based
    * indices, and any read or index failure returns null.
    */
   public String getCityName(int country, int cityIndex) {
        try {
            if (citiesJson == null) {
                String json = null;
                try {
                    InputStream is = getAssets().open("countries_cities2.json");
                    int size = is.available();
                    byte[] buffer = new byte[size];
                    is.read(buffer);
                    is.close();
                    json = new String(buffer, "UTF-8");
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return null;
                }
                citiesJson = new JSONArray(json);
            }
            JSONObject countryJson = citiesJson.getJSONObject(country);
            JSONArray cities = countryJson.getJSONArray("city");
            return (String) cities.get(cityIndex);
         } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the category asset on every call and returns the item names of one category. Any
     * failure returns null.
     */
    public String[] loadCategoryItems(int category) {
        List<String> items = new ArrayList<>();
        try {
            String json = null;
            try {
                InputStream is = getAssets().open("in_catogory.json");
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();  // asset file not found
                return null;
            }
            JSONArray cats = new JSONArray(json);
            JSONObject cat = cats.getJSONObject(category);
            JSONArray itemNames = cat.getJSONArray("items");
            for (int i = 0; i < itemNames.length(); i++) {
                items.add((String) itemNames.get(i));
            }
            return items.toArray(new String[items.size()]);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }





    /**
     * Builds the filter chips for the current category and sub-category. filterNames,
     * filterValues, filterSelected and filterIsPrice are parallel lists and must stay the same
     * length and order. Only 15 chip slots exist, so a category can list at most 15 filters.
     */
    public void initViews() {
        try {
            // subcategoryNames holds the sub-category names. Index 0 stands for the category as a
            // whole, and 1 onward are real sub-categories.
            Manager.subcategoryNames = loadCategoryItems(Manager.selectedCategoryIndex);
            detailsChoicePanel =  findViewById(R.id.Detailschoose);
            pricePanel =  findViewById(R.id.DetailschoosePrice);

            detailsChoiceTitle =  findViewById(R.id.TextDetailChosee);
            detailsChoiceList =  findViewById(R.id.ListingsDetailsChosee);
            filterCatLayout = findViewById(R.id.filtercat2);
            filterCatClose = findViewById(R.id.exit_filtercat2);
            filterCatText = findViewById(R.id.filtercat2_txt);

            filter0Layout =  findViewById(R.id.filter0);
            filter0Text =  findViewById(R.id.filter0_txt);

            filter1Layout =  findViewById(R.id.filter1);
            filter1Close =  findViewById(R.id.exit_filter_1);
            filter1Text =  findViewById(R.id.filter1_txt);

            filter2Layout =  findViewById(R.id.filter2);
            filter2Close =  findViewById(R.id.exit_filter_2);
            filter2Text =  findViewById(R.id.filter2_txt);

            filter3Layout =  findViewById(R.id.filter3);
            filter3Close =  findViewById(R.id.exit_filter_3);
            filter3Text =  findViewById(R.id.filter3_txt);

            filter4Layout =  findViewById(R.id.filter4);
            filter4Close =  findViewById(R.id.exit_filter_4);
            filter4Text =  findViewById(R.id.filter4_txt);

            filter5Layout =  findViewById(R.id.filter5);
            filter5Close =  findViewById(R.id.exit_filter_5);
            filter5Text =  findViewById(R.id.filter5_txt);

            filter6Layout =  findViewById(R.id.filter6);
            filter6Close =  findViewById(R.id.exit_filter_6);
            filter6Text =  findViewById(R.id.filter6_txt);

            filter7Layout =  findViewById(R.id.filter7);
            filter7Close =  findViewById(R.id.exit_filter_7);
            filter7Text =  findViewById(R.id.filter7_txt);

            filter8Layout =  findViewById(R.id.filter8);
            filter8Close =  findViewById(R.id.exit_filter_8);
            filter8Text =  findViewById(R.id.filter8_txt);

            filter9Layout =  findViewById(R.id.filter9);
            filter9Close =  findViewById(R.id.exit_filter_9);
            filter9Text =  findViewById(R.id.filter9_txt);

            filter10Layout =  findViewById(R.id.filter10);
            filter10Close =  findViewById(R.id.exit_filter_10);
            filter10Text =  findViewById(R.id.filter10_txt);

            filter11Layout =  findViewById(R.id.filter11);
            filter11Close =  findViewById(R.id.exit_filter_11);
            filter11Text =  findViewById(R.id.filter11_txt);

            filter12Layout =  findViewById(R.id.filter12);
            filter12Close =  findViewById(R.id.exit_filter_12);
            filter12Text =  findViewById(R.id.filter12_txt);

            filter13Layout =  findViewById(R.id.filter13);
            filter13Close =  findViewById(R.id.exit_filter_13);
            filter13Text =  findViewById(R.id.filter13_txt);

            filter14Layout =  findViewById(R.id.filter14);
            filter14Close =  findViewById(R.id.exit_filter_14);
            filter14Text =  findViewById(R.id.filter14_txt);

            filter15Layout =  findViewById(R.id.filter15);
            filter15Close =  findViewById(R.id.exit_filter_15);
            filter15Text =  findViewById(R.id.filter15_txt);



            filterLayouts.add(filter1Layout);
            filterLayouts.add(filter2Layout);
            filterLayouts.add(filter3Layout);
            filterLayouts.add(filter4Layout);
            filterLayouts.add(filter5Layout);
            filterLayouts.add(filter6Layout);
            filterLayouts.add(filter7Layout);
            filterLayouts.add(filter8Layout);
            filterLayouts.add(filter9Layout);
            filterLayouts.add(filter10Layout);
            filterLayouts.add(filter11Layout);
            filterLayouts.add(filter12Layout);
            filterLayouts.add(filter13Layout);
            filterLayouts.add(filter14Layout);
            filterLayouts.add(filter15Layout);

            filterLabels.add(filter1Text);
            filterLabels.add(filter2Text);
            filterLabels.add(filter3Text);
            filterLabels.add(filter4Text);
            filterLabels.add(filter5Text);
            filterLabels.add(filter6Text);
            filterLabels.add(filter7Text);
            filterLabels.add(filter8Text);
            filterLabels.add(filter9Text);
            filterLabels.add(filter10Text);
            filterLabels.add(filter11Text);
            filterLabels.add(filter12Text);
            filterLabels.add(filter13Text);
            filterLabels.add(filter14Text);
            filterLabels.add(filter15Text);

            filterCloseIcons.add(filter1Close);
            filterCloseIcons.add(filter2Close);
            filterCloseIcons.add(filter3Close);
            filterCloseIcons.add(filter4Close);
            filterCloseIcons.add(filter5Close);
            filterCloseIcons.add(filter6Close);
            filterCloseIcons.add(filter7Close);
            filterCloseIcons.add(filter8Close);
            filterCloseIcons.add(filter9Close);
            filterCloseIcons.add(filter10Close);
            filterCloseIcons.add(filter11Close);
            filterCloseIcons.add(filter12Close);
            filterCloseIcons.add(filter13Close);
            filterCloseIcons.add(filter14Close);
            filterCloseIcons.add(filter15Close);

             minPriceEdit =  findViewById(R.id.From_price_edit);

              maxPriceEdit =  findViewById(R.id.To_price_edit);

             currencyText =  findViewById(R.id.currenty);
              currencyText2 =  findViewById(R.id.currenty2);

             // Here currencyNames is indexed with the selected country plus one, a different
             // offset from the per-item currency lookup in getView.
             currencyText.setText(Manager.currencyNames[Manager.selectedCountryIndex + 1]);
            currencyText2.setText(Manager.currencyNames[Manager.selectedCountryIndex + 1]);

            // Sub-category indices are 1-based, and subCat - 1 == -1 means none is chosen. Only
            // the combinations listed here get tailored filter sets, and everything else falls
            // through to the generic set.
            if (Manager.selectedCategoryIndex == 0) {
                hasCategoryZeroFilters = true;
                hasAnyFilter = true;
                int subCat = Manager.selectedSubcategoryIndex;
                if (subCat - 1  == 0) {
                    isApartmentFilter = true;
                } else if (subCat - 1  == 1) {
                    isBuildingFilter = true;
                } else if (subCat - 1  == 2) {
                    isHouseFilter = true;
                } else if (subCat - 1  == 3) {
                    isLandFilter = true;
                } else if (subCat - 1  == 4) {
                    isShopFilter = true;
                } else {
                    hasAnyFilter = false;
                    hasCategoryZeroFilters = false;
                }
            } else if (Manager.selectedCategoryIndex == 1) {
                int subCat = Manager.selectedSubcategoryIndex;
                // Sub-category 6 of category 1 gets no tailored filters and uses the generic set.
                if (subCat - 1 == 5) {

                } else if (subCat - 1 < 2 && subCat - 1 != -1) {
                    isCarFilter = true;
                    hasAnyFilter = true;
                } else if(subCat - 1 != -1) {
                    isOtherVehicleFilter = true;
                    hasAnyFilter = true;
                }
            } else if (Manager.selectedCategoryIndex == 2) {
                int subCat = Manager.selectedSubcategoryIndex;
                if (subCat -1 == 0) {
                    isPhoneFilter = true;
                    hasAnyFilter = true;
                }
            }

            filter0Layout.setVisibility(View.VISIBLE);
            // The leading count chip starts at 1, and loadListings later adds one for each
            // selected filter.
            activeFilterCount = 1;
            filter0Text.setText(activeFilterCount + " فلتر");


            filterCatLayout.setVisibility(View.VISIBLE);
            // The category chip's close icon leaves the screen instead of clearing a filter.
            filterCatText.setText(Manager.subcategoryNames[Manager.selectedSubcategoryIndex]);
            filterCatClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (!hasAnyFilter) {
                int subCatIndex = Manager.selectedSubcategoryIndex;
                subCatIndex--;

                // With a sub-category chosen, only generic price and condition filters are
                // offered. Category 10 has no price filter, and categories 4, 8, 9, 10 and 11 skip
                // condition. Category 4 is the exception when its sub-category is not 1.
                if (subCatIndex != -1) {
                    if (Manager.selectedCategoryIndex != 10) {
                        filterNames.add("السعر");
                        filterValues.add(SpinnerOptions.signValues);
                        filterSelected.add(false);
                        filterIsPrice.add(true);
                    }
                    if (Manager.selectedCategoryIndex != 8
                            && Manager.selectedCategoryIndex != 9
                            && Manager.selectedCategoryIndex != 10
                            && Manager.selectedCategoryIndex != 11
                            && Manager.selectedCategoryIndex != 4) {
                        filterNames.add("الحالة");
                        filterValues.add(SpinnerOptions.conditions);
                        filterSelected.add(false);
                        filterIsPrice.add(false);
                    }
                    if (Manager.selectedCategoryIndex == 4
                            && Manager.selectedSubcategoryIndex !=1 ) {
                        filterNames.add("الحالة");
                        filterValues.add(SpinnerOptions.conditions);
                        filterSelected.add(false);
                        filterIsPrice.add(false);
                    }

                    for (int x = 0; x < filterNames.size(); x++) {
                        final int position = x;
                        filterLayouts.get(x).setVisibility(View.VISIBLE);
                        filterLabels.get(x).setText(filterNames.get(x));
                        if (filterSelected.get(x)) {
                            filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                        } else {
                            filterCloseIcons.get(x).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                        }

                        if (!filterIsPrice.get(position)) {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    detailsChoicePanel.setVisibility(View.VISIBLE);

                                    detailsChoiceTitle.setText(filterNames.get(position));
                                    selectedFilterName = filterNames.get(position);
                                    // The first entry of each option array is skipped in the list,
                                    // so choice positions start from its second entry.
                                    choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                    choiceItems.remove(0);

                                    selectedFilterIndex = position;

                                    detailsChoiceList.invalidateViews();
                                    detailsChoiceList.refreshDrawableState();

                                    showChoiceList();

                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() { // removes the filter from details
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        // Deleting a filter removes every details fragment whose
                                        // text contains the filter name, with the listing-type
                                        // prefix stripped. The list is then joined back with
                                        // commas and a trailing comma.
                                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                        for (int j = 0; j < fragments.size(); j++) {
                                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                fragments.remove(j);
                                                j--;
                                            }
                                        }
                                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                        if (fragments.size() > 0)
                                            details = details + ",";
                                        else
                                            details = "";

                                        loadListings();
                                    }
                                }
                            });
                        } else {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     // showing popUp Price From to

                                    pricePanel.setVisibility(View.VISIBLE);

                                    String filterName = filterNames.get(position);
                                    selectedFilterName = filterName;

                                    selectedFilterIndex = position;

                                    // Opening the price panel for an unselected price filter
                                    // clears any earlier bounds. A selected one shows its bounds
                                    // again, leaving the -1 and MAX_VALUE sentinels blank.
                                    if (!filterSelected.get(selectedFilterIndex)) {
                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");
                                    } else {

                                        if (minPrice != -1)
                                            minPriceEdit.setText(minPrice + "");
                                        else
                                            minPriceEdit.setText("");
                                        if (maxPrice != Long.MAX_VALUE)
                                            maxPriceEdit.setText(maxPrice + "");
                                        else
                                            maxPriceEdit.setText("");
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");

                                        loadListings();
                                    }
                                }
                            });
                        }
                    }
                } else if (Manager.selectedCategoryIndex == Manager.categoryNames.length - 2) {
                    filterNames.add("السعر");
                    filterValues.add(SpinnerOptions.signValues);
                    filterSelected.add(false);
                    filterIsPrice.add(true);

                    filterNames.add("الحالة");
                    filterValues.add(SpinnerOptions.conditions);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    for (int x = 0; x < filterNames.size(); x++) {
                        final int position = x;
                        filterLayouts.get(x).setVisibility(View.VISIBLE);
                        filterLabels.get(x).setText(filterNames.get(x));
                        if (filterSelected.get(x)) {
                            filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                        } else {
                            filterCloseIcons.get(x).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                        }

                        if (!filterIsPrice.get(position)) {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    detailsChoicePanel.setVisibility(View.VISIBLE);

                                    detailsChoiceTitle.setText(filterNames.get(position));
                                    selectedFilterName = filterNames.get(position);
                                    choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                    choiceItems.remove(0);

                                    selectedFilterIndex = position;

                                    detailsChoiceList.invalidateViews();
                                    detailsChoiceList.refreshDrawableState();

                                    showChoiceList();
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                        for (int j = 0; j < fragments.size(); j++) {
                                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                fragments.remove(j);
                                                j--;
                                            }
                                        }
                                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                        if (fragments.size() > 0)
                                            details = details + ",";
                                        else
                                            details = "";

                                        loadListings();
                                    }
                                }
                            });
                        } else {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     // showing popUp Price From to

                                    pricePanel.setVisibility(View.VISIBLE);

                                    String filterName = filterNames.get(position);
                                    selectedFilterName = filterName;

                                    selectedFilterIndex = position;

                                    if (!filterSelected.get(selectedFilterIndex)) {
                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");
                                    } else {
                                        if (minPrice != -1)
                                            minPriceEdit.setText(minPrice + "");
                                        else
                                            minPriceEdit.setText("");
                                        if (maxPrice != Long.MAX_VALUE)
                                            maxPriceEdit.setText(maxPrice + "");
                                        else
                                            maxPriceEdit.setText("");
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");

                                        loadListings();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    // no sub-category chosen yet: the filter chips list the sub-categories
                    for (int i = 1; i < Manager.subcategoryNames.length; i++) {
                        final int subIndex = i;
                        filterLayouts.get(i - 1).setVisibility(View.VISIBLE);
                        filterLabels.get(i - 1).setText(Manager.subcategoryNames[i]);
                        filterLayouts.get(i - 1).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Manager.selectedSubcategoryIndex = subIndex;
                                startActivity(new Intent(context, EmptySc.class));
                                finish();
                            }
                        });
                    }
                    activeFilterCount = 0;
                    filter0Text.setText(activeFilterCount + " فلتر");
                    filterCatLayout.setVisibility(View.GONE);
                }

            } else {
                // Category 0 sets are chosen by the flags above. Only one flag is ever set, so
                // only one set is added.
                if (hasCategoryZeroFilters) {

                    if (isApartmentFilter) {
                        filterNames.add("عدد الغرف");
                        filterValues.add(SpinnerOptions.quantities7);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("بيع/ايجار");
                        filterValues.add(SpinnerOptions.listingTypes);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("السعر");
                        filterValues.add(SpinnerOptions.signValues);
                        filterSelected.add(false);
                        filterIsPrice.add(true);

                        filterNames.add("الطابق");
                        filterValues.add(SpinnerOptions.floors);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("مفروشة");
                        filterValues.add(SpinnerOptions.yesNoOptions);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("طريقة الدفع");
                        filterValues.add(SpinnerOptions.paymentTerms);
                        filterSelected.add(false);
                        filterIsPrice.add(false);


                        for (int x = 0; x < filterNames.size(); x++) {
                            final int position = x;
                            filterLayouts.get(x).setVisibility(View.VISIBLE);
                            filterLabels.get(x).setText(filterNames.get(x));
                            if (filterSelected.get(x)) {
                                filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                            } else {
                                filterCloseIcons.get(x).setVisibility(View.GONE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                            }

                            if (!filterIsPrice.get(position)) {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v){
                                        detailsChoicePanel.setVisibility(View.VISIBLE);

                                        detailsChoiceTitle.setText(filterNames.get(position));
                                        selectedFilterName = filterNames.get(position);
                                        choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                        choiceItems.remove(0);

                                        selectedFilterIndex = position;

                                        detailsChoiceList.invalidateViews();
                                        detailsChoiceList.refreshDrawableState();

                                        showChoiceList();
                                     }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() { // removes the filter from details
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                            for (int j = 0; j < fragments.size(); j++) {
                                                if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                    fragments.remove(j);
                                                    j--;
                                                }
                                            }
                                            details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                            if (fragments.size() > 0)
                                                details = details + ",";
                                            else
                                                details = "";

                                            loadListings();
                                        }
                                    }
                                });
                            } else {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         // showing popUp Price From to

                                        pricePanel.setVisibility(View.VISIBLE);

                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;

                                        if (!filterSelected.get(selectedFilterIndex)) {
                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");
                                        } else {
                                            if (minPrice != -1)
                                                minPriceEdit.setText(minPrice + "");
                                            else
                                                minPriceEdit.setText("");
                                            if (maxPrice != Long.MAX_VALUE)
                                                maxPriceEdit.setText(maxPrice + "");
                                            else
                                                maxPriceEdit.setText("");
                                        }
                                    }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");

                                            loadListings();
                                        }
                                    }
                                });
                            }
                        }
                    } else if (isBuildingFilter) {
                        filterNames.add("عدد الطوابق");
                        filterValues.add(SpinnerOptions.quantities10);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("السعر");
                        filterValues.add(SpinnerOptions.signValues);
                        filterSelected.add(false);
                        filterIsPrice.add(true);

                        filterNames.add("طريقة الدفع");
                        filterValues.add(SpinnerOptions.paymentTerms);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        for (int x = 0; x < filterNames.size(); x++) {
                            final int position = x;
                            filterLayouts.get(x).setVisibility(View.VISIBLE);
                            filterLabels.get(x).setText(filterNames.get(x));
                            if (filterSelected.get(x)) {
                                filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                            } else {
                                filterCloseIcons.get(x).setVisibility(View.GONE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                            }

                            if (!filterIsPrice.get(position)) {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        detailsChoicePanel.setVisibility(View.VISIBLE);

                                        detailsChoiceTitle.setText(filterNames.get(position));
                                        selectedFilterName = filterNames.get(position);
                                        choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                        choiceItems.remove(0);

                                        selectedFilterIndex = position;

                                        detailsChoiceList.invalidateViews();
                                        detailsChoiceList.refreshDrawableState();

                                        showChoiceList();
                                     }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                            for (int j = 0; j < fragments.size(); j++) {
                                                if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                    fragments.remove(j);
                                                    j--;
                                                }
                                            }
                                            details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                            if (fragments.size() > 0)
                                                details = details + ",";
                                            else
                                                details = "";

                                            loadListings();
                                        }
                                    }
                                });
                            } else {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         // showing popUp Price From to

                                        pricePanel.setVisibility(View.VISIBLE);

                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;

                                        if (!filterSelected.get(selectedFilterIndex)) {
                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");
                                        } else {
                                            if (minPrice != -1)
                                                minPriceEdit.setText(minPrice + "");
                                            else
                                                minPriceEdit.setText("");
                                            if (maxPrice != Long.MAX_VALUE)
                                                maxPriceEdit.setText(maxPrice + "");
                                            else
                                                maxPriceEdit.setText("");
                                        }
                                    }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");

                                            loadListings();
                                        }
                                    }
                                });
                            }
                        }
                    } else if (isHouseFilter) {
                        filterNames.add("عدد الغرف");
                        filterValues.add(SpinnerOptions.quantities7);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("بيع/ايجار");
                        filterValues.add(SpinnerOptions.listingTypes);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("السعر");
                        filterValues.add(SpinnerOptions.signValues);
                        filterSelected.add(false);
                        filterIsPrice.add(true);

                        filterNames.add("مفروشة");
                        filterValues.add(SpinnerOptions.yesNoOptions);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("طريقة الدفع");
                        filterValues.add(SpinnerOptions.paymentTerms);
                        filterSelected.add(false);
                        filterIsPrice.add(false);


                        for (int x = 0; x < filterNames.size(); x++) {
                            final int position = x;
                            filterLayouts.get(x).setVisibility(View.VISIBLE);
                            filterLabels.get(x).setText(filterNames.get(x));
                            if (filterSelected.get(x)) {
                                filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                            } else {
                                filterCloseIcons.get(x).setVisibility(View.GONE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                            }

                            if (!filterIsPrice.get(position)) {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        detailsChoicePanel.setVisibility(View.VISIBLE);

                                        detailsChoiceTitle.setText(filterNames.get(position));
                                        selectedFilterName = filterNames.get(position);
                                        choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                        choiceItems.remove(0);

                                        selectedFilterIndex = position;

                                        detailsChoiceList.invalidateViews();
                                        detailsChoiceList.refreshDrawableState();

                                        showChoiceList();
                                     }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                            for (int j = 0; j < fragments.size(); j++) {
                                                if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                    fragments.remove(j);
                                                    j--;
                                                }
                                            }
                                            details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                            if (fragments.size() > 0)
                                                details = details + ",";
                                            else
                                                details = "";

                                              loadListings();
                                        }
                                    }
                                });
                            } else {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         // showing popUp Price From to

                                        pricePanel.setVisibility(View.VISIBLE);

                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;

                                        if (!filterSelected.get(selectedFilterIndex)) {
                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");
                                        } else {
                                            if (minPrice != -1)
                                                minPriceEdit.setText(minPrice + "");
                                            else
                                                minPriceEdit.setText("");
                                            if (maxPrice != Long.MAX_VALUE)
                                                maxPriceEdit.setText(maxPrice + "");
                                            else
                                                maxPriceEdit.setText("");
                                        }
                                    }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");

                                            loadListings();
                                        }
                                    }
                                });
                            }
                        }
                    } else if (isLandFilter || isShopFilter) {
                        filterNames.add("بيع/ايجار");
                        filterValues.add(SpinnerOptions.listingTypes);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        filterNames.add("السعر");
                        filterValues.add(SpinnerOptions.signValues);
                        filterSelected.add(false);
                        filterIsPrice.add(true);

                        filterNames.add("طريقة الدفع");
                        filterValues.add(SpinnerOptions.paymentTerms);
                        filterSelected.add(false);
                        filterIsPrice.add(false);

                        for (int x = 0; x < filterNames.size(); x++) {
                            final int position = x;
                            filterLayouts.get(x).setVisibility(View.VISIBLE);
                            filterLabels.get(x).setText(filterNames.get(x));
                            if (filterSelected.get(x)) {
                                filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                            } else {
                                filterCloseIcons.get(x).setVisibility(View.GONE);
                                int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                                int paddingLeft = filterLayouts.get(x).getPaddingStart();
                                int paddingRight = filterLayouts.get(x).getPaddingEnd();
                                int paddingTop = filterLayouts.get(x).getPaddingTop();
                                filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                            }

                            if (!filterIsPrice.get(position)) {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        detailsChoicePanel.setVisibility(View.VISIBLE);

                                        detailsChoiceTitle.setText(filterNames.get(position));
                                        selectedFilterName = filterNames.get(position);
                                        choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                        choiceItems.remove(0);

                                        selectedFilterIndex = position;

                                        detailsChoiceList.invalidateViews();
                                        detailsChoiceList.refreshDrawableState();

                                        showChoiceList();

                                     }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                            for (int j = 0; j < fragments.size(); j++) {
                                                if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                    fragments.remove(j);
                                                    j--;
                                                }
                                            }
                                            details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                            if (fragments.size() > 0)
                                                details = details + ",";
                                            else
                                                details = "";

                                             loadListings();
                                        }
                                    }
                                });
                            } else {
                                filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         // showing popUp Price From to

                                        pricePanel.setVisibility(View.VISIBLE);

                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;

                                        if (!filterSelected.get(selectedFilterIndex)) {
                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");
                                        } else {
                                            if (minPrice != -1)
                                                minPriceEdit.setText(minPrice + "");
                                            else
                                                minPriceEdit.setText("");
                                            if (maxPrice != Long.MAX_VALUE)
                                                maxPriceEdit.setText(maxPrice + "");
                                            else
                                                maxPriceEdit.setText("");
                                        }
                                     }
                                });
                                filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (filterSelected.get(position)) {
                                            String filterName = filterNames.get(position);
                                            selectedFilterName = filterName;

                                            selectedFilterIndex = position;
                                            filterSelected.set(position, false);

                                            filterCloseIcons.get(position).setVisibility(View.GONE);
                                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                            minPrice = -1;
                                            maxPrice = Long.MAX_VALUE;
                                            minPriceEdit.setText("");
                                            maxPriceEdit.setText("");

                                             loadListings();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                // Car and phone sets are checked after the category 0 block. Their flags are set
                // only for categories 1 and 2, so they never combine with a category 0 set.
                if (isCarFilter) {
                    filterNames.add("النوع");
                    filterValues.add(SpinnerOptions.carMakes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("سنة الصنع");
                    filterValues.add(SpinnerOptions.modelYears);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("السعر");
                    filterValues.add(SpinnerOptions.signValues);
                    filterSelected.add(false);
                    filterIsPrice.add(true);

                    filterNames.add("الحالة");
                    filterValues.add(SpinnerOptions.carConditions);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("نوع الوقود");
                    filterValues.add(SpinnerOptions.fuelTypes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("نوع ناقل الحركة");
                    filterValues.add(SpinnerOptions.transmissionTypes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("اللون");
                    filterValues.add(SpinnerOptions.colors);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    for (int x = 0; x < filterNames.size(); x++) {
                        final int position = x;
                        filterLayouts.get(x).setVisibility(View.VISIBLE);
                        filterLabels.get(x).setText(filterNames.get(x));
                        if (filterSelected.get(x)) {
                            filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                        } else {
                            filterCloseIcons.get(x).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                        }

                        if (!filterIsPrice.get(position)) {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    detailsChoicePanel.setVisibility(View.VISIBLE);

                                    detailsChoiceTitle.setText(filterNames.get(position));
                                    selectedFilterName = filterNames.get(position);
                                    choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                    choiceItems.remove(0);

                                    selectedFilterIndex = position;

                                    detailsChoiceList.invalidateViews();
                                    detailsChoiceList.refreshDrawableState();

                                    // The type filter uses CarMakeAdapter with its own click
                                    // handler instead of the text choice list.
                                    if (!selectedFilterName.equals("النوع")) {
                                        if (!selectedFilterName.equals("اللون")) {
                                            showChoiceList();
                                        } else {
                                            showColorList();
                                        }
                                    } else {
                                        detailsChoiceList.setAdapter(new CarMakeAdapter(Listings.this, context));
                                        detailsChoiceList.setOnItemClickListener(new FilterChoiceClickListener(Listings.this));
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() { // removes the filter from details
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                        for (int j = 0; j < fragments.size(); j++) {
                                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                fragments.remove(j);
                                                j--;
                                            }
                                        }
                                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                        if (fragments.size() > 0)
                                            details = details + ",";
                                        else
                                            details = "";

                                        loadListings();
                                    }
                                }
                            });
                        } else {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     // showing popUp Price From to

                                    pricePanel.setVisibility(View.VISIBLE);

                                    String filterName = filterNames.get(position);
                                    selectedFilterName = filterName;

                                    selectedFilterIndex = position;

                                    if (!filterSelected.get(selectedFilterIndex)) {
                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");
                                    } else {
                                        if (minPrice != -1)
                                            minPriceEdit.setText(minPrice + "");
                                        else
                                            minPriceEdit.setText("");
                                        if (maxPrice != Long.MAX_VALUE)
                                            maxPriceEdit.setText(maxPrice + "");
                                        else
                                            maxPriceEdit.setText("");
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");

                                         loadListings();
                                    }
                                }
                            });
                        }
                    }
                } else if (isOtherVehicleFilter) {
                    filterNames.add("سنة الصنع");
                    filterValues.add(SpinnerOptions.vehicleModelYears);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("السعر");
                    filterValues.add(SpinnerOptions.signValues);
                    filterSelected.add(false);
                    filterIsPrice.add(true);

                    filterNames.add("الحالة");
                    filterValues.add(SpinnerOptions.vehicleConditions);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("نوع الوقود");
                    filterValues.add(SpinnerOptions.vehicleFuelTypes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("نوع ناقل الحركة");
                    filterValues.add(SpinnerOptions.vehicleTransmissionTypes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("اللون");
                    filterValues.add(SpinnerOptions.vehicleColors);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    for (int x = 0; x < filterNames.size(); x++) {
                        final int position = x;
                        filterLayouts.get(x).setVisibility(View.VISIBLE);
                        filterLabels.get(x).setText(filterNames.get(x));
                        if (filterSelected.get(x)) {
                            filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                        } else {
                            filterCloseIcons.get(x).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                        }

                        if (!filterIsPrice.get(position)) {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    detailsChoicePanel.setVisibility(View.VISIBLE);

                                    detailsChoiceTitle.setText(filterNames.get(position));
                                    selectedFilterName = filterNames.get(position);
                                    choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                    choiceItems.remove(0);

                                    selectedFilterIndex = position;

                                    detailsChoiceList.invalidateViews();
                                    detailsChoiceList.refreshDrawableState();

                                    if (!selectedFilterName.equals("اللون")) {
                                        showChoiceList();
                                    } else {
                                        showColorList();
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() { // removes the filter from details
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                        for (int j = 0; j < fragments.size(); j++) {
                                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                fragments.remove(j);
                                                j--;
                                            }
                                        }
                                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                        if (fragments.size() > 0)
                                            details = details + ",";
                                        else
                                            details = "";

                                        loadListings();
                                    }
                                }
                            });
                        } else {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pricePanel.setVisibility(View.VISIBLE);

                                    String filterName = filterNames.get(position);
                                    selectedFilterName = filterName;

                                    selectedFilterIndex = position;

                                    if (!filterSelected.get(selectedFilterIndex)) {
                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");
                                    } else {
                                        if (minPrice != -1)
                                            minPriceEdit.setText(minPrice + "");
                                        else
                                            minPriceEdit.setText("");
                                        if (maxPrice != Long.MAX_VALUE)
                                            maxPriceEdit.setText(maxPrice + "");
                                        else
                                            maxPriceEdit.setText("");
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");

                                        loadListings();
                                    }
                                }
                            });
                        }
                    }
                } else if (isPhoneFilter) {
                    filterNames.add("الماركة");
                    filterValues.add(SpinnerOptions.phoneBrands);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("سعة التخزين");
                    filterValues.add(SpinnerOptions.storageSizes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("الرام");
                    filterValues.add(SpinnerOptions.ramSizes);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("السعر");
                    filterValues.add(SpinnerOptions.signValues);
                    filterSelected.add(false);
                    filterIsPrice.add(true);

                    filterNames.add("الحالة");
                    filterValues.add(SpinnerOptions.phoneConditions);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("اللون");
                    filterValues.add(SpinnerOptions.phoneColors);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    filterNames.add("عدد الشرائح");
                    filterValues.add(SpinnerOptions.simCounts);
                    filterSelected.add(false);
                    filterIsPrice.add(false);

                    for (int x = 0; x < filterNames.size(); x++) {
                        final int position = x;
                        filterLayouts.get(x).setVisibility(View.VISIBLE);
                        filterLabels.get(x).setText(filterNames.get(x));
                        if (filterSelected.get(x)) {
                            filterCloseIcons.get(x).setVisibility(View.VISIBLE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#A82020"));
                        } else {
                            filterCloseIcons.get(x).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(x).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(x).getPaddingStart();
                            int paddingRight = filterLayouts.get(x).getPaddingEnd();
                            int paddingTop = filterLayouts.get(x).getPaddingTop();
                            filterLayouts.get(x).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(x).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(x).setTextColor(Color.parseColor("#8A8A8A"));
                        }

                        if (!filterIsPrice.get(position)) {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    detailsChoicePanel.setVisibility(View.VISIBLE);

                                    detailsChoiceTitle.setText(filterNames.get(position));
                                    selectedFilterName = filterNames.get(position);
                                    choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                                    choiceItems.remove(0);

                                    selectedFilterIndex = position;

                                    detailsChoiceList.invalidateViews();
                                    detailsChoiceList.refreshDrawableState();

                                    // The brand filter uses BrandChoiceAdapter with its own click
                                    // handler.
                                    if (!selectedFilterName.equals("الماركة")) {
                                        if (!selectedFilterName.equals("اللون")) {
                                            showChoiceList();
                                        } else {
                                            showColorList();
                                        }
                                    } else {
                                        detailsChoiceList.setAdapter(new BrandChoiceAdapter(Listings.this, context));
                                        detailsChoiceList.setOnItemClickListener(new FilterChoiceClickListener(Listings.this));
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() { // removes the filter from details
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                                        for (int j = 0; j < fragments.size(); j++) {
                                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                                fragments.remove(j);
                                                j--;
                                            }
                                        }
                                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                                        if (fragments.size() > 0)
                                            details = details + ",";
                                        else
                                            details = "";

                                        loadListings();
                                    }
                                }
                            });
                        } else {
                            filterLayouts.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                     // showing popUp Price From to

                                    pricePanel.setVisibility(View.VISIBLE);

                                    String filterName = filterNames.get(position);
                                    selectedFilterName = filterName;

                                    selectedFilterIndex = position;

                                    if (!filterSelected.get(selectedFilterIndex)) {
                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");
                                    } else {
                                        if (minPrice != -1)
                                            minPriceEdit.setText(minPrice + "");
                                        else
                                            minPriceEdit.setText("");
                                        if (maxPrice != Long.MAX_VALUE)
                                            maxPriceEdit.setText(maxPrice + "");
                                        else
                                            maxPriceEdit.setText("");
                                    }
                                }
                            });
                            filterCloseIcons.get(x).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (filterSelected.get(position)) {
                                        String filterName = filterNames.get(position);
                                        selectedFilterName = filterName;

                                        selectedFilterIndex = position;
                                        filterSelected.set(position, false);

                                        filterCloseIcons.get(position).setVisibility(View.GONE);
                                        int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                                        int paddingLeft = filterLayouts.get(position).getPaddingStart();
                                        int paddingRight = filterLayouts.get(position).getPaddingEnd();
                                        int paddingTop = filterLayouts.get(position).getPaddingTop();
                                        filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                                        filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                        filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                                        minPrice = -1;
                                        maxPrice = Long.MAX_VALUE;
                                        minPriceEdit.setText("");
                                        maxPriceEdit.setText("");

                                         loadListings();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears the current items and asks the server again, sending every current criterion. The
     * reply arrives later through takeCusProdListener, which replaces the list.
     */
    public void loadListings() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The list is emptied and the adapter notified first, so old rows disappear while the
            // new query is pending.
            items = new ArrayList<>();
            if (listAdapter != null)
                listAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.VISIBLE);
            listingsList.setVisibility(View.VISIBLE);
            jsonObject.put("cat", Manager.selectedCategoryIndex);
            jsonObject.put("cat2", Manager.selectedSubcategoryIndex);
            jsonObject.put("cntry", Manager.selectedCountryIndex);
            jsonObject.put("location", Manager.selectedCityIndex);

            jsonObject.put("keyword", keyword);
            jsonObject.put("minPrice", minPrice);
            jsonObject.put("maxPrice", maxPrice);
            String trimmedDetails = details;
            // details keeps a trailing comma so new fragments can be appended. Only the sent copy
            // is trimmed, e.g. "a":"1","b":"2", becomes "a":"1","b":"2".
            if (trimmedDetails != null && trimmedDetails.length() > 0 && trimmedDetails.charAt(trimmedDetails.length() - 1) == ',') {
                trimmedDetails = trimmedDetails.substring(0, trimmedDetails.length() - 1);
            }
            jsonObject.put("details", trimmedDetails);

             Manager.socket.emit("GiveMeCusProd", Manager.cipherHelper.encrypt(jsonObject.toString()));

         } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // skipNextCountUpdate starts true, so the first call after creation leaves the
                        // counter text that initViews set.
                        if (!skipNextCountUpdate) {
                            // activeFilterCount is 0 only in sub-category chip mode. That mode
                            // keeps its count, while otherwise the count is 1 plus each selected
                            // filter.
                            if (activeFilterCount > 0) {
                                activeFilterCount = 1;
                                for (int i = 0; i < filterNames.size(); i++) {
                                    if (filterSelected.get(i))
                                        activeFilterCount++;
                                }
                                filter0Text.setText(activeFilterCount + " فلتر");
                            }
                        } else {
                            skipNextCountUpdate = false;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }, 100);
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the whole list with a fresh server result. Old ad views are released first because
     * the placeholder indices restart at 0.
     */
    @SuppressLint({"InflateParams", "SetTextI18n"})
    public void showListings(String listings) {
        for (AdView ad : adViews)
            ad.destroy();
        adViews = new ArrayList<>();
        adLoadCount = 0;

        try {
            Manager.showBlockingHud(context);

            items = new ArrayList<>();
            listingsList.invalidateViews();
            listingsList.refreshDrawableState();
            JSONArray jsonArray = new JSONArray(listings);
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject listing = jsonArray.getJSONObject(x);
                items.add(listing);
            }

            // A first page larger than 14 items gets one ad placeholder inserted six positions
            // before the end. Its "index" of 0 points into adViews.
            if (items.size() > 14) {
                if (Manager.hasEnoughMemory(context, 500)) {
                    AdView adView = new AdView(context);
                    adView.setAdUnitId(Manager.getAdUnitId());
                    adView.setAdSize(AdSize.LARGE_BANNER);
                    if (Manager.adRequest != null) {
                        adView.loadAd(Manager.adRequest);
                    } else {
                        Manager.buildAdRequest();
                        adView.loadAd(Manager.adRequest);
                    }
                    adViews.add(adView);

                    JSONObject object = new JSONObject();
                    object.put("title", "AdmobHere");
                    object.put("index", 0);

                    items.add(items.size()-6, object);
                }
            }
            // Load-more placeholders number their ads on from those of this page.
            adIndex = adViews.size();
            // The last item's time becomes the cursor that the next load-more request sends as
            // st_id.
            if (jsonArray.length() > 0) {
                lastItemTime = jsonArray.getJSONObject(jsonArray.length() - 1).getString("time");
            }
            if (items.size() != 0) {
                Manager.dismissBlockingHud();
                progressBar.setVisibility(View.GONE);
                listingsList.setVisibility(View.VISIBLE);
                listAdapter = new ListingAdapter(context);
                listingsList.setAdapter(listAdapter);
                filtersLayout.setVisibility(View.VISIBLE);
            } else {
              // An empty result hides the list but leaves the adapter unchanged.
              Manager.dismissBlockingHud();
                listingsList.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Manager.dismissBlockingHud();

            listingsList.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }

    public boolean loadingMore = false;
    /**
     * This cursor is sent as st_id on load-more. The reply listeners overwrite it before each page
     * is handled.
     */
    public String lastItemTime = "1999-08-09 22:29:08";

    /**
     * Adds a load-more page to the current items. The cursor advances only when the page is
     * non-empty.
     */
    public void appendListings(String listings) {
        try {
            if(progressBar!=null){
            progressBar.setVisibility(View.GONE);
            }
            JSONArray jsonArray = new JSONArray(listings);
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject listing = jsonArray.getJSONObject(x);
                items.add(listing);
            }

            if (jsonArray.length() > 0) {
                lastItemTime = jsonArray.getJSONObject(jsonArray.length() - 1).getString("time");
            }
            if (items.size() != 0) {
                if (jsonArray.length() > 0) {
                    // loadingMore is reset only when a page actually arrives. An empty page leaves
                    // it true, so the scroll listener sends no further requests.
                    loadingMore = false;
                    Manager.dismissBlockingHud();
                    listingsList.setVisibility(View.VISIBLE);
                }
            }

            // At most two extra ads are added across load-more pages, counted by adLoadCount. Each
            // placeholder's index matches that ad's position in adViews, because showListings
            // starts adIndex at the number of ads of the first page.
            if (jsonArray.length() > 14) {
                if (Manager.hasEnoughMemory(context, 500)) {
                    if (adLoadCount < 2) {
                        adLoadCount++;
                        AdView adView = new AdView(context);
                        adView.setAdSize(AdSize.LARGE_BANNER);
                        adView.setAdUnitId(Manager.getAdUnitId());
                        if (Manager.adRequest != null) {
                            adView.loadAd(Manager.adRequest);
                        } else {
                            Manager.buildAdRequest();
                            adView.loadAd(Manager.adRequest);
                        }
                        adViews.add(adView);

                        JSONObject object = new JSONObject();
                        object.put("title", "AdmobHere");
                        object.put("index", adIndex);

                        items.add(items.size()-6, object);
                        adIndex++;
                    }
                }
            }

            listAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void HideSetting(View view) {
        detailsChoicePanel.setVisibility(View.GONE);
    }
    public void HideSettingPrice(View view) {
        pricePanel.setVisibility(View.GONE);
    }

    private class ChoiceAdapter extends BaseAdapter {

        private Context context;

        private ChoiceAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return choiceItems.size();
        }

        public Object getItem(int position) {
            return choiceItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.cell_detailschosee, null);
            }

            TextView choiceText = convertView
                    .findViewById(R.id.Country_txt);


            String item = choiceItems.get(position);
            choiceText.setText(item);

            return convertView;
        }
    }
    public void showChoiceList() {
        detailsChoiceList.setAdapter(new ChoiceAdapter(context));
        detailsChoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // A filter that is already selected is changed by first dropping its old
                    // fragment from details. Otherwise a second value for the same name would be
                    // appended.
                    if (filterSelected.get(selectedFilterIndex)) {
                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                        for (int j = 0; j < fragments.size(); j++) {
                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                fragments.remove(j);
                                j--;
                            }
                        }
                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                        if (fragments.size() > 0)
                            details = details + ",";
                        else
                            details = "";
                    }
                    String item = choiceItems.get(position);
                    jsonObject.put(selectedFilterName, item);
                    // Each detail is stored as a "name":"value" fragment followed by a comma. The
                    // JSON braces are stripped, and loadListings removes the final comma before
                    // sending. The last replace strips the quoted prefix in the escaped form the
                    // serializer writes, so the stored key matches the trimmed name that the
                    // removal loops search for.
                    details = details + (jsonObject + "").replaceAll("[<>{}]", "").replace("\"بيع\\/", "") + ",";

                    detailsChoicePanel.setVisibility(View.GONE);


                    // The request is sent before the chip is marked selected. The delayed counter
                    // in loadListings runs 100 ms later, so it still counts this chip.
                    loadListings();
                    if (!filterSelected.get(selectedFilterIndex)) {
                        filterSelected.set(selectedFilterIndex, true);
                        filterCloseIcons.get(selectedFilterIndex).setVisibility(View.VISIBLE);
                        int paddingBottom = filterLayouts.get(selectedFilterIndex).getPaddingBottom();
                        int paddingLeft = filterLayouts.get(selectedFilterIndex).getPaddingStart();
                        int paddingRight = filterLayouts.get(selectedFilterIndex).getPaddingEnd();
                        int paddingTop = filterLayouts.get(selectedFilterIndex).getPaddingTop();
                        filterLayouts.get(selectedFilterIndex).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                        filterLayouts.get(selectedFilterIndex).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        filterLabels.get(selectedFilterIndex).setTextColor(Color.parseColor("#A82020"));
                    }

                    // Runs only after filterSelected is set to true, so the first unselected slot
                    // found in rearrangeFilters lies past this filter.
                    rearrangeFilters();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private class ColorAdapter extends BaseAdapter {

        private Context context;

        private ColorAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return choiceItems.size();
        }

        public Object getItem(int position) {
            return choiceItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.cell_detailschosee, null);
            }

            ImageView colorImage = convertView.findViewById(R.id.cliCountryImg);

            TextView choiceText = convertView
                    .findViewById(R.id.Country_txt);


            String item = choiceItems.get(position);
            choiceText.setText(item);

            // Colour images are numbered from 1 by list position, so choiceItems must stay in the
            // same order as the image files.
            String imgUrl = Manager.address("https://market.example/ico/colors/c" + (position + 1) + ".png");
            Glide.with(Listings.this.context).load(imgUrl).into(colorImage);

            return convertView;
        }
    }
    public void showColorList() {
        detailsChoiceList.setAdapter(new ColorAdapter(context));
        detailsChoiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Follows the same details rules as showChoiceList, but the rows show colour
                    // images.
                    if (filterSelected.get(selectedFilterIndex)) {
                        ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                        for (int j = 0; j < fragments.size(); j++) {
                            if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                fragments.remove(j);
                                j--;
                            }
                        }
                        details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");
                        if (fragments.size() > 0)
                            details = details + ",";
                        else
                            details = "";
                    }

                    String item = choiceItems.get(position);
                    jsonObject.put(selectedFilterName, item);
                    details = details + (jsonObject + "").replaceAll("[<>{}]", "").replace("\"بيع\\/", "") + ",";

                    detailsChoicePanel.setVisibility(View.GONE);

                    loadListings();
                    if (!filterSelected.get(selectedFilterIndex)) {
                        filterSelected.set(selectedFilterIndex, true);
                        filterCloseIcons.get(selectedFilterIndex).setVisibility(View.VISIBLE);
                        int paddingBottom = filterLayouts.get(selectedFilterIndex).getPaddingBottom();
                        int paddingLeft = filterLayouts.get(selectedFilterIndex).getPaddingStart();
                        int paddingRight = filterLayouts.get(selectedFilterIndex).getPaddingEnd();
                        int paddingTop = filterLayouts.get(selectedFilterIndex).getPaddingTop();
                        filterLayouts.get(selectedFilterIndex).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                        filterLayouts.get(selectedFilterIndex).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        filterLabels.get(selectedFilterIndex).setTextColor(Color.parseColor("#A82020"));
                    }


                    rearrangeFilters();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Index into the parallel filter lists of the chip last opened. The panels and
     * rearrangeFilters act on it, and -1 means none yet.
     */
    public int selectedFilterIndex = -1;

    // Moves the just-selected filter into the first unselected slot and rebuilds the chips
    public void rearrangeFilters() {
        // Index 0 is already the leftmost slot, so there is nothing to move.
        if (selectedFilterIndex == 0) {
            return;
        }
        //Find first available unselected location
        int x = 0;
        int toMoveTo = -1;
        for (x = 0; x < filterNames.size(); x++) {
            if (!filterSelected.get(x)) {
                toMoveTo = x;
                break;
            }
        }
        // Every filter is selected, so there is no free slot to move into.
        if (toMoveTo == -1) {
            return;
        }
        // The selected filter already sits among the selected ones before the first unselected
        // slot (also when a selected chip gets a new value), so the order is already grouped.
        if (selectedFilterIndex < toMoveTo) {
            return;
        }

        // The copies hold the old order. The loop below reads from them while it overwrites the
        // live lists in place.
        List<String> newFilterNames = new ArrayList<>(filterNames);
        List<String[]> newFilterValues = new ArrayList<>(filterValues);
        List<Boolean> newFilterSelected = new ArrayList<>(filterSelected);
        List<Boolean> newFilterIsPrice = new ArrayList<>(filterIsPrice);

        int filled = 0;
        // filled becomes 1 once the loop passes the selected index. Later reads then skip that old
        // entry, because it is placed separately at toMoveTo.
        for (int i = toMoveTo; i < filterNames.size() - 1; i++) {
            if (i == selectedFilterIndex) {
                filled++;
                continue;
            }
            filterNames.set(i + 1, newFilterNames.get(i + filled));
            filterValues.set(i + 1, newFilterValues.get(i + filled));
            filterSelected.set(i + 1, newFilterSelected.get(i + filled));
            filterIsPrice.set(i + 1, newFilterIsPrice.get(i + filled));
        }
        filterNames.set(toMoveTo, newFilterNames.get(selectedFilterIndex));
        filterValues.set(toMoveTo, newFilterValues.get(selectedFilterIndex));
        filterSelected.set(toMoveTo, newFilterSelected.get(selectedFilterIndex));
        filterIsPrice.set(toMoveTo, newFilterIsPrice.get(selectedFilterIndex));

        // The chips are rebuilt with fresh listeners. Each closure captures the new position, so
        // clicks follow the reordered lists rather than the old indices.
        for (int z = 0; z < filterNames.size(); z++) {
            final int position = z;
            filterLayouts.get(z).setVisibility(View.VISIBLE);
            filterLabels.get(z).setText(filterNames.get(z));
            if (filterSelected.get(z)) {
                filterCloseIcons.get(z).setVisibility(View.VISIBLE);
                int paddingBottom = filterLayouts.get(z).getPaddingBottom();
                int paddingLeft = filterLayouts.get(z).getPaddingStart();
                int paddingRight = filterLayouts.get(z).getPaddingEnd();
                int paddingTop = filterLayouts.get(z).getPaddingTop();
                filterLayouts.get(z).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                filterLayouts.get(z).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                filterLabels.get(z).setTextColor(Color.parseColor("#A82020"));
            } else {
                filterCloseIcons.get(z).setVisibility(View.GONE);
                int paddingBottom = filterLayouts.get(z).getPaddingBottom();
                int paddingLeft = filterLayouts.get(z).getPaddingStart();
                int paddingRight = filterLayouts.get(z).getPaddingEnd();
                int paddingTop = filterLayouts.get(z).getPaddingTop();
                filterLayouts.get(z).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                filterLayouts.get(z).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                filterLabels.get(z).setTextColor(Color.parseColor("#8A8A8A"));
            }

            if (!filterIsPrice.get(position)) {
                filterLayouts.get(z).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        detailsChoicePanel.setVisibility(View.VISIBLE);

                        detailsChoiceTitle.setText(filterNames.get(position));
                        selectedFilterName = filterNames.get(position);
                        choiceItems = new ArrayList<>(Arrays.asList(filterValues.get(position)));
                        choiceItems.remove(0);

                        selectedFilterIndex = position;

                        detailsChoiceList.invalidateViews();
                        detailsChoiceList.refreshDrawableState();

                        // Type and brand open their own adapters and click handlers, colour opens
                        // the image list, and every other filter uses the plain text list.
                        if (!selectedFilterName.equals("النوع")) {
                            if (!selectedFilterName.equals("الماركة")) {
                                if (!selectedFilterName.equals("اللون")) {
                                    showChoiceList();
                                } else {
                                    showColorList();
                                }
                            } else {
                                detailsChoiceList.setAdapter(new BrandChoiceAdapter(Listings.this, context));
                                detailsChoiceList.setOnItemClickListener(new FilterChoiceClickListener(Listings.this));
                            }
                        } else {
                            detailsChoiceList.setAdapter(new CarMakeAdapter(Listings.this, context));
                            detailsChoiceList.setOnItemClickListener(new FilterChoiceClickListener(Listings.this));
                        }
                    }
                });
                filterCloseIcons.get(z).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterSelected.get(position)) {
                            String filterName = filterNames.get(position);
                            selectedFilterName = filterName;

                            selectedFilterIndex = position;
                            filterSelected.set(position, false);

                            filterCloseIcons.get(position).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                            ArrayList<String> fragments = new ArrayList<>(Arrays.asList(details.split(",")));
                            for (int j = 0; j < fragments.size(); j++) {
                                if (fragments.get(j).contains(selectedFilterName.replace("بيع/",""))) {
                                    fragments.remove(j);
                                    j--;
                                }
                            }
                            details = fragments.toString().replaceAll("[\\[\\](){}]", "").replace(", ", ",");// removes the list brackets
                            if (fragments.size() > 0)
                                details = details + ",";
                            else
                                details = "";
                            loadListings();
                        }
                    }
                });
            } else {
                filterLayouts.get(z).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pricePanel.setVisibility(View.VISIBLE);

                        String filterName = filterNames.get(position);
                        selectedFilterName = filterName;

                        selectedFilterIndex = position;

                        if (!filterSelected.get(selectedFilterIndex)) {
                            minPrice = -1;
                            maxPrice = Long.MAX_VALUE;
                            minPriceEdit.setText("");
                            maxPriceEdit.setText("");
                        } else {
                            if (minPrice != -1)
                                minPriceEdit.setText(minPrice + "");
                            else
                                minPriceEdit.setText("");
                            if (maxPrice != Long.MAX_VALUE)
                                maxPriceEdit.setText(maxPrice + "");
                            else
                                maxPriceEdit.setText("");
                        }
                    }
                });
                filterCloseIcons.get(z).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (filterSelected.get(position)) {
                            String filterName = filterNames.get(position);
                            selectedFilterName = filterName;

                            selectedFilterIndex = position;
                            filterSelected.set(position, false);

                            filterCloseIcons.get(position).setVisibility(View.GONE);
                            int paddingBottom = filterLayouts.get(position).getPaddingBottom();
                            int paddingLeft = filterLayouts.get(position).getPaddingStart();
                            int paddingRight = filterLayouts.get(position).getPaddingEnd();
                            int paddingTop = filterLayouts.get(position).getPaddingTop();
                            filterLayouts.get(position).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                            filterLayouts.get(position).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                            filterLabels.get(position).setTextColor(Color.parseColor("#8A8A8A"));

                            minPrice = -1;
                            maxPrice = Long.MAX_VALUE;
                            minPriceEdit.setText("");
                            maxPriceEdit.setText("");

                            loadListings();
                        }
                    }
                });
            }
        }

        // Scrolls back to the left end so the regrouped selected chips are visible.
        filterScroll.fullScroll(HorizontalScrollView.FOCUS_LEFT);
    }

    /**
     * Applies the price panel. Empty fields map to the sentinels -1 and MAX_VALUE. Non-numeric
     * input makes parseLong throw, and this method has no catch.
     */
    public void PostPrice(View view) {
        pricePanel.setVisibility(View.GONE);

        if (minPriceEdit.getText().toString().length() > 0) {
            minPrice = Long.parseLong(minPriceEdit.getText().toString());
        } else {
            minPrice = -1;
        }

        if (maxPriceEdit.getText().toString().length() > 0) {
            maxPrice = Long.parseLong(maxPriceEdit.getText().toString());
        } else {
            maxPrice = Long.MAX_VALUE;
        }

        // Both bounds empty turns off a selected price filter. Otherwise the filter is marked
        // selected and regrouped.
        if (minPrice == -1 && maxPrice == Long.MAX_VALUE) {
            if (filterSelected.get(selectedFilterIndex)) {
                loadListings();
                filterSelected.set(selectedFilterIndex, false);

                filterCloseIcons.get(selectedFilterIndex).setVisibility(View.GONE);
                int paddingBottom = filterLayouts.get(selectedFilterIndex).getPaddingBottom();
                int paddingLeft = filterLayouts.get(selectedFilterIndex).getPaddingStart();
                int paddingRight = filterLayouts.get(selectedFilterIndex).getPaddingEnd();
                int paddingTop = filterLayouts.get(selectedFilterIndex).getPaddingTop();
                filterLayouts.get(selectedFilterIndex).setBackgroundResource(getResources().getIdentifier("round_no_filter", "drawable", getPackageName()));
                filterLayouts.get(selectedFilterIndex).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                filterLabels.get(selectedFilterIndex).setTextColor(Color.parseColor("#8A8A8A"));

                minPrice = -1;
                maxPrice = Long.MAX_VALUE;
                minPriceEdit.setText("");
                maxPriceEdit.setText("");
            }
        } else {
            loadListings();

            if (!filterSelected.get(selectedFilterIndex)) {
                filterSelected.set(selectedFilterIndex, true);
                filterCloseIcons.get(selectedFilterIndex).setVisibility(View.VISIBLE);
                int paddingBottom = filterLayouts.get(selectedFilterIndex).getPaddingBottom();
                int paddingLeft = filterLayouts.get(selectedFilterIndex).getPaddingStart();
                int paddingRight = filterLayouts.get(selectedFilterIndex).getPaddingEnd();
                int paddingTop = filterLayouts.get(selectedFilterIndex).getPaddingTop();
                filterLayouts.get(selectedFilterIndex).setBackgroundResource(getResources().getIdentifier("round_yes_filter", "drawable", getPackageName()));
                filterLayouts.get(selectedFilterIndex).setPaddingRelative(paddingLeft, paddingTop, paddingRight, paddingBottom);
                filterLabels.get(selectedFilterIndex).setTextColor(Color.parseColor("#A82020"));
            }

            rearrangeFilters();
        }
    }

    /**
     * Back closes an open choice or price panel first, and leaves the screen only when neither is
     * shown.
     */
    @Override
    public void onBackPressed() {
        if (detailsChoicePanel.getVisibility() == View.VISIBLE){
            detailsChoicePanel.setVisibility(View.GONE);
        }
        else if(pricePanel.getVisibility() == View.VISIBLE) {
            pricePanel.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
         }
    }

    public boolean resumeReload = false;
    /**
     * Starts true so the first delayed count update after creation is skipped.
     */
    public boolean skipNextCountUpdate = true;

    public void nonclick1(View view) {}
    public void nonclick2(View view) {}
}
