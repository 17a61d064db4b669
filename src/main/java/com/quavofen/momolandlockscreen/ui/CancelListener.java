/*
 * Closes the dialog on whose button it is set and changes nothing on the password style screen.
 */
package com.quavofen.momolandlockscreen.ui;

import android.content.DialogInterface;

import com.quavofen.momolandlockscreen.activity.SelectPasswordStyleActivity;

public class CancelListener implements DialogInterface.OnClickListener {
    public final SelectPasswordStyleActivity activity;

    public CancelListener(SelectPasswordStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
