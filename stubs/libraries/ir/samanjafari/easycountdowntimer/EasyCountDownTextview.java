/*
 * Stand-in for the countdown text view library (ir.samanjafari easycountdowntimer), which no
 * registry here serves: the members that the app calls, counting down for real.
 */
package ir.samanjafari.easycountdowntimer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows the time left as days:hours:minutes:seconds and counts it down once started. */
public class EasyCountDownTextview extends TextView {
    public final CountDownTimer countDownTimer = new CountDownTimer(this);
    CountDownInterface listener;
    private long millis;

    public EasyCountDownTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(int days, int hours, int minutes, int seconds) {
        millis = (((days * 24L + hours) * 60 + minutes) * 60 + seconds) * 1000;
        show(millis);
    }

    public void startTimer() {
        countDownTimer.start(millis);
    }

    public void setOnTick(CountDownInterface listener) {
        this.listener = listener;
    }

    void show(long left) {
        long seconds = (left + 999) / 1000;
        setText(String.format(Locale.US, "%d:%02d:%02d:%02d", seconds / 86400, seconds / 3600 % 24, seconds / 60 % 60, seconds % 60));
    }
}
