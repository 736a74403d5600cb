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

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import b.c0.c_2;
import b.c0.l;
import b.c0.m;
import b.i.b.j_2;
import b.s.s;

import c.b.c.p;
import c.b.c.x.g_2;

import app.ui.EmptyResponseListener;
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
    public String serverCode = "6799";

    public static String decrypt(String input) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] data = Base64.decode(input, Base64.DEFAULT);

        byte[] key = new byte[0];
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            KeySpec spec = new PBEKeySpec("KEY_PASSWORD_PLACEHOLDER".toCharArray(), "KEY_SALT_PLACEHOLDER".getBytes(), 10, 256);
            key = factory.generateSecret(spec).getEncoded();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec ivParameterSpec = new IvParameterSpec("IV_PLACEHOLDER16".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
        byte[] contentBytes = cipher.doFinal(data);
        return new String(contentBytes, "UTF-8");
    }

    public void showNotification(String title, String content) {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent notificationIntent = new Intent(getApplicationContext(), SplashScreen.class).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            final String CHANNEL_ID = "MessageChannel";
            final NotificationChannel mChannel = new NotificationChannel(
                    CHANNEL_ID, "New Messages", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(mChannel);
            j_2 mBuilder = new j_2(getApplicationContext(), CHANNEL_ID);
            mBuilder.e(title);
            mBuilder.d(content);
            mBuilder.o.icon = R.mipmap.icon;
            mBuilder.m = CHANNEL_ID;
            mBuilder.c(true);
            mBuilder.g = pendingIntent;
            notificationManager.notify(1, mBuilder.a());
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
    public ListenableWorker.a_2 doWork() {
        final p requestQueue = s.v(getApplicationContext());
        final String base = "https://api-server.example:";
        final String myUrl = base + serverCode + "/checkk";
        final String[] session = {"0"};

        prefs = new ContextWrapper(getApplicationContext()).getSharedPreferences("app", Context.MODE_PRIVATE);

        try {
            session[0] = decrypt(prefs.getString("key", "0"));
        } catch (Exception e) {

        }

        int timesToRun = prefs.getInt("check_1", 0);
        int after = timesToRun - 1;

        if (after > 0) {
            c_2.a_2 builder = new c_2.a_2();
            builder.a = l.CONNECTED;
            c_2 constrain = new c_2(builder);

            m.a_2 notification_work = new m.a_2(NewCheckMess.class)
                    .b(5, TimeUnit.MINUTES);
            notification_work.b.j = constrain;
            m notification = notification_work.a();
            b.c0.v.l.d(getApplicationContext()).b("CheckMess", 1, notification);
        } else {
            b.c0.v.l.d(getApplicationContext()).c("CheckMess");
        }

        SharedPreferences.Editor myEdit = prefs.edit();
        myEdit.putInt("check_1", after);
        myEdit.apply();

        final Map<String, String> params = new HashMap<>();
        params.put("data", session[0]);

        final g_2 sendReq = new g_2(1, myUrl, new JSONObject(params), new NewCheckMessCallback(this), EmptyResponseListener.INSTANCE);
        requestQueue.a(sendReq);

        return new ListenableWorker.a_2.c_2();
    }
}
