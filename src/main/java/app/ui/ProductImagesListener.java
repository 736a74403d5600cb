package app.ui;

import android.view.View;

import gun0912.tedimagepicker.builder.listener.OnMultiSelectedListener;

import com.taldavia.baazar.EditProd;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Replaces the product images with the picked ones and switches the screen into upload mode.
public final class ProductImagesListener implements OnMultiSelectedListener {

     public final EditProd.AddImageClickListener listener;

     public ProductImagesListener(EditProd.AddImageClickListener listener) {
          this.listener = listener;
     }

     /**
      * Does nothing when the list is empty, so cancelling the picker leaves the current images and
      * upload state unchanged.
      */
     @Override
     public final void onSelected(List list) {
          Objects.requireNonNull(listener);
          if (list.size() > 0) {
               // Overwritten a few lines below by the picked list; the flags and views are set
               // before uploadNextImage runs.
               listener.activity.imageUris = new ArrayList();
               listener.activity.photosBusy = true;
               listener.activity.goNextButton.setVisibility(View.GONE);
               listener.activity.uploadingButton.setVisibility(View.VISIBLE);
               listener.activity.downProgress.setVisibility(View.VISIBLE);
               int identifier = listener.activity.getResources().getIdentifier("downimage", "drawable", listener.activity.getPackageName());
               listener.activity.addImageButton.setImageResource(identifier);
               listener.activity.imageUris = list;
               listener.activity.uploadNextImage();
          }
     }
}
