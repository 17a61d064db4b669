/*
 * Runnable that refreshes the lock screen's time, date and battery text, reading the clock and the
 * sticky battery broadcast fresh on each run. It then recolors the time and date from the stored
 * "set_color" preference. It does not reschedule itself, so whoever posts it controls how often
 * the display updates.
 */
package app.lockscreen.listeners;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;

import app.lockscreen.themes.PreferenceHelper;

import app.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ClockBatteryUpdater implements Runnable {
    public final LockScreenActivity activity;

    public ClockBatteryUpdater(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Calendar c = Calendar.getInstance();
            // hh is the 12-hour field with no AM/PM marker, so 14:05 shows as 02:05.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm");
            String formattedDate = df.format(c.getTime());
            df = new SimpleDateFormat("EEEE, MMMM d");
            String formattedDate2 = df.format(c.getTime());
            activity.timeView.setText(formattedDate);
            activity.dateView.setText(formattedDate2);
            int currentLevel = 0;
            int total = 0;
            // A null receiver returns the last sticky battery intent without registering anything,
            // so there is nothing to unregister later.
            Intent intent = activity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (intent != null) {
                currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                total = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            }
            // Level 45 on scale 100 gives (45/100f)*100 = 45. If either extra is missing and comes
            // back as -1, 50 is shown instead.
            int percentage = (currentLevel != -1 && total != -1) ? (int) ((currentLevel / (float) total) * 100) : 50;
            activity.batteryView.setText(percentage + "");
            activity.timeView.setTextColor(PreferenceHelper.getInt(activity.getApplicationContext(), "set_color", -1));
            activity.dateView.setTextColor(PreferenceHelper.getInt(activity.getApplicationContext(), "set_color", -1));
        } catch (Exception e) {
            // Any failure while reading or formatting is logged, and the views keep whatever they
            // showed before.
            AppUtil.logError("", e, "LockScreenActivity_");
        }
    }
}
