package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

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

    // View an ad, saved ads, recently viewed ads (ItemInfoEvents)

    /** Ads as the app receives them: the JSON object that ItemInfo's "object" extra carries. */
    public final List<JSONObject> adObjects = new ArrayList<>();
    /** Each user's saved ad ids, by user id, in the order saved. */
    public final Map<String, Set<String>> savedAds = new HashMap<>();

    /** The ad with this id, or null when there is none. */
    public synchronized JSONObject adObject(String id) {
        for (JSONObject ad : adObjects) {
            if (ad.optString("id").equals(id)) {
                return ad;
            }
        }
        return null;
    }

    // Sign-in, Settings, profile and prize contests

    /** A one-time sign-in code sent to an e-mail, with the times that codes were asked for. */
    public static class SignInCode {
        public String code;
        public long expiresAt;
        public final List<Long> requests = new ArrayList<>();
    }

    public final Map<String, SignInCode> signInCodes = new LinkedHashMap<>();
    /** How long a sign-in code stays valid, and how many may be asked for in ten minutes. */
    public long codeMillis = 120_000;
    public int codesPerTenMinutes = 3;

    /** A prize contest: its prize, when it ends, who joined, who shared the app. */
    public static class Prize {
        public final String prize;
        public final long endsAt;
        public final List<Integer> members = new ArrayList<>();
        public final List<Integer> sharers = new ArrayList<>();

        public Prize(String prize, long endsAt) {
            this.prize = prize;
            this.endsAt = endsAt;
        }
    }

    /** The contests, oldest first; the last one that has not ended is open. */
    public final List<Prize> prizes = new ArrayList<>(List.of(new Prize("100$", System.currentTimeMillis() + 3 * 86_400_000L)));

    /** The user with this id, or null. */
    public synchronized User userById(int id) {
        for (User user : usersByEmail.values()) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }

    public synchronized Set<String> savedAds(String userId) {
        return savedAds.computeIfAbsent(userId, key -> new LinkedHashSet<>());
    }
    // Posting and editing ads (CanIPost, /upload, PostItem, GiveMyProds, EditItem)
    /** One posted ad: the JSON fields that the app posts, and the server's own (id, state, time, views). */
    public static class Ad {
        public int id;
        public int id_user;
        public long id_store;
        public String title;
        public String description;
        public String price;
        public int currency;
        public int category1;
        public int category2;
        public int country;
        public int city;
        public String details;
        public String images;
        public String address;
        public String phone;
        /** 1 under review, 2 must be edited, 3 rejected, 4 approved, 5 deleted. */
        public int state;
        public int edited;
        public int views;
        public String time;

        /** The ad as the app's lists read it; thum is the first image. */
        public org.json.JSONObject toJson() throws org.json.JSONException {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("id", id).put("id_user", id_user).put("id_store", id_store).put("title", title)
                    .put("description", description).put("price", price).put("currency", currency)
                    .put("category1", category1).put("category2", category2).put("country", country)
                    .put("city", city).put("details", details == null ? org.json.JSONObject.NULL : details)
                    .put("images", images == null ? org.json.JSONObject.NULL : images)
                    .put("thum", images == null ? org.json.JSONObject.NULL : images.split(",")[0])
                    .put("address", address == null ? org.json.JSONObject.NULL : address)
                    .put("phone", phone == null ? org.json.JSONObject.NULL : phone)
                    .put("state", state).put("edited", edited).put("views", views).put("time", time);
            return json;
        }
    }

    /** Every posted ad, oldest first. */
    public final List<Ad> ads = new ArrayList<>();
    /** Uploaded files by name, served under /im/tmp/. */
    public final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();
    /** The ids of users who may not post. */
    public final java.util.Set<Integer> blockedFromPosting = new java.util.HashSet<>();
    /** The state that a new or edited ad gets: approved at once, as the stand-in has no reviewers. */
    public int reviewedState = 4;
}
