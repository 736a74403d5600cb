package com.taldavia.baazar;

import android.view.View;

import app.ui.CreateAdPickImagesCallback;

/**
 * A photo slot of CreateAd1: opens the picker for the room that is left.
 */
public class CreateAd1PickImagesListener implements View.OnClickListener {
    public final CreateAd1 createAd;

    public CreateAd1PickImagesListener(CreateAd1 createAd) {
        this.createAd = createAd;
    }

    @Override
    public void onClick(View view) {
        // Every slot opens the same picker. Where the photos land follows the upload order, not
        // the tapped slot.
        createAd.openPicker(new CreateAdPickImagesCallback(this));
    }
}
