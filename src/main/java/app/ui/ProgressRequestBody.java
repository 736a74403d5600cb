package app.ui;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ProgressRequestBody extends RequestBody {

    public File file;
    public ProgressListener listener;

    public ProgressRequestBody(File file, ProgressListener listener) {
        this.file = file;
        this.listener = listener;
        // onUploadStart fires when the body is built, not when writing begins.
        listener.onUploadStart();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        // Length is read again in writeTo; a file changed between the two reads gives a mismatched
        // length.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once here and shared by every progress update for this write.
        long fileLength = file.length();
        byte[] buffer = new byte[2048];
        // The stream is closed in finally even if a sink write throws.
        FileInputStream in = new FileInputStream(file);
        long uploaded = 0;
        try {
            int read;
            // Posting through the main looper runs listener calls on the UI thread, whatever
            // thread OkHttp writes on.
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(buffer)) != -1) {
                uploaded += read;
                sink.write(buffer, 0, read);
                // When every read fills the buffer, a 10,000-byte file posts five updates: 20, 40,
                // 61, 81 and 100 percent.
                handler.post(new ProgressUpdater(uploaded, fileLength));
            }
        } finally {
            in.close();
        }
    }

    /**
     * Callbacks are invoked on the main thread, except onUploadStart, which runs on whatever
     * thread builds the body.
     */
    public interface ProgressListener {
        void onProgress(int percent);

        void onUploadStart();

        void onComplete();

        void onError();
    }

    /**
     * Inner class, so it reaches the outer listener; each instance is a snapshot of one point in
     * the upload.
     */
    public class ProgressUpdater implements Runnable {
        public long uploaded;
        public long total;

        public ProgressUpdater(long uploaded, long total) {
            this.uploaded = uploaded;
            this.total = total;
        }

        @Override
        public void run() {
            try {
                // an empty file makes this division throw
                int p = (int) (((uploaded) * 100) / total);
                // The last chunk makes uploaded equal total, so exactly 100 fires onComplete once
                // per write.
                if (p == 100) {
                    listener.onComplete();
                } else {
                    listener.onProgress(p);
                }
            } catch (ArithmeticException a) {
                listener.onError();
                a.printStackTrace();
            }
        }
    }
}
