/*
 * Handles both buttons of the settings screen's exit dialog: the dialog is always dismissed, and
 * only the yes button also finishes the activity.
 */
package app.lockscreen.ui;

import android.view.View;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.activity.SettingActivity;

public class ExitClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public ExitClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitDialog.dismiss();
        if (view.getId() == R.id.cadbtnYes) {
            activity.finish();
        }
    }
}
