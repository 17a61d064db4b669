/*
 * Handles a dialog's not-now button by passing request code 300 to the settings screen's
 * onPermissionDenied, the same path a refused permission takes.
 */
package app.lockscreen.ui;

import android.content.DialogInterface;

import com.quavofen.momolandlockscreen.activity.SettingActivity;

public class NotNowListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public NotNowListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onPermissionDenied(300);
    }
}
