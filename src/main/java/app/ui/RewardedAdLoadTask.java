/*
 * Runnable wrapper that asks Manager to load a rewarded ad with the stored context when run.
 */
package app.ui;

import android.content.Context;

import com.taldavia.baazar.Manager;

public final class RewardedAdLoadTask implements Runnable {
    public final Context context;

    public RewardedAdLoadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Manager.loadRewardedAd(this.context);
    }
}
