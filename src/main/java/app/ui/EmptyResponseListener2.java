package app.ui;

import c.b.c.q;

/**
 * Error listener that ignores every error; it is shared through INSTANCE.
 */
public final class EmptyResponseListener2 implements q.a_2 {
    public static final EmptyResponseListener2 INSTANCE;

    @Override
    public final void a(c.b.c.u error) {
    }

    static {
        EmptyResponseListener2 instance = new EmptyResponseListener2();
        INSTANCE = instance;
    }
}
