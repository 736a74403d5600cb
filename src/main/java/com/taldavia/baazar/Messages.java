/*
 * Shows the signed-in user's chat list, fetched over a shared socket. requestChats sends an
 * encrypted GiveChats request, the TakeChats listener decrypts the reply, and showChats rebuilds
 * the list. Scrolling near the end sends GiveChatsMore, and appendChats adds the TakeChatsMore
 * reply to the list. The chats list, lastTime and loadingMore are shared between these handlers
 * and ChatAdapter, which draws each JSON row and opens ChatScreen on tap. Returning from the
 * notification-permission screen rechecks the permission and, once it is granted, queues
 * background work through WorkManager.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.bumptech.glide.Glide;

import app.ui.NotificationStatusChecker;

import io.socket.emitter.Emitter;

import ui.toast.CustomToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONArray;
import org.json.JSONObject;

public class Messages extends AppCompatActivity {

    /**
     * Refers to the activity itself; intents, dialogs, Glide and the adapter all use it as their
     * context.
     */
    public Context context = this;
    /**
     * One JSON object per chat row. The adapter reads this outer field on every call, so assigning
     * a new list here changes what any attached adapter reports.
     */
    public List<JSONObject> chats = new ArrayList<>();
    public ProgressBar progressBar;
    public ListView chatsList;
    public ChatAdapter adapter;
    /**
     * Set in onCreate when the starting intent carries an item with an idpost. When it is set,
     * showChats opens the chat whose idpost equals postId.
     */
    public boolean fromItem = false;
    public String postId = null;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * True until the first TakeChats reply has been handled, so the notification warning check is
     * scheduled from that reply only.
     */
    public boolean firstLoad = true;
    /**
     * Stops the scroll handler from sending GiveChatsMore again while a request is pending. A
     * TakeChats reply clears it, and so does a non-empty TakeChatsMore batch.
     */
    public boolean loadingMore = false;
    /**
     * Paging cursor: after a batch loads, it holds the time field of that batch's last row, and
     * the scroll handler sends it as st_id.
     */
    public String lastTime = "1999-08-09 22:29:08";
    public RelativeLayout noNotificationView;

    // يُعيّن true عند الضغط على زر "تفعيل الإشعارات" لمعرفة إن كنا عائدين من شاشة EnableNotifation
    public boolean awaitingNotifPermission = false;

    // ─── جدولة الإشعار ────────────────────────────────────────────────────────
    // NewProWork بعد 6 ساعات بشرط الاتصال بالإنترنت، ثم scheduleCheck(100) بعد 700ms
    public void schedulePromoWork() {
        Constraints workConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        OneTimeWorkRequest promoWork = new OneTimeWorkRequest.Builder(NewProWork.class)
                .setInitialDelay(6L, TimeUnit.HOURS).setConstraints(workConstraints).build();
        // REPLACE under the unique name cancels any pending promo request and starts the six-hour
        // delay again, rather than queueing a second request.
        WorkManager.getInstance(getApplicationContext())
                .enqueueUniqueWork("PromoAlways", ExistingWorkPolicy.REPLACE, promoWork);
        // The delayed call catches and prints the checked exceptions that scheduleCheck declares,
        // so a failure there does not reach the main thread.
        new Handler()
                .postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    scheduleCheck(100);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        700);
    }

    /**
     * Stores timesToRun under check_1 in the app preferences, then queues NewCheckMess to run once
     * after five minutes on a connected network. REPLACE restarts any pending CheckMess request.
     * Decryption exceptions propagate to the caller.
     */
    public void scheduleCheck(int timesToRun) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException
    {
        String encStr = getSharedPreferences("app",MODE_PRIVATE).getString("key",null);
        String myId = Manager.decrypt(encStr);
        // apply writes to disk in the background, but the value is visible to readers of the same
        // preferences at once.
        SharedPreferences.Editor prefsEditor = getSharedPreferences("app", MODE_PRIVATE).edit();
        prefsEditor.putInt("check_1", timesToRun);
        prefsEditor.apply();
        Constraints checkConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

        OneTimeWorkRequest checkWork = new OneTimeWorkRequest.Builder(NewCheckMess.class)
                .setInitialDelay(5L, TimeUnit.MINUTES).setConstraints(checkConstraints).build();

        WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("CheckMess", ExistingWorkPolicy.REPLACE, checkWork);
    }

    /**
     * Asks the server for the full chat list; the reply arrives through the TakeChats listener
     * registered in onCreate. With no stored key it returns without sending, and any failure while
     * decrypting or emitting is only printed.
     */
    public void requestChats() {
        try {
            SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
            String encryptedId = prefs.getString("key", null);
            if (encryptedId == null) return;
            JSONObject json = new JSONObject();
            String myID = Manager.decrypt(encryptedId);
            json.put("id", myID);
            // The whole JSON {"id": decrypted user id} is encrypted with cipherHelper before it is
            // sent.
            Manager.socket.emit("GiveChats", Manager.cipherHelper.encrypt(json.toString()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with a decrypted TakeChats array. The HUD shown at the start is dismissed
     * on every exit path, including a parse failure, which also hides the list. A new ChatAdapter
     * is attached only when at least one row arrived; an empty array leaves the list invisible.
     */
    public void showChats(String data){
        try {
            Manager.showCancelableHud(context);
            // The old adapter reads this field, so it reports zero rows from here until the new
            // adapter is set.
            chats = new ArrayList<>();
            chatsList.invalidateViews();
            chatsList.refreshDrawableState();
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                chats.add(jsonObject);
                // Each row overwrites lastTime, so after the loop it holds the time of the last
                // row, which the next paging request sends.
                lastTime = jsonObject.getString("time");
                if (fromItem){
                    // Opening chats is allowed only when the user is not banned.
                    // Otherwise a toast is shown, once for each row in this loop.
                    if (Manager.banned == false){
                        // A row whose idpost matches the opening item is opened in ChatScreen with
                        // the row's JSON, and this activity is closed.
                        if (jsonObject.getString("idpost").equals(postId)){

                            if (Manager.hasEnoughMemory(context, 200)) {
                                Intent intent = new Intent(context, ChatScreen.class);
                                Bundle bundle = new Bundle();

                                // ChatScreen receives the row as a JSON string under itemObj, the
                                // same key this activity reads from its own extras.
                                bundle.putString("itemObj", String.valueOf(jsonObject));
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            } else {
                                new AlertDialog.Builder(context)
                                        .setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \n" +
                                                "الرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد")
                                        .setCancelable(true)
                                        .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        }).show();
                            }
                        }
                    }else {
                        CustomToast.info(context, "لقد تم حظرك من بعض المميزات", Toast.LENGTH_LONG).show();
                    }
                }
            }
            if (chats.size() != 0){
                Manager.dismissCancelableHud();
                chatsList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                adapter = new ChatAdapter(context);
                chatsList.setAdapter(adapter);
            } else {
                Manager.dismissCancelableHud();
                progressBar.setVisibility(View.GONE);
                chatsList.setVisibility(View.INVISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
            Manager.dismissCancelableHud();
            progressBar.setVisibility(View.GONE);
            chatsList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the flag that makes the next onResume check the notification status, then opens
     * EnableNotifation.
     */
    public void EnableNotif(View v){
        awaitingNotifPermission = true;
        startActivity(new Intent(context,EnableNotifation.class));
    }


    /**
     * Adds a TakeChatsMore batch to the current list and notifies the adapter showChats attached;
     * GiveChatsMore is only sent once the list has an adapter. After an empty batch, loadingMore
     * stays set, so no further page is requested until a TakeChats reply clears it.
     */
    public void appendChats(final String data){
        try {
            progressBar.setVisibility(View.GONE);
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                chats.add(jsonObject);
                adapter.notifyDataSetChanged();
                // As in showChats, the cursor ends on the last row of this batch.
                lastTime = jsonObject.getString("time");
            }
            if (jsonArray.length() > 0){
                if (chats.size() != 0){
                    loadingMore = false;
                    Manager.dismissCancelableHud();
                    chatsList.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages);
        super.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requireNonNull makes a theme without an action bar fail here with a
        // NullPointerException.
        Objects.requireNonNull(getSupportActionBar()).hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        // The light status-bar flag, which gives dark status-bar icons, exists only from API 23
        // (M).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR );
        }
        noNotificationView = findViewById(R.id.NoNotification);
        swipeRefresh = findViewById(R.id.swipeContainer);
        try {
            // The chat screen works only when the user is logged in. Otherwise the user is sent to
            // Intro and this activity closes.
            if (Manager.loggedIn) {
                // The onResume that follows onCreate sends GiveChats, once the "TakeChats"
                // listener below is registered (a reply before it would be lost).
                Manager.reloadChats = true;
                swipeRefresh.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                // Clearing reloadChats keeps a following onResume from sending a
                                // second GiveChats for the same refresh.
                                Manager.reloadChats = false;
                                requestChats();
                            }
                        }
                );
                swipeRefresh.setColorSchemeResources(R.color.colorAccent);
            } else {
                Intent myIntent = new Intent(context, Intro.class);
                startActivity(myIntent);
                finish();
            }
        } catch (Exception e){
            finish();
        }
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // getString throws rather than return null, so fromItem stays false when itemObj
                // or idpost is missing, and is set whenever parsing succeeds.
                JSONObject jsonObject = new JSONObject(extras.getString("itemObj"));
                postId = jsonObject.getString("idpost");
                if (postId != null) {
                    fromItem = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        TextView titleTxt = findViewById(R.id.messTitleTxt);
        chatsList = findViewById(R.id.messChatsListView);
        TextView txt1 = findViewById(R.id.tabtxt1);
        TextView txt2 = findViewById(R.id.tabtxt2);
        TextView txt3 = findViewById(R.id.tabtxt3);
        TextView txt4 = findViewById(R.id.tabtxt4);
        TextView txt5 = findViewById(R.id.tabtxt5);
        txt1.setTypeface(Manager.vazirTypeface);
        txt2.setTypeface(Manager.vazirTypeface);
        txt3.setTypeface(Manager.vazirTypeface);
        txt4.setTypeface(Manager.vazirTypeface);
        txt5.setTypeface(Manager.vazirTypeface);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        Button tab1 = findViewById(R.id.tab1);
        Button tab2 = findViewById(R.id.tab2);
        Button tab3 = findViewById(R.id.tab3);
        Button tab5 = findViewById(R.id.tab5);
        // Bottom tabs: the first only closes this screen; each of the others opens its screen and
        // closes this one.
        tab1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, Categorys.class));
                finish();
            }
        });
        tab3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(context, ListItem.class));
                finish();
            }
        });
        tab5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Settings opens only when hasEnoughMemory passes with 350, a larger value than
                // the 200 checked before opening a chat. Otherwise a cancelable dialog appears
                // whose single button does nothing.
                if (Manager.hasEnoughMemory(context, 350)) {
                    startActivity(new Intent(context, Settings.class));
                    finish();
                } else {
                    new AlertDialog.Builder(context)
                            .setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \n" +
                                    "الرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد")
                            .setCancelable(true)
                            .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).show();
                }
            }
        });
        // The listeners are attached only when the socket exists, and onDestroy removes them by
        // event name. off(name) drops every listener for that event, not just these two.
        if (Manager.socket != null) {
            Manager.socket.on("TakeChats", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    // Socket callbacks run off the main thread, so all view changes are posted
                    // with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (swipeRefresh.isRefreshing()) {
                                    swipeRefresh.setRefreshing(false);
                                }
                                // lastTime is reset before every reload. showChats then overwrites
                                // it with the last row's time, so it keeps this value only when
                                // the reply is empty or fails to parse at the first row.
                                lastTime = "1999-08-09T22:29:08.000Z";
                                showChats(Manager.cipherHelper.decrypt(args[0].toString()));
                                // Cleared after every full reload so that scrolling can request
                                // older chats again.
                                loadingMore = false;
                                if (firstLoad){
                                    if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")){
                                        // On Xiaomi devices the warning view appears after 500 ms
                                        // when the checker returns 2, which is the same value treated
                                        // as "not granted" in onResume.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    NotificationStatusChecker notificationChecker = new NotificationStatusChecker(context);
                                                     if (notificationChecker.check() == 2){
                                                         noNotificationView.setVisibility(View.VISIBLE);

                                                    }
                                                }catch (Exception e){
                                                }
                                            }
                                        }, 500);
                                    }
                                    // Cleared on any manufacturer, so the warning check is tried
                                    // at most once per instance of this activity.
                                    firstLoad = false;
                                }
                            }catch (Exception e){

                            }
                        }
                    });
                }
            });
            Manager.socket.on("TakeChatsMore", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Reset as in TakeChats. appendChats then sets it from the new
                                // batch, so after an empty batch the cursor is back at this
                                // initial value.
                                lastTime = "1999-08-09T22:29:08.000Z";
                                appendChats(Manager.cipherHelper.decrypt(args[0].toString()));
                            }catch (Exception e){

                            }
                        }
                    });
                }
            });
        }
        chatsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                    // Scroll callbacks also fire during layout, before any adapter or rows exist;
                    // these checks skip those calls.
                    if (chatsList.getAdapter() == null){
                        return;
                    }
                    if (chatsList.getAdapter().getCount() == 0){
                        return;
                    }
                    // قرب نهاية القائمة: اطلب المحادثات الأقدم من آخر وقت محمّل
                    if (firstVisibleItem+visibleItemCount >= totalItemCount - 5)
                    {
                        // Example: with 20 rows, first visible 10 and 6 visible, 16 >= 20 - 5
                        // passes the test above and one request is sent.
                        if (!loadingMore) {
                            loadingMore = true;
                            // loadingMore is set before this size check. With 8 or fewer rows
                            // nothing is sent, and the flag stays set until the next TakeChats
                            // reply.
                            if (totalItemCount > 8) {
                                try {
                                    SharedPreferences prefs = getSharedPreferences("app", MODE_PRIVATE);
                                    String encryptedId = prefs.getString("key", null);
                                    if (encryptedId != null) {
                                        JSONObject json = new JSONObject();
                                        String myID = Manager.decrypt(encryptedId);
                                        json.put("id", myID);
                                        // The cursor's T separator becomes a space and the .000Z
                                        // suffix is dropped, giving the same form as the field's
                                        // initial value. A value already in that form passes
                                        // unchanged.
                                        json.put("st_id", lastTime.replace("T", " ").replace(".000Z", ""));
                                        Manager.socket.emit("GiveChatsMore", Manager.cipherHelper.encrypt(json.toString()));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
            }
        });
        // Opening the list counts as reading it: the unread flag and the stored notify entry are
        // cleared here and again on each resume.
        Manager.hasUnreadMessage = false;
        getSharedPreferences("app",MODE_PRIVATE).edit().remove("notify").apply();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (Manager.socket != null) {
            Manager.socket.off("TakeChats");
            Manager.socket.off("TakeChatsMore");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Manager.hasUnreadMessage = false;
        getSharedPreferences("app", MODE_PRIVATE).edit().remove("notify").apply();
        // Login is checked again on every resume, so a logout while this screen was in the
        // background sends the user to Intro.
        if (Manager.loggedIn){
            // Chats are requested on resume only while reloadChats is set, as on the first resume
            // after onCreate. Clearing it afterwards lets later resumes keep the list already
            // shown.
            if (Manager.reloadChats){
                requestChats();
                Manager.reloadChats = false;
            }
        } else {
            Intent myIntent = new Intent(context, Intro.class);
            startActivity(myIntent);
            finish();
        }
        // ─── تحقق من حالة الإشعارات عند العودة من شاشة تفعيل الإشعارات ─────────────
        if (awaitingNotifPermission) {
            try {
                NotificationStatusChecker notificationChecker = new NotificationStatusChecker(context);
                int status = notificationChecker.check();
                // 1 is handled as granted and 2 as not granted, matching the first-load check; any
                // other value or an exception hides the warning.
                if (status == 1) {
                    // الإشعارات مفعّلة — أخفِ عرض تحذير الإشعارات وأعد جدولة العروض
                    noNotificationView.setVisibility(View.GONE);
                    Toast.makeText(context, "تم تفعيل الاشعارات بنجاح!", Toast.LENGTH_LONG).show();
                    // In this class, promo work is queued only from this granted path.
                    schedulePromoWork();
                } else if (status == 2) {
                    // لم يتم منح الإذن — أبقِ عرض التحذير مرئياً
                    Toast.makeText(context, "يرجى منح التصريح!", Toast.LENGTH_LONG).show();
                } else {
                    // حالة أخرى — أخفِ العرض
                    noNotificationView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                noNotificationView.setVisibility(View.GONE);
            }
            awaitingNotifPermission = false;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Reads the outer chats field instead of holding its own list, so it always reflects whatever
     * list the activity holds.
     */
    public class ChatAdapter extends BaseAdapter {

        public final Context context;

        public ChatAdapter(Context context){

            this.context = context;

        }

        @Override
        public int getCount() {
            return chats.size();
        }

        @Override
        public Object getItem(int i) {
            return chats.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id; rows carry no stable ids.
            return i;
        }

        @SuppressLint("InflateParams")
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only a missing convertView is inflated. Reused rows keep their earlier state, which
            // is why both visibility branches of the myProd label are set below.
            if (view == null) {
                // load the layout
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent drops the cell root's layout params; the
                // InflateParams suppression covers this.
                view = inflater.inflate(R.layout.cell_chat, null);
            }

            ImageView itemImageView = view.findViewById(R.id.cchatItemImage);
            itemImageView.setClipToOutline(true);
            TextView nameTxt = view.findViewById(R.id.cchatUserFullnameTxt);
            TextView titleTxt = view.findViewById(R.id.cchatItemTitleTxt);
            titleTxt.setTypeface(Manager.vazirTypeface);
            TextView lastMessTxt = view.findViewById(R.id.cchatLastMessageTxt);
            lastMessTxt.setTypeface(Manager.vazirTypeface);

            try {
                final JSONObject item = chats.get(i);
                if (!item.isNull("images")){
                    // images is a comma-separated list and only the first entry is loaded, so
                    // "a,b" shows a. The wwait drawable is the thumbnail until the image arrives,
                    // and skipMemoryCache keeps the image out of Glide's memory cache.
                    String[] images = item.getString("images").split(",");
                    Glide.with(context).load(images[0])
                            .thumbnail(Glide.with(context).load(R.drawable.wwait))
                            .skipMemoryCache(true)
                            .into(itemImageView);
                } else {
                    // The fallback drawable is looked up by name at run time; getIdentifier
                    // returns 0 when no such resource exists.
                    itemImageView.setImageResource(getResources().getIdentifier("noimage", "drawable", getPackageName()));
                }
                titleTxt.setText(item.getString("title"));
                // The row text has the form "<relative time> - <last message>", with the time
                // parsed from the row's time field.
                String relativeTime = Manager.formatRelativeTime(Manager.parseDate(item.getString("time")));
                lastMessTxt.setText(relativeTime + " - " + item.getString("last_messege"));
                nameTxt.setText(item.getString("name"));
                // This inner try means a stored id that fails to decrypt or parse as an integer
                // leaves the label as it was, and the row still gets its click listener below.
                try {
                    SharedPreferences sharedPreferences = getSharedPreferences("app", MODE_PRIVATE);
                    String encStr = sharedPreferences.getString("key", null);
                    String myID = Manager.decrypt(encStr);
                    // The label marks chats about the user's own post, where user_post equals the
                    // decrypted id.
                    if (item.getInt("user_post") == Integer.parseInt(myID)){
                        TextView myItemTxt = view.findViewById(R.id.myProd);
                        myItemTxt.setTypeface(Manager.vazirTypeface);
                        myItemTxt.setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.myProd).setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                RelativeLayout rootView = view.findViewById(R.id.ciRootView);
                rootView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // This uses the same ban and memory checks as the automatic open
                        // in showChats, but it does not finish this screen, so the list stays
                        // underneath the chat.
                        if (Manager.banned == false){
                            if (Manager.hasEnoughMemory(context, 200)) {
                                Intent intent = new Intent(context, ChatScreen.class);
                                Bundle bundle = new Bundle();

                                bundle.putString("itemObj", String.valueOf(item));
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                new AlertDialog.Builder(context)
                                        .setMessage("الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \n" +
                                                "الرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد")
                                        .setCancelable(true)
                                        .setPositiveButton("حسنا", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        }).show();
                            }
                        }else {
                            CustomToast.info(context, "لقد تم حظرك من بعض المميزات", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
        }
    }
}
