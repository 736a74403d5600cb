package com.taldavia.baazar.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

/** Sign-in with an e-mail code, the profile's name, and the countries offered in Settings. */
final class AccountEvents {
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        // "0" a new code is sent, "1" the code sent before still holds; both with its seconds left.
        // "2" too many codes asked for lately, "-1" no usable address.
        server.on("GiveCodeEmail", (client, data) -> {
            String email = data.optString("email", "").trim().toLowerCase();
            if (!email.matches("[^@\\s]+@[^@\\s]+")) {
                server.emit(client, "TakeCodeEmail", "-1");
                return;
            }
            long now = System.currentTimeMillis();
            synchronized (store) {
                Store.SignInCode sent = store.signInCodes.computeIfAbsent(email, key -> new Store.SignInCode());
                sent.requests.removeIf(time -> time < now - 600_000);
                if (sent.requests.size() >= store.codesPerTenMinutes) {
                    server.emit(client, "TakeCodeEmail", "2");
                    return;
                }
                sent.requests.add(now);
                String status = "1";
                if (sent.code == null || sent.expiresAt <= now) {
                    sent.code = String.valueOf(10000 + RANDOM.nextInt(90000));
                    sent.expiresAt = now + store.codeMillis;
                    status = "0";
                }
                StandInServer.log("sign-in code for " + email + ": " + sent.code);
                server.emit(client, "TakeCodeEmail", status, (sent.expiresAt - now) / 1000);
            }
        });

        // "0" wrong code, "1" right (with the user's id and name), "2" expired or never sent.
        server.on("CheckCodeEmail", (client, data) -> {
            String email = data.optString("email", "").trim().toLowerCase();
            Store.User user;
            synchronized (store) {
                Store.SignInCode sent = store.signInCodes.get(email);
                if (sent == null || sent.code == null || sent.expiresAt <= System.currentTimeMillis()) {
                    server.emit(client, "TakeCheckCode", "2");
                    return;
                }
                if (!sent.code.equals(data.optString("code").trim())) {
                    server.emit(client, "TakeCheckCode", "0");
                    return;
                }
                sent.code = null;
                user = store.user(email, email.substring(0, email.indexOf('@')));
            }
            server.emit(client, "TakeCheckCode", "1", user.id, user.name);
        });

        // The signed-in user's info: store id (1 without a store), ban flag, store allowance, promotion products.
        server.on("GiveInfo", (client, data) -> {
            Store.User user = store.userById(data.optInt("id_user", -1));
            Store.Shop shop = user == null ? null : store.shopOf(user.id);
            server.emit(client, "TakeInfo", shop == null ? 1 : shop.id, user != null && user.banned ? 1 : 0,
                    user == null ? 0 : user.storeAllowance, new JSONArray(store.promotionProducts));
        });

        server.on("ChangeProfile", (client, data) -> {
            Store.User user = store.userById(data.optInt("id", -1));
            String name = data.optString("newname", "").trim();
            if (user == null || name.isEmpty()) {
                server.emit(client, "TakeChangeProfile", "0");
                return;
            }
            user.name = name;
            server.emit(client, "TakeChangeProfile", "1", name);
        });

        server.on("GetAvailCntry", (client, data) -> {
            JSONArray offered = new JSONArray();
            for (int index : store.offeredCountries) {
                offered.put(new JSONObject().put("index", index));
            }
            server.emit(client, "TakeAvailCntry", offered);
        });
    }
}
