/* Stand-in (see ProxyActivity): the result code and data an activity returned. */
package com.gun0912.tedonactivityresult;

import android.content.Intent;

public class ActivityResult {
    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
