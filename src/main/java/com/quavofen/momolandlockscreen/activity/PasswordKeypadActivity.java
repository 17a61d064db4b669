/*
 * Runs a four-digit PIN entry screen on a keypad whose keys are painted with a saved shape.
 * onCreate may start loading an interstitial ad. It then binds the views, paints every key listed
 * in ThemeConfig.enterValueIds, clears the input and attaches KeypadPasswordWatcher to a hidden
 * EditText. onClickEnter appends up to four digits and briefly dims the pressed key. Pressing back
 * may show a loaded ad before a slide-out transition.
 */
package com.quavofen.momolandlockscreen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.lockscreen.listeners.KeypadPasswordWatcher;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;

public class PasswordKeypadActivity extends AppCompatActivity {
    /**
     * stage starts at 1 and this class never changes it; passcode is not assigned here. These
     * fields and the views are public, and the watcher is handed this activity.
     */
    public int stage;
    public String passcode;

    public RelativeLayout backgroundLayout;

    public TableLayout keypadTable;
    public EditText passwordEdit;

    public TextView accessCodeView;
    public ImageView pinRound1;
    public ImageView pinRound2;
    public ImageView pinRound3;
    public ImageView pinRound4;

    public InterstitialAd adInterstitial;

    public PasswordKeypadActivity() {
        stage = 1;
    }

    @Override
    public void onBackPressed() {
        // The ad shows only after isPastDeadline() is true and when it has loaded. isAdVisible is
        // checked first, so the ad object is not touched when ads are off.
        if(ThemeConfig.isPastDeadline()) {
            if (this.getResources().getBoolean(R.bool.isAdVisible) && adInterstitial.isLoaded())
                adInterstitial.show();
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.fragment_keypad_lock);
        // A failure during ad setup is printed and does not stop the view setup that follows.
        if(this.getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                AdRequest adRequestInter = new AdRequest.Builder().build();
                adInterstitial = new InterstitialAd(this);
                adInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
                adInterstitial.loadAd(adRequestInter);
                adInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                });
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }


        try {
            backgroundLayout = findViewById(R.id.relKeypadBg);
            backgroundLayout.setBackgroundResource(R.drawable.wb_1);

            passwordEdit = findViewById(R.id.keypad_edt_pass);
            // The field is hidden, so its text changes only through the key handler and
            // clearInput.
            passwordEdit.setVisibility(EditText.GONE);

            keypadTable = findViewById(R.id.activity_keypad_login_pad_table_layout);
            accessCodeView = findViewById(R.id.activity_keypad_login_access_code);

            pinRound1 = findViewById(R.id.pin_code_round1);
            pinRound2 = findViewById(R.id.pin_code_round2);
            pinRound3 = findViewById(R.id.pin_code_round3);
            pinRound4 = findViewById(R.id.pin_code_round4);

            // Uses the drawable id saved under "set_keypad_shape", or shape_pattern_28_ori when
            // none is stored. Every id in enterValueIds must exist in this layout: a missing one
            // makes findViewById return null, and the exception skips the remaining setup,
            // including attaching the watcher.
            int keypad = PreferenceHelper.getInt(getApplicationContext(),
                    "set_keypad_shape",
                    R.drawable.shape_pattern_28_ori);
            for(int i=0;i<ThemeConfig.enterValueIds.length;i++) {
                findViewById(ThemeConfig.enterValueIds[i])
                        .setBackgroundResource(keypad);
            }


            // Runs before the watcher is attached, so this startup clear is not passed to it.
            clearInput();

            passwordEdit.addTextChangedListener(new KeypadPasswordWatcher(this));
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    public void onClickEnter(final View v) {
        // Dims the pressed key to half opacity as feedback. This happens for every key, erase
        // included, and the Runnable below restores it.
        v.setAlpha(0.5f);

        switch ((v.getId())) {
            case R.id.enter_value_0:
                // Appends only while fewer than four digits are present; for example, "12" becomes
                // "125" after pressing 5.
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("0");
                break;
            case R.id.enter_value_1:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("1");
                break;
            case R.id.enter_value_2:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("2");
                break;
            case R.id.enter_value_3:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("3");
                break;
            case R.id.enter_value_4:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("4");
                break;
            case R.id.enter_value_5:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("5");
                break;
            case R.id.enter_value_6:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("6");
                break;
            case R.id.enter_value_7:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("7");
                break;
            case R.id.enter_value_8:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("8");
                break;
            case R.id.enter_value_9:
                if(passwordEdit.getText().length() < 4)
                    passwordEdit.append("9");
                break;
            case R.id.enter_value_erase:
                clearInput();
                break;
        }

        (new Handler()).postDelayed(
            new Runnable() {
                @Override
                public void run() {
                    v.setAlpha(1.0f);
                }
            }, 100);
    }

    /**
     * Empties all four PIN dots, then clears the hidden text. After startup, clearing the text
     * also notifies the watcher.
     */
    public void clearInput() {
        pinRound1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound4.setBackgroundResource(R.drawable.pin_code_round_empty);

        passwordEdit.setText("");
    }
}
