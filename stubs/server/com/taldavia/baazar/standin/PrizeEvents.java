package com.taldavia.baazar.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

/** Prize contests: the open draw, joining it, sharing the app, and the last draw's winners. */
final class PrizeEvents {
    private PrizeEvents() {
    }

    static void register(StandInServer server) {
        Store store = server.store;

        server.on("Prize1", (client, data) -> {
            Store.Prize open = open(store);
            if (open == null) {
                server.emit(client, "TakePrize1", "error", "error", "error");
                return;
            }
            server.emit(client, "TakePrize1", open.members.size(), secondsLeft(open), open.prize);
        });

        server.on("JoinPrizeV2", (client, data) -> {
            Store.Prize open = open(store);
            int id = data.optInt("id", -1);
            if (open == null || store.userById(id) == null) {
                server.emit(client, "TakeJoinPrize", "0");
                return;
            }
            synchronized (open) {
                if (!open.members.contains(id)) {
                    open.members.add(id);
                }
            }
            server.emit(client, "TakeJoinPrize", "1");
        });

        // the member's count, seconds left, the day of the draw, and 1 once they shared the app
        server.on("Prize2", (client, data) -> {
            Store.Prize open = open(store);
            int id = data.optInt("id", -1);
            if (open == null || !open.members.contains(id)) {
                server.emit(client, "TakePrize2", "error", "error", "error", "error");
                return;
            }
            server.emit(client, "TakePrize2", open.members.size(), secondsLeft(open),
                    new SimpleDateFormat("yyyy/MM/dd").format(new Date(open.endsAt)), open.sharers.contains(id) ? 1 : 0);
        });

        server.on("IpressSharePrize", (client, data) -> {
            Store.Prize open = open(store);
            int id = data.optInt("id", -1);
            if (open != null && store.userById(id) != null) {
                synchronized (open) {
                    if (!open.sharers.contains(id)) {
                        open.sharers.add(id);
                    }
                }
            }
        });

        // the last ended draw's three winners (drawn among its members), the time to the next draw, the prize
        server.on("Prize3", (client, data) -> {
            Store.Prize ended = null;
            for (Store.Prize prize : store.prizes) {
                if (prize.endsAt <= System.currentTimeMillis()) {
                    ended = prize;
                }
            }
            Store.Prize open = open(store);
            if (ended == null || ended.members.size() < 3 || open == null) {
                server.emit(client, "TakePrize3", "error", "error", "error");
                return;
            }
            List<Integer> drawn = new ArrayList<>(ended.members);
            Collections.shuffle(drawn, new Random(ended.endsAt));
            List<String> names = new ArrayList<>();
            for (int id : drawn.subList(0, 3)) {
                names.add(store.userById(id).name);
            }
            server.emit(client, "TakePrize3", String.join(",", names), secondsLeft(open), ended.prize);
        });
    }

    /** The contest still open, or null. */
    private static Store.Prize open(Store store) {
        for (Store.Prize prize : store.prizes) {
            if (prize.endsAt > System.currentTimeMillis()) {
                return prize;
            }
        }
        return null;
    }

    private static long secondsLeft(Store.Prize prize) {
        return (prize.endsAt - System.currentTimeMillis()) / 1000;
    }
}
