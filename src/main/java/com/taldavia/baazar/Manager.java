package com.taldavia.baazar;

/**
 * The app's shared state and helpers, used by every screen.
 */
public class Manager {

    /**
     * The one setting that says where the app's server is: every server address the code names
     * (the *.example hosts, port 6799) is pointed at it. It is read from the system property
     * "baazar.server", and points at this machine when that is not set.
     */
    public static String serverAddress = System.getProperty("baazar.server", "http://127.0.0.1:6799");

    /** The given server address, pointed at {@link #serverAddress}. */
    public static String address(String url) {
        return url.replaceFirst("^https?://[^/]*\\.example(:\\d+)?", serverAddress);
    }
}
