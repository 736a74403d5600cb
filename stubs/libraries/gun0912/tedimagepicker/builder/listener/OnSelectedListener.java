// Stand-in for TedImagePicker 1.3.2 (io.github.ParkSangGwon:tedimagepicker), whose dependencies
// (androidx.databinding 7.2) are not served by Maven Central: the called members only.
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

public interface OnSelectedListener {
    void onSelected(Uri uri);
}
