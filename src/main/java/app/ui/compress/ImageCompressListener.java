package app.ui.compress;

/**
 * Receives the compressed file's path, or null when the image could not be read or written.
 */
public interface ImageCompressListener {
    /**
     * Called on the main thread, from ImageCompressTask's onPostExecute.
     */
    void onCompressed(String filePath);
}
