package app.ui;

import com.taldavia.baazar.Home;

import c.f.b.c.a.g.a_2;
import c.f.b.c.a.g.r;

/**
 * A completion listener that does nothing. A single shared INSTANCE is enough because it keeps no
 * state.
 */
public final class NoOpReviewListener implements a_2 {

    public static final NoOpReviewListener INSTANCE = new NoOpReviewListener();

    // The task result is ignored; only Home's static state is read.
    @Override
    public final void a(r task) {
        Boolean ignored = Home.falseValue;
    }
}
