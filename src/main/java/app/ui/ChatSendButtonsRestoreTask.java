/*
 * Runnable that shows the chat screen's send-message and send-photo buttons again and sets their
 * hidden-state twins to GONE. It is the same swap that ChatImageSendCallback.onFailure posts after
 * its delay.
 */
package app.ui;

import android.view.View;

import com.taldavia.baazar.ChatScreen;

public class ChatSendButtonsRestoreTask implements Runnable {

    public final ChatScreen screen;

    public ChatSendButtonsRestoreTask(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    @Override
    public void run() {
        screen.sendMessageButton.setVisibility(View.VISIBLE);
        screen.sendMessageButtonHide.setVisibility(View.GONE);
        screen.sendPhotoButton.setVisibility(View.VISIBLE);
        screen.sendPhotoButtonHide.setVisibility(View.GONE);
    }
}
