/* Stand-in (see ProxyActivity): an intent to start and the listener that gets its result. */
package com.gun0912.tedonactivityresult;

import android.content.Intent;

public class ActivityRequest {
    public final Intent intent;
    public final OnActivityResultListener listener;

    public ActivityRequest(Intent intent, OnActivityResultListener listener) {
        this.intent = intent;
        this.listener = listener;
    }
}
