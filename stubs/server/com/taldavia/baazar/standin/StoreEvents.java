package com.taldavia.baazar.standin;

import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;
import io.netty.handler.codec.http.multipart.InterfaceHttpData;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stores: open, show, edit and report a store; its ads; the upload of its icon and background. */
final class StoreEvents {
    private StoreEvents() {
    }

    /** Copies the form's fields into the store; a text left out is kept as null, the description as empty. */
    static void fill(Store.Shop shop, JSONObject data) {
        shop.title = data.optString("title").trim();
        shop.description = data.optString("description", "");
        shop.phone = data.optString("phone", null);
        shop.address = data.optString("address", null);
        shop.location = data.optString("location", null);
        shop.icon = data.optString("icon", null);
        shop.background = data.optString("background", null);
        shop.country = data.optInt("country", 1);
        shop.city = data.optInt("city");
        shop.category = data.optInt("category");
        shop.delivery = data.optInt("delivery");
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("PostStore", (client, data) -> {
            int owner = data.optInt("id_user");
            if (data.optString("title").trim().length() < 2 || store.shopOf(owner) != null) {
                server.emit(client, "ResponePostStore", "no", 1);
                return;
            }
            Store.Shop shop = new Store.Shop();
            shop.id_user = owner;
            shop.state = 1;
            fill(shop, data);
            store.add(shop);
            Store.User user = store.userById(owner);
            if (user != null && user.storeAllowance > 0) {
                user.storeAllowance--;
            }
            server.emit(client, "ResponePostStore", "yes", shop.id);
        });

        server.on("GiveStoreInfo2", (client, data) -> {
            Store.Shop shop = store.shop(data.optLong("store"));
            server.emit(client, "TakeStoreInfo2", shop == null ? new JSONArray() : new JSONArray().put(shop.toJson()));
        });

        server.on("EditStore", (client, data) -> {
            Store.Shop shop = store.shop(data.optLong("id_store"));
            if (shop == null || shop.id_user != data.optInt("id_user") || data.optString("title").trim().length() < 2) {
                server.emit(client, "ResponeEditStore", "no");
                return;
            }
            fill(shop, data);
            shop.last_edit = Store.now();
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
