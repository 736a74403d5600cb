/*
 * Retrofit callback for the chat image upload. On a successful answer it emits an encrypted
 * SendMessegeImg socket event that points at the uploaded image, and swaps both send buttons for
 * their hidden twins. On failure it shows a network error toast, dismisses the HUD and brings the
 * buttons back two seconds later.
 */
package app.ui;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.taldavia.baazar.ChatScreen;
import com.taldavia.baazar.Manager;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.toast.CustomToast;
import java.io.IOException;

public class ChatImageSendCallback implements Callback<ResponseBody> {

    public final ChatScreen screen;

    public ChatImageSendCallback(ChatScreen chatScreen) {
        this.screen = chatScreen;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
        // an answer with an error status is a failed upload
        if (!response.isSuccessful()) {
            // Routing error statuses through onFailure gives them the same toast, HUD dismissal
            // and delayed button restore as a network failure. A 500 answer becomes an IOException
            // reading "upload answered 500".
            onFailure(call, new IOException("upload answered " + response.code()));
            return;
        }
        try {
            // The image field joins imageBaseUrl with imageName, the name
            // ChatImageCompressCallback derives after compression. The whole JSON string is
            // encrypted by cipherHelper before it is emitted.
            JSONObject data = new JSONObject();
            data.put("idchat", screen.itemJson.getString("idchat"));
            data.put("iduser", screen.myUserId);
            data.put("image", screen.imageBaseUrl + screen.imageName);
            data.put("user2", screen.otherUserId);
            Manager.socket.emit("SendMessegeImg", Manager.cipherHelper.encrypt(data.toString()));

            Manager.reloadChats = true;
            // The typed text moves to pendingMessage before the field is cleared. INVISIBLE keeps
            // the real buttons' layout space while their twins show.
            screen.pendingMessage = screen.messageInput.getText().toString();
            screen.messageInput.setText("");
            screen.sendMessageButton.setVisibility(View.INVISIBLE);
            screen.sendMessageButtonHide.setVisibility(View.VISIBLE);
            screen.sendPhotoButton.setVisibility(View.INVISIBLE);
            screen.sendPhotoButtonHide.setVisibility(View.VISIBLE);

            try {
                // This has its own try so a failure here is only printed. The message has already
                // been emitted and the buttons stay swapped.
                screen.scheduleCheckMessIfIdle(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            // If building the JSON throws, for example when itemJson has no "idchat", nothing is
            // emitted and the buttons are left unchanged.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        CustomToast.errorWithIcon(screen.context,
                "يرجى التحقق من اتصالك بالانترنت!", Toast.LENGTH_SHORT, true).show();
        t.printStackTrace();
        Manager.dismissBlockingHud();

        // new Handler() binds to the calling thread's looper. After 2000 ms the real buttons
        // return and the twins go GONE, so they no longer take space.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.sendMessageButton.setVisibility(View.VISIBLE);
                screen.sendMessageButtonHide.setVisibility(View.GONE);
                screen.sendPhotoButton.setVisibility(View.VISIBLE);
                screen.sendPhotoButtonHide.setVisibility(View.GONE);
            }
        }, 2000L);
    }
}
