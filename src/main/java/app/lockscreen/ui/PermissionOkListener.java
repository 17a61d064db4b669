/*
 * Opens the system screen where the user can let this app draw over other apps, pointed at this
 * app's own entry through a package: URI built from its package name.
 */
package app.lockscreen.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.quavofen.momolandlockscreen.activity.SettingActivity;

public class PermissionOkListener implements DialogInterface.OnClickListener {
    public final SettingActivity activity;

    public PermissionOkListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
    }
}
