/*
 * Stand-in for TedOnActivityResult's ProxyActivity (not served on Maven Central): a screen with no
 * view that starts the queued request's intent for a result and hands the result to its listener.
 */
package com.gun0912.tedonactivityresult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Deque;

public class ProxyActivity extends Activity {
    /** Requests waiting to be started, newest first. */
    public static Deque<ActivityRequest> requests;

    private ActivityRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        request = requests == null ? null : requests.poll();
        if (request == null) {
            finish();
            return;
        }
        startActivityForResult(request.intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        request.listener.onActivityResult(new ActivityResult(resultCode, data));
        finish();
    }
}
