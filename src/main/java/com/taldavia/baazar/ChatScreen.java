/*
 * Runs one chat between the signed-in user and the other party of a listing, over a shared socket
 * whose payloads are encrypted JSON strings. onCreate parses the itemObj extra into itemJson,
 * fills the header, registers socket listeners and only then asks for history, whose TakeCusChat
 * reply loadMessages turns into the messages list behind MessageAdapter. A send stores the typed
 * text in pendingMessage and swaps in placeholder buttons; the server's echo carrying the new id
 * lets addMyMessage append a local copy. Photos are previewed, uploaded over HTTP and echoed the
 * same way. The static currentChatId filters incoming events, and onDestroy removes the listeners
 * by event name.
 */
package com.taldavia.baazar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.Glide;

import app.ui.ChatImageSendCallback;
import app.ui.ChatImagePickListener;
import app.ui.ChatSendButtonsRestoreTask;
import app.ui.NotificationStatusChecker;
import app.ui.ProgressRequestBody;
import app.ui.UploadImageService;
import gun0912.tedimagepicker.builder.TedImagePicker;
import gun0912.tedimagepicker.builder.listener.ImageSelectCancelListener;
import gun0912.tedimagepicker.builder.listener.OnErrorListener;

import io.socket.emitter.Emitter;

import ui.toast.CustomToast;

import com.github.chrisbanes.photoview.PhotoView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the upload progress listener passed to ProgressRequestBody in uploadImage, but
 * onProgress, onUploadStart, onComplete and onError all have empty bodies, so the blocking HUD is
 * the only upload indicator.
 */
public class ChatScreen extends AppCompatActivity implements ProgressRequestBody.ProgressListener {

    /**
     * Starts false and is set only in the TakeMiniPost handler; nothing in this screen resets it,
     * so a locked chat stays locked until the activity is recreated.
     */
    public boolean isClosed = false;
    /**
     * Called from onResume once the notification status check returns 1. Enqueues NewProWork as
     * unique periodic work named PromoAlways, every 6 hours and only on a connected network.
     * REPLACE means a repeat call cancels the earlier request and restarts its period instead of
     * adding a second one.
     */
    public void schedulePromoWork() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        PeriodicWorkRequest request = new PeriodicWorkRequest
                .Builder(NewProWork.class, 6, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        WorkManagerImpl.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                "PromoAlways", ExistingPeriodicWorkPolicy.REPLACE, request
        );
        // After 700 ms the message-check worker is also re-enqueued with a fresh count of 100,
        // using the variant that skips the one-shot guard; any exception from key decryption there
        // is only logged.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    scheduleCheckMess(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 700);
    }
    public Button backButton;

    public LinearLayout optionsBlock;
    public Button dismissPhotoPreviewButton;
    public ListView messagesListView;

    public ImageView itemPhoto;
    public ImageView endIcon;
    public TextView itemPriceTxt;

    public Button sendMessageButton;
    public Button sendMessageButtonHide;
    public Button sendPhotoButton;
    public Button sendPhotoButtonHide;
    public Button backPreviewButton;
    public Button optionsButton;
    public Button sendPreviewButton;
    /**
     * Created anew on every non-empty history load in loadMessages. It holds no list of its own
     * and reads ChatScreen.messages at call time, so replacing that field is seen on the next
     * redraw.
     */
    public MessageAdapter messageAdapter;
    public MediaPlayer popupSound;
    /**
     * Static, so one clipboard service reference is shared by all instances; copyText fetches it
     * on first use.
     */
    public static ClipboardManager clipboardManager;
    /**
     * The listing and chat record parsed from the itemObj extra. Handlers read name, idpost,
     * user2, idchat, is_end, user_post, price and currency from it, and NewFirstMyMsg writes
     * idchat into it once a new chat exists. It stays null when the extra is missing or does not
     * parse.
     */
    public JSONObject itemJson;
    public TextView itemTitleTxt;
    public TextView reportTxt;
    public TextView deleteChatTxt;
    public TextView endChatTxt;
    public TextView adClosedTxt;
    public TextView chatEndTxt;
    public TextView chatSettingTxt;
    public EditText messageInput;
    public ProgressBar progressBar;
    public TextView lastSeenTxt;
    public RelativeLayout chatSettings;
    public TextView receiverNameTxt;
    public RelativeLayout noNotificationView;
    public PhotoView photoPreview;
    public RelativeLayout photoPreviewView;
    public ImageView imagePreview;
    public RelativeLayout previewImagePage;
    public RelativeLayout itemView;
    /**
     * Set by the TakeMiniPost handler and passed as a string to ItemInfo when the listing header
     * is tapped; until that reply arrives it is null and String.valueOf turns it into the text
     * null.
     */
    public JSONObject miniPostJson;
    /**
     * Field initializers run during construction, so this is the activity itself; the adapter,
     * toasts and Glide calls all use it.
     */
    public Context context = this;
    /**
     * Kept oldest first, because loadMessages reverses the server array; messages that arrive
     * later are appended at the end. Each entry is a JSON object from which the adapter reads
     * iduser, messege, image and is_delete.
     */
    public List<JSONObject> messages = new ArrayList<>();
    /**
     * Decrypted from the stored key in onCreate. If that fails it stays null, String.matches(null)
     * then throws inside getView, and every row falls into the logging catch without being filled.
     */
    public String myUserId;
    public String otherUserId;
    /**
     * Holds the text of the last send until the server echo arrives, because the echo carries only
     * the new id. A second send before the first echo overwrites it, so both local copies would
     * show the second text.
     */
    public String pendingMessage = "";
    /**
     * True while the chat does not exist on the server yet (the IsFirst key is present). The first
     * send clears it, so later sends go through sendMessage and photo sending is allowed.
     */
    public Boolean isFirstMessage = false;
    /**
     * Lets the post-first-send notification check run at most once per screen; the send handler
     * clears it after the first send whatever the device.
     */
    public boolean showXiaomiPrompt = true;
    public UploadImageService uploadService;

    /**
     * Whether this user has ended the chat. endChat flips it on each call, and loadMessages sets
     * it to true when is_end is not 0, so the next endChat reopens the chat.
     */
    public boolean isChatEnded = false;
    /**
     * Points at the most recently created ChatScreen. onDestroy clears it only if it still points
     * at this instance, so tearing down an older screen does not erase a newer screen's reference.
     */
    public static Activity activity;


    /**
     * Renders each message into a cell that contains both a sender layout and a receiver layout
     * and shows only one of them. It keeps no data itself; count and items come straight from the
     * enclosing activity's messages field.
     */
    public class MessageAdapter extends BaseAdapter {
        public Context context;

        public long getItemId(int i) {
            return i;
        }

        public MessageAdapter(Context context) {
            this.context = context;
        }

        /**
         * Reads the list live, so appending to or replacing ChatScreen.messages changes the count
         * without building a new adapter.
         */
        public int getCount() {
            return ChatScreen.this.messages.size();
        }

        public Object getItem(int i) {
            return ChatScreen.this.messages.get(i);
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when the list has no recycled view to offer; a recycled view still
            // carries the previous row's text, visibility and click listeners, which is why both
            // photo views are hidden below before anything else.
            View vi = convertView;
            if (vi == null) {
                vi = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.cell_message, null);
            }
            RelativeLayout senderCell = vi.findViewById(R.id.cmSenderCell);
            TextView senderLetterTxt = vi.findViewById(R.id.scInitialLetterTxt);
            final TextView senderMessageTxt = vi.findViewById(R.id.scMessageTxt);
            final ImageView senderPhoto = vi.findViewById(R.id.scPhotoButton);
            senderPhoto.setClipToOutline(true);
            senderPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Visibility 8 is View.GONE, 4 is INVISIBLE and 0 is VISIBLE. Each photo view starts
            // hidden and is shown only for a row whose image field is not null.
            senderPhoto.setVisibility(8);
            RelativeLayout receiverCell = vi.findViewById(R.id.cmReceiverCell);
            TextView receiverLetterTxt = vi.findViewById(R.id.rcInitialLetterTxt);
            final TextView receiverMessageTxt = vi.findViewById(R.id.rcMessageTxt);
            final ImageView receiverPhoto = vi.findViewById(R.id.rcPhotoButton);
            receiverPhoto.setClipToOutline(true);
            receiverPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            receiverPhoto.setVisibility(8);
            try {
                final JSONObject messageObj = ChatScreen.this.messages.get(position);
                // A row is the user's own when its iduser matches myUserId. String.matches treats
                // myUserId as a regular expression over the whole string, so for plain numeric ids
                // it behaves as equality: 12 matches 12 but not 123.
                if (messageObj.getString("iduser").matches(ChatScreen.this.myUserId)) {
                    receiverCell.setVisibility(8);
                    senderCell.setVisibility(0);
                    // The sender initial comes from the stored myname first, then the signed-in
                    // account's display name, then the letter A. If the first attempt throws, the
                    // catch tries the account name again and falls back to A; an exception there
                    // reaches the outer catch.
                    String myName = ChatScreen.this.getSharedPreferences("app", 0).getString("myname", "");
                    try {
                        if (!myName.matches("")) {
                            senderLetterTxt.setText(myName.substring(0, 1));
                        } else if (Manager.signedInAccount != null) {
                            senderLetterTxt.setText(Manager.signedInAccount.getDisplayName().substring(0, 1));
                        } else {
                            senderLetterTxt.setText("A");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Manager.signedInAccount != null) {
                            senderLetterTxt.setText(Manager.signedInAccount.getDisplayName().substring(0, 1));
                        } else {
                            senderLetterTxt.setText("A");
                        }
                    }
                    // is_delete 0 shows the message; any other value replaces it with the fixed
                    // deleted-message text and hides the photo, whatever the row's image field
                    // holds.
                    if (messageObj.getInt("is_delete") == 0) {
                        senderMessageTxt.setText(messageObj.getString("messege"));
                        // With an image present, the text view is made INVISIBLE rather than GONE,
                        // so it keeps its place in the layout while the photo is shown over the
                        // row.
                        if (!messageObj.isNull("image")) {
                            senderPhoto.setVisibility(0);
                            senderMessageTxt.setVisibility(4);
                            Glide.with(ChatScreen.this.context).load(messageObj.getString("image")).placeholder(R.drawable.loading_big2).centerInside().into(senderPhoto);
                            senderPhoto.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The full-screen viewer opens only while the pre-send preview
                                    // page is GONE, so the photo viewer and the picked-photo
                                    // preview never show together.
                                    if (ChatScreen.this.previewImagePage.getVisibility() == 8) {
                                        ChatScreen.this.photoPreviewView.setVisibility(0);
                                        try {
                                            Glide.with(ChatScreen.this.context).load(messageObj.getString("image")).placeholder(R.drawable.loading_big2).centerInside().into(ChatScreen.this.photoPreview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            senderPhoto.setVisibility(8);
                            senderMessageTxt.setVisibility(0);
                        }
                        // Tapping the cell copies its text only when the text view is visible and
                        // not empty, which excludes photo rows because their text view is
                        // INVISIBLE.
                        vi.findViewById(R.id.cmSenderCell).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!senderMessageTxt.getText().toString().isEmpty() && senderMessageTxt.getVisibility() == 0) {
                                    ChatScreen.this.copyText(senderMessageTxt.getText().toString());
                                }
                            }
                        });
                    } else {
                        senderMessageTxt.setText("تم حذف الرسالة 🚫");
                        senderPhoto.setVisibility(8);
                        senderMessageTxt.setVisibility(0);
                    }
                } else {
                    receiverCell.setVisibility(0);
                    senderCell.setVisibility(8);
                    // Incoming rows take their initial from the other party's name in itemJson
                    // rather than from any field of the message, so every incoming row shows the
                    // same letter.
                    receiverLetterTxt.setText(ChatScreen.this.itemJson.getString("name").substring(0, 1));
                    if (messageObj.getInt("is_delete") == 0) {
                        receiverMessageTxt.setText(messageObj.getString("messege"));
                        if (!messageObj.isNull("image")) {
                            receiverPhoto.setVisibility(0);
                            receiverMessageTxt.setVisibility(4);
                            Glide.with(ChatScreen.this.context).load(messageObj.getString("image")).placeholder(R.drawable.loading_big2).centerInside().into(receiverPhoto);
                            receiverPhoto.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    if (ChatScreen.this.previewImagePage.getVisibility() == 8) {
                                        ChatScreen.this.photoPreviewView.setVisibility(0);
                                        try {
                                            Glide.with(ChatScreen.this.context).load(messageObj.getString("image")).placeholder(R.drawable.loading_big2).centerInside().into(ChatScreen.this.photoPreview);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } else {
                            receiverPhoto.setVisibility(8);
                            receiverMessageTxt.setVisibility(0);
                        }
                        vi.findViewById(R.id.cmReceiverCell).setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                if (!receiverMessageTxt.getText().toString().isEmpty() && receiverMessageTxt.getVisibility() == 0) {
                                    ChatScreen.this.copyText(receiverMessageTxt.getText().toString());
                                }
                            }
                        });
                    } else {
                        // Deleted incoming messages get the same treatment as deleted own
                        // messages: the fixed text is shown and the photo hidden.
                        receiverMessageTxt.setText("تم حذف الرسالة 🚫");
                        receiverPhoto.setVisibility(8);
                        receiverMessageTxt.setVisibility(0);
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            return vi;
        }
    }

    /**
     * Groups digits in thousands with no decimals; for example 1500000 becomes 1,500,000, with the
     * separator taken from the default locale's symbols.
     */
    public NumberFormat priceFormat = new DecimalFormat("#,###");
    /**
     * Appended after a colon to the upload server host in uploadImage; image URLs in imageBaseUrl
     * do not use it.
     */
    public String serverPort = "6799";

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onUploadStart() {
    }

    /**
     * isForeground is static and shared by every instance; onStart and onResume set it, while
     * onPause and onDestroy clear it.
     */
    public void onStart() {
        super.onStart();
        isForeground = true;
    }

    /**
     * Closes the picked-photo preview without sending; imagePath, imageName and selectedBitmap
     * keep their values until the next pick overwrites them.
     */
    public void BackPreviewImage(View view) {
        this.previewImagePage.setVisibility(8);
    }

    public void noneclick(View view) {
    }

    public void none_downChatsetting(View view) {
    }

    /**
     * Creates the chat on the server together with its first text. There is no idchat yet, so the
     * payload names the listing by idpost along with both user ids. The NewFirstMyMsg handler
     * later stores the chat id the server returns.
     */
    public void sendFirstMessage() {
        try {
            JSONObject json = new JSONObject();
            json.put("idpost", this.itemJson.getString("idpost"));
            json.put("user2", this.otherUserId);
            json.put("iduser", this.myUserId);
            json.put("mes", this.messageInput.getText().toString());
            // The payload is encrypted as a whole JSON string. The post is marked in chatAdIds
            // at send time, before any server reply.
            Manager.socket.emit("SendFirstMessege", Manager.cipherHelper.encrypt(json.toString()));
            Manager.reloadChats = true;
            Manager.chatAdIds.add(this.itemJson.getString("idpost"));
            // The text is saved before the input is cleared, because addMyMessage needs it when
            // the echo arrives and the echo does not carry it.
            this.pendingMessage = this.messageInput.getText().toString();
            this.messageInput.setText("");
            // The real send and photo buttons are made INVISIBLE and their placeholder twins
            // VISIBLE, blocking another send until an echo, an error event or the restore task
            // swaps them back.
            this.sendMessageButton.setVisibility(4);
            this.sendMessageButtonHide.setVisibility(0);
            this.sendPhotoButton.setVisibility(4);
            this.sendPhotoButtonHide.setVisibility(0);
            try {
                // Arms the background message check once per process; a failure there is only
                // logged and does not undo the send already emitted.
                scheduleCheckMessIfIdle(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same flow as sendFirstMessage for an existing chat, keyed by idchat instead of idpost. The
     * local copy appears only when NewMyMsg echoes the server-issued message id; errorMes instead
     * just restores the buttons.
     */
    public void sendMessage() {
        try {
            JSONObject json = new JSONObject();
            json.put("idchat", this.itemJson.getString("idchat"));
            json.put("iduser", this.myUserId);
            json.put("mes", this.messageInput.getText().toString());
            json.put("user2", this.otherUserId);
            Manager.socket.emit("SendMessege", Manager.cipherHelper.encrypt(json.toString()));
            Manager.reloadChats = true;
            this.pendingMessage = this.messageInput.getText().toString();
            this.messageInput.setText("");
            this.sendMessageButton.setVisibility(4);
            this.sendMessageButtonHide.setVisibility(0);
            this.sendPhotoButton.setVisibility(4);
            this.sendPhotoButtonHide.setVisibility(0);
            try {
                scheduleCheckMessIfIdle(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Appends a text message pushed by the server when it belongs to the open chat. Events for
     * other chats are ignored here, and while currentChatId is null (a chat not created yet)
     * equals is false, so every such event is ignored too.
     */
    public void receiveMessage(String messageJson) {
        try {
            JSONObject jsonObj = new JSONObject(messageJson);
            if (jsonObj.getString("idchat").equals(currentChatId)) {
                this.messages.add(jsonObj);
                // The adapter reads the list directly, so redrawing the rows is enough for the new
                // entry to appear at the bottom.
                this.messagesListView.invalidateViews();
                this.messagesListView.refreshDrawableState();
                this.popupSound.start();
                try {
                    // A message just arrived from the other party, so the last-seen line switches
                    // to the online text in green; a failure here is swallowed so it cannot undo
                    // the append above.
                    this.lastSeenTxt.setText("متصل");
                    this.lastSeenTxt.setTextColor(Color.parseColor("#3DAF23"));
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same filtering and append as receiveMessage; the adapter later tells image rows apart by
     * their non-null image field.
     */
    public void receiveImageMessage(String messageJson) {
        try {
            JSONObject jsonObj = new JSONObject(messageJson);
            if (jsonObj.getString("idchat").equals(currentChatId)) {
                this.messages.add(jsonObj);
                this.messagesListView.invalidateViews();
                this.messagesListView.refreshDrawableState();
                this.popupSound.start();
                try {
                    this.lastSeenTxt.setText("متصل");
                    this.lastSeenTxt.setTextColor(Color.parseColor("#3DAF23"));
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Builds the local copy of the user's own text message from the server-issued id and
     * pendingMessage. Putting null for image removes that key in org.json, so isNull("image") is
     * true later and the adapter shows the text.
     */
    public void addMyMessage(String msgId) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", msgId);
            jsonObj.put("idchat", this.itemJson.getString("idchat"));
            jsonObj.put("iduser", this.myUserId);
            jsonObj.put("messege", this.pendingMessage);
            jsonObj.put("image", null);
            jsonObj.put("is_delete", 0);
            this.messages.add(jsonObj);
            this.messagesListView.invalidateViews();
            this.messagesListView.refreshDrawableState();
            // The real send buttons return 2000 ms after the echo, so the placeholders stay in
            // place for that long even though the message is already shown.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ChatScreen.this.sendMessageButton.setVisibility(0);
                    ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                    ChatScreen.this.sendPhotoButton.setVisibility(0);
                    ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                }
            }, 2000);
            this.popupSound.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void HideChatSetting(View view) {
        this.chatSettings.setVisibility(8);
    }

    /**
     * Builds the local copy of an image message: the URL is imageBaseUrl followed by imageName, so
     * a picked file named abc.jpg ends up with abc.jpg appended to the base. It also dismisses the
     * blocking HUD that SendPreviewImage showed.
     */
    public void addMyImageMessage(String msgId) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", msgId);
            jsonObj.put("idchat", this.itemJson.getString("idchat"));
            jsonObj.put("iduser", this.myUserId);
            jsonObj.put("messege", "");
            jsonObj.put("image", this.imageBaseUrl + this.imageName);
            jsonObj.put("is_delete", 0);
            this.messages.add(jsonObj);
            this.messagesListView.invalidateViews();
            this.messagesListView.refreshDrawableState();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ChatScreen.this.sendMessageButton.setVisibility(0);
                    ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                    ChatScreen.this.sendPhotoButton.setVisibility(0);
                    ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                }
            }, 2000);
            Manager.dismissBlockingHud();
            this.popupSound.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the message list with the history reply. The array is walked from its last index
     * down, so for a reply [m3, m2, m1] the list becomes [m1, m2, m3] and the first element of the
     * reply ends up at the bottom of the screen.
     */
    public void loadMessages(String response) {
        try {
            // A new list is assigned rather than the old one cleared; since the adapter reads the
            // field each time, redrawing now shows an empty list until the new entries are added.
            this.messages = new ArrayList<>();
            this.messagesListView.invalidateViews();
            this.messagesListView.refreshDrawableState();
            JSONArray jsonArray = new JSONArray(response);
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject messageObj = jsonArray.getJSONObject(i);
                this.messages.add(messageObj);
            }
            if (jsonArray.length() > 0) {
                // Throws into the catch below when the last message has no id
                jsonArray.getJSONObject(jsonArray.length() - 1).getString("id");
            }
            // The end-state controls and the adapter are set up only for a non-empty history; an
            // empty reply just hides the spinner and leaves any earlier adapter attached.
            if (this.messages.size() != 0) {
                Manager.onChatLoaded();
                // is_end other than the string 0 means the chat was ended: inputs and both
                // send-button pairs are set GONE, the end banner is shown, the settings entry
                // switches to its re-enable wording and isChatEnded is set so the next endChat
                // reopens the chat.
                if (this.itemJson.has("is_end")) {
                    try {
                        if (!this.itemJson.getString("is_end").matches("0")) {
                            this.sendMessageButton.setVisibility(8);
                            this.sendMessageButtonHide.setVisibility(8);
                            this.messageInput.setVisibility(8);
                            this.sendPhotoButton.setVisibility(8);
                            this.sendPhotoButtonHide.setVisibility(8);
                            this.chatEndTxt.setVisibility(0);
                            try {
                                this.endChatTxt.setText("تفعيل المحادثة مع " + this.itemJson.getString("name"));
                                this.endIcon.setVisibility(8);
                            } catch (Exception e) {
                            }
                            this.isChatEnded = true;
                        } else {
                            this.sendMessageButton.setVisibility(0);
                            this.sendMessageButtonHide.setVisibility(8);
                            this.messageInput.setVisibility(0);
                            this.sendPhotoButton.setVisibility(0);
                            this.sendPhotoButtonHide.setVisibility(8);
                            this.chatEndTxt.setVisibility(8);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                // 2 is TRANSCRIPT_MODE_ALWAYS_SCROLL; with stacking from the bottom, the newest
                // message stays in view as rows are added or the keyboard resizes the list.
                this.messagesListView.setTranscriptMode(2);
                this.messagesListView.setStackFromBottom(true);
                this.progressBar.setVisibility(8);
                // A fresh adapter per load makes the list rebuild all rows from the new data and
                // scroll to the bottom.
                this.messageAdapter = new MessageAdapter(this.context);
                this.messagesListView.setAdapter(this.messageAdapter);
            } else {
                this.progressBar.setVisibility(8);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Asks the server for this chat's messages; the reply comes back as TakeCusChat and is handed
     * to loadMessages. The list is emptied first, so the screen is blank until the reply arrives.
     */
    public void loadChatHistory() {
        try {
            this.messages = new ArrayList<>();
            if (this.messageAdapter != null) {
                // notifyDataSetChanged is needed because the field the adapter reads was just
                // replaced; before the first load there is no adapter to notify.
                this.messageAdapter.notifyDataSetChanged();
            }
            JSONObject json = new JSONObject();
            json.put("idchat", this.itemJson.getString("idchat"));
            json.put("idpost", this.itemJson.getString("idpost"));
            json.put("user2", this.itemJson.getString("user2"));
            // The payload names the chat, the listing and the other party, taken from itemJson, so
            // itemJson must already contain idchat; for a new chat that key is written by the
            // NewFirstMyMsg handler before this runs.
            Manager.socket.emit("GiveCusChat", Manager.cipherHelper.encrypt(json.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it is shared by every ChatScreen instance; the NewMsg, NewMsgImg, ForEndChatRes
     * and ForDeleteChatRes handlers compare incoming chat ids against it.
     */
    public static String currentChatId = null;


    public void OpenChatSetting(View view) {
        if(!isClosed) {
            this.chatSettings.setVisibility(0);
        }
    }

    /**
     * Asks for confirmation first; only a positive answer sends ReportNotGood with idpost and
     * user2. The thank-you toast is shown at once, with no reply event awaited, and any exception
     * is swallowed silently.
     */
    public void ReportNotGood(View view) {
        new AlertDialog.Builder(this).setMessage((CharSequence) "هل انت متأكد انك تريد ارسال البلاغ؟").setCancelable(true).setPositiveButton((CharSequence) "نعم", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("idpost", ChatScreen.this.itemJson.getString("idpost"));
                    json.put("user2", ChatScreen.this.itemJson.getString("user2"));
                    Manager.socket.emit("ReportNotGood", Manager.cipherHelper.encrypt(json.toString()));
                    CustomToast.infoWithIcon(ChatScreen.this.context, "شكرا لك , لقد تم ارسال البلاغ", 0, true).show();
                } catch (Exception e) {
                }
            }
        }).setNegativeButton((CharSequence) "لا", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    /**
     * Sends nothing over the socket: when connected it shows the blocking HUD for 1000 ms and then
     * a success toast, and when offline it shows the connection-error toast. In both cases the
     * settings panel closes.
     */
    public void ReportThisUser(View view) {
        if (Manager.socket.connected()) {
            Manager.showBlockingHud(this.context);
            this.chatSettings.setVisibility(8);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Manager.dismissBlockingHud();
                    CustomToast.successWithIcon(ChatScreen.this.context, "تم الإبلاغ عن المستخدم!", 0, true).show();
                }
            }, 1000);
            return;
        }
        this.chatSettings.setVisibility(8);
        CustomToast.errorWithIcon(this.context, "يرجى التحقق من اتصالك بالانترنت!", 0, true).show();
    }

    /**
     * Builds a fresh Retrofit client on each call with its callbacks on the main thread, writes
     * CreateAd1.imageBytes to imagePath and posts that file as the multipart field upload, next to
     * a text part whose value is also upload. The response goes to ChatImageSendCallback; when
     * imageBytes is null nothing is sent.
     */
    public void uploadImage(String imagePath) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(Manager.address("https://app-server.example:" + this.serverPort));
        retrofitBuilder.client(client).callbackExecutor(ContextCompat.getMainExecutor(this));
        this.uploadService = retrofitBuilder.build().create(UploadImageService.class);
        try {
            if (CreateAd1.imageBytes != null) {
                File file = new File(imagePath);
                // The file at imagePath is overwritten with the shared CreateAd1.imageBytes, so
                // the uploaded content is those bytes rather than a fresh read of what the picker
                // wrote.
                FileOutputStream stream = new FileOutputStream(file);
                stream.write(CreateAd1.imageBytes);
                stream.flush();
                stream.close();
                ProgressRequestBody fileBody = new ProgressRequestBody(file, this);
                MultipartBody.Part part = MultipartBody.Part.createFormData("upload", file.getName(), fileBody);
                RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "upload");
                this.uploadService.uploadImage(part, name).enqueue(new ChatImageSendCallback(this));
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Manager.dismissBlockingHud();
            CustomToast.errorWithIcon(this.context, "حدث خطأ!", 0, true).show();
            new Handler().postDelayed(new ChatSendButtonsRestoreTask(this), 2000);
        } catch (IOException e2) {
            e2.printStackTrace();
            Manager.dismissBlockingHud();
            CustomToast.errorWithIcon(this.context, "حدث خطأ!", 0, true).show();
            new Handler().postDelayed(new ChatSendButtonsRestoreTask(this), 2000);
        }
    }

    public void BlockSeller(View view) {
        // The block runs only after a positive answer in the dialog; the negative button just
        // closes it.
        new AlertDialog.Builder(this).setMessage((CharSequence) "هل انت متأكد انك تريد حظر البائع؟").setCancelable(true).setPositiveButton((CharSequence) "نعم", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // The post is added to blockedAdIds before the block is sent. The screen closes
                    // 300 ms after the toast.
                    Manager.blockedAdIds.add(ChatScreen.this.itemJson.getString("idpost"));
                    JSONObject json = new JSONObject();
                    json.put("idpost", ChatScreen.this.itemJson.getString("idpost"));
                    json.put("user2", ChatScreen.this.itemJson.getString("user2"));
                    Manager.socket.emit("BlockSeller", Manager.cipherHelper.encrypt(json.toString()));
                    CustomToast.infoWithIcon(ChatScreen.this.context, "لقد تم حظر البائع", 0, true).show();
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            ChatScreen.this.finish();
                        }
                    }, 300);
                } catch (Exception e) {
                }
            }
        }).setNegativeButton((CharSequence) "لا", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).show();
    }

    /**
     * Hides the preview, swaps in the placeholder buttons and shows the blocking HUD before
     * uploading. The HUD is dismissed by addMyImageMessage, by the errorMesImg handler or by the
     * upload failure handlers.
     */
    public void SendPreviewImage(View view) {
        this.previewImagePage.setVisibility(8);
        this.sendMessageButton.setVisibility(4);
        this.sendMessageButtonHide.setVisibility(0);
        this.sendPhotoButton.setVisibility(4);
        this.sendPhotoButtonHide.setVisibility(0);
        Manager.showBlockingHud(this.context);
        uploadImage(this.imagePath);
    }

    /**
     * Home.chatCheckScheduled is a process-wide one-shot guard. The check worker is scheduled on the
     * first send only, and later sends skip this block.
     */
    public void scheduleCheckMessIfIdle(int timesToRun) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
        if (!Home.chatCheckScheduled.booleanValue()) {
            // Decrypting the stored key runs before anything else; if it throws, nothing is stored
            // or enqueued and the guard stays false, so the next send tries again.
            Manager.decrypt(getSharedPreferences("app", 0).getString("key", null));
            SharedPreferences.Editor editor = getSharedPreferences("app", 0).edit();
            // timesToRun is stored under "check_1" before the worker is enqueued.
            editor.putInt("check_1", timesToRun);
            editor.apply();
            // 5 minutes is below WorkManager's 15-minute minimum period for periodic work, and
            // WorkManager raises such an interval to that minimum.
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NewCheckMess.class, 5, TimeUnit.MINUTES)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED).build()).build();
            WorkManagerImpl.getInstance(getApplicationContext()).enqueueUniquePeriodicWork(
                    "CheckMess", ExistingPeriodicWorkPolicy.REPLACE, request);
            // The guard is set only after enqueueing succeeds, so an exception earlier in this
            // block leaves it open for the next send.
            Home.chatCheckScheduled = true;
        }
    }

    /**
     * Unlike scheduleCheckMessIfIdle, this variant always reschedules and ignores the
     * Home.chatCheckScheduled guard.
     */
    public void scheduleCheckMess(int timesToRun) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException {
            // Stores the count under check_1 and enqueues the same CheckMess chain as
            // scheduleCheckMessIfIdle; REPLACE cancels any running chain and restarts its period,
            // and the guard in Home is neither read nor set here.
            Manager.decrypt(getSharedPreferences("app", 0).getString("key", null));
            SharedPreferences.Editor editor = getSharedPreferences("app", 0).edit();
            editor.putInt("check_1", timesToRun);
            editor.apply();
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(NewCheckMess.class, 5, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build();

            WorkManagerImpl wm = WorkManagerImpl.getInstance(getApplicationContext());
            wm.enqueueUniquePeriodicWork(
                    "CheckMess",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    request
            );
    }


    /**
     * Sends DeleteChat and leaves the HUD up on success. The screen closes when ForDeleteChatRes
     * confirms this chat or IsDelete reports 1; IsDelete with any other value dismisses the HUD
     * and shows an error.
     */
    public void DeleteChat(View view) {
        if (Manager.socket.connected()) {
            Manager.showBlockingHud(this.context);
            this.chatSettings.setVisibility(8);
            try {
                JSONObject json = new JSONObject();
                json.put("idchat", this.itemJson.getString("idchat"));
                json.put("user2", this.itemJson.getString("user2"));
                Manager.socket.emit("DeleteChat", Manager.cipherHelper.encrypt(json.toString()));
                Manager.reloadChats = true;
                return;
            } catch (Exception e) {
                Manager.dismissBlockingHud();
                CustomToast.errorWithIcon(this.context, "حدث خطأ!", 0, true).show();
                return;
            }
        } else {
            this.chatSettings.setVisibility(8);
            CustomToast.errorWithIcon(this.context, "يرجى التحقق من اتصالك بالانترنت!", 0, true).show();
        }
    }

    /**
     * Marks a pending check so that onResume, after returning from EnableNotifation, reads the
     * notification status exactly once.
     */
    public void EnableNotif(View view) {
        this.enableNotifPending = true;
        startActivity(new Intent(this.context, EnableNotifation.class));
    }

    public void onResume() {
        super.onResume();
        isForeground = true;
        if (this.enableNotifPending) {
            try {
                // Status 1 hides the banner, confirms with a long toast (duration 1 is
                // LENGTH_LONG) and starts the promo work; status 2 keeps the banner and prompts
                // for permission; any other value or an exception hides the banner. The pending
                // flag is cleared in every case.
                int status = new NotificationStatusChecker(this.context).check();
                if (status == 1) {
                    this.noNotificationView.setVisibility(8);
                    Toast.makeText(this.context, "تم تفعيل الاشعارات بنجاح!", 1).show();
                    schedulePromoWork();
                } else if (status == 2) {
                    Toast.makeText(this.context, "يرجى منح التصريح!", 1).show();
                } else {
                    this.noNotificationView.setVisibility(8);
                }
            } catch (Exception e) {
                this.noNotificationView.setVisibility(8);
            }
            this.enableNotifPending = false;
        }
    }

    /**
     * Toggles the chat between ended and active. Both directions send ForEndChat with state 1
     * (ending) or 0 (reopening) and flip isChatEnded at once, but the input controls change only
     * after 1000 ms, when the HUD is dismissed.
     */
    public void endChat(View view) {
        if (Manager.socket.connected()) {
            if (!this.isChatEnded) {
                Manager.showBlockingHud(this.context);
                this.chatSettings.setVisibility(8);
                try {
                    this.endChatTxt.setText("تفعيل المحادثة مع " + this.itemJson.getString("name"));
                    this.endIcon.setVisibility(8);
                    // The stored key decrypts to this user's id. Without a stored key no event is
                    // sent, yet the wording, the delayed control change and isChatEnded still
                    // toggle.
                    String userId = getSharedPreferences("app", 0).getString("key", null);
                    if (userId != null) {
                        JSONObject json = new JSONObject();
                        json.put("id", Manager.decrypt(userId));
                        json.put("state", "1");
                        json.put("user2", this.itemJson.getString("user2"));
                        json.put("idchat", this.itemJson.getString("idchat"));
                        Manager.socket.emit("ForEndChat", Manager.cipherHelper.encrypt(json.toString()));
                        Manager.reloadChats = true;
                    }
                } catch (Exception e) {
                }
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Manager.dismissBlockingHud();
                        ChatScreen.this.sendMessageButton.setVisibility(8);
                        ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                        ChatScreen.this.messageInput.setVisibility(8);
                        ChatScreen.this.sendPhotoButton.setVisibility(8);
                        ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                        ChatScreen.this.chatEndTxt.setVisibility(0);
                    }
                }, 1000);
                // isChatEnded flips right away rather than in the delayed task, so a second tap
                // within the 1000 ms already takes the reopen branch.
                this.isChatEnded = true;
                return;
            }
            Manager.showBlockingHud(this.context);
            this.chatSettings.setVisibility(8);
            try {
                this.endChatTxt.setText("إنهاء المحادثة مع " + this.itemJson.getString("name"));
                this.endIcon.setVisibility(0);
                String userId2 = getSharedPreferences("app", 0).getString("key", null);
                if (userId2 != null) {
                    JSONObject json2 = new JSONObject();
                    json2.put("id", Manager.decrypt(userId2));
                    json2.put("state", "0");
                    json2.put("user2", this.itemJson.getString("user2"));
                    json2.put("idchat", this.itemJson.getString("idchat"));
                    Manager.socket.emit("ForEndChat", Manager.cipherHelper.encrypt(json2.toString()));
                    Manager.reloadChats = true;
                }
            } catch (Exception e2) {
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    Manager.dismissBlockingHud();
                    ChatScreen.this.sendMessageButton.setVisibility(0);
                    ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                    ChatScreen.this.messageInput.setVisibility(0);
                    ChatScreen.this.sendPhotoButton.setVisibility(0);
                    ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                    ChatScreen.this.chatEndTxt.setVisibility(8);
                }
            }, 1000);
            this.isChatEnded = false;
            return;
        }
        // Offline, the settings panel closes with a connection-error toast and isChatEnded stays
        // as it was.
        this.chatSettings.setVisibility(8);
        CustomToast.errorWithIcon(this.context, "يرجى التحقق من اتصالك بالانترنت!", 0, true).show();
    }

    /**
     * Copies the text to the system clipboard under a fixed label and confirms with a short toast;
     * any failure, including a missing clipboard service, is swallowed.
     */
    public void copyText(String text) {
        try {
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            }
            clipboardManager.setPrimaryClip(ClipData.newPlainText("تم النسخ", text));
            CustomToast.success(this.context, "تم النسخ", 0).show();
        } catch (Exception e) {
        }
    }

    /**
     * Back closes overlays in order: the photo viewer first, then the settings panel, then the
     * screen itself. While the pre-send preview page is visible, back does nothing; that page
     * closes only through BackPreviewImage or SendPreviewImage.
     */
    @Override
    public void onBackPressed() {
        if (this.previewImagePage.getVisibility() == 8) {
            if (this.photoPreviewView.getVisibility() != 8) {
                this.photoPreviewView.setVisibility(8);
            } else if (this.chatSettings.getVisibility() == 8) {
                getOnBackPressedDispatcher().onBackPressed();
            } else {
                this.chatSettings.setVisibility(8);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1213: result of the image picker, -1: RESULT_OK
        if (requestCode == 1213 && resultCode == -1) {
            try {
                this.imagePath = data.getStringExtra("result_file_path");
                // The picked file is decoded in full on the main thread and kept in
                // selectedBitmap, and Glide is told to skip its memory cache for this bitmap.
                this.selectedBitmap = BitmapFactory.decodeFile(this.imagePath);
                Glide.with(this.context).load(this.selectedBitmap).placeholder(R.drawable.loading_big2).skipMemoryCache(true).into(this.imagePreview);
                this.previewImagePage.setVisibility(0);
                // The file name is the part of the path after /compressed/; for example a path
                // ending in /compressed/abc.jpg gives abc.jpg. A path without that segment throws,
                // shows the error toast and leaves the preview already visible.
                this.imageName = this.imagePath.split("/compressed/")[1];
            } catch (Exception e) {
                CustomToast.errorWithIcon(this.context, "حدث خطأ!", 0, true).show();
            }
        }
    }

    public boolean enableNotifPending = false;

    /**
     * Sets up the screen in a fixed order: views, then the itemObj extra, then click listeners,
     * then socket listeners, and only then the history request, so the reply handler exists before
     * the request leaves.
     */
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_screen);
        // 1 is SCREEN_ORIENTATION_PORTRAIT, locking the screen upright.
        super.setRequestedOrientation(1);
        ActionBar actionBar = getSupportActionBar();
        // Throws if the theme provides no action bar, which fails onCreate before any view is
        // bound.
        Objects.requireNonNull(actionBar);
        actionBar.hide();
        getWindow().setStatusBarColor(Color.parseColor(Manager.cardColor));
        if (Build.VERSION.SDK_INT >= 23) {
            // 8192 is SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, giving dark status-bar icons; the flag
            // exists only from API 23, hence the version check.
            getWindow().getDecorView().setSystemUiVisibility(8192);
        }
        // 128 is FLAG_KEEP_SCREEN_ON, so the display stays on while this screen is showing.
        getWindow().addFlags(128);
        activity = this;
        this.receiverNameTxt = findViewById(R.id.csReceiverNameTxt);
        this.noNotificationView = findViewById(R.id.NoNotification);
        this.backButton = findViewById(R.id.csBackButton);
        this.itemPhoto = findViewById(R.id.csItemPhoto);
        this.itemPhoto.setClipToOutline(true);
        this.itemTitleTxt = findViewById(R.id.csItemTitleTxt);
        this.optionsBlock = findViewById(R.id.optionsblock);
        this.itemPriceTxt = findViewById(R.id.csItemPriceTxt);
        this.messageInput = findViewById(R.id.csMessageTxt);
        this.progressBar = findViewById(R.id.progressbar);
        this.progressBar.setVisibility(0);
        this.messageInput.setTypeface(Manager.vazirTypeface);
        this.endIcon = findViewById(R.id.imageX);
        this.chatSettings = findViewById(R.id.ChatSettings);
        this.lastSeenTxt = findViewById(R.id.csLastseenReceiverNameTxt);
        this.lastSeenTxt.setTypeface(Manager.vazirTypeface);
        this.sendMessageButton = findViewById(R.id.csSendMessageButton);
        this.sendMessageButtonHide = findViewById(R.id.csSendMessageButtonHide);
        this.sendMessageButtonHide.setTypeface(Manager.vazirTypeface);
        this.sendPhotoButton = findViewById(R.id.csSendPhotoButton);
        this.sendPhotoButtonHide = findViewById(R.id.csSendPhotoButtonHide);
        this.imagePreview = findViewById(R.id.imagePreview);
        this.previewImagePage = findViewById(R.id.PreviewImagePage);
        this.chatEndTxt = findViewById(R.id.chatEnd);
        this.chatEndTxt.setTypeface(Manager.vazirTypeface);
        this.adClosedTxt = findViewById(R.id.chatEnd2);
        this.backPreviewButton = findViewById(R.id.backpreviewimage);
        this.backPreviewButton.setTypeface(Manager.vazirTypeface);
        this.sendPreviewButton = findViewById(R.id.sendpreviewimage);
        this.sendPreviewButton.setTypeface(Manager.vazirTypeface);
        this.optionsButton = findViewById(R.id.csOptionsButton);
        this.photoPreviewView = findViewById(R.id.csPhotoPreviewView);
        this.photoPreview = findViewById(R.id.csPhotoPreview);
        this.dismissPhotoPreviewButton = findViewById(R.id.csDismissPhotoPreviewButton);
        this.itemView = findViewById(R.id.csItemView);
        this.messagesListView = findViewById(R.id.csMessagesListView);
        // popupSound plays whenever a message is appended and is released in onDestroy.
        this.popupSound = MediaPlayer.create(this, R.raw.popup);
        this.popupSound.setVolume(80.0f, 80.0f);
        this.chatSettingTxt = findViewById(R.id.chatsettingTxt);
        this.chatSettingTxt.setTypeface(Manager.vazirTypeface);
        this.endChatTxt = findViewById(R.id.Txt9);
        this.endChatTxt.setTypeface(Manager.vazirTypeface);
        this.reportTxt = findViewById(R.id.Txt10);
        this.reportTxt.setTypeface(Manager.vazirTypeface);
        this.deleteChatTxt = findViewById(R.id.Txt11);
        this.deleteChatTxt.setTypeface(Manager.vazirTypeface);
        Bundle bundle = getIntent().getExtras();
        // Without extras there is no chat to show, so the chat list is flagged for reload and the
        // activity finishes. The rest of onCreate still runs, which is why loadChatHistory at the
        // end checks itemJson for null.
        if (bundle == null) {
            Manager.reloadChats = true;
            finish();
        } else {
            try {
                this.itemJson = new JSONObject(bundle.getString("itemObj"));
                this.receiverNameTxt.setText(this.itemJson.getString("name"));
                this.endChatTxt.setText("إنهاء المحادثة مع " + this.itemJson.getString("name"));
                this.endIcon.setVisibility(0);
                this.reportTxt.setText("الإبلاغ عن " + this.itemJson.getString("name"));
                // No listing image when images is JSON null or the literal string null; otherwise
                // only the first URL of the comma-separated list is shown.
                if (this.itemJson.isNull("images") || this.itemJson.getString("images").matches("null")) {
                    this.itemPhoto.setImageResource(getResources().getIdentifier("noimage", "drawable", getPackageName()));
                } else {
                    Glide.with(this.context).load(this.itemJson.getString("images").split(",")[0]).placeholder(R.drawable.loading_big2).skipMemoryCache(true).into(this.itemPhoto);
                }
                this.itemTitleTxt.setText(this.itemJson.getString("title"));
                // A price of -1 shows the contact-for-price text. Otherwise the currency name
                // comes from Manager.currencyNames with a 1-based currency field, so currency 2
                // picks index 1.
                if (this.itemJson.getLong("price") != -1) {
                    this.itemPriceTxt.setText(this.priceFormat.format(this.itemJson.getLong("price")) + " " + Manager.currencyNames[this.itemJson.getInt("currency") - 1]);
                } else {
                    this.itemPriceTxt.setText("تواصل لمعرفة السعر");
                }
                this.otherUserId = this.itemJson.getString("user2");
                try {
                    // The decrypted stored key is this user's id; the adapter compares it with
                    // each message's iduser to pick sides.
                    this.myUserId = Manager.decrypt(getSharedPreferences("app", 0).getString("key", null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // A missing or unparsable last_seen leaves the last-seen line with whatever
                    // the layout had, without any error shown.
                    this.lastSeenTxt.setText("اخر ظهور " + Manager.formatRelativeTime(Manager.parseDate(this.itemJson.getString("last_seen"))));
                } catch (Exception e2) {
                }
                // When "IsFirst" is present, no chat exists yet. History is not requested, photo
                // sending stays hidden, and only an online check is sent. currentChatId is cleared
                // until NewFirstMyMsg supplies the id.
                if (!this.itemJson.has("IsFirst")) {
                    currentChatId = this.itemJson.getString("idchat");
                } else {
                    currentChatId = null;
                    this.isFirstMessage = true;
                    this.sendMessageButton.setVisibility(0);
                    this.sendMessageButtonHide.setVisibility(8);
                    this.sendPhotoButton.setVisibility(8);
                    this.sendPhotoButtonHide.setVisibility(8);
                    this.progressBar.setVisibility(8);
                    this.optionsBlock.setVisibility(0);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("user2", this.otherUserId);
                        Manager.socket.emit("CheckThisOnline", Manager.cipherHelper.encrypt(json.toString()));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Exception e4) {
                // Any missing field in itemJson ends the screen the same way as missing extras,
                // after flagging the chat list for reload.
                e4.printStackTrace();
                Manager.reloadChats = true;
                finish();
            }
        }
        this.messageInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.sendMessageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // A send needs the preview page closed and a non-empty input. The connection
                    // is checked before anything is emitted, so an offline tap keeps the typed
                    // text and only shows an error toast.
                    if (ChatScreen.this.previewImagePage.getVisibility() == 8 && ChatScreen.this.messageInput.getText().toString().length() > 0) {
                        if (Manager.socket.connected()) {
                            if (!ChatScreen.this.isFirstMessage) {
                                ChatScreen.this.sendMessage();
                                return;
                            }
                            // The first send goes through sendFirstMessage, then isFirstMessage is
                            // cleared and the options block hidden at once, without waiting for
                            // the chat id that NewFirstMyMsg delivers.
                            ChatScreen.this.sendFirstMessage();
                            ChatScreen.this.isFirstMessage = false;
                            ChatScreen.this.optionsBlock.setVisibility(8);
                            // On one manufacturer's devices, 500 ms after the first send, the
                            // notification status is read and a status of 2 shows the
                            // no-notification banner; the flag is cleared on every device so this
                            // branch runs at most once.
                            if (ChatScreen.this.showXiaomiPrompt) {
                                if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            try {
                                                if (new NotificationStatusChecker(ChatScreen.this.context).check() == 2) {
                                                    ChatScreen.this.noNotificationView.setVisibility(0);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }, 500);
                                }
                                ChatScreen.this.showXiaomiPrompt = false;
                                return;
                            }
                            return;
                        }
                        CustomToast.errorWithIcon(ChatScreen.this.context, "يرجى التحقق من اتصالك بالانترنت!", 0, true).show();
                    }
                } catch (Exception e) {
                }
            }
        });
        this.dismissPhotoPreviewButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    ChatScreen.this.photoPreviewView.setVisibility(8);
                } catch (Exception e) {
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The header back button is ignored while the pre-send preview page is
                    // visible, matching onBackPressed.
                    if (ChatScreen.this.previewImagePage.getVisibility() == 8) {
                        ChatScreen.this.finish();
                    }
                } catch (Exception e) {
                }
            }
        });
        this.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opening the listing first asks Manager.hasEnoughMemory with 200; when it
                // refuses, a dialog asks the user to free memory instead. Any ItemInfo screen
                // already open is finished first, so only one remains.
                if (Manager.hasEnoughMemory(ChatScreen.this.context, 200)) {
                    try {
                        if (ItemInfo.currentActivity != null) {
                            ItemInfo.currentActivity.finish();
                        }
                        Intent i = new Intent(ChatScreen.this.context, ItemInfo.class);
                        Bundle b = new Bundle();
                        b.putString("object", String.valueOf(ChatScreen.this.miniPostJson));
                        i.putExtras(b);
                        ChatScreen.this.startActivity(i);
                    } catch (Exception e) {
                    }
                } else {
                    new AlertDialog.Builder(ChatScreen.this.context).setMessage((CharSequence) "الذاكرة العشوائية (RAM) لهاتفك ممتلئة! \nالرجاء اغلاق التطبيقات الأخرى او اعادة تشغيل التطبيق من جديد").setCancelable(true).setPositiveButton((CharSequence) "حسنا", (DialogInterface.OnClickListener) new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).create().show();
                }
            }
        });
        // Listeners are registered only when the shared socket exists. The socket delivers events
        // on its own thread, so each handler moves to the UI thread before decrypting the payload
        // and touching views.
        if (Manager.socket != null) {
            Manager.socket.on("TakeCusChat", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ChatScreen.this.loadMessages(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            // The payload is the new message id; addMyMessage pairs it with pendingMessage to
            // build the local copy.
            Manager.socket.on("NewMyMsg", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ChatScreen.this.addMyMessage(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("NewMyMsgImg", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ChatScreen.this.addMyImageMessage(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            // A failed text send restores the real buttons after 2000 ms; the text cleared from
            // the input is not put back.
            Manager.socket.on("errorMes", new Emitter.Listener() {
                public void call(Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            ChatScreen.this.sendMessageButton.setVisibility(0);
                                            ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                                            ChatScreen.this.sendPhotoButton.setVisibility(0);
                                            ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 2000);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("errorMesImg", new Emitter.Listener() {
                public void call(Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            ChatScreen.this.sendMessageButton.setVisibility(0);
                                            ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                                            ChatScreen.this.sendPhotoButton.setVisibility(0);
                                            ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                                        } catch (Exception e) {
                                        }
                                    }
                                }, 2000);
                                // Unlike errorMes, this also dismisses the HUD that
                                // SendPreviewImage showed.
                                Manager.dismissBlockingHud();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            // The payload is the new chat id. It is written into itemJson and currentChatId so
            // later sends and filters work, the history is requested, and addMyMessage then uses
            // the same value as the local message's id.
            Manager.socket.on("NewFirstMyMsg", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ChatScreen.this.itemJson.put("idchat", Manager.cipherHelper.decrypt(args[0].toString()));
                                ChatScreen.currentChatId = Manager.cipherHelper.decrypt(args[0].toString());
                                // loadChatHistory empties the list first, so the message added
                                // just below shows until the TakeCusChat reply replaces the whole
                                // list.
                                ChatScreen.this.loadChatHistory();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                ChatScreen.this.addMyMessage(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("NewMsg", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ChatScreen.this.receiveMessage(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("NewMsgImg", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                ChatScreen.this.receiveImageMessage(Manager.cipherHelper.decrypt(args[0].toString()));
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("TakeMiniPost", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The loop walks the array from its last index down and overwrites
                                // miniPostJson each time, so the first element is what remains;
                                // for [a, b] it ends with a. An empty array leaves it unchanged,
                                // and the getInt below then throws into the logging catch if it is
                                // still null.
                                JSONArray response = new JSONArray(Manager.cipherHelper.decrypt(args[0].toString()));
                                for (int k = response.length() - 1; k >= 0; k--) {
                                    ChatScreen.this.miniPostJson = response.getJSONObject(k);
                                }
                                // States 3 and 5 lock the chat. They hide every input control,
                                // show adClosedTxt instead of chatEndTxt, and set isClosed. Once
                                // isClosed is set, OpenChatSetting and ForEndChatRes ignore this
                                // chat.
                                if (ChatScreen.this.miniPostJson.getInt("state") == 3 || ChatScreen.this.miniPostJson.getInt("state") == 5) {
                                    ChatScreen.this.sendMessageButton.setVisibility(8);
                                    ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                                    ChatScreen.this.messageInput.setVisibility(8);
                                    ChatScreen.this.sendPhotoButton.setVisibility(8);
                                    ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                                    ChatScreen.this.chatEndTxt.setVisibility(8);
                                    ChatScreen.this.adClosedTxt.setVisibility(0);
                                    ChatScreen.this.isClosed = true;
                                } else {
                                    try {
                                        // The options button appears only when the listing's
                                        // user_post equals this user's decrypted id read as an
                                        // int; a non-numeric id throws and is only logged.
                                        if (ChatScreen.this.itemJson.getInt("user_post") == Integer.parseInt(Manager.decrypt(ChatScreen.this.getSharedPreferences("app", 0).getString("key", null)))) {
                                            ChatScreen.this.optionsButton.setVisibility(0);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ChatScreen.this.itemView.setVisibility(0);
                                    // args[1] is a second encrypted value; when it decrypts to 1
                                    // the other party is shown as online.
                                    if (Manager.cipherHelper.decrypt(args[1].toString()).matches("1")) {
                                        try {
                                            ChatScreen.this.lastSeenTxt.setText("متصل");
                                            ChatScreen.this.lastSeenTxt.setTextColor(Color.parseColor("#3DAF23"));
                                        } catch (Exception e2) {
                                        }
                                    }
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                        }
                    });
                }
            });
            Manager.socket.on("TakeCheckOnline", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The reply to the CheckThisOnline request from onCreate; only the
                                // value 1 changes the last-seen line, any other value leaves it as
                                // it was.
                                if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                                    ChatScreen.this.lastSeenTxt.setText("متصل");
                                    ChatScreen.this.lastSeenTxt.setTextColor(Color.parseColor("#3DAF23"));
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("IsDelete", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // 1 closes the screen after flagging the chat list; any other
                                // value dismisses the HUD left up by DeleteChat and shows an
                                // error.
                                if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                                    Manager.reloadChats = true;
                                    ChatScreen.this.finish();
                                    return;
                                }
                                Manager.dismissBlockingHud();
                                CustomToast.errorWithIcon(ChatScreen.this.context, "حدث خطأ!", 0, true).show();
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("ForEndChatRes", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // args[1] carries the chat id and args[0] the end state: 1 hides
                                // the inputs and shows the end banner, anything else restores
                                // them. isChatEnded is not changed here, and a null currentChatId
                                // makes matches throw, so the event is ignored.
                                if (Manager.cipherHelper.decrypt(args[1].toString()).matches(ChatScreen.currentChatId) && !ChatScreen.this.isClosed) {
                                    if (Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                                        ChatScreen.this.sendMessageButton.setVisibility(8);
                                        ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                                        ChatScreen.this.messageInput.setVisibility(8);
                                        ChatScreen.this.sendPhotoButton.setVisibility(8);
                                        ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                                        ChatScreen.this.chatEndTxt.setVisibility(0);
                                        return;
                                    }
                                    ChatScreen.this.sendMessageButton.setVisibility(0);
                                    ChatScreen.this.sendMessageButtonHide.setVisibility(8);
                                    ChatScreen.this.messageInput.setVisibility(0);
                                    ChatScreen.this.sendPhotoButton.setVisibility(0);
                                    ChatScreen.this.sendPhotoButtonHide.setVisibility(8);
                                    ChatScreen.this.chatEndTxt.setVisibility(8);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            Manager.socket.on("ForDeleteChatRes", new Emitter.Listener() {
                public void call(final Object... args) {
                    ChatScreen.this.runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // The screen closes only when both the chat id matches and the
                                // status is "1". The post is removed from chatAdIds, which
                                // mirrors the add in sendFirstMessage.
                                if (Manager.cipherHelper.decrypt(args[1].toString()).matches(ChatScreen.currentChatId) && Manager.cipherHelper.decrypt(args[0].toString()).matches("1")) {
                                    try {
                                        Manager.chatAdIds.remove(ChatScreen.this.itemJson.getString("idpost"));
                                    } catch (Exception e) {
                                    }
                                    // The screen closes 1000 ms after confirmation, with the chat
                                    // list flagged for reload just before finishing.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Manager.reloadChats = true;
                                            ChatScreen.this.finish();
                                        }
                                    }, 1000);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            });
            // The listeners are still registered when offline, so replies are handled if the
            // socket connects later; only this toast warns the user.
            if (!Manager.socket.connected()) {
                CustomToast.errorWithIcon(this.context, "يرجى التحقق من اتصالك بالانترنت!", 0, true).show();
            }
            // A chat's history is asked for once TakeCusChat is listened for, so a quick reply is not lost.
            if (this.itemJson != null && !this.itemJson.has("IsFirst")) {
                loadChatHistory();
            }
        }
        // The photo button is wired whether or not a socket exists.
        this.sendPhotoButton.setOnClickListener(new ChatScreenImageHandler());
    }

    /** The photo button: opens the picker, whose pick goes through ChatImagePickListener. */
    public class ChatScreenImageHandler implements View.OnClickListener {
        /**
         * Exposes the enclosing activity to whatever holds this handler, such as the
         * ChatImagePickListener created below.
         */
        public final ChatScreen screen = ChatScreen.this;

        public void onClick(View view) {
            try {
                // Photos cannot be picked before the chat exists on the server or while a preview
                // is already open.
                if (!ChatScreen.this.isFirstMessage && ChatScreen.this.previewImagePage.getVisibility() == 8) {
                    TedImagePicker.Builder builder = TedImagePicker.with(ChatScreen.this.context);
                    builder.errorListener(new OnErrorListener() {
                        @Override
                        public void onError(Throwable error) {
                            // Picker errors and cancels both dismiss the blocking HUD, so an
                            // aborted pick never leaves it up.
                            CustomToast.error(ChatScreen.this.context, "حدث خطأ غير متوقع!", 1).show();
                            Manager.dismissBlockingHud();
                        }
                    });
                    builder.cancelListener(new ImageSelectCancelListener() {
                        @Override
                        public void onImageSelectCancel() {
                            Manager.dismissBlockingHud();
                        }
                    });
                    builder.start(new ChatImagePickListener(this));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears the shared foreground flag, releases the sound and drops the static activity
     * reference if it is still this instance.
     */
    public void onDestroy() {
        super.onDestroy();
        isForeground = false;
        this.popupSound.release();
        if (activity == this) {
            activity = null;
        }
        // Emitter.off with only an event name removes every listener registered for that event on
        // the shared socket, including any added by another screen.
        if (Manager.socket != null) {
            Manager.socket.off("TakeCusChat");
            Manager.socket.off("TakeCusChatMore");
            Manager.socket.off("NewMyMsg");
            Manager.socket.off("NewMyMsgImg");
            Manager.socket.off("NewMsg");
            Manager.socket.off("NewMsgImg");
            Manager.socket.off("TakeMiniPost");
            Manager.socket.off("TakeCheckOnline");
            Manager.socket.off("NewFirstMyMsg");
            Manager.socket.off("errorMes");
            Manager.socket.off("errorMesImg");
            Manager.socket.off("IsDelete");
            Manager.socket.off("ForEndChatRes");
            Manager.socket.off("ForDeleteChatRes");
        }
    }

    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError() {
    }

    /**
     * Base for the URLs of uploaded chat images; addMyImageMessage appends imageName to it.
     */
    public String imageBaseUrl = Manager.address("https://app-server.example/im/chats/");
    /**
     * Both set together in onActivityResult; imagePath is the file uploadImage writes to and
     * sends, and imageName is the part after /compressed/.
     */
    public String imageName = null;
    public String imagePath = null;
    /**
     * Static, so it tells whether any ChatScreen is started, not this instance in particular.
     */
    public static boolean isForeground = false;
    public Bitmap selectedBitmap;
}
