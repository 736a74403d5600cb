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
        ChatScreenImageHandler instance = this.handler;
        Manager.showBlockingHud(instance.screen.context);
        // The blocking HUD is shown before compression starts; the ChatImageCompressCallback is
        // expected to dismiss it when the compressed file arrives.
        new ImageCompressTask(instance.screen.context, ImagePaths.fromUri(instance.screen.context, uri), new ChatImageCompressCallback(instance)).execute(new Void[0]);
    }

    public ChatImagePickListener(ChatScreenImageHandler instance) {
        super();
        this.handler = instance;
    }
}
