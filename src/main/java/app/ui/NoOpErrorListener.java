package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

// Error listener that ignores every error
public final class NoOpErrorListener implements Response.ErrorListener {
    /**
     * One shared instance is enough, since this listener keeps no state.
     */
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are ignored here
    }
}
