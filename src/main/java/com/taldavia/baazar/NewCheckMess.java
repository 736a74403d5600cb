/*
 * Runs as a background WorkManager job that counts itself down and polls the server. Each doWork
 * run decrypts the stored session and reads the remaining-run counter written by
 * MyProds.scheduleCheckMess. While runs remain, it re-enqueues itself five minutes later; either
 * way it posts the session to the server's check endpoint through Volley. decrypt turns the stored
 * Base64 AES-CBC session back into text using a PBKDF2-derived key. showNotification posts a
 * high-importance notification that opens SplashScreen when tapped.
 */
package com.taldavia.baazar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import app.ui.NoOpErrorListener;
import app.ui.NewCheckMessCallback;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class NewCheckMess extends Worker {

    public SharedPreferences prefs;
    /**
     * Used as the port when doWork builds the request address.
     */
    public String serverCode = "6799";

    /**
     * Base64-decodes the input and derives a 256-bit key with PBKDF2-HMAC-SHA1 over 10 iterations.
     * It then decrypts with AES/CBC/PKCS5Padding and a fixed 16-byte IV and returns the plaintext
     * as UTF-8. Corrupted input or bad padding surfaces as an exception to the caller.
     */
    public static String decrypt(String input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = Base64.decode(input, Base64.DEFAULT);

        byte[] key = new byte[0];
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec("PBKDF2_PASSWORD_PLACEHOLDER".toCharArray(), "PBKDF2_SALT_PLACEHOLDER".getBytes(), 10, 256);
            key = factory.generateSecret(spec).getEncoded();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec("4139745117154120".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] contentBytes = cipher.doFinal(data);
        return new String(contentBytes, "UTF-8");
    }

    /**
     * Uses notification id 1 every time, so a new notification replaces the previous one instead
     * of stacking. Tapping it launches SplashScreen as a launcher intent in a new task. On API 31
     * and later a PendingIntent must declare mutability, hence FLAG_IMMUTABLE.
     */
    public void showNotification(String title, String content) {
        Intent notificationIntent = new Intent(getApplicationContext(), SplashScreen.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // From Android 8.0 a notification needs a channel. Creating the same channel again on each
        // call leaves the existing one in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            final String CHANNEL_ID = "MessageChannel";
            final NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "New Messages", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(content);
            mBuilder.setSmallIcon(R.mipmap.icon);
            mBuilder.setChannelId(CHANNEL_ID);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            notificationManager.notify(1, mBuilder.build());
        } else {
            final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setSmallIcon(R.mipmap.icon);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            notificationManager.notify(1, builder.build()); //ID of notification
        }
    }


    public NewCheckMess(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        final RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        final String base = "https://api-server.example:";
        final String myUrl = Manager.address(base + serverCode + "/checkk");
        // Held in a one-element array and defaults to "0", which is sent as-is if decryption
        // fails.
        final String[] session = {"0"};

        prefs = new ContextWrapper(getApplicationContext()).getSharedPreferences("app", Context.MODE_PRIVATE);

        try {
            session[0] = decrypt(prefs.getString("key", "0"));
        } catch (Exception e) {

        }

        // A missing counter reads as 0, giving after = -1, so the chain is cancelled. A counter of
        // 3 gives 2, which reschedules the job and stores 2.
        int timesToRun = prefs.getInt("check_1", 0);
        int after = timesToRun - 1;

        if (after > 0) {
            Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();

            OneTimeWorkRequest checkWork = new OneTimeWorkRequest.Builder(NewCheckMess.class)
                    .setInitialDelay(5, TimeUnit.MINUTES).setConstraints(constraints).build();
            // REPLACE keeps at most one pending check under "CheckMess".
            WorkManager.getInstance(getApplicationContext()).enqueueUniqueWork("CheckMess", ExistingWorkPolicy.REPLACE, checkWork);
        } else {
            WorkManager.getInstance(getApplicationContext()).cancelUniqueWork("CheckMess");
        }

        // The decremented value is stored even when it is zero or negative.
        SharedPreferences.Editor myEdit = prefs.edit();
        myEdit.putInt("check_1", after);
        myEdit.apply();

        final Map<String, String> params = new HashMap<>();
        params.put("data", session[0]);

        // Posts {"data": session} as JSON; the reply goes to NewCheckMessCallback and errors go to
        // NoOpErrorListener.
        final JsonObjectRequest sendReq = new JsonObjectRequest(Request.Method.POST, myUrl, new JSONObject(params), new NewCheckMessCallback(this), NoOpErrorListener.INSTANCE);
        requestQueue.add(sendReq);

        // Volley sends the request asynchronously, so the worker reports success as soon as the
        // request is queued, without waiting for the reply.
        return ListenableWorker.Result.success();
    }
}
