// Stand-in for TedImagePicker 1.3.2's picker screen (see builder/TedImagePicker.java): asks the
// system's document picker for images and hands the chosen ones to the builder's listener.
package gun0912.tedimagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import gun0912.tedimagepicker.builder.TedImagePicker;

public class TedImagePickerActivity extends Activity {
    /** The builder whose picker is open. */
    public static TedImagePicker.Builder pending;
    private TedImagePicker.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        builder = pending;
        pending = null;
        if (builder == null) {
            finish();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.multiSelectedListener != null);
        startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        List<Uri> uris = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            if (builder.cancelListener != null) {
                builder.cancelListener.onImageSelectCancel();
            }
            return;
        }
        if (builder.multiSelectedListener != null) {
            // Keeps the first maxCount images and drops the rest. The library's own picker screen
            // stops a selection past the maximum instead.
            if (uris.size() > builder.maxCount) {
                if (builder.maxCountMessage != null) {
                    Toast.makeText(this, builder.maxCountMessage, Toast.LENGTH_SHORT).show();
                }
                uris = uris.subList(0, builder.maxCount);
            }
            builder.multiSelectedListener.onSelected(uris);
        } else {
            builder.selectedListener.onSelected(uris.get(0));
        }
    }
}
