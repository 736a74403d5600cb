package app.ui;

import c.b.c.q;

/**
 * Error listener that ignores every error; it is shared through INSTANCE.
 */
public final class EmptyResponseListener implements q.a_2 {
    public static final EmptyResponseListener INSTANCE;

    @Override
    public final void a(c.b.c.u error) {
    }

    static {
        EmptyResponseListener instance = new EmptyResponseListener();
        INSTANCE = instance;
    }
}
