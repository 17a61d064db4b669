/*
 * Keeps a screen-off broadcast receiver registered for the service's lifetime, from onCreate to
 * onDestroy. Each screen-off event launches LockScreenActivity, but only while lock_status reads
 * ONN in any letter case.
 */
package com.quavofen.momolandlockscreen.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;

import app.lockscreen.themes.PreferenceHelper;

// Runs while the lock is on and shows the lock screen each time the screen turns off.
public class LockScreenService extends Service {

    public final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The status is read on every event, so clearing it stops the lock without
            // unregistering the receiver.
            if (PreferenceHelper.getString(context, "lock_status", "").equalsIgnoreCase("ONN")) {
                Intent lockIntent = new Intent(context, LockScreenActivity.class);
                // A new-task flag is required to start an activity from a context that is not an
                // activity, such as this receiver's.
                lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockIntent);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Screen-off must be registered at runtime because this broadcast is not delivered to
        // receivers declared in the manifest.
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate and registers the receiver again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
