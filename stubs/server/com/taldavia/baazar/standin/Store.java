package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in's state, in memory: filled by the app's own jobs. */
public class Store {

    /** A user, known by the e-mail that they signed in with. */
    public static class User {
        public final int id;
        public final String email;
        public String name;

        User(int id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    public final Map<String, User> usersByEmail = new LinkedHashMap<>();

    /** The version code that the version check accepts; older ones are told to update. */
    public int acceptedVersion = 1;
    /** When set, the version check answers that the service is under maintenance. */
    public boolean maintenance;
    /** The country index that a new user's address shows, or -1 when it shows none. */
    public int detectedCountry = -1;
    /** The countries that a new user may choose from, by index. */
    public final List<Integer> offeredCountries = new ArrayList<>(List.of(0, 1, 2, 5, 12));

    /** The user with this e-mail, made on first sign-in; the same id on each sign-in. */
    public synchronized User user(String email, String name) {
        return usersByEmail.computeIfAbsent(email.trim().toLowerCase(),
                key -> new User(usersByEmail.size() + 1, key, name));
    }

    void disconnected(SocketIOClient client) {
    }

    // Stores
    /** The stores that users opened, by id; ids start at 2, as the app reads 1 as "no store". */
    public final Map<Long, JSONObject> stores = new ConcurrentHashMap<>();
    /** The reports sent on stores, each its payload. */
    public final List<JSONObject> storeReports = new ArrayList<>();
    /** The images uploaded to /uploadTmpStore, by file name. */
    public final Map<String, byte[]> tmpStoreImages = new ConcurrentHashMap<>();
    /** How many of a store's ads one page holds. */
    public int storePageSize = 10;

    /** The store that this user opened, or null. */
    public JSONObject storeOf(String userId) {
        for (JSONObject store : stores.values()) {
            if (store.optString("id_user").equals(userId)) {
                return store;
            }
        }
        return null;
    }

    /**
     * One page of the ads posted as the store {"store": id}, newest first, older than the cursor
     * "st_id" when it is given; others see the approved ones (state 4), the owner all but deleted ones.
     */
    synchronized JSONArray storeAds(JSONObject data, boolean own) {
        List<JSONObject> found = new ArrayList<>();
        String before = data.optString("st_id", null);
        for (JSONObject ad : storeAdsSource()) {
            String time = ad.optString("time").replace("T", " ").replace(".000Z", "");
            if (ad.optLong("store", 1) == data.optLong("store") && (own ? ad.optInt("state") != 5 : ad.optInt("state") == 4)
                    && (before == null || time.compareTo(before) < 0)) {
                found.add(ad);
            }
        }
        found.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        return new JSONArray(found.subList(0, Math.min(storePageSize, found.size())));
    }
}
