/* Stand-in (see ProxyActivity): receives the result of a queued request. */
package com.gun0912.tedonactivityresult;

public interface OnActivityResultListener {
    void onActivityResult(ActivityResult result);
}
