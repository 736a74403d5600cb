package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The stand-in's state, in memory: filled by the app's own jobs. */
public class Store {

    /** A user, known by the e-mail that they signed in with. */
    public static class User {
        public final int id;
        public final String email;
        public String name;
        /** Barred from some features (stores, posting, chats, an ad's options). */
        public boolean banned;
        /** How many stores the user may still open without asking support. */
        public int storeAllowance;

        User(int id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    public final Map<String, User> usersByEmail = new LinkedHashMap<>();
    /** The in-app products that promote an ad: "productId" and "title" each. */
    public final List<JSONObject> promotionProducts = new ArrayList<>();

    /** The version code that the version check accepts; older ones are told to update. */
    public int acceptedVersion = 1;
    /** When set, the version check answers that the service is under maintenance. */
    public boolean maintenance;
    /** The country index that a new user's address shows, or -1 when it shows none. */
    public int detectedCountry = -1;
    /** The countries that a new user may choose from, by index. */
    public final List<Integer> offeredCountries = new ArrayList<>(List.of(5, 11, 3, 1, 2));

    /** The user with this e-mail, made on first sign-in; the same id on each sign-in. */
    public synchronized User user(String email, String name) {
        return usersByEmail.computeIfAbsent(email.trim().toLowerCase(),
                key -> new User(usersByEmail.size() + 1, key, name));
    }

    void disconnected(SocketIOClient client) {
    }

    // View an ad, saved ads, recently viewed ads (ItemInfoEvents)

    /** Each user's saved ad ids, by user id, in the order saved. */
    public final Map<String, Set<String>> savedAds = new HashMap<>();

    /** The ad with this id as the app receives it (ItemInfo's "object" extra), or null when there is none. */
    public synchronized JSONObject adObject(String id) {
        for (Ad ad : ads) {
            if (String.valueOf(ad.id).equals(id)) {
                return ad.toJson();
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

    // Listings and Home

    /** An ad, with the fields of the app's JSON (country, category1 and currency 1-based; city 0 is "all"). */
    public static class Ad {
        public int id;
        public int id_user = 1;
        public String code;
        public String title = "";
        public String description = "";
        /** -1 when the price is to be asked. */
        public long price = -1;
        public int currency = 1;
        public int category1 = 1;
        /** The sub-category: N is the category's sub-category N, 0 none. */
        public int category2;
        public int country = 1;
        public int city;
        public String address = "";
        public String phone;
        /** The owner's name, as ItemInfo shows it. */
        public String name = "";
        /** Comma-separated image URLs, or null. */
        public String images;
        public String thum;
        public int edited;
        /** The detail fields as the app posts them, the text of [{"name":"value",...}]. */
        public String details = "";
        /** 1 when posted by a person, else the store's id. */
        public int store = 1;
        /** 1 under review, 2 to edit, 3 refused, 4 shown, 5 deleted. */
        public int state = 4;
        public int views;
        /** "yyyy-MM-ddTHH:mm:ss.000Z" (UTC). */
        public String time;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            for (java.lang.reflect.Field field : Ad.class.getFields()) {
                try {
                    json.put(field.getName(), field.get(this) == null ? JSONObject.NULL : field.get(this));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return json;
        }
    }

    /** A store, with the fields of the app's JSON (country 1-based). */
    public static class Shop {
        public int id;
        public int id_user = 1;
        public String title = "";
        public String description;
        public String phone;
        public String address;
        public String location;
        public String icon;
        public String background;
        public int country = 1;
        public int city;
        public int category;
        public int delivery;
        public String time;
        /** 1 under review, 2 to edit (see notes, split on '*'), 3 refused, 4 approved. */
        public int state = 4;
        public String notes;
        /** When the store was opened and last edited; StorePage reloads its photos when they differ. */
        public String signin = now();
        public String last_edit = signin;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            for (java.lang.reflect.Field field : Shop.class.getFields()) {
                try {
                    json.put(field.getName(), field.get(this) == null ? JSONObject.NULL : field.get(this));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            return json;
        }
    }

    /** Uploaded files by name, served under /im/tmp/. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** The ids of users who may not post. */
    public final Set<Integer> blockedFromPosting = new HashSet<>();
    /** The state that a new or edited ad gets: approved at once, as the stand-in has no reviewers. */
    public int reviewedState = 4;
    public final List<Ad> ads = new ArrayList<>();
    public final List<Shop> shops = new ArrayList<>();

    /** Adds an ad with the next id (and a code), stamped now unless it has a time. */
    public synchronized Ad add(Ad ad) {
        ad.id = ads.size() + 1;
        if (ad.code == null) {
            ad.code = "p" + ad.id;
        }
        if (ad.time == null) {
            ad.time = now();
        }
        ads.add(ad);
        return ad;
    }

    /** Adds a store with the next id, stamped now unless it has a time. */
    public synchronized Shop add(Shop shop) {
        shop.id = shops.size() + 2;
        if (shop.time == null) {
            shop.time = now();
        }
        shops.add(shop);
        return shop;
    }

    /** The time now as the app's JSON gives it. */
    public static String now() {
        return java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString().replace("Z", ".000Z");
    }

    // Stores
    /** The reports sent on stores, each its payload. */
    public final List<JSONObject> storeReports = new ArrayList<>();
    /** The images uploaded to /uploadTmpStore, by file name. */
    public final Map<String, byte[]> tmpStoreImages = new ConcurrentHashMap<>();
    /** How many of a store's ads one page holds. */
    public int storePageSize = 10;

    /** The store with this id, or null. */
    public synchronized Shop shop(long id) {
        return shops.stream().filter(shop -> shop.id == id).findFirst().orElse(null);
    }

    /** The store that this user opened, or null. */
    public synchronized Shop shopOf(int userId) {
        return shops.stream().filter(shop -> shop.id_user == userId).findFirst().orElse(null);
    }

    /**
     * One page of the ads posted as the store {"store": id}, newest first, older than the cursor
     * "st_id" when it is given; others see the shown ones (state 4), the owner all but deleted ones.
     */
    synchronized JSONArray storeAds(JSONObject data, boolean own) {
        String before = data.optString("st_id");
        return new JSONArray(ads.stream()
                .filter(ad -> ad.store == data.optLong("store") && (own ? ad.state != 5 : ad.state == 4)
                        && (before.isEmpty() || ad.time.replace("T", " ").replace(".000Z", "").compareTo(before) < 0))
                .sorted(java.util.Comparator.comparing((Ad ad) -> ad.time).reversed())
                .limit(storePageSize).map(Ad::toJson).collect(java.util.stream.Collectors.toList()));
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
