package com.taldavia.baazar.standin;

import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Posting and editing ads: may this user post, photo uploads, the post, the user's ads, the edit. */
final class PostEvents {
    private PostEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("CanIPost", (client, data) ->
                server.emit(client, "TakeCanPost", store.blockedFromPosting.contains(data.getInt("id")) ? "0" : "1"));

        server.route("/upload", request -> {
            if (!HttpMethod.POST.equals(request.method())) {
                return new StandInServer.Response(405, "text/plain", new byte[0]);
            }
            // the decoder releases the request that it read; the server releases it once more after this
            HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request.retain());
            try {
                for (InterfaceHttpData part : decoder.getBodyHttpDatas()) {
                    if (part instanceof FileUpload) {
                        FileUpload file = (FileUpload) part;
                        String name = file.getFilename().replaceAll("[^A-Za-z0-9._-]", "_");
                        store.uploads.put(name, file.get());
                        return new StandInServer.Response(200, "text/plain", name.getBytes(StandardCharsets.UTF_8));
                    }
                }
            } finally {
                decoder.destroy();
            }
            return new StandInServer.Response(400, "text/plain", new byte[0]);
        });

        server.route("/im/tmp/", request -> {
            byte[] file = store.uploads.get(request.uri().substring("/im/tmp/".length()));
            return file == null ? new StandInServer.Response(404, "text/plain", new byte[0])
                    : new StandInServer.Response(200, "image/jpeg", file);
        });

        server.on("PostItem", (client, data) -> {
            int user = Integer.parseInt(data.getString("id_user"));
            if (store.blockedFromPosting.contains(user)) {
                server.emit(client, "ResponePostItem", "no");
                return;
            }
            Store.Ad ad = new Store.Ad();
            ad.id_user = user;
            fill(ad, data);
            ad.store = data.optInt("id_store", 1);
            ad.category1 = data.getInt("category1");
            ad.category2 = data.getInt("category2");
            ad.city = data.getInt("city");
            ad.state = store.reviewedState;
            ad.name = store.userById(user) == null ? "" : store.userById(user).name;
            store.add(ad);
            server.emit(client, "ResponePostItem", "yes", ad.id);
        });

        server.on("GiveMyProds", (client, data) -> {
            int user = Integer.parseInt(data.getString("id"));
            JSONArray mine = new JSONArray();
            synchronized (store) {
                for (int i = store.ads.size() - 1; i >= 0; i--) {
                    if (store.ads.get(i).id_user == user) {
                        mine.put(store.ads.get(i).toJson());
                    }
                }
            }
            server.emit(client, "TakeYourProds", mine);
        });

        server.on("EditItem", (client, data) -> {
            int user = Integer.parseInt(data.getString("id_user"));
            int id = Integer.parseInt(data.getString("idpost"));
            synchronized (store) {
                for (Store.Ad ad : store.ads) {
                    if (ad.id == id && ad.id_user == user) {
                        fill(ad, data);
                        ad.category1 = data.optInt("category1", ad.category1);
                        ad.category2 = data.optInt("category2", ad.category2);
                        ad.edited++;
                        ad.state = store.reviewedState;
                        server.emit(client, "ResponeEdit", "yes");
                        return;
                    }
                }
            }
            server.emit(client, "ResponeEdit", "no");
        });
    }

    /** The fields that a post and an edit both send. */
    private static void fill(Store.Ad ad, JSONObject data) throws org.json.JSONException {
        ad.title = data.getString("title");
        ad.description = text(data, "description");
        ad.price = data.getLong("price");
        ad.currency = data.getInt("currency");
        ad.country = data.getInt("country");
        ad.details = data.isNull("details") ? "" : data.getString("details");
        ad.images = text(data, "images");
        ad.thum = ad.images == null ? null : ad.images.split(",")[0];
        // an edit sends no address when it is left empty; the lists read "" as none
        ad.address = data.isNull("address") ? "" : data.getString("address");
        ad.phone = text(data, "phone");
    }

    /** A field's text, or null when it is left out or null. */
    private static String text(JSONObject data, String key) throws org.json.JSONException {
        return data.isNull(key) ? null : data.get(key).toString();
    }
}
