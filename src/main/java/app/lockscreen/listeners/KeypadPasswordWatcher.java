/*
 * TextWatcher for setting a four-digit keypad PIN in two entries. Each digit fills the matching
 * indicator dot. At exactly four digits, the first entry is copied into the activity's passcode
 * and the stage advances, while at stage 2 the digits are compared with that passcode. On a match,
 * the theme selection flags are cleared, the PIN is saved under "is_Keypad", stage returns to 1
 * and the screen closes. Otherwise the keypad table shakes and the field is cleared for another
 * try.
 */
package app.lockscreen.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.activity.PasswordKeypadActivity;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import app.util.AppUtil;

public class KeypadPasswordWatcher implements TextWatcher {
    public final PasswordKeypadActivity activity;

    public KeypadPasswordWatcher(PasswordKeypadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Fill the dot for the digit just entered.
            int length = activity.passwordEdit.getText().length();
            // Dots are only ever filled here, one per length from 1 to 4, so deleting a digit
            // leaves its dot full.
            if (length == 1) {
                activity.pinRound1.setBackgroundResource(R.drawable.pin_code_round_full);
            } else if (length == 2) {
                activity.pinRound2.setBackgroundResource(R.drawable.pin_code_round_full);
            } else if (length == 3) {
                activity.pinRound3.setBackgroundResource(R.drawable.pin_code_round_full);
            } else if (length == 4) {
                activity.pinRound4.setBackgroundResource(R.drawable.pin_code_round_full);
            }
            // This is reached only when the length is exactly 4; longer text fills no dot and is
            // never compared.
            if (activity.passwordEdit.getText().length() == 4) {
                if (activity.stage == 2) {
                    // Entering 5678 twice saves 5678. Entering 5678 and then 5687 shakes the
                    // keypad and keeps 5678 as the code to match at stage 2.
                    if (activity.passcode.equals(activity.passwordEdit.getText().toString())) {
                        ThemeConfig.clearSelectionFlags(activity);
                        PreferenceHelper.putString(activity.getApplicationContext(), "is_Keypad", activity.passwordEdit.getText().toString());
                        Toast.makeText(activity.getApplicationContext(), "Pin set successfully", Toast.LENGTH_SHORT).show();
                        activity.stage = 1;
                        activity.onBackPressed();
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.shake);
                        activity.keypadTable.startAnimation(shake);
                        activity.clearInput();
                    }
                } else {
                    // At stage 1, or at any stage other than 2, the four digits become the first
                    // entry, the field is cleared and the stage moves up by one.
                    activity.accessCodeView.setText("Re-Enter Passcode");
                    activity.passcode = activity.passwordEdit.getText().toString();
                    activity.clearInput();
                    activity.stage = activity.stage + 1;
                }
            }
        } catch (Exception e) {
            AppUtil.logError("", e, "LockScreenActivity_");
        }
    }
}
