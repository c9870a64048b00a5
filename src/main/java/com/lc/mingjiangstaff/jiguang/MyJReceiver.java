/*
 * Listens for JPush notification broadcasts and plays a bundled sound for some order
 * notifications. onReceive parses the JSON in EXTRA_EXTRA and stores its "type" in an instance
 * field. On a received notification, types 1 and 4 go to playSound, which loads an mp3 from assets
 * into a new MediaPlayer. The opened action only parses and logs. isLaunchedActivity is a
 * standalone static check.
 */
package com.lc.mingjiangstaff.jiguang;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

public class MyJReceiver extends BroadcastReceiver {
    /**
     * Holds the last "type" parsed, or 0 if none was parsed; a JSON failure keeps the previous
     * value, since neither catch resets it.
     */
    private int type=0;

    @Override
    public void onReceive(Context context, Intent intent) {


        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {// 极光收到通知
            Log.e("JpushReceive", "ACTION_NOTIFICATION_RECEIVED");

            Bundle bundle= intent.getExtras();
            String s = bundle.getString(JPushInterface.EXTRA_EXTRA);

            try {
                JSONObject jo = new JSONObject(s);
                // optInt yields 0 when the key is missing or not numeric, so such notifications
                // stay silent; a numeric string such as "4" still gives 4.
                type=jo.optInt("type", 0);
                Log.e("JpushReceive", "s:" + s);
            } catch (JSONException e) {

            }

            // Type 1 selects new_order.mp3; type 4 reaches the else branch in playSound and
            // selects order_finish.mp3.
            if (type==1){
                playSound(context, 1);
            }
            if (type==4){
                playSound(context, 4);
            }
        }
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle bundle =intent.getExtras();
            String msg=bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("JpushReceive", "msg:" + msg);
            try {
                JSONObject jo = new JSONObject(msg);
                type=jo.optInt("type", 0);
            } catch (JSONException e) {

            }
        }
    }


    //新订单/订单完成
    private void playSound(Context context, int state){
        // A fresh player on every call, released when the sound ends or fails to load; any state
        // other than 1 selects order_finish.mp3.
        final MediaPlayer mp = new MediaPlayer();
        try {
            AssetManager assetManager = context.getResources().getAssets();
            AssetFileDescriptor fileDescriptor;
            if (state==1){//新订单
                fileDescriptor = assetManager.openFd("new_order.mp3");
            }else {//订单完成
                fileDescriptor = assetManager.openFd("order_finish.mp3");
            }
            // An asset descriptor points into the APK, so the start offset and length pick out
            // just this file.
            mp.setDataSource(fileDescriptor.getFileDescriptor(),fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player keeps its own copy of the descriptor.
            fileDescriptor.close();
            // prepare is synchronous, so start can follow at once on the thread that called
            // onReceive.
            mp.prepare();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    player.release();
                }
            });
            mp.start();
        } catch (IOException e) {
            e.printStackTrace();
            mp.release();
        }

    }


    /**
     * Returns false when no activity resolves for cls; otherwise true only if cls is the base
     * activity of one of at most 10 tasks from getRunningTasks.
     */
    public static boolean isLaunchedActivity(@NonNull Context context, Class<?>cls) {
        ComponentName cn = new Intent(context, cls).resolveActivity(context.getPackageManager());
        if (cn == null) {
            return false;
        }

        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);

        for (ActivityManager.RunningTaskInfo t : taskList) {
            if (t.baseActivity.equals(cn)) {
                return true;
            }
        }

        return false;
    }
}
