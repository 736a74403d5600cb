package app.ui;

import com.google.android.play.core.review.ReviewInfo;
import com.taldavia.baazar.Home;

import c.f.b.c.a.g.a_2;
import c.f.b.c.a.g.r;

/**
 * Stores the review info once the request succeeds. A failed task leaves Home unchanged.
 */
public final class ReviewCompleteListener implements a_2 {

    public final Home home;

    public ReviewCompleteListener(Home home) {
        this.home = home;
    }

    @Override
    public final void a(r task) {
        Home homeActivity = home;
        if (task.c()) {
            Object result = task.b();
            homeActivity.reviewInfo = (ReviewInfo) result;
            // reviewPending tells Home that it holds a ready ReviewInfo for the review flow.
            homeActivity.reviewPending = true;
        }
    }
}
