/*
 * Robolectric tests of chats about an ad between two users over a StandInServer, using the app's
 * ChatScreen and Messages screens plus raw socket.io clients that act as the other phone. Each
 * test creates users and an ad in the server store, signs one user in, launches to Home, then
 * polls with app.run until list adapters reach the expected counts. Socket events are encrypted
 * and decrypted with the server's codec in both directions, matching what the app sends. The
 * server is started fresh before each test and stopped after it.
 */
package com.taldavia.baazar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import com.taldavia.baazar.standin.StandInServer;
import com.taldavia.baazar.standin.Store;
import com.taldavia.baazar.start.AppRunner;

import gun0912.tedimagepicker.TedImagePickerActivity;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    private StandInServer server;
    private AppRunner app;

    @Before
    public void start() {
        server = StandInServer.start();
        app = new AppRunner(server, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** An ad of the seller; its id. */
    private String ad(Store.User seller) {
        Store.Ad ad = new Store.Ad();
        ad.id_user = seller.id;
        ad.title = "دراجة";
        ad.price = 100;
        // The store assigns the id when the ad is added; it is returned as text because the chat
        // item JSON carries idpost as a string.
        return String.valueOf(server.store.add(ad).id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBuyerWritesFirstAndSeesTheSellersReplyLive() throws Exception {
        Store.User a = server.store.user("a@example.com", "Ali");
        Store.User b = server.store.user("b@example.com", "Badr");
        String id = ad(b);
        // Every media source reports a 100 ms duration with no preparation delay, so any
        // MediaPlayer the screens create can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server.store.detectedCountry = 1;
        // Signed in before launch so the app starts with a session for the buyer.
        AppRunner.signIn(a);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));

        // as the ad's "chat" button opens it
        JSONObject item = new JSONObject().put("idpost", id).put("IsFirst", "1").put("user2", String.valueOf(b.id)).put("user_post", b.id)
                .put("name", "Badr").put("images", JSONObject.NULL).put("title", "دراجة").put("price", 100).put("currency", 1);
        // Opened with the same item JSON the ad's chat button passes; IsFirst is "1" and the store
        // holds no chat yet.
        ChatScreen chat = (ChatScreen) app.open(new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class)
                .putExtra("itemObj", item.toString()));
        ListView messages = chat.findViewById(R.id.csMessagesListView);
        chat.findViewById(R.id.csSendMessageButton).performClick();
        app.run(500);
        // Sending with an empty field must not create a chat on the server; the 500 ms gives any
        // request time to arrive before the check.
        assertTrue("an empty message is not sent", server.store.chats.isEmpty());

        ((EditText) chat.findViewById(R.id.csMessageTxt)).setText("هل ما زالت متوفرة؟");
        chat.findViewById(R.id.csSendMessageButton).performClick();
        // Up to 100 steps of 100 ms, ending as soon as the adapter exists and holds the sent
        // message.
        for (int i = 0; i < 100 && (messages.getAdapter() == null || messages.getAdapter().getCount() == 0); i++) {
            app.run(100);
        }
        assertEquals(1, messages.getAdapter().getCount());

        // a photo: picked, compressed, previewed, uploaded, then sent as a message
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        // A real 40 by 30 JPEG on disk lets the picked photo be decoded and compressed, and native
        // graphics mode gives bitmap work real pixels.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        chat.findViewById(R.id.csSendPhotoButton).performClick();
        assertTrue(app.waitFor(TedImagePickerActivity.class, 5000));
        // Answers the image picker with RESULT_OK and the file URI, as if the user had chosen the
        // photo.
        shadowOf(app.current).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        for (int i = 0; i < 100 && chat.findViewById(R.id.PreviewImagePage).getVisibility() != View.VISIBLE; i++) {
            app.run(50);
        }
        assertEquals(View.VISIBLE, chat.findViewById(R.id.PreviewImagePage).getVisibility());
        // Called directly as the preview's send handler, with no view, once the preview page is
        // visible.
        chat.SendPreviewImage(null);
        for (int i = 0; i < 100 && messages.getAdapter().getCount() < 2; i++) {
            app.run(100);
        }
        // The second message is the photo; its image field is a URL on the server that must serve
        // the upload with HTTP 200.
        String image = ((JSONObject) messages.getAdapter().getItem(1)).getString("image");
        assertEquals(200, ((HttpURLConnection) new URL(image).openConnection()).getResponseCode());

        // the seller, on another phone: the chat is in the list, and the reply arrives live
        Socket seller = IO.socket(server.address());
        List<String> rows = new ArrayList<>();
        // TakeChats arrives encrypted; the listener decrypts it with the server codec and keeps
        // the JSON text for parsing below.
        seller.on("TakeChats", args -> rows.add(server.codec.decrypt(args[0].toString())));
        seller.connect();
        // Asks for the chat list of the seller's id, encrypted the same way the app encrypts its
        // own events.
        seller.emit("GiveChats", server.codec.encrypt(new JSONObject().put("id", String.valueOf(b.id)).toString()));
        for (int i = 0; i < 100 && rows.isEmpty(); i++) {
            app.run(50);
        }
        JSONObject row = new JSONArray(rows.get(0)).getJSONObject(0);
        // The photo was sent last, so the row's last_messege holds the image label instead of
        // text; the name is the buyer's.
        assertEquals("صورة", row.getString("last_messege"));
        assertEquals("Ali", row.getString("name"));
        // The seller's reply goes into the chat found above, addressed to the buyer through user2.
        seller.emit("SendMessege", server.codec.encrypt(new JSONObject().put("idchat", row.getString("idchat"))
                .put("iduser", String.valueOf(b.id)).put("mes", "نعم متوفرة").put("user2", String.valueOf(a.id)).toString()));
        for (int i = 0; i < 100 && messages.getAdapter().getCount() < 3; i++) {
            app.run(50);
        }
        seller.close();
        assertEquals("نعم متوفرة", ((JSONObject) messages.getAdapter().getItem(2)).getString("messege"));
        // Checked after the seller's socket has closed: the receiver status line is expected to
        // keep the label set while he was connected.
        assertEquals("متصل", ((TextView) chat.findViewById(R.id.csLastseenReceiverNameTxt)).getText().toString());
    }

    @Test
    public void theSellersChatListOpensTheChatWithItsHistoryAndHeReplies() throws Exception {
        Store.User a = server.store.user("a@example.com", "Ali");
        Store.User b = server.store.user("b@example.com", "Badr");
        String id = ad(b);
        // A chat with id "1" about the ad between the two users, seeded before launch with two
        // messages from the buyer.
        Store.Chat chat = new Store.Chat("1", id, String.valueOf(b.id), String.valueOf(a.id));
        chat.messages.add(new JSONObject().put("id", "1").put("idchat", "1").put("iduser", String.valueOf(a.id))
                .put("messege", "هل ما زالت متوفرة؟").put("image", JSONObject.NULL).put("is_delete", 0));
        // The second message has empty text and only an image URL, which the chat list is expected
        // to show as the image label.
        chat.messages.add(new JSONObject().put("id", "2").put("idchat", "1").put("iduser", String.valueOf(a.id))
                .put("messege", "").put("image", server.address() + "/im/chats/p.jpg").put("is_delete", 0));
        server.store.lastMessageId = 2;
        chat.time = System.currentTimeMillis();
        server.store.chats.add(chat);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server.store.detectedCountry = 1;
        AppRunner.signIn(b);
        app.launch();
        assertTrue(app.waitFor(Home.class, 10000));

        Activity messages = app.open(new Intent(RuntimeEnvironment.getApplication(), Messages.class));
        ListView list = messages.findViewById(R.id.messChatsListView);
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
            app.run(100);
        }
        // Builds row 0 directly with no convertView, so its texts can be read without laying out
        // the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ali", ((TextView) row.findViewById(R.id.cchatUserFullnameTxt)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.cchatLastMessageTxt)).getText().toString().endsWith("صورة"));

        ListingsTest.freeMemory(messages);
        row.findViewById(R.id.ciRootView).performClick();
        assertTrue(app.waitFor(ChatScreen.class, 5000));
        ListView history = app.current.findViewById(R.id.csMessagesListView);
        for (int i = 0; i < 100 && (history.getAdapter() == null || history.getAdapter().getCount() == 0); i++) {
            app.run(50);
        }
        assertEquals("هل ما زالت متوفرة؟", ((JSONObject) history.getAdapter().getItem(0)).getString("messege"));
        assertEquals(server.address() + "/im/chats/p.jpg", ((JSONObject) history.getAdapter().getItem(1)).getString("image"));

        ((EditText) app.current.findViewById(R.id.csMessageTxt)).setText("نعم متوفرة");
        app.current.findViewById(R.id.csSendMessageButton).performClick();
        for (int i = 0; i < 100 && history.getAdapter().getCount() < 3; i++) {
            app.run(50);
        }
        // The reply is checked in the server's copy of the chat, third after the two seeded
        // messages.
        assertEquals("نعم متوفرة", chat.messages.get(2).getString("messege"));

        // he goes back, then writes first about another ad: the buyer's next message in the old chat stays out of it
        app.current.findViewById(R.id.csBackButton).performClick();
        app.run(300);
        Store.User c = server.store.user("c@example.com", "Camal");
        // A second ChatScreen about another seller's ad, opened as a first message while chat "1"
        // still exists.
        ChatScreen other = (ChatScreen) app.open(new Intent(RuntimeEnvironment.getApplication(), ChatScreen.class).putExtra("itemObj",
                new JSONObject().put("idpost", ad(c)).put("IsFirst", "1").put("user2", String.valueOf(c.id)).put("name", "Camal")
                        .put("images", JSONObject.NULL).put("title", "دراجة").put("price", 100).put("currency", 1).toString()));
        Socket buyer = IO.socket(server.address());
        buyer.connect();
        // The buyer writes again in chat "1" from his own socket while the seller is viewing the
        // other chat.
        buyer.emit("SendMessege", server.codec.encrypt(new JSONObject().put("idchat", "1").put("iduser", String.valueOf(a.id))
                .put("mes", "شكرا").put("user2", String.valueOf(b.id)).toString()));
        for (int i = 0; i < 100 && chat.messages.size() < 4; i++) {
            app.run(50);
        }
        // Waits an extra 300 ms after the store has the message, so a live delivery to the open
        // screen would have had time to show.
        app.run(300);
        buyer.close();
        assertEquals(4, chat.messages.size());
        // The store holds all four messages, yet the open chat about the other ad shows none of
        // them.
        assertTrue(other.messages.isEmpty());
    }
}
