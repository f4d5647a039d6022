/*
 * Reacts to a new-service broadcast by always playing an alert sound. Only when the app options
 * report availability does it speak the address carried in the intent through the TTS service. In
 * that case it also opens the service list if this app's package is not on top of the front task.
 * getIntent builds the matching broadcast intent that carries the address.
 */
package com.priravan.taxista.receivers;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.bugsense.trace.BugSenseHandler;
import com.priravan.taxista.App;
import com.priravan.taxista.AppOptions;
import com.priravan.taxista.R;
import com.priravan.taxista.services.TTS;
import com.priravan.taxista.ui.ServiceListActivity;

import java.util.List;

public class NewServiceReceiver extends BroadcastReceiver {
    /**
     * Extra key under which getIntent stores the address and onReceive reads it back, so both
     * sides must use this constant.
     */
    public static final String EXTRA_CROSSROAD = "com.priravan.extras.address";


    @Override
    public void onReceive(Context context, Intent intent) {
        // The sound is played before the availability check, so it is heard even when the options
        // report the driver as unavailable.
        playSound(context);

        if (getOptions(context).isAvaliable()) {
            speakAddress(context, intent.getStringExtra(EXTRA_CROSSROAD));

            if (!isRunning(context)) {
                Intent openActivity = new Intent(context, ServiceListActivity.class);
                // A receiver's context is not an activity, so starting an activity from it needs
                // the new-task flag.
                openActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(openActivity);
            }
        }
    }

    public AppOptions getOptions(Context context) {
        return ((App) context.getApplicationContext()).getAppOptions();
    }

    public void speakAddress(Context context, String address) {
        Intent intent = TTS.getIntent(context, address);

        context.startService(intent);
    }

    public void playSound(Context context) {
        try {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.new_service);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    // The player is released when the sound finishes, because no other reference
                    // to it is kept.
                    player.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            // MediaPlayer.create returns null when the player cannot be built, so the calls on it
            // throw and end up here. The original exception is not included in the report.
            BugSenseHandler.sendException(new RuntimeException("media player error"));
        }
    }

    /**
     * Only the top task is read (getRunningTasks(1)); the result is true when that task's top
     * activity belongs to this app's package, and false when the list is empty or another package
     * is on top.
     */
    public boolean isRunning(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * If crossRoad is null, onReceive reads null back for the address.
     */
    public static Intent getIntent(Context applicationContext, String crossRoad) {
        Intent intent = new Intent(applicationContext, NewServiceReceiver.class);
        intent.putExtra(EXTRA_CROSSROAD, crossRoad);

        return intent;
    }

}
