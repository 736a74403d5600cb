/*
 * Stores the ReviewInfo from a Play in-app review request on Home and sets reviewPending to true.
 * A failed task leaves both fields unchanged and is otherwise ignored, since nothing reads its
 * exception.
 */
package app.ui;

import com.google.android.play.core.review.ReviewInfo;
import com.taldavia.baazar.Home;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {

    public final Home homeActivity;

    public ReviewCompleteListener(Home home) {
        this.homeActivity = home;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Object result = task.getResult();
            homeActivity.reviewInfo = (ReviewInfo) result;
            homeActivity.reviewPending = true;
        }
    }
}
