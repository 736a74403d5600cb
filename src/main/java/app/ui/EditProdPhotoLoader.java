/*
 * Rebuilds the edit screen's bitmap list from the photos already shown in its image views, then
 * ends the busy state. Because it changes views, it has to run on the main thread. One entry is
 * appended to bitmaps per name in imageNames, after which the upload controls are reset and
 * imageUrls is rebuilt as a copy of imageNames.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taldavia.baazar.EditProd.EditProdPhotoCollector;

import java.util.ArrayList;

public class EditProdPhotoLoader implements Runnable {
   public final EditProdPhotoCollector loader;

   public EditProdPhotoLoader(EditProdPhotoCollector loader){
      this.loader=loader;
   }
   @Override
   public void run() {
      for(int m=0; m< loader.editProd.imageNames.size(); m++){
         try {
            // Views whose drawable is not a BitmapDrawable (a photo that failed to load) throw
            // here and get a null bitmap, so bitmaps stays in step with imageNames.
            loader.editProd.selectedBitmap = ((BitmapDrawable) loader.editProd.imageViews.get(m).getDrawable()).getBitmap();
            loader.editProd.bitmaps.add(loader.editProd.selectedBitmap);
         }catch (Exception e){
            loader.editProd.bitmaps.add(null);
         }
      }
      // Clearing photosBusy re-enables photo actions; the next button replaces the uploading
      // button and the progress bar is hidden.
      loader.editProd.photosBusy=false;
      loader.editProd.goNextButton.setVisibility(View.VISIBLE);
      loader.editProd.uploadingButton.setVisibility(View.GONE);
      loader.editProd.downProgress.setVisibility(View.GONE);
      // The drawable is looked up by name at run time; getIdentifier returns 0 if no such drawable
      // exists.
      int addId=loader.editProd.getResources().getIdentifier("addphoto","drawable",loader.editProd.getPackageName());
      loader.editProd.addImageButton.setImageResource(addId);
      // imageUrls is a new list, so later changes to imageNames do not alter it.
      loader.editProd.imageUrls=new ArrayList<>();
      for(int b = 0; b< loader.editProd.imageNames.size(); b++) loader.editProd.imageUrls.add(loader.editProd.imageNames.get(b));
   }
}
