// Stand-in for TedImagePicker 1.3.2 (see TedImagePicker.java): the called members only.
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

import java.util.List;

public interface OnMultiSelectedListener {
    void onSelected(List<? extends Uri> uriList);
}
