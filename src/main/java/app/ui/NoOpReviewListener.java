package app.ui;

import com.taldavia.baazar.Home;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * A completion listener that does nothing. A single shared INSTANCE is enough because it keeps no
 * state.
 */
public final class NoOpReviewListener implements OnCompleteListener<Void> {

    public static final NoOpReviewListener INSTANCE = new NoOpReviewListener();

    // The task result is ignored; only Home's static state is read.
    @Override
    public final void onComplete(Task<Void> task) {
        Boolean ignored = Home.falseValue;
    }
}
