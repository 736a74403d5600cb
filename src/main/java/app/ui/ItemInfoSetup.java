/*
 * Wires up an ItemInfo screen: a scroll listener, the like, share, more and back buttons, then the
 * liked state, the share link and the recently viewed list. All state lives on the ItemInfo
 * instance and on static Manager fields. The item is the JSONObject itemInfo.post, read for id,
 * country, categories, phone, owner and code. Likes, unlikes and the similar-items request go out
 * over Manager.socket as JSON text encrypted with Manager.cipherHelper. Because run touches views
 * and starts activities, it has to run on the main thread.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.baazar.Intro;
import com.taldavia.baazar.ItemInfo;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import ui.toast.CustomToast;

public class ItemInfoSetup implements Runnable{
    public final ItemInfo itemInfo;


    public ItemInfoSetup(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
    }


    @Override
    public void run() {
        itemInfo.scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The header switches at a scroll offset of 80 pixels. Below 80 it is transparent
                // with its title hidden; at 80 or more it is solid with the title shown.
                // headerFilled makes each switch happen once per crossing rather than on every
                // scroll event.
                if (itemInfo.scrollView.getScrollY() < 80) {
                    if (itemInfo.headerFilled) {
                        // Alpha 00 makes the header fully transparent.
                        itemInfo.headerLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                        itemInfo.headerTitle.setVisibility(View.INVISIBLE);
                        itemInfo.headerFilled = false;
                    }
                } else {
                    if (!itemInfo.headerFilled) {
                        itemInfo.headerLayout.setBackgroundColor(Color.parseColor("#F4F4F4"));
                        itemInfo.headerTitle.setVisibility(View.VISIBLE);
                        itemInfo.headerFilled = true;
                    }
                }
                // similarPending makes the similar-items request happen once. The first time the
                // similar section is on screen, the flag is cleared, even if building or sending
                // the request threw.
                if (itemInfo.similarPending) {
                    // getHitRect fills scrollBounds with the scroll view's rect.
                    // getLocalVisibleRect then overwrites it with the visible part of
                    // similarLayout and returns whether any of it shows.
                    itemInfo.scrollView.getHitRect(itemInfo.scrollBounds);
                    if (itemInfo.similarLayout.getLocalVisibleRect(itemInfo.scrollBounds)) {
                        //يعني ظاهر
                        //fetch recycleview products
                        try {
                            // The request carries the post id, country and two category values;
                            // getString throws if a key is missing, and then nothing is emitted.
                            JSONObject jsObject = new JSONObject();
                            jsObject.put("idpost", itemInfo.post.getString("id"));
                            jsObject.put("cntry", itemInfo.post.getString("country"));
                            jsObject.put("cat", itemInfo.post.getString("category1"));
                            jsObject.put("cat2", itemInfo.post.getString("category2"));
                            Manager.socket.emit("GiveSimilarProds", Manager.cipherHelper.encrypt(jsObject.toString()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        itemInfo.similarPending = false;
                    }
                }
            }
        });
        itemInfo.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any Exception left over from either branch is dropped silently by the outer
                // catch.
                try {
                    // Guests are sent to the Intro screen instead of liking.
                    if (!Manager.loggedIn) {
                        itemInfo.startActivity(new Intent(itemInfo.context, Intro.class));
                        return;
                    }
                    // A tap on a liked item unlikes it. The button art, the flag, the shared
                    // savedIds list and then the server are updated, in that order.
                    if (itemInfo.liked) {
                        try {
                            itemInfo.likeButton.setBackgroundResource(R.drawable.unlike_butt);
                            itemInfo.liked = false;
                            // remove id if here
                            for (int i = 0; i < Manager.savedIds.size(); i++) {
                                // Every copy of the post id is removed, compared with equals.
                                if (Manager.savedIds.get(i).equals(itemInfo.post.getString("id"))) {
                                    Manager.savedIds.remove(i);
                                    // the id shifted into this place is checked too
                                    i--;
                                }
                            }
                            try {
                                // The user id sent is the stored key preference run through
                                // Manager.decrypt; with no stored key the unlike stays local.
                                SharedPreferences prefs = itemInfo.getSharedPreferences("app", Context.MODE_PRIVATE);
                                String userKey = prefs.getString("key", null);
                                if (userKey != null) {
                                    JSONObject jsObject = new JSONObject();
                                    jsObject.put("id", Manager.decrypt(userKey));
                                    jsObject.put("idpost", itemInfo.post.getString("id"));
                                    Manager.socket.emit("deletesaved", Manager.cipherHelper.encrypt(jsObject.toString()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                    try {
                        // likeLocked blocks only liking, since the unlike branch above returns
                        // before this check.
                        if (!itemInfo.likeLocked) {
                            itemInfo.likeButton.setBackgroundResource(R.drawable.liked_butt);
                            itemInfo.liked = true;
                            // Added without a duplicate check; the unlike loop above removes every
                            // copy.
                            Manager.savedIds.add(itemInfo.post.getString("id"));
                            try {
                                SharedPreferences prefs = itemInfo.getSharedPreferences("app", Context.MODE_PRIVATE);
                                String userKey = prefs.getString("key", null);
                                if (userKey != null) {
                                    JSONObject jsObject = new JSONObject();
                                    jsObject.put("id", Manager.decrypt(userKey));
                                    jsObject.put("idpost", itemInfo.post.getString("id"));
                                    // Same id and idpost fields as the deletesaved request above,
                                    // under the addsaved event.
                                    Manager.socket.emit("addsaved", Manager.cipherHelper.encrypt(jsObject.toString()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            }
        });
        itemInfo.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With a link built from the post code, that link goes into the text.
                    // Otherwise a fixed store-page address is used. The text is the title, a blank
                    // line, a label line, the link and a line holding a dot.
                    if (itemInfo.shareLink != null) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, itemInfo.shareTitle + "\n\nالتفاصيل :👇🏻\n" + itemInfo.shareLink + "\n.");
                        itemInfo.startActivity(Intent.createChooser(sendIntent, "مشاركة الى .."));
                    } else {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, itemInfo.shareTitle + "\n\nالتفاصيل :👇🏻\nhttps://play.google.com/store/apps/details?id=com.example.market" + "\n.");
                        itemInfo.startActivity(Intent.createChooser(sendIntent, "مشاركة الى .."));
                    }
                } catch (Exception e) {
                    // If building or starting the chooser throws, it is tried again with the first
                    // branch's text.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, itemInfo.shareTitle + "\n\nالتفاصيل :👇🏻\n" + itemInfo.shareLink + "\n.");
                    itemInfo.startActivity(Intent.createChooser(sendIntent, "مشاركة الى .."));
                }
            }
        });
        itemInfo.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Banned users get only an info toast. Users who are not logged in go to
                    // Intro, unless loginType is 1, which still opens the options.
                    if (!Manager.banned) {
                        if (!Manager.loggedIn && Manager.loginType != 1) {
                            itemInfo.startActivity(new Intent(itemInfo.context, Intro.class));
                        } else {
                            itemInfo.optionsLayout.setVisibility(View.VISIBLE);
                            itemInfo.optionsVisible = true;
                            ((TextView) itemInfo.findViewById(R.id.Txt4)).setTypeface(Manager.vazirTypeface);
                            //set others
                            try {
                                // The call and SMS rows appear only when phone is present and
                                // non-empty; matches("") is true only for the empty string. With a
                                // phone, setting4 is hidden and setting5 shown.
                                if (!itemInfo.post.isNull("phone") && !itemInfo.post.getString("phone").matches("")) {
                                    itemInfo.findViewById(R.id.setting1).setVisibility(View.VISIBLE);
                                    TextView callText = itemInfo.findViewById(R.id.Txt1);
                                    callText.setText("الاتصال بالرقم " + itemInfo.post.getString("phone"));
                                    callText.setTypeface(Manager.vazirTypeface);

                                    itemInfo.findViewById(R.id.setting2).setVisibility(View.VISIBLE);
                                    TextView smsText = itemInfo.findViewById(R.id.Txt2);
                                    smsText.setText("رسالة sms للرقم " + itemInfo.post.getString("phone"));
                                    smsText.setTypeface(Manager.vazirTypeface);

                                    itemInfo.findViewById(R.id.setting4).setVisibility(View.GONE);
                                    itemInfo.findViewById(R.id.setting5).setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            RelativeLayout chatLayout = itemInfo.findViewById(R.id.setting3);
                            try {
                                // The chat row is made visible for any owner id other than "1";
                                // for "1" it keeps its layout visibility.
                                if (!itemInfo.post.getString("id_user").equals("1")) {
                                    chatLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((TextView) itemInfo.findViewById(R.id.Txt3)).setTypeface(Manager.vazirTypeface);
                            //Check if show description
                            if (itemInfo.preferences.getString("iShowAlert", null) == null) {
                                itemInfo.alertLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        CustomToast.info(itemInfo.context, "لقد تم حظرك من بعض المميزات", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        itemInfo.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemInfo.finish();
            }
        });
        try {
            //on the top layout set like id post
            for (int i = 0; i < Manager.savedIds.size(); i++) {
                if (Manager.savedIds.get(i).matches(itemInfo.post.getString("id"))) {
                    itemInfo.likeButton.setBackgroundResource(R.drawable.liked_butt);
                    itemInfo.liked = true;
                }
            }

            // shareLink stays null when code is missing or empty, which sends the share button to
            // its fixed-address text.
            if (!itemInfo.post.isNull("code") && !itemInfo.post.getString("code").matches("")) {
                itemInfo.shareLink = "https://market.example/p/" + itemInfo.post.getString("code");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // start set last show shard pref
        try {
            SharedPreferences prefs = itemInfo.getSharedPreferences("app", Context.MODE_PRIVATE);
            // last_show holds comma-joined post ids with a trailing comma, newest first, at most
            // 20.
            String lastViews = prefs.getString("last_show", null);
            if (lastViews != null) {
                // split drops the trailing empty piece, so "7,3," gives [7, 3].
                List<String> items = new ArrayList<String>(Arrays.asList(lastViews.split(",")));
                // A new id goes to the front; an id already in the list keeps its old place.
                if (!items.contains(itemInfo.post.getString("id"))) {
                    items.add(0, itemInfo.post.getString("id"));
                }
                String lastShow = "";
                for (int i  = 0; i < items.size(); i++) {
                    // Only indices 0 to 19 are kept. With 20 stored ids plus a new one, items has
                    // 21 entries and the oldest, at index 20, is dropped.
                    if (i <= 19) {
                        lastShow += (items.get(i) + ",");
                    }
                }
                SharedPreferences.Editor editor = itemInfo.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                editor.putString("last_show", lastShow);
                editor.apply();
            } else {
                SharedPreferences.Editor editor = itemInfo.getSharedPreferences("app", Context.MODE_PRIVATE).edit();
                // On the first view the list is just this id and a comma, such as "42,".
                editor.putString("last_show", itemInfo.post.getString("id") + ",");
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // end set last show shard pref
    }
}
