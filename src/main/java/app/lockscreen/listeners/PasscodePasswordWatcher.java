/*
 * TextWatcher that runs the two-pass setup of the four-digit photo passcode. Every digit fills its
 * indicator dot. At exactly four digits, the first pass copies them into the activity's passcode
 * and raises the stage, while stage 2 compares them with that copy. If they match, the theme
 * selection flags are cleared, the code is stored under "is_Photo_Passcode", stage goes back to 1
 * and the screen is left. If they differ, the passcode view shakes and clearPin empties the entry.
 */
package app.lockscreen.listeners;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.activity.PasswordPPasscodeActivity;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import app.util.AppUtil;

public class PasscodePasswordWatcher implements TextWatcher {
    public final PasswordPPasscodeActivity activity;

    public PasscodePasswordWatcher(PasswordPPasscodeActivity activity) {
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
            int length = activity.edtPassPpasscode.getText().length();
            // Dots fill only as the length reaches 1, 2, 3 or 4, and none is emptied here when
            // digits are deleted.
            if (length == 1) {
                activity.pinCodeRound1.setBackgroundResource(R.drawable.pin_code_round_full);
            } else if (length == 2) {
                activity.pinCodeRound2.setBackgroundResource(R.drawable.pin_code_round_full);
            } else if (length == 3) {
                activity.pinCodeRound3.setBackgroundResource(R.drawable.pin_code_round_full);
            } else if (length == 4) {
                activity.pinCodeRound4.setBackgroundResource(R.drawable.pin_code_round_full);
            }
            // The branch below runs only at exactly four characters, so a fifth character triggers
            // neither a dot nor a check.
            if (activity.edtPassPpasscode.getText().length() == 4) {
                if (activity.stage == 2) {
                    // For example, first 9012 and then 9012 saves the code; first 9012 and then
                    // 9021 shakes the view, and the next four digits are checked against 9012
                    // again.
                    if (activity.passcode.equals(activity.edtPassPpasscode.getText().toString())) {
                        ThemeConfig.clearSelectionFlags(activity);
                        PreferenceHelper.putString(activity.getApplicationContext(), "is_Photo_Passcode", activity.edtPassPpasscode.getText().toString());
                        Toast.makeText(activity.getApplicationContext(), "Passcode set successfully", Toast.LENGTH_SHORT).show();
                        activity.stage = 1;
                        activity.onBackPressed();
                    } else {
                        Animation shake = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.shake);
                        activity.relPPasscodeView.startAnimation(shake);
                        activity.clearPin();
                    }
                } else {
                    // When the stage is not 2, the entry becomes the first pass: it is stored, the
                    // field is cleared through clearPin, and the stage goes up by one.
                    activity.activityLoginAccessCode.setText("Re-Enter Passcode");
                    activity.passcode = activity.edtPassPpasscode.getText().toString();
                    activity.clearPin();
                    activity.stage = activity.stage + 1;
                }
            }
        } catch (Exception e) {
            AppUtil.logError("", e, "LockScreenActivity_");
        }
    }
}
