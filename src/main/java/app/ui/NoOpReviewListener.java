/*
 * Shared completion listener for Play Core tasks that does nothing with the result. INSTANCE lets
 * callers reuse one object instead of creating new ones.
 */
package app.ui;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class NoOpReviewListener implements OnCompleteListener<Void> {

    public static final NoOpReviewListener INSTANCE = new NoOpReviewListener();

    @Override
    public final void onComplete(Task<Void> task) {
    }
}
