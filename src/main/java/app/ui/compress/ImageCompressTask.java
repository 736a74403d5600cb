/*
 * Runs off the main thread to turn one image file into a smaller JPEG. It first samples the image
 * down by powers of two, then scales it to an exact size, then encodes it and writes the file. The
 * listener then gets the new path on the main thread. Every failure, including a null input path,
 * reaches the listener as null. The static CreateAd1.imageBytes is overwritten with each
 * successful result.
 */
package app.ui.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.taldavia.baazar.CreateAd1;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Scales an image file down to at most 1280 pixels a side and writes it as a JPEG (quality 80)
 * under the app's files folder, in "compressed/IMG_<time>.jpg". The JPEG's bytes are also kept in
 * CreateAd1.imageBytes, which the uploaders send.
 */
public class ImageCompressTask extends AsyncTask<Void, Void, String> {
    private static final int MAX_SIDE = 1280;
    private final Context context;
    private final String filePath;
    private final ImageCompressListener listener;

    public ImageCompressTask(Context context, String filePath, ImageCompressListener listener) {
        // The application context is kept instead of the caller's, so the task does not hold on to
        // an activity that closes before it finishes.
        this.context = context.getApplicationContext();
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // A null path comes from ImagePaths when the image could not be copied. It is passed on as
        // a null result.
        if (filePath == null) {
            return null;
        }
        try {
            // This first pass reads only the width and height and does not allocate pixels.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while the longer side is still over twice MAX_SIDE. Example:
            // for 6000x4000, the loop goes 6000 > 2560 to size 2, then 3000 > 2560 to size 4, then
            // 1500 stops it, so the decode is about 1500x1000.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE * 2) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            // If the file is not a readable image, decodeFile returns null.
            if (bitmap == null) {
                return null;
            }
            // The exact scale brings the longer side to 1280 and never enlarges. Example:
            // 1500x1000 gives 1280/1500 ≈ 0.853, so the result is 1280x853. A 900x600 image keeps
            // a scale of 1 and is left as it is.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // The file goes under the app's external files folder, and mkdirs makes the
            // "compressed" folder on first use.
            File folder = new File(context.getExternalFilesDir(""), "compressed");
            folder.mkdirs();
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(out.toByteArray());
            }
            // imageBytes is set only after the file was written, so a failed write leaves the
            // previous bytes in place.
            CreateAd1.imageBytes = out.toByteArray();
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String compressedPath) {
        // onPostExecute runs on the main thread, so the listener may touch views directly.
        listener.onCompressed(compressedPath);
    }
}
