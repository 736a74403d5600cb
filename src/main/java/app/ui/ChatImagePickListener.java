package app.ui;

import android.net.Uri;

import app.ui.compress.ImageCompressTask;
import app.ui.compress.ImagePaths;
import com.taldavia.baazar.ChatScreen.ChatScreenImageHandler;
import com.taldavia.baazar.Manager;

import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

public final class ChatImagePickListener implements OnSelectedListener {
    public final ChatScreenImageHandler handler;

    @Override
    public final void onSelected(Uri uri) {
        Manager.showBlockingHud(handler.screen.context);
        // The blocking HUD is shown before compression starts; the ChatImageCompressCallback is
        // expected to dismiss it when the compressed file arrives.
        new ImageCompressTask(handler.screen.context, ImagePaths.fromUri(handler.screen.context, uri), new ChatImageCompressCallback(handler)).execute();
    }

    public ChatImagePickListener(ChatScreenImageHandler instance) {
        this.handler = instance;
    }
}
