// Stand-in for TedImagePicker 1.3.2 (see TedImagePicker.java): the called members only.
package gun0912.tedimagepicker.builder.listener;

public interface OnErrorListener {
    void onError(Throwable throwable);
}
