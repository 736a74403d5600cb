package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Chats: the chat list with paging, one chat's history, text and photo messages to both sides,
 * online state, report, block, delete and end; the photo upload and its files; the background
 * checks of the workers (/checkk, /checkAdd, /promoo).
 */
final class ChatEvents {
    /** Chats in one TakeChats / TakeChatsMore page. */
    static final int PAGE = 10;

    private ChatEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("GiveChats", (client, data) -> {
            String me = seen(store, client, data.getString("id"));
            server.emit(client, "TakeChats", page(store, me, Long.MAX_VALUE));
        });

        // the next page: chats whose last message is older than st_id ("yyyy-MM-dd HH:mm:ss")
        server.on("GiveChatsMore", (client, data) -> {
            String me = seen(store, client, data.getString("id"));
            long before = format("yyyy-MM-dd HH:mm:ss").parse(data.getString("st_id")).getTime();
            server.emit(client, "TakeChatsMore", page(store, me, before));
        });

        // newest message first; the reader's messages count as read; then the ad and the other's state
        server.on("GiveCusChat", (client, data) -> {
            Store.Chat chat = store.chat(data.getString("idchat"));
            if (chat == null) {
                server.emit(client, "TakeCusChat", new JSONArray());
                return;
            }
            String me = seen(store, client, chat.other(data.getString("user2")));
            JSONArray history = new JSONArray();
            synchronized (store) {
                for (int i = chat.messages.size() - 1; i >= 0; i--) {
                    JSONObject message = chat.messages.get(i);
                    if (!message.getString("iduser").equals(me)) {
                        store.notifiedMessages.add(message.getString("id"));
                    }
                    history.put(message);
                }
            }
            server.emit(client, "TakeCusChat", history);
            JSONObject ad = store.adObject(chat.postId);
            if (ad != null) {
                server.emit(client, "TakeMiniPost", new JSONArray().put(ad), store.online(data.getString("user2")) ? "1" : "0");
            }
        });

        server.on("SendFirstMessege", (client, data) -> {
            String me = seen(store, client, data.getString("iduser"));
            String text = data.optString("mes").trim();
            JSONObject ad = store.adObject(data.getString("idpost"));
            if (text.isEmpty() || ad == null || store.blocks.contains(data.getString("user2") + ">" + me)) {
                server.emit(client, "errorMes");
                return;
            }
            Store.Chat chat;
            synchronized (store) {
                chat = null;
                for (Store.Chat c : store.chats) {
                    if (c.postId.equals(data.getString("idpost")) && c.starter.equals(me)) {
                        chat = c;
                    }
                }
                if (chat == null) {
                    chat = new Store.Chat(String.valueOf(store.chats.size() + 1), data.getString("idpost"), ad.getString("id_user"), me);
                    store.chats.add(chat);
                }
                chat.deletedBy.clear();
            }
            JSONObject message = add(store, chat, me, text, null);
            server.emit(client, "NewFirstMyMsg", chat.id);
            deliver(server, chat, me, "NewMsg", message);
        });

        server.on("SendMessege", (client, data) -> {
            String me = seen(store, client, data.getString("iduser"));
            Store.Chat chat = member(store, data.getString("idchat"), me);
            String text = data.optString("mes").trim();
            if (chat == null || text.isEmpty() || !chat.isEnd.equals("0") || store.blocks.contains(chat.other(me) + ">" + me)) {
                server.emit(client, "errorMes");
                return;
            }
            JSONObject message = add(store, chat, me, text, null);
            server.emit(client, "NewMyMsg", message.getString("id"));
            deliver(server, chat, me, "NewMsg", message);
        });

        server.on("SendMessegeImg", (client, data) -> {
            String me = seen(store, client, data.getString("iduser"));
            Store.Chat chat = member(store, data.getString("idchat"), me);
            String image = data.optString("image");
            String name = image.substring(image.lastIndexOf('/') + 1);
            if (chat == null || !store.chatImages.containsKey(name) || !chat.isEnd.equals("0")
                    || store.blocks.contains(chat.other(me) + ">" + me)) {
                server.emit(client, "errorMesImg");
                return;
            }
            JSONObject message = add(store, chat, me, "", image);
            server.emit(client, "NewMyMsgImg", message.getString("id"));
            deliver(server, chat, me, "NewMsgImg", message);
        });

        server.on("CheckThisOnline", (client, data) ->
                server.emit(client, "TakeCheckOnline", store.online(data.getString("user2")) ? "1" : "0"));

        server.on("ReportNotGood", (client, data) -> {
            synchronized (store) {
                store.reports.add(data.getString("user2") + ">" + data.getString("idpost"));
            }
        });

        // the other side of the chat about this ad can't send to the blocker any more
        server.on("BlockSeller", (client, data) -> {
            synchronized (store) {
                for (Store.Chat chat : store.chats) {
                    String seller = data.getString("user2");
                    if (chat.postId.equals(data.getString("idpost")) && (chat.owner.equals(seller) || chat.starter.equals(seller))) {
                        store.blocks.add(chat.other(seller) + ">" + seller);
                    }
                }
            }
        });

        // gone from the requester's list until a new message; IsDelete "0" when it can't be deleted
        server.on("DeleteChat", (client, data) -> {
            Store.Chat chat = store.chat(data.getString("idchat"));
            if (chat == null || !(chat.owner.equals(data.getString("user2")) || chat.starter.equals(data.getString("user2")))) {
                server.emit(client, "IsDelete", "0");
                return;
            }
            synchronized (store) {
                chat.deletedBy.add(chat.other(data.getString("user2")));
            }
            server.emit(client, "ForDeleteChatRes", "1", chat.id);
        });

        // "1" ends the chat, "0" opens it again; both sides are told
        server.on("ForEndChat", (client, data) -> {
            String me = seen(store, client, data.getString("id"));
            Store.Chat chat = member(store, data.getString("idchat"), me);
            if (chat == null) {
                return;
            }
            chat.isEnd = data.getString("state").equals("1") ? "1" : "0";
            server.emit(client, "ForEndChatRes", chat.isEnd, chat.id);
            SocketIOClient other = store.chatClients.get(chat.other(me));
            if (store.online(chat.other(me))) {
                server.emit(other, "ForEndChatRes", chat.isEnd, chat.id);
            }
        });

        // a chat photo: the multipart part "upload" that holds a file, kept under its file name
        server.route("/uploadImg", request -> {
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(request);
            try {
                for (InterfaceHttpData part : decoder.getBodyHttpDatas()) {
                    if (part instanceof FileUpload && part.getName().equals("upload")) {
                        FileUpload file = (FileUpload) part;
                        String name = file.getFilename().replaceAll("[^A-Za-z0-9._-]", "_");
                        synchronized (store) {
                            store.chatImages.put(name, file.get());
                        }
                        return new StandInServer.Response(200, "text/plain", name.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } finally {
                decoder.destroy();
            }
            return new StandInServer.Response(400, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
        });

        server.route("/im/chats/", request -> {
            byte[] image = store.chatImages.get(request.uri().substring("/im/chats/".length()));
            return image == null ? new StandInServer.Response(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8))
                    : new StandInServer.Response(200, "image/jpeg", image);
        });

        // the newest message to this user that no check has told of yet
        server.route("/checkk", request -> {
            JSONObject unread = unread(store, body(request).optString("data"));
            return json(unread == null ? new JSONObject().put("respn", "0")
                    : new JSONObject().put("respn", "1").put("mess", text(unread)));
        });

        // a published ad (state 4) of this user that no check has told of yet: "title*body"
        server.route("/checkAdd", request -> {
            String user = body(request).optString("data");
            synchronized (store) {
                for (JSONObject ad : store.ads.stream().map(Store.Ad::toJson).toArray(JSONObject[]::new)) {
                    if (ad.optString("id_user").equals(user) && ad.optInt("state") == 4 && store.announcedAds.add(ad.optString("id"))) {
                        return json(new JSONObject().put("respn", "1").put("mess", "تم نشر إعلانك*" + ad.optString("title")));
                    }
                }
            }
            return json(new JSONObject().put("respn", "0"));
        });

        // a promotion newer than the one the app last showed ("1"), else an unread message ("2")
        server.route("/promoo", request -> {
            JSONObject body = body(request);
            long last = Long.parseLong(body.optString("data", "0").matches("\\d+") ? body.optString("data", "0") : "0");
            synchronized (store) {
                for (JSONObject promo : store.promos) {
                    if (promo.getLong("id") > last) {
                        return json(new JSONObject().put("respn", "1").put("id", promo.getString("id"))
                                .put("mess", promo.getString("title") + "*" + promo.getString("body")));
                    }
                }
            }
            JSONObject unread = unread(store, body.optString("id"));
            return json(unread == null ? new JSONObject().put("respn", "0")
                    : new JSONObject().put("respn", "2").put("mess", text(unread)));
        });
    }

    /** Notes which socket this user is on; gives the user id back. */
    private static String seen(Store store, SocketIOClient client, String user) {
        synchronized (store) {
            store.chatClients.put(user, client);
        }
        return user;
    }

    private static Store.Chat member(Store store, String chatId, String user) {
        Store.Chat chat = store.chat(chatId);
        return chat != null && (chat.owner.equals(user) || chat.starter.equals(user)) ? chat : null;
    }

    private static JSONObject add(Store store, Store.Chat chat, String from, String text, String image) throws Exception {
        synchronized (store) {
            JSONObject message = new JSONObject().put("id", String.valueOf(++store.lastMessageId)).put("idchat", chat.id)
                    .put("iduser", from).put("messege", text).put("image", image == null ? JSONObject.NULL : image)
                    .put("is_delete", 0).put("time", format("yyyy-MM-dd'T'HH:mm:ss.000'Z'").format(new Date()));
            chat.messages.add(message);
            chat.time = Math.max(System.currentTimeMillis() / 1000 * 1000, chat.time + 1000);
            chat.deletedBy.clear();
            return message;
        }
    }

    /** Sends the message live to the other side when its socket is connected. */
    private static void deliver(StandInServer server, Store.Chat chat, String from, String event, JSONObject message) {
        String to = chat.other(from);
        if (server.store.online(to)) {
            server.emit(server.store.chatClients.get(to), event, message);
        }
    }

    /** This user's chats that are older than the cursor, newest first, one page. */
    private static JSONArray page(Store store, String me, long before) throws Exception {
        List<Store.Chat> mine = new ArrayList<>();
        synchronized (store) {
            for (Store.Chat chat : store.chats) {
                if ((chat.owner.equals(me) || chat.starter.equals(me)) && !chat.deletedBy.contains(me)
                        && !chat.messages.isEmpty() && chat.time < before) {
                    mine.add(chat);
                }
            }
        }
        mine.sort((a, b) -> Long.compare(b.time, a.time));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < mine.size() && i < PAGE; i++) {
            Store.Chat chat = mine.get(i);
            JSONObject ad = store.adObject(chat.postId);
            JSONObject last = chat.messages.get(chat.messages.size() - 1);
            String time = format("yyyy-MM-dd'T'HH:mm:ss.000'Z'").format(new Date(chat.time));
            rows.put(new JSONObject().put("idchat", chat.id).put("idpost", chat.postId).put("user2", chat.other(me))
                    .put("name", name(store, chat.other(me))).put("user_post", Integer.parseInt(chat.owner))
                    .put("images", ad == null ? JSONObject.NULL : ad.opt("images"))
                    .put("title", ad == null ? "" : ad.optString("title")).put("price", ad == null ? -1 : ad.optLong("price", -1))
                    .put("currency", ad == null ? 1 : ad.optInt("currency", 1)).put("last_messege", text(last))
                    .put("time", time).put("last_seen", time).put("is_end", chat.isEnd));
        }
        return rows;
    }

    private static JSONObject unread(Store store, String user) throws Exception {
        synchronized (store) {
            for (int c = store.chats.size() - 1; c >= 0; c--) {
                Store.Chat chat = store.chats.get(c);
                if (!chat.owner.equals(user) && !chat.starter.equals(user)) {
                    continue;
                }
                for (int i = chat.messages.size() - 1; i >= 0; i--) {
                    JSONObject message = chat.messages.get(i);
                    if (!message.getString("iduser").equals(user) && store.notifiedMessages.add(message.getString("id"))) {
                        return message;
                    }
                }
            }
        }
        return null;
    }

    private static String text(JSONObject message) {
        return message.isNull("image") ? message.optString("messege") : "صورة";
    }

    private static String name(Store store, String user) {
        for (Store.User u : store.usersByEmail.values()) {
            if (String.valueOf(u.id).equals(user)) {
                return u.name;
            }
        }
        return "";
    }

    private static JSONObject body(FullHttpRequest request) throws Exception {
        String text = request.content().toString(StandardCharsets.UTF_8);
        return text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
    }

    private static StandInServer.Response json(JSONObject reply) {
        return new StandInServer.Response(200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
