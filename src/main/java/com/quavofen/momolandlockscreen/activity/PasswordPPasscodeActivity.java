/*
 * Screen for entering a four-digit photo passcode on a keypad of nine digit keys (0 to 8) plus an
 * erase key. Each key face is either a stored Base64 image or one shared shape drawable. Taps in
 * onClickEnter append digits to a hidden EditText, capped at four characters, and the erase key
 * empties it through clearPin. Every text change reaches a PasscodePasswordWatcher built with this
 * activity. A one-shot layout listener sizes the keypad from its measured width after the first
 * layout pass, and Back may first show an interstitial ad that onCreate started loading.
 */
package com.quavofen.momolandlockscreen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.lockscreen.listeners.PasscodePasswordWatcher;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;

public class PasswordPPasscodeActivity extends AppCompatActivity {
    /**
     * Starts at 1; nothing in this class changes it.
     */
    public int stage = 1;
    public RelativeLayout relPinBg;
    /**
     * Hidden field used only as the digit buffer: its text length drives the four-digit cap, and
     * its changes feed the watcher.
     */
    public EditText edtPassPpasscode;
    public TextView activityLoginAccessCode;
    /**
     * One indicator dot per passcode digit; clearPin resets all four to the empty drawable.
     */
    public ImageView pinCodeRound1;
    public ImageView pinCodeRound2;
    public ImageView pinCodeRound3;
    public ImageView pinCodeRound4;
    public RelativeLayout relPPasscodeView;
    /**
     * Keypad cells for digits 0 to 8; the layout listener makes cell 0 larger than cells 1 to 8.
     */
    public RelativeLayout enterValue0;
    public RelativeLayout enterValue1;
    public RelativeLayout enterValue2;
    public RelativeLayout enterValue3;
    public RelativeLayout enterValue4;
    public RelativeLayout enterValue5;
    public RelativeLayout enterValue6;
    public RelativeLayout enterValue7;
    public RelativeLayout enterValue8;
    public String passcode;
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when ThemeConfig.isPastDeadline() returns true, the ad
        // flag resource is set and the ad has finished loading; otherwise Back goes straight on.
        final boolean isPastDeadline = ThemeConfig.isPastDeadline();
        if (isPastDeadline && getResources().getBoolean(R.bool.isAdVisible)) {


            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        }

        // super.onBackPressed finishes the screen, and the slide-right transition set right after
        // it replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ppasscode);
        // The ad starts loading here so it can be ready by the time the user presses Back; any
        // error is printed and the screen carries on without an ad.
        if (getResources().getBoolean(R.bool.isAdVisible)) {


            try {


                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
                interstitialAd.loadAd(adRequest);
                // The failure callback is empty, so a failed load just leaves isLoaded false and
                // Back shows no ad.
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when there is an error

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        try {
            relPinBg = findViewById(R.id.relPinBg);
            relPinBg.setBackgroundResource(R.drawable.wb_1);


            edtPassPpasscode = findViewById(R.id.edt_pass_ppasscode);
            // The field stays invisible; only the keypad buttons put text into it.
            edtPassPpasscode.setVisibility(View.GONE);
            activityLoginAccessCode = findViewById(R.id.activity_login_access_code);
            pinCodeRound1 = findViewById(R.id.pin_code_round1);
            pinCodeRound2 = findViewById(R.id.pin_code_round2);
            pinCodeRound3 = findViewById(R.id.pin_code_round3);
            pinCodeRound4 = findViewById(R.id.pin_code_round4);
            relPPasscodeView = findViewById(R.id.relPPasscodeView);
            enterValue0 = findViewById(R.id.enter_value_0);
            enterValue1 = findViewById(R.id.enter_value_1);
            enterValue2 = findViewById(R.id.enter_value_2);
            enterValue3 = findViewById(R.id.enter_value_3);
            enterValue4 = findViewById(R.id.enter_value_4);
            enterValue5 = findViewById(R.id.enter_value_5);
            enterValue6 = findViewById(R.id.enter_value_6);
            enterValue7 = findViewById(R.id.enter_value_7);
            enterValue8 = findViewById(R.id.enter_value_8);



            // Sizing waits for the first layout because getMeasuredWidth returns 0 before the view
            // is measured.
            relPPasscodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Makes the keypad square by setting its height to its own measured width.
                    relPPasscodeView.getLayoutParams().height = relPPasscodeView.getMeasuredWidth();
                    // Key 0 gets 35% of the keypad width; for example, a 1080 px keypad gives
                    // (int)(1080 * 3.5 / 10) = 378.
                    int width = (int) (relPPasscodeView.getMeasuredWidth() * 3.5 / 10);


                    // getLayoutParams returns the view's own params object, so the write through
                    // the call and the write through params0 set the same field.
                    ViewGroup.LayoutParams params0 = enterValue0.getLayoutParams();
                    enterValue0.getLayoutParams().width = width;
                    enterValue0.getLayoutParams().height = width;
                    params0.height = width;
                    params0.width = width;


                    Log.e("LockScreenActivity_", "width =  " + relPPasscodeView.getMeasuredWidth());
                    Log.e("LockScreenActivity_", "height =  " + relPPasscodeView.getMeasuredHeight());


                    // Keys 1 to 8 get two thirds of key 0's size; with 378 that is 378 * 2 / 3 =
                    // 252 by integer division, so each key becomes 252 by 252.
                    int h1 = width * 2 / 3;


                    ViewGroup.LayoutParams params1 = enterValue1.getLayoutParams();
                    enterValue1.getLayoutParams().height = h1;
                    params1.height = h1;

                    ViewGroup.LayoutParams params2 = enterValue2.getLayoutParams();
                    enterValue2.getLayoutParams().height = h1;
                    params2.height = h1;

                    ViewGroup.LayoutParams params3 = enterValue3.getLayoutParams();
                    enterValue3.getLayoutParams().height = h1;
                    params3.height = h1;

                    ViewGroup.LayoutParams params4 = enterValue4.getLayoutParams();
                    enterValue4.getLayoutParams().height = h1;
                    params4.height = h1;

                    ViewGroup.LayoutParams params5 = enterValue5.getLayoutParams();
                    enterValue5.getLayoutParams().height = h1;
                    params5.height = h1;

                    ViewGroup.LayoutParams params6 = enterValue6.getLayoutParams();
                    enterValue6.getLayoutParams().height = h1;
                    params6.height = h1;

                    ViewGroup.LayoutParams params7 = enterValue7.getLayoutParams();
                    enterValue7.getLayoutParams().height = h1;
                    params7.height = h1;

                    ViewGroup.LayoutParams params8 = enterValue8.getLayoutParams();
                    enterValue8.getLayoutParams().height = h1;
                    params8.height = h1;
// for reducing width

                    ViewGroup.LayoutParams params9 = enterValue1.getLayoutParams();
                    enterValue1.getLayoutParams().width = h1;
                    params9.width = h1;

                    ViewGroup.LayoutParams params

                            = enterValue2.getLayoutParams();
                    enterValue2.getLayoutParams().width = h1;
                    params
                            .width = h1;

                    ViewGroup.LayoutParams enterValue3Params = enterValue3.getLayoutParams();
                    enterValue3.getLayoutParams().width = h1;
                    enterValue3Params.width = h1;

                    ViewGroup.LayoutParams enterValue4Params = enterValue4.getLayoutParams();
                    enterValue4.getLayoutParams().width = h1;
                    enterValue4Params.width = h1;

                    ViewGroup.LayoutParams enterValue5Params = enterValue5.getLayoutParams();
                    enterValue5.getLayoutParams().width = h1;
                    enterValue5Params.width = h1;

                    ViewGroup.LayoutParams enterValue6Params = enterValue6.getLayoutParams();
                    enterValue6.getLayoutParams().width = h1;
                    enterValue6Params.width = h1;

                    ViewGroup.LayoutParams enterValue7Params = enterValue7.getLayoutParams();
                    enterValue7.getLayoutParams().width = h1;
                    enterValue7Params.width = h1;

                    ViewGroup.LayoutParams enterValue8Params = enterValue8.getLayoutParams();
                    enterValue8.getLayoutParams().width = h1;
                    enterValue8Params.width = h1;
                    // Asks for a new layout so the changed params take effect. The listener then
                    // removes itself; otherwise that layout would fire onGlobalLayout again and
                    // repeat the sizing on every pass.
                    relPPasscodeView.requestLayout();
                    relPPasscodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            loadKeyImages();
            // clearPin runs before the watcher is attached, so emptying the text at start-up is
            // not reported to it.
            clearPin();
            edtPassPpasscode.addTextChangedListener(new PasscodePasswordWatcher(this));
        } catch (Exception e) {
            // A failure anywhere in view setup is printed, and the steps after it are skipped.
            e.printStackTrace();
        }


    }


    /**
     * Gives each image listed in ThemeConfig.passcodeImageIds its face. Index i reads the
     * preference key "set_ppasscode_" + i, and a non-null value is decoded from Base64 into a
     * bitmap. With no stored value, the key shows the drawable id stored under
     * "set_ppasscode_shape", or photo_shape_1 if none was stored.
     */
    public void loadKeyImages() {

        for (int i = 0; i < ThemeConfig.passcodeImageIds.length; i++) {

            final ImageView imageView1 = findViewById(ThemeConfig.passcodeImageIds[i]);


            if (PreferenceHelper.getString(this, "set_ppasscode_" + i, null) != null) {


                byte[] decodedString = Base64.decode(PreferenceHelper.getString(this, "set_ppasscode_" + i, null), Base64.DEFAULT);
                // decodeByteArray returns null for bytes that are not an image, which leaves the
                // view without a bitmap.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);


                imageView1.setImageBitmap(decodedByte);


            } else {


                imageView1.setImageResource(PreferenceHelper.getInt(this, "set_ppasscode_shape", R.drawable.photo_shape_1));


            }
        }


    }

    /**
     * Dims the tapped key to half opacity, then either appends its digit while fewer than four are
     * entered (a fifth tap is ignored) or clears everything on the erase key. Full opacity returns
     * 100 ms later. Views whose ids are not in the switch only get the dim and restore.
     */
    public void onClickEnter(final View v) {
        v.setAlpha(.5f);
        switch (v.getId()) {
            case R.id.enter_value_0:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("0");
                break;
            case R.id.enter_value_1:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("1");
                break;
            case R.id.enter_value_2:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("2");
                break;
            case R.id.enter_value_3:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("3");
                break;
            case R.id.enter_value_4:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("4");
                break;
            case R.id.enter_value_5:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("5");
                break;
            case R.id.enter_value_6:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("6");
                break;
            case R.id.enter_value_7:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("7");
                break;
            case R.id.enter_value_8:
                if (edtPassPpasscode.getText().length() < 4)
                    edtPassPpasscode.append("8");
                break;

            case R.id.enter_value_erase:
                clearPin();
                break;
        }
        // new Handler() binds to the calling thread's looper, here the main thread, so the alpha
        // reset runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);
            }
        }, 100);
    }

    /**
     * Resets all four dots and empties the buffer; once the watcher is attached, setText("") also
     * notifies it.
     */
    public void clearPin() {
        pinCodeRound1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCodeRound2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCodeRound3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinCodeRound4.setBackgroundResource(R.drawable.pin_code_round_empty);
        edtPassPpasscode.setText("");
    }


}
