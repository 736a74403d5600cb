/*
 * Runs a limited series of background checks. Each run reads the encrypted user key from the "app"
 * preferences, decrypts it into a user id, and posts that id as JSON to the checkAdd endpoint
 * through Volley. It also counts down the stored "check_2" value. While that count stays above
 * zero, the worker queues itself again five minutes later under the unique name "CheckProd";
 * otherwise it cancels that name. NewCheckProdCallback gets the response and a reference to this
 * worker, and showNotification posts a notification that opens SplashScreen.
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
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;


import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import app.ui.NoOpErrorListener;
import app.ui.NewCheckProdCallback;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class NewCheckProdWork extends Worker {
    /**
     * Port joined to the host when doWork builds the checkAdd URL.
     */
    public String port = "6799";
    /**
     * Assigned from the "app" preferences at the start of each doWork run, so it is null until
     * then.
     */
    public SharedPreferences preferences;
    public NewCheckProdWork(@NonNull Context context
                                , @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    // Decrypts a Base64 AES/CBC value with a key derived by PBKDF2
    public static String decrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decodeStr;
        SecretKeyFactory factory;
        byte[] decodedOutPut;
        // If key derivation below fails, this stays empty, and the SecretKeySpec constructor then
        // throws IllegalArgumentException, so decrypt fails rather than returning a value.
        byte[] derivedKey=new byte[0];
        // Input that is not valid Base64 throws IllegalArgumentException.
        decodeStr = Base64.decode(str, Base64.DEFAULT);
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Derives a 256-bit key (32 bytes, so AES-256) from a fixed password and salt with 10
            // PBKDF2 iterations. The same inputs give the same key on every call, so stored values
            // must have been encrypted with exactly these parameters.
            PBEKeySpec keySpec = new PBEKeySpec("PBKDF2_PASSWORD_PLACEHOLDER".toCharArray(), "PBKDF2_SALT_PLACEHOLDER".getBytes(), 10, 256);
            SecretKey generateSecret = factory.generateSecret(keySpec);
            derivedKey = generateSecret.getEncoded();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        }
        SecretKeySpec keySpec2 = new SecretKeySpec(derivedKey, "AES");

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC needs a 16-byte IV, and this literal is 16
        // single-byte characters.
        cipher.init(Cipher.DECRYPT_MODE, keySpec2, new IvParameterSpec("4139745117154120".getBytes()));
        // doFinal also strips the PKCS5 padding. A wrong key or corrupted input usually shows up
        // as BadPaddingException, which doWork's catch absorbs.
        decodedOutPut = cipher.doFinal(decodeStr);
        return new String(decodedOutPut, "UTF-8");
    }
    public void showNotification(String title, String message) {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 means every call reuses the same PendingIntent for this intent.
        PendingIntent pendingIntent =PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_IMMUTABLE);
        // Notification channels exist only from API 26. Older devices use the framework builder
        // without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("CheckPosts", "Check Posts", importance);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists does not raise its importance, so
            // IMPORTANCE_HIGH takes effect only when the channel is first made.
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder e = new
                    NotificationCompat.Builder(getApplicationContext(), "CheckPosts");
            e.setContentTitle(title);
            e.setContentText(message);
            e.setSmallIcon(R.mipmap.icon);
            e.setChannelId("CheckPosts");
            e.setAutoCancel(true);
            e.setContentIntent(pendingIntent);
            // With the fixed id 1, each call replaces the previous notification, including one
            // from NewProWork, which uses the same id.
            notificationManager.notify(1, e.build());
        }else{
            Notification.Builder builder = new Notification.Builder(getApplicationContext());
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setSmallIcon(R.mipmap.icon);
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(1, builder.build());
        }
    }
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        int checksLeft;
        // Each run gets a new Volley queue. The request added below runs asynchronously, so doWork
        // returns before any response arrives.
        RequestQueue queue=Volley.newRequestQueue(getApplicationContext());
        String url=Manager.address("https://market.example:"+port+"/checkAdd");
        ContextWrapper cw= new ContextWrapper(getApplicationContext());
        preferences = cw.getSharedPreferences("app",Context.MODE_PRIVATE);
        String userId="0";
        try {
            // If "key" is missing, the default "0" fails decryption and userId stays "0", so the
            // request is still sent.
            userId =decrypt(preferences.getString("key", "0"));

        } catch (Exception _e) {
            // keep "0" when the stored key can't be decrypted
        }
        // number of checks left; schedule the next one while any remain
        checksLeft=preferences.getInt("check_2",0);
        // Example: a stored 3 becomes 2, so another check is queued and 2 is saved. A stored 1
        // becomes 0, so the chain is cancelled and 0 is saved. A missing value reads as 0, becomes
        // -1 and also cancels.
        checksLeft=checksLeft-1;
        if(checksLeft>0){
            Constraints constraints = new Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build();
            OneTimeWorkRequest nextCheck = new OneTimeWorkRequest.Builder(NewCheckProdWork.class)
                    .setInitialDelay(5,TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build();
            // REPLACE drops any still-pending request under "CheckProd", so only one next check is
            // queued. It starts no sooner than five minutes later, and only with a network.
            WorkManagerImpl.getInstance(getApplicationContext()).enqueueUniqueWork("CheckProd",ExistingWorkPolicy.REPLACE,nextCheck);}
        else{
            WorkManagerImpl.getInstance(getApplicationContext()).cancelUniqueWork("CheckProd");}
        SharedPreferences.Editor editor = preferences.edit();
        // The decremented count is saved even below zero, so later runs keep counting down from
        // there and keep cancelling.
        editor.putInt("check_2",checksLeft);
        editor.apply();
        Map<String,String> params=new HashMap<String,String>();
        // The user id, or "0" when decryption failed, is sent whatever the remaining count.
        params.put("data",userId);
        // Responses go to NewCheckProdCallback, built with this worker; errors go to
        // NoOpErrorListener.INSTANCE.
        JsonObjectRequest request=   new JsonObjectRequest(Request.Method.POST,url,new JSONObject(params), new NewCheckProdCallback(this),NoOpErrorListener.INSTANCE);
        queue.add(request);
        // Success is reported as soon as the request is queued, not when it completes, so
        // WorkManager never retries this run.
        return ListenableWorker.Result.success();
    }
}
