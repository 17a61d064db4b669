/*
 * Receives the colour picker dialog's answer for the settings screen: OK saves the chosen colour
 * under set_color and has the activity refresh its preview, while cancel leaves the saved colour
 * unchanged.
 */
package app.lockscreen.ui;

import com.quavofen.momolandlockscreen.activity.SettingActivity;

import app.lockscreen.themes.PreferenceHelper;
import yuku.ambilwarna.AmbilWarnaDialog;

public class ColorPickListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
    public final SettingActivity activity;

    public ColorPickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        PreferenceHelper.putInt(activity.getApplicationContext(), "set_color", color);
        activity.refreshColorPreview();
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {
    }
}
