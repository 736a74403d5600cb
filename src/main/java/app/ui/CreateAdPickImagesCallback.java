/*
 * Mirrors CreateAdImagesCallback for the picker opened through CreateAd1PickImagesListener. A
 * non-empty selection puts CreateAd1 into its uploading state: the next button is swapped,
 * progress is shown and the icon changes. The URIs are then handed to uploadPendingPhotos.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;
import com.taldavia.baazar.CreateAd1;
import com.taldavia.baazar.CreateAd1PickImagesListener;

import java.util.ArrayList;
import java.util.List;

public final class CreateAdPickImagesCallback implements OnMultiSelectedListener {
    public final CreateAd1PickImagesListener owner;

    @Override
    public final void onSelected(List uris) {
        // An empty selection leaves the screen and its upload flag untouched.
        if (uris.size() > 0) {
            this.owner.createAd.pendingUris = new ArrayList();
            CreateAd1 createAd = this.owner.createAd;
            createAd.isUploading = true;
            createAd.nextButton.setVisibility(View.GONE);
            this.owner.createAd.nextHiddenButton.setVisibility(View.VISIBLE);
            this.owner.createAd.uploadProgress.setVisibility(View.VISIBLE);
            Resources resources = this.owner.createAd.getResources();
            // Resolved by name at run time; getIdentifier returns 0 when no such drawable exists.
            int identifier = resources.getIdentifier("downimage", "drawable", this.owner.createAd.getPackageName());
            this.owner.createAd.addImageButton.setImageResource(identifier);
            createAd.pendingUris = uris;
            // Must run last, after pendingUris holds the picked URIs.
            createAd.uploadPendingPhotos();
        }

    }

    public CreateAdPickImagesCallback(CreateAd1PickImagesListener owner) {
        this.owner = owner;
    }
}
