package com.taldavia.baazar.standin;

import com.corundumstudio.socketio.SocketIOClient;

/** The stand-in's state, in memory: filled by the app's own jobs. */
public class Store {

    void disconnected(SocketIOClient client) {
    }
}
