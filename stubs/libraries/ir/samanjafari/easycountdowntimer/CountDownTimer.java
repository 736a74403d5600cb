/*
 * Stand-in for the countdown text view library (ir.samanjafari easycountdowntimer), which no
 * registry here serves: the members that the app calls, counting down for real.
 */
package ir.samanjafari.easycountdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/** A countdown on the main thread, once a second, against elapsedRealtime; it can be paused. */
public class CountDownTimer {
    /** When the countdown ends, in elapsedRealtime. */
    public long stopTimeInFuture;
    /** What was left when it was paused. */
    public long pauseTimeRemaining;
    public boolean paused;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EasyCountDownTextview view;
    private final Runnable tick = this::tick;

    CountDownTimer(EasyCountDownTextview view) {
        this.view = view;
    }

    void start(long millis) {
        handler.removeCallbacks(tick);
        paused = false;
        stopTimeInFuture = SystemClock.elapsedRealtime() + millis;
        tick();
    }

    private void tick() {
        if (paused) {
            return;
        }
        long left = stopTimeInFuture - SystemClock.elapsedRealtime();
        view.show(Math.max(0, left));
        if (left <= 0) {
            if (view.listener != null) {
                view.listener.onFinish();
            }
            return;
        }
        if (view.listener != null) {
            view.listener.onTick(left);
        }
        handler.postDelayed(tick, Math.min(1000, left));
    }
}
