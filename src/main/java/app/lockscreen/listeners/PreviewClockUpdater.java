/*
 * Runnable that refreshes the style preview's time and date text from the current clock. It
 * recolors both with the stored "set_color" value, using -1 when none is saved. Unlike
 * ClockBatteryUpdater it reads no battery level, and any exception is swallowed without logging.
 */
package app.lockscreen.listeners;

import com.quavofen.momolandlockscreen.activity.LockStylePreviewActivity;

import app.lockscreen.themes.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PreviewClockUpdater implements Runnable {

    public final LockStylePreviewActivity activity;


    public PreviewClockUpdater(LockStylePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Calendar c = Calendar.getInstance();
            // hh gives a 12-hour hour with no AM/PM marker.
            SimpleDateFormat df = new SimpleDateFormat("hh:mm");
            String formattedDate = df.format(c.getTime());
            df = new SimpleDateFormat("EEEE, MMMM d");
            String formattedDate2 = df.format(c.getTime());
            activity.timeText.setText(formattedDate);
            activity.dateText.setText(formattedDate2);
            activity.timeText.setTextColor(PreferenceHelper.getInt(activity, "set_color", -1));
            activity.dateText.setTextColor(PreferenceHelper.getInt(activity, "set_color", -1));
        } catch (Exception ignored) {
        }
    }
}
