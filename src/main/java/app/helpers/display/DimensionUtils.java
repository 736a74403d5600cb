package app.helpers.display;

import android.content.Context;

/** Converts sizes between density-independent pixels and the screen's pixels. */
public class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, which rounds to 5.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
