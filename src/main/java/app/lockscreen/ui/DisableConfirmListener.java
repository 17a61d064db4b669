/*
 * Confirms turning the lock off by clearing lock_status, stopping the lock screen service and
 * refreshing the settings screen.
 */
package app.lockscreen.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavofen.momolandlockscreen.activity.SettingActivity;
import com.quavofen.momolandlockscreen.service.LockScreenService;

import app.lockscreen.themes.PreferenceHelper;

public class DisableConfirmListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public DisableConfirmListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once lock_status no longer reads ONN, the service's screen-off receiver stops launching
        // the lock screen, even before the service ends.
        PreferenceHelper.putString(activity, "lock_status", "");
        activity.stopService(new Intent(activity, LockScreenService.class));
        activity.refreshLockStatus();
    }
}
