/*
 * Launches an Intent through the library's ProxyActivity and returns the result as an RxJava
 * Single. startForResult pushes a request holding the intent and this launcher's ResultCallback
 * onto the static ProxyActivity.requests deque, then starts ProxyActivity. When the callback
 * fires, it emits on resultSubject and completes it.
 */
package app.activityresult;

import android.content.Context;
import android.content.Intent;

import com.gun0912.tedonactivityresult.ActivityRequest;
import com.gun0912.tedonactivityresult.ActivityResult;
import com.gun0912.tedonactivityresult.OnActivityResultListener;
import com.gun0912.tedonactivityresult.ProxyActivity;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayDeque;

public final class ActivityResultLauncher {
    public final Context context;
    public final OnActivityResultListener callbacks;
    public final PublishSubject<ActivityResult> resultSubject =
            PublishSubject.create();

    public ActivityResultLauncher(
            Context context,
            ResultOptions options) {
        this.context = context;
        // The options argument is not stored. The callback keeps a back-reference to this launcher
        // so it can reach resultSubject.
        this.callbacks = new ResultCallback(this);
    }

    public Single<ActivityResult> startForResult(
            Intent intent) {
        if (ProxyActivity.requests == null) {
            ProxyActivity.requests = new ArrayDeque<>();
        }
        // Queue the request for ProxyActivity, then open it without a transition
        ProxyActivity.requests.push(new ActivityRequest(intent, callbacks));
        context.startActivity(new Intent(context, ProxyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        // A PublishSubject delivers only to current subscribers, so callers must subscribe before
        // the result arrives. After completion, a later Single fails with NoSuchElementException.
        return resultSubject.singleOrError();
    }
}
