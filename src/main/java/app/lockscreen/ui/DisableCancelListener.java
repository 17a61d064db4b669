/*
 * Answers the disable-lock dialog's negative button by turning the settings screen's lock toggle
 * back on, leaving the stored lock status untouched.
 */
package app.lockscreen.ui;

import android.content.DialogInterface;

import com.quavofen.momolandlockscreen.activity.SettingActivity;

public class DisableCancelListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public DisableCancelListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.lockToggle.setChecked(true);
    }
}
