/*
 * Turns the lock styles off: it clears the selection flags through ThemeConfig, reloads the saved
 * passwords, hides the style icons and then shows only the no-password icon.
 */
package com.quavofen.momolandlockscreen.ui;

import android.content.DialogInterface;
import android.view.View;

import com.quavofen.momolandlockscreen.activity.SelectPasswordStyleActivity;

import app.lockscreen.themes.ThemeConfig;

public class DisableAllListener implements DialogInterface.OnClickListener {
    public final SelectPasswordStyleActivity activity;

    public DisableAllListener(SelectPasswordStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ThemeConfig.clearSelectionFlags(activity);
        activity.loadSavedPasswords();
        activity.hideAllIcons();
        activity.noPasswordIcon.setVisibility(View.VISIBLE);
    }
}
