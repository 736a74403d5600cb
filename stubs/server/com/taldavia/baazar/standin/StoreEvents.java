package com.taldavia.baazar.standin;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Stores: open, show, edit and report a store; its ads; the upload of its icon and background. */
final class StoreEvents {
    private static final String[] FIELDS = {"title", "description", "phone", "address", "location", "icon",
            "background", "country", "city", "category", "delivery"};

    private StoreEvents() {
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Copies the form's fields into the store; a field left out is kept as null, the description as empty. */
    static void fill(JSONObject store, JSONObject data) throws Exception {
        for (String field : FIELDS) {
            store.put(field, data.has(field) ? data.get(field) : JSONObject.NULL);
        }
        if (store.isNull("description")) {
            store.put("description", "");
        }
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("PostStore", (client, data) -> {
            String owner = data.optString("id_user");
            if (data.optString("title").trim().length() < 2 || store.storeOf(owner) != null) {
                server.emit(client, "ResponePostStore", "no", 1);
                return;
            }
            JSONObject opened = new JSONObject();
            synchronized (store) {
                opened.put("id", (long) store.stores.size() + 2);
                store.stores.put(opened.getLong("id"), opened);
            }
            fill(opened, data);
            opened.put("id_user", owner).put("state", 1).put("notes", JSONObject.NULL)
                    .put("signin", now()).put("last_edit", opened.getString("signin"));
            server.emit(client, "ResponePostStore", "yes", opened.getLong("id"));
        });

        server.on("GiveStoreInfo2", (client, data) -> {
            JSONObject found = store.stores.get(data.optLong("store"));
            server.emit(client, "TakeStoreInfo2", found == null ? new JSONArray() : new JSONArray().put(found));
        });

        server.on("EditStore", (client, data) -> {
            JSONObject edited = store.stores.get(data.optLong("id_store"));
            if (edited == null || !edited.getString("id_user").equals(data.optString("id_user"))
                    || data.optString("title").trim().length() < 2) {
                server.emit(client, "ResponeEditStore", "no");
                return;
            }
            fill(edited, data);
            edited.put("last_edit", now());
            server.emit(client, "ResponeEditStore", "yes");
        });

        server.on("ReportStore", (client, data) -> store.storeReports.add(data));

        server.on("GiveStoreProds", (client, data) -> server.emit(client, "TakeStoreProds", store.storeAds(data, false)));
        server.on("GiveStoreProdsMore", (client, data) -> server.emit(client, "TakeStoreProdsMore", store.storeAds(data, false)));
        server.on("GiveStoreProdsOwn", (client, data) -> server.emit(client, "TakeStoreProds", store.storeAds(data, true)));
        server.on("GiveStoreProdsOwnMore", (client, data) -> server.emit(client, "TakeStoreProdsMore", store.storeAds(data, true)));

        server.route("/uploadTmpStore", request -> {
            String name = save(store, request);
            return new StandInServer.Response(name == null ? 400 : 200, "text/plain", (name == null ? "no file" : name).getBytes());
        });
        server.route("/im/tmp_store/", request -> {
            byte[] image = store.tmpStoreImages.get(request.uri().substring("/im/tmp_store/".length()));
            return image == null ? new StandInServer.Response(404, "text/plain", "not found".getBytes())
                    : new StandInServer.Response(200, "image/jpeg", image);
        });
    }

    /** Keeps the multipart's file under its own name; returns that name, or null when none came. */
    static String save(Store store, FullHttpRequest request) throws Exception {
        HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
        try {
            for (InterfaceHttpData part : decoder.getBodyHttpDatas()) {
                if (part instanceof FileUpload) {
                    FileUpload file = (FileUpload) part;
                    String name = file.getFilename().replaceAll("[^A-Za-z0-9._-]", "_");
                    store.tmpStoreImages.put(name, file.get());
                    return name;
                }
            }
            return null;
        } finally {
            decoder.destroy();
        }
    }
}
