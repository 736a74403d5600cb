package com.taldavia.baazar.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Listings and Home: the ads of a category with filters, the newest ads, the stores, an ad by its link. */
final class ListingsEvents {
    /** Ads or stores in one page. */
    static final int PAGE = 20;

    private ListingsEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        server.on("GiveMeCusProd", (client, data) -> server.emit(client, "TakeCusProd", ads(store, data, categoryFilter(data))));
        server.on("GiveMeCusProdMore", (client, data) -> server.emit(client, "TakeCusProdMore", ads(store, data, categoryFilter(data))));
        server.on("GiveMainProds", (client, data) -> server.emit(client, "TakeMainProds", ads(store, data, ad -> true)));
        server.on("GiveMainProdsMore", (client, data) -> server.emit(client, "TakeMainProdsMore", ads(store, data, ad -> true)));
        server.on("GiveMainStores", (client, data) -> server.emit(client, "TakeMainStores", shops(store, data)));
        server.on("GiveMainStoresMore", (client, data) -> server.emit(client, "TakeMainStoresMore", shops(store, data)));
        server.on("GiveLinkProd", (client, data) -> {
            synchronized (store) {
                String code = data.optString("code");
                Store.Ad found = store.ads.stream().filter(ad -> ad.state == 4 && code.equals(ad.code)).findFirst().orElse(null);
                server.emit(client, "TakeLinkProd", found == null ? "0" : found.toJson());
            }
        });
    }

    /** Category, sub-category, price range and detail fragments ("name":"value", each found in the ad's details). */
    private static Predicate<Store.Ad> categoryFilter(JSONObject data) {
        int category = data.optInt("cat") + 1;
        int sub = data.optInt("cat2");
        long min = data.optLong("minPrice", -1);
        long max = data.optLong("maxPrice", Long.MAX_VALUE);
        String details = data.optString("details");
        String[] fragments = details.isEmpty() ? new String[0] : details.split("(?<=\"),");
        return ad -> {
            if (ad.category1 != category || (sub > 0 && ad.category2 != sub)) {
                return false;
            }
            if ((min != -1 || max != Long.MAX_VALUE) && (ad.price == -1 || ad.price < min || ad.price > max)) {
                return false;
            }
            for (String fragment : fragments) {
                if (!ad.details.contains(fragment)) {
                    return false;
                }
            }
            return true;
        };
    }

    /** The shown ads of the country and city (city 0: all) with the keyword, newest first, older than st_id. */
    private static JSONArray ads(Store store, JSONObject data, Predicate<Store.Ad> filter) {
        String keyword = data.optString("keyword").trim().toLowerCase();
        synchronized (store) {
            List<JSONObject> page = store.ads.stream()
                    .filter(ad -> ad.state == 4 && inPlace(data, ad.country, ad.city) && olderThan(data, ad.time)
                            && (ad.title + " " + ad.description).toLowerCase().contains(keyword) && filter.test(ad))
                    .sorted(Comparator.comparing((Store.Ad ad) -> ad.time).reversed())
                    .limit(PAGE).map(Store.Ad::toJson).collect(Collectors.toList());
            return new JSONArray(page);
        }
    }

    /** The stores of the country and city with the keyword in their name, newest first, older than st_id. */
    private static JSONArray shops(Store store, JSONObject data) {
        String keyword = data.optString("keyword").trim().toLowerCase();
        synchronized (store) {
            List<JSONObject> page = store.shops.stream()
                    .filter(shop -> inPlace(data, shop.country, shop.city) && olderThan(data, shop.time)
                            && shop.title.toLowerCase().contains(keyword))
                    .sorted(Comparator.comparing((Store.Shop shop) -> shop.time).reversed())
                    .limit(PAGE).map(Store.Shop::toJson).collect(Collectors.toList());
            return new JSONArray(page);
        }
    }

    private static boolean inPlace(JSONObject data, int country, int city) {
        int location = data.optInt("location");
        return country == data.optInt("cntry") + 1 && (location == 0 || city == location);
    }

    /** st_id is the last shown time as "yyyy-MM-dd HH:mm:ss"; none means the first page. */
    private static boolean olderThan(JSONObject data, String time) {
        String last = data.optString("st_id");
        return last.isEmpty() || time.replace("T", " ").replace(".000Z", "").compareTo(last) < 0;
    }
}
