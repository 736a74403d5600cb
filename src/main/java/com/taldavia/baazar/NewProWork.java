/*
 * Runs a recurring promotion check. Each run reads the stored "promo" value and the encrypted user
 * key from the "app" preferences, decrypts the key into a user id, and posts both as JSON to the
 * promoo endpoint through Volley. Regardless of the response, it then queues itself again six
 * hours later under the unique name "PromoAlways", so once started the cycle has no end count.
 * ProWorkResponseListener receives responses along with this worker, and showNotification posts on
 * the "CheckNews" channel a notification that opens SplashScreen.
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
import app.ui.ProWorkResponseListener;
import app.ui.NoOpErrorListener;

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

public class NewProWork extends Worker {
    /**
     * Port joined to the host when doWork builds the promoo URL.
     */
    public String port="6799";
    /**
     * Set at the start of each doWork run, so it is null before the first run.
     */
    public SharedPreferences preferences;
    public NewProWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
    // Decrypts a Base64 AES/CBC value with a key derived by PBKDF2
    public static String decrypt(String str) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decodeStr;
        SecretKeyFactory factory;
        byte[] decodedOutPut;
        // If derivation fails, this stays empty and the SecretKeySpec constructor throws
        // IllegalArgumentException.
        byte[] derivedKey=new byte[0];
        // Malformed Base64 throws IllegalArgumentException.
        decodeStr = Base64.decode(str, Base64.DEFAULT);
        try {
            factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // Derives a 32-byte AES-256 key from a fixed password and salt with 10 PBKDF2
            // iterations. This is identical to NewCheckProdWork, so both workers read the same
            // stored key.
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
        // The IV literal gives the 16 bytes CBC requires.
        cipher.init(Cipher.DECRYPT_MODE, keySpec2, new IvParameterSpec("4139745117154120".getBytes()));
        // A wrong key or damaged input typically fails here with BadPaddingException while the
        // padding is removed.
        decodedOutPut = cipher.doFinal(decodeStr);
        return new String(decodedOutPut, "UTF-8");
    }
    public void showNotification(String title, String message) {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The launcher action and category make the tap open SplashScreen as the app's entry
        // point; NEW_TASK is needed outside an activity context.
        Intent intent = new Intent(getApplicationContext(), SplashScreen.class)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With request code 0, repeated calls get back the same PendingIntent.
        PendingIntent pendingIntent =PendingIntent.getActivity(getApplicationContext(),0,intent,PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // On API 26 and up, a channel must exist before posting. Re-creating it each call
            // leaves an existing channel's importance unchanged.
            NotificationChannel notificationChannel = new NotificationChannel("CheckNews", "Check News", importance);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new
                    NotificationCompat.Builder(getApplicationContext(), "CheckNews");
            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setSmallIcon(R.mipmap.icon);
            builder.setChannelId("CheckNews");
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            // Id 1 is shared with NewCheckProdWork, so a promo notification replaces a check
            // notification and vice versa.
            notificationManager.notify(1, builder.build());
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
        // The queue sends asynchronously, so the rescheduling below happens before the response is
        // known.
        RequestQueue queue=Volley.newRequestQueue(getApplicationContext());
        String url=Manager.address("https://market.example:"+port+"/promoo");
        ContextWrapper cw= new ContextWrapper(getApplicationContext());
        preferences = cw.getSharedPreferences("app",Context.MODE_PRIVATE);
        // A missing promo value is sent as "0".
        String promo=preferences.getString("promo", "0");
        String userId="0";
        try {
            // A missing key reads as "0", which is not valid Base64, so decrypt throws and userId
            // stays "0".
            userId =decrypt(preferences.getString("key", "0"));
        } catch (Exception _e) {
            // keep "0" when the stored key can't be decrypted
        }
        Map<String,String> params=new HashMap<String,String>();
        params.put("data",promo);
        params.put("id",userId);
        // Responses go to ProWorkResponseListener, built with this worker; errors go to
        // NoOpErrorListener.INSTANCE.
        JsonObjectRequest request=   new JsonObjectRequest(Request.Method.POST,url,new JSONObject(params), new ProWorkResponseListener(this),NoOpErrorListener.INSTANCE);
        queue.add(request);
        // run again in six hours once a network is available
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest nextRun = new OneTimeWorkRequest.Builder(NewProWork.class)
                .setInitialDelay(6,TimeUnit.HOURS)
                .setConstraints(constraints)
                .build();
        // REPLACE drops any pending "PromoAlways" request, so only one next run stays queued. It
        // runs at least six hours later, only with a network, and regardless of this request's
        // outcome.
        WorkManagerImpl.getInstance(getApplicationContext()).enqueueUniqueWork("PromoAlways",ExistingWorkPolicy.REPLACE,nextRun);
        // Success is reported as soon as the request is queued and the next run is enqueued.
        return ListenableWorker.Result.success();
    }
}
