package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
