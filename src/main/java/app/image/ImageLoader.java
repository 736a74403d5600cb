package app.image;

import android.content.Context;

/** Holds the context that the gallery's pages load their images with. */
public class ImageLoader {
    /**
     * Set once by the constructor and never replaced.
     */
    public final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
