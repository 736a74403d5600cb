package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error listener that ignores every error; it is shared through INSTANCE.
 */
public final class EmptyResponseListener implements Response.ErrorListener {
    public static final EmptyResponseListener INSTANCE;

    @Override
    public final void onErrorResponse(VolleyError error) {
    }

    static {
        EmptyResponseListener instance = new EmptyResponseListener();
        INSTANCE = instance;
    }
}
