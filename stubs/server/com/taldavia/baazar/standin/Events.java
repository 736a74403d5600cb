package com.taldavia.baazar.standin;

/** Registers the events and paths of every area of the app. */
final class Events {
    private Events() {
    }

    static void registerAll(StandInServer server) {
        Art.register(server);
        StartupEvents.register(server);
        ItemInfoEvents.register(server);
        AccountEvents.register(server);
        PrizeEvents.register(server);
        PostEvents.register(server);
        ListingsEvents.register(server);
        StoreEvents.register(server);
        ChatEvents.register(server);
    }
}
