package com.taldavia.baazar.standin;

import org.json.JSONArray;
import org.json.JSONObject;

/** Start-up: sign-in state, first-run country, version check. */
final class StartupEvents {
    private StartupEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("CheckThis", (client, data) -> {
            Store.User user = store.user(data.getString("email"), data.optString("name", "member5555"));
            server.emit(client, "Takeid", user.id, user.name);
        });

        server.on("GiveCountryV2", (client, data) -> {
            if (store.detectedCountry >= 0) {
                server.emit(client, "TakeCountry", store.detectedCountry);
                return;
            }
            JSONArray offered = new JSONArray();
            for (int index : store.offeredCountries) {
                offered.put(new JSONObject().put("index", index));
            }
            server.emit(client, "TakeCountry", -1, offered);
        });

        server.on("CheckVer2", (client, data) -> {
            if (store.maintenance) {
                server.emit(client, "respone", "-1");
            } else if (data.getInt("ver") >= store.acceptedVersion) {
                server.emit(client, "respone", "1");
            } else {
                server.emit(client, "respone", "0");
            }
        });
    }
}
