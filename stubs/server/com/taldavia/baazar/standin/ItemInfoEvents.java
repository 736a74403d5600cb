package com.taldavia.baazar.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** View an ad: similar ads; save and unsave; the saved ads; the recently viewed ads by id. */
final class ItemInfoEvents {
    /** The most similar ads that one reply holds. */
    static final int SIMILAR_LIMIT = 10;

    private ItemInfoEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // the newest ads of the same category in the same country, this one left out
        server.on("GiveSimilarProds", (client, data) -> {
            JSONArray similar = new JSONArray();
            synchronized (store) {
                for (int i = store.ads.size() - 1; i >= 0 && similar.length() < SIMILAR_LIMIT; i--) {
                    JSONObject ad = store.ads.get(i).toJson();
                    if (!ad.optString("id").equals(data.getString("idpost"))
                            && ad.optString("category1").equals(data.getString("cat"))
                            && ad.optString("country").equals(data.getString("cntry"))) {
                        similar.put(ad);
                    }
                }
            }
            server.emit(client, "TakeSimilarProds", similar);
        });

        server.on("addsaved", (client, data) -> {
            if (store.adObject(data.getString("idpost")) != null) {
                store.savedAds(data.getString("id")).add(data.getString("idpost"));
            }
        });

        server.on("deletesaved", (client, data) ->
                store.savedAds(data.getString("id")).remove(data.getString("idpost")));

        // newest saved first; an ad that is gone is left out
        server.on("Givesaved", (client, data) -> {
            List<String> ids = new ArrayList<>(store.savedAds(data.getString("id")));
            JSONArray saved = new JSONArray();
            for (int i = ids.size() - 1; i >= 0; i--) {
                JSONObject ad = store.adObject(ids.get(i));
                if (ad != null) {
                    saved.put(ad);
                }
            }
            server.emit(client, "Takesaved", saved);
        });

        // the ads of the given ids ("12,7,31"), in that order
        server.on("GiveLastShow", (client, data) -> {
            JSONArray shown = new JSONArray();
            for (String id : data.getString("ids").split(",")) {
                JSONObject ad = store.adObject(id.trim());
                if (ad != null) {
                    shown.put(ad);
                }
            }
            server.emit(client, "TakeLastShow", shown);
        });
    }
}
