package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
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

    public synchronized Set<String> savedAds(String userId) {
        return savedAds.computeIfAbsent(userId, key -> new LinkedHashSet<>());
    }

    // Chats, their messages and the background checks (ChatEvents)

    /** A chat about one ad between its owner and one other user. */
    public static class Chat {
        public final String id;
        public final String postId;
        public final String owner;
        public final String starter;
        public final List<JSONObject> messages = new ArrayList<>();
        public final Set<String> deletedBy = new HashSet<>();
        public String isEnd = "0";
        public long time;

        public Chat(String id, String postId, String owner, String starter) {
            this.id = id;
            this.postId = postId;
            this.owner = owner;
            this.starter = starter;
        }

        /** The member that is not this user. */
        public String other(String user) {
            return owner.equals(user) ? starter : owner;
        }
    }

    public final List<Chat> chats = new ArrayList<>();
    public int lastMessageId;
    /** The socket of each user that sent its id, by user id. */
    public final Map<String, SocketIOClient> chatClients = new HashMap<>();
    /** Ids of the messages that a check (/checkk, /promoo) already told of. */
    public final Set<String> notifiedMessages = new HashSet<>();
    /** Ids of the ads whose owner a /checkAdd check already told of. */
    public final Set<String> announcedAds = new HashSet<>();
    /** "user>blocked user" pairs, and "reporter>ad" reports. */
    public final Set<String> blocks = new HashSet<>();
    public final List<String> reports = new ArrayList<>();
    /** Promotions for /promoo, each {id, title, body}, ids rising. */
    public final List<JSONObject> promos = new ArrayList<>();
    /** The photos sent in chats, by file name. */
    public final Map<String, byte[]> chatImages = new HashMap<>();

    public synchronized Chat chat(String id) {
        for (Chat chat : chats) {
            if (chat.id.equals(id)) {
                return chat;
            }
        }
        return null;
    }

    /** Whether this user's socket is connected now. */
    public synchronized boolean online(String user) {
        SocketIOClient client = chatClients.get(user);
        return client != null && client.isChannelOpen();
    }
}
