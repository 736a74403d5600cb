package app.activityresult;

import android.content.Context;
import android.content.Intent;

import com.gun0912.tedonactivityresult.ProxyActivity;

import e.a.i_2;
import e.a.q.e.b.h_2;

import java.util.ArrayDeque;

public final class ActivityResultLauncher {
    public final Context context;
    public final c.g.a.a.a_2 callbacks;
    public final e.a.u.a_2<c.g.a.b.b_2> resultSubject =
            new e.a.u.a_2<>();

    public ActivityResultLauncher(
            Context context,
            ResultOptions options) {
        this.context = context;
        this.callbacks = new ResultCallback(this);
    }

    public i_2<c.g.a.b.b_2> startForResult(
            Intent intent) {
        c.g.a.a.a_2 callbacks = this.callbacks;
        // The shared queue is created lazily on the first request.
        if (ProxyActivity.d == null) {
            ProxyActivity.d = new ArrayDeque<>();
        }
        // Queue the request for ProxyActivity, then open it without a transition
        ProxyActivity.d.push(new c.g.a.b.a_2(intent, callbacks));
        context.startActivity(new Intent(context, ProxyActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
        // Every call returns a fresh wrapper over the same shared result subject.
        return new h_2<>(resultSubject, null);
    }
}
