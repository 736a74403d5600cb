// Stand-in for TedImagePicker 1.3.2 (io.github.ParkSangGwon:tedimagepicker). The library is on
// Maven Central, but its dependencies (androidx.databinding 7.2.0) are not, so it can't run here.
// This keeps its builder API (the members the app calls) and picks images through the system's
// document picker (ACTION_GET_CONTENT) in TedImagePickerActivity.
package gun0912.tedimagepicker.builder;

import android.content.Context;
import android.content.Intent;

import gun0912.tedimagepicker.TedImagePickerActivity;
import gun0912.tedimagepicker.builder.listener.ImageSelectCancelListener;
import gun0912.tedimagepicker.builder.listener.OnErrorListener;
import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

public final class TedImagePicker {
    private TedImagePicker() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        public OnErrorListener errorListener;
        public ImageSelectCancelListener cancelListener;
        public OnSelectedListener selectedListener;
        public OnMultiSelectedListener multiSelectedListener;
        public int maxCount = Integer.MAX_VALUE;
        public String maxCountMessage;

        Builder(Context context) {
            this.context = context;
        }

        public Builder errorListener(OnErrorListener listener) {
            errorListener = listener;
            return this;
        }

        public Builder cancelListener(ImageSelectCancelListener listener) {
            cancelListener = listener;
            return this;
        }

        public Builder max(int count, String message) {
            maxCount = count;
            maxCountMessage = message;
            return this;
        }

        /** Picks one image. */
        public void start(OnSelectedListener listener) {
            selectedListener = listener;
            open();
        }

        /** Picks up to the maximum count of images. */
        public void startMultiImage(OnMultiSelectedListener listener) {
            multiSelectedListener = listener;
            open();
        }

        private void open() {
            try {
                TedImagePickerActivity.pending = this;
                Intent intent = new Intent(context, TedImagePickerActivity.class);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (RuntimeException e) {
                if (errorListener != null) {
                    errorListener.onError(e);
                }
            }
        }
    }
}
