package app.ui;

import c.b.c.q;

// Error listener that ignores every error
public final class NoOpErrorListener implements q.a_2 {
    /**
     * One shared instance is enough, since this listener keeps no state.
     */
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public void a(c.b.c.u error) {
        // Errors are ignored here
    }
}
