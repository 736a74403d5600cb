/*
 * Starts uploading the images chosen in the multi-image picker on the CreateAd1 screen, reached
 * through the owner listener. It marks the screen as uploading, swaps the next button for its
 * hidden counterpart, shows the progress view and changes the add-image icon. It then stores the
 * picked URIs and calls uploadPendingPhotos.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;
import com.taldavia.baazar.CreateAd1;
import com.taldavia.baazar.CreateAd1AddImagesListener;

import java.util.ArrayList;
import java.util.List;

public final class CreateAdImagesCallback implements OnMultiSelectedListener {
    public final CreateAd1AddImagesListener owner;

    @Override
    public final void onSelected(List uris) {
        // This is the same flow as CreateAdPickImagesCallback: an empty pick does nothing, and
        // otherwise the UI switches to uploading state.
        if (uris.size() > 0) {
            // This fresh list is replaced a few lines later by the picked URIs themselves.
            this.owner.createAd.pendingUris = new ArrayList();
            CreateAd1 createAd = this.owner.createAd;
            createAd.isUploading = true;
            createAd.nextButton.setVisibility(View.GONE);
            this.owner.createAd.nextHiddenButton.setVisibility(View.VISIBLE);
            this.owner.createAd.uploadProgress.setVisibility(View.VISIBLE);
            Resources resources = this.owner.createAd.getResources();
            // The drawable is looked up by name at run time. getIdentifier returns 0 if no
            // "downimage" drawable exists.
            int identifier = resources.getIdentifier("downimage", "drawable", this.owner.createAd.getPackageName());
            this.owner.createAd.addImageButton.setImageResource(identifier);
            createAd.pendingUris = uris;
            // This call comes after pendingUris is assigned, so the upload sees the new selection.
            createAd.uploadPendingPhotos();
        }


    }

    public CreateAdImagesCallback(CreateAd1AddImagesListener owner) {
        this.owner = owner;
    }
}
