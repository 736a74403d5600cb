package app.ui;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.ChatScreen;
import com.taldavia.baazar.ChatScreen.ChatScreenImageHandler;
import com.taldavia.baazar.Manager;
import com.taldavia.baazar.R;

import app.ui.compress.ImageCompressListener;

import com.bumptech.glide.Glide;

import ui.toast.CustomToast;

/**
 * Receives the result of compressing a picked chat image. On success it decodes the file into the
 * chat screen's bitmap, previews it with Glide, shows the preview page and derives the image name.
 * A null path or any exception shows an error toast.
 */
public class ChatImageCompressCallback implements ImageCompressListener {

    public final ChatScreenImageHandler chatImageHandler;

    public ChatImageCompressCallback(ChatScreenImageHandler handler) {
        this.chatImageHandler = handler;
    }

    @Override
    public void onCompressed(String imagePath) {
        // The blocking HUD is dismissed first, so it closes whether compression succeeded or not.
        Manager.dismissBlockingHud();

        if (imagePath != null) {
            try {
                ChatScreen screen = chatImageHandler.screen;
                screen.imagePath = imagePath;

                // The decoded bitmap is kept on the screen and also handed to Glide.
                // skipMemoryCache keeps Glide from serving an earlier cached image for this load.
                screen.selectedBitmap = BitmapFactory.decodeFile(imagePath);

                Glide.with(chatImageHandler.screen.context)
                        .load(chatImageHandler.screen.selectedBitmap)
                        .placeholder(R.drawable.loading_big2)
                        .skipMemoryCache(true).into(chatImageHandler.screen.imagePreview);

                chatImageHandler.screen.previewImagePage.setVisibility(View.VISIBLE);

                // imageName is the part of the path after "/compressed/", so
                // ".../compressed/a1.jpg" gives "a1.jpg". A path without that segment throws
                // ArrayIndexOutOfBounds, which the catch below turns into the error toast.
                screen.imageName = screen.imagePath.split("/compressed/")[1];

            } catch (Exception e) {
                // Fields assigned before the failure, such as imagePath or selectedBitmap, keep
                // their new values.
                CustomToast.errorWithIcon(chatImageHandler.screen.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            }
        } else {
            CustomToast.errorWithIcon(chatImageHandler.screen.context, "حدث خطأ!", Toast.LENGTH_SHORT, true).show();
            Manager.dismissBlockingHud();
        }
    }
}
