package com.taldavia.baazar;

import android.view.View;

import app.ui.CreateAdImagesCallback;

/**
 * CreateAd1's add-photo button: opens the picker for the room that is left.
 */
public class CreateAd1AddImagesListener implements View.OnClickListener {
    public final CreateAd1 createAd;

    public CreateAd1AddImagesListener(CreateAd1 createAd) {
        this.createAd = createAd;
    }

    @Override
    public void onClick(View view) {
        // The picker opens only while not uploading and while fewer than 11 photos are uploaded.
        createAd.openPicker(new CreateAdImagesCallback(this));
    }
}
