/*
 * Runs a four-digit PIN entry screen whose digit keys sit over a photo or shape background.
 * onCreate may start loading an interstitial ad. It then binds the views, sizes the key grid once
 * its width is known, applies the saved background, clears the input and attaches
 * GridPasswordWatcher to a hidden EditText. Each key press goes through onClickEnter, which
 * appends up to four digits; the watcher, built with this activity, sees every later text change.
 * Pressing back may show a loaded ad before the screen leaves with a slide transition.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.lockscreen.listeners.GridPasswordWatcher;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;

public class PasswordGridPhotoActivity extends AppCompatActivity {
    /**
     * The constructor sets stage to 1 and this class never changes it again; passcode is never
     * assigned here. Both fields are public, as are the view fields, and the text watcher is given
     * this activity.
     */
    public int stage;
    public String passcode;

    public RelativeLayout backgroundLayout;
    public EditText passwordEdit;

    public TextView accessCodeView;
    public ImageView pinRound1;
    public ImageView pinRound2;
    public ImageView pinRound3;
    public ImageView pinRound4;

    public LinearLayout passcodeView;

    /**
     * Created only when the isAdVisible resource is true; otherwise it stays null.
     */
    public InterstitialAd adInterstitial;

    public PasswordGridPhotoActivity() {
        stage = 1;
    }

    @Override
    public void onBackPressed() {
        // The ad is offered only once isPastDeadline() is true. isAdVisible is tested before
        // isLoaded, so when that flag is false the ad object, which is only created when the flag
        // is set, is never touched.
        if(ThemeConfig.isPastDeadline()) {
            if (this.getResources().getBoolean(R.bool.isAdVisible) && adInterstitial.isLoaded())
                adInterstitial.show();
        }
        super.onBackPressed();
        // Called after super.onBackPressed so that the slide-right animation applies to this
        // activity as it closes.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.fragment_gridphoto_lock);


        // Ad setup has its own try block, so a failure there is printed and the screen setup below
        // still runs.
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
            backgroundLayout = findViewById(R.id.relPinBg);
            backgroundLayout.setBackgroundResource(R.drawable.wb_1);
            passwordEdit = findViewById(R.id.edt_pass_grid);
            // The field stays hidden. Digits reach it only through append in onClickEnter, and its
            // text is what the watcher observes.
            passwordEdit.setVisibility(EditText.GONE);

            accessCodeView = findViewById(R.id.activity_login_access_code);

            pinRound1 = findViewById(R.id.pin_code_round1);
            pinRound2 = findViewById(R.id.pin_code_round2);
            pinRound3 = findViewById(R.id.pin_code_round3);
            pinRound4 = findViewById(R.id.pin_code_round4);

            passcodeView = findViewById(R.id.linPasscodeView);
            // The measured width is known only after layout, so the height is set in a global
            // layout callback.
            passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Keep the grid at a fixed aspect ratio relative to its width
                        ViewGroup.LayoutParams params = passcodeView.getLayoutParams();
                        double ratio = 1.333;
                        int width = passcodeView.getMeasuredWidth();

                        // Example: a measured width of 900 gives 1.333 * 900 = 1199.7, which the
                        // cast truncates to 1199 pixels.
                        params.height = (int) (ratio * width);
                        passcodeView.setLayoutParams(params);
                        // Without this removal the callback would run again on every later layout
                        // pass, including the one that setLayoutParams requests.
                        passcodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            );
            // Must come after passcodeView is bound above, because restoreBackground sets that
            // view's background.
            restoreBackground();
            // Clearing happens before the watcher is attached, so this first reset is not reported
            // to it.
            clearInput();

            passwordEdit.addTextChangedListener(new GridPasswordWatcher(this));
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    /**
     * If a Base64 image is stored under "set_code_", it is decoded into a bitmap and used as the
     * grid background. Otherwise the grid uses the drawable id saved under "set_code_shape", or
     * the square grid shape when none is stored. The outer background was already set to wb_1 in
     * onCreate.
     */
    public void restoreBackground() {
        final Context context = this;

        String image = PreferenceHelper.getString(context,
                "set_code_", null);
        if(image!=null){
            byte[] imageAsBytes = Base64.decode(PreferenceHelper.getString(this, "set_code_", null), Base64.DEFAULT);
            Drawable d = new BitmapDrawable(getResources(),BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
            passcodeView.setBackground(d);



        }else {
            int resId = PreferenceHelper.getInt(context,
                    "set_code_shape",
                    R.drawable.shape_photo_grid_square);
            passcodeView.setBackgroundResource(resId);
        }
    }

    /**
     * Each digit key appends its digit only while fewer than four are entered. For example, with
     * "123" a press of 7 gives "1234", and later digit presses change nothing. Every append
     * reaches the watcher. Ids not listed in the switch do nothing.
     */
    public void onClickEnter(View v) {
        switch ((v.getId())) {
            case R.id.enter_value_0:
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
    }

    /**
     * Resets all four PIN dots to the empty drawable and empties the hidden field. Once the
     * watcher is attached, this empty text is passed to it as well.
     */
    public void clearInput() {
        pinRound1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound4.setBackgroundResource(R.drawable.pin_code_round_empty);

        passwordEdit.setText("");
    }
}
