package app.ui;

import android.net.Uri;

import app.ui.compress.ImageCompressTask;
import app.ui.imagepicker.builder.listener.ImagePickListener;
import com.taldavia.baazar.ChatScreenImageHandler;
import com.taldavia.baazar.Manager;

public final class ChatPhotoListener implements ImagePickListener {
    public final ChatScreenImageHandler screen;

    @Override
    public final void onImagePicked(Uri uri) {
        ChatScreenImageHandler instance = this.screen;
        Manager.showBlockingHud(instance.chatScreen.context);
        // The blocking HUD is shown before compression starts; the ChatImagePickListener is
        // expected to dismiss it when the compressed file arrives.
        new ImageCompressTask(instance.chatScreen.context, c.h.a.a_2.k(instance.chatScreen.context, uri), new ChatImagePickListener(instance)).execute(new Void[0]);
    }

    public ChatPhotoListener(ChatScreenImageHandler instance) {
        super();
        this.screen = instance;
    }
}
