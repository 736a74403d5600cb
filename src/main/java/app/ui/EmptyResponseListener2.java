package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every error; it is shared through INSTANCE.
 */
public final class EmptyResponseListener2 implements Response.ErrorListener {
    public static final EmptyResponseListener2 INSTANCE;

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

    static {
        EmptyResponseListener2 instance = new EmptyResponseListener2();
        INSTANCE = instance;
    }
}
