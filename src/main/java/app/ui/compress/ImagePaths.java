package app.ui.compress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image into a local file that the compressor can read.
 */
public final class ImagePaths {
    private ImagePaths() {
    }

    /** Copies the image at the uri into the app's "uncompressed" folder; null when it can't be read. */
    public static String fromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri is read where it is, without a copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File folder = new File(context.getExternalFilesDir(""), "uncompressed");
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies until the end of the stream, in 8 KB chunks.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including a stream that cannot be opened, gives null. The compressor
            // then reports null, and the photo is skipped.
            return null;
        }
    }

    /** The file of an image that a picker returned in its result intent. */
    public static String fromIntent(Context context, Intent data) {
        return data == null ? null : fromUri(context, data.getData());
    }
}
