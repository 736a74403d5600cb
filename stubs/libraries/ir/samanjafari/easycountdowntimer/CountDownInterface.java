/*
 * Stand-in for the countdown text view library (ir.samanjafari easycountdowntimer), which no
 * registry here serves: the members that the app calls, counting down for real.
 */
package ir.samanjafari.easycountdowntimer;

/** Told of each second of a countdown and of its end. */
public interface CountDownInterface {
    void onTick(long millisLeft);

    void onFinish();
}
