/*
 * Runs a four-digit PIN entry screen whose ten digit keys are placed by code around key 5 and
 * sized from the container's width. onCreate may start loading an interstitial ad. It then binds
 * the container and key views and registers a layout callback that sizes and positions the keys.
 * Next it loads each key's picture from preferences, clears the input and attaches
 * LovePasswordWatcher to a hidden EditText. onClickEnter appends up to four digits with brief
 * press dimming, and erase resets the dots and the text. Pressing back may show a loaded ad before
 * a slide-out transition.
 */
package com.quavofen.momolandlockscreen.activity;

import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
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

import app.lockscreen.listeners.LovePasswordWatcher;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;

public class PasswordLoveActivity extends AppCompatActivity {
    /**
     * stage is set to 1 by the constructor and not changed in this class; passcode is never
     * assigned here. All fields are public, and the watcher receives this activity.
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

    /**
     * Created only when isAdVisible is true; otherwise it stays null.
     */
    public InterstitialAd adInterstitial;

    /**
     * Container whose measured width sets the key size. The key fields hold the views with ids
     * enter_value_0 to enter_value_9, and their params are rewritten in the layout callback.
     */
    public RelativeLayout passcodeLayout;
    public RelativeLayout key0Layout;
    public RelativeLayout key1Layout;
    public RelativeLayout key2Layout;
    public RelativeLayout key3Layout;
    public RelativeLayout key4Layout;
    public RelativeLayout key5Layout;
    public RelativeLayout key6Layout;
    public RelativeLayout key7Layout;
    public RelativeLayout key8Layout;
    public RelativeLayout key9Layout;

    public PasswordLoveActivity() {
        stage = 1;
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only after isPastDeadline() is true, and only when it has loaded.
        // isAdVisible is tested first, so the ad object is not touched when ads are off.
        if(ThemeConfig.isPastDeadline()) {
            if (this.getResources().getBoolean(R.bool.isAdVisible) && adInterstitial.isLoaded())
                adInterstitial.show();
        }
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-right animation applies to this activity's
        // exit.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_love_password);
        // Ad setup failures are printed, and the view setup below still runs.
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
            backgroundLayout = findViewById(R.id.relLoveBg);
            backgroundLayout.setBackgroundResource(R.drawable.wb_1);
            passwordEdit = findViewById(R.id.edt_pass_love);
            // Hidden input whose text is built only by onClickEnter and reset by clearInput.
            passwordEdit.setVisibility(EditText.GONE);

            passcodeLayout = findViewById(R.id.relLovePasscodeView);
            key0Layout = findViewById(R.id.enter_value_0);
            key1Layout = findViewById(R.id.enter_value_1);
            key2Layout = findViewById(R.id.enter_value_2);
            key3Layout = findViewById(R.id.enter_value_3);
            key4Layout = findViewById(R.id.enter_value_4);
            key5Layout = findViewById(R.id.enter_value_5);
            key6Layout = findViewById(R.id.enter_value_6);
            key7Layout = findViewById(R.id.enter_value_7);
            key8Layout = findViewById(R.id.enter_value_8);
            key9Layout = findViewById(R.id.enter_value_9);

            accessCodeView = findViewById(R.id.activity_login_access_code_love);

            pinRound1 = findViewById(R.id.pin_code_round1);
            pinRound2 = findViewById(R.id.pin_code_round2);
            pinRound3 = findViewById(R.id.pin_code_round3);
            pinRound4 = findViewById(R.id.pin_code_round4);


            // Key size depends on the container's measured width, which is known only after
            // layout. Sizing therefore runs in a global layout callback that removes itself at the
            // end.
            passcodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        // The multiplication happens before the integer division. For example, a
                        // width of 1100 gives 2 * 1100 / 11 = 200, so each key is roughly two
                        // elevenths of the container width.
                        int size = 2 * passcodeLayout.getMeasuredWidth() / (9 + 2);
                        ViewGroup.LayoutParams params = passcodeLayout.getLayoutParams();
                        double ratio = 4.4;
                        // At size 200 this writes 4.4 * 200 = 880 into the container's current
                        // layout params object.
                        params.height = (int) (ratio * size);

                        // Each key is made size by size on its current params. Keys other than 5
                        // get new params further down, so key 5 keeps its own placement rules and
                        // only takes the new size.
                        android.view.ViewGroup.LayoutParams keyLayoutParams = key0Layout
                                .getLayoutParams();
                        key0Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key1Layout.getLayoutParams();
                        key1Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key2Layout.getLayoutParams();
                        key2Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key3Layout.getLayoutParams();
                        key3Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key4Layout.getLayoutParams();
                        key4Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key5Layout.getLayoutParams();
                        key5Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key6Layout.getLayoutParams();
                        key6Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key7Layout.getLayoutParams();
                        key7Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key8Layout.getLayoutParams();
                        key8Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        keyLayoutParams = key9Layout.getLayoutParams();
                        key9Layout.getLayoutParams().width = size;
                        keyLayoutParams.height = size;

                        // Position each key relative to its neighbours
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);

                        // Keys 6 and 4 sit left and right of key 5 along the bottom. A bottom
                        // margin of 3/4 size (150 at size 200) raises them, and a negative side
                        // margin of size/4 (-50) pulls them toward key 5 so they overlap it.
                        lp.setMargins(0, 0, -(size / 4), (int) ((3.0 / 4.0) * size));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_5);

                        key6Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        lp.setMargins(-(size / 4), 0, 0, (int) ((3.0 / 4.0) * size));
                        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        lp.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_5);

                        key4Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        lp.setMargins(0, 0, -(size / 4), -(size / 4));
                        // Keys 7 and 3 step up and outward: 7 sits above and left of 6, and 3 sits
                        // above and right of 4. Negative margins of size/4 tighten both the
                        // vertical and the horizontal gap.
                        lp.addRule(RelativeLayout.ABOVE, R.id.enter_value_6);
                        lp.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_6);

                        key7Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        lp.setMargins(-(size / 4), 0, 0, -(size / 4));
                        lp.addRule(RelativeLayout.ABOVE, R.id.enter_value_4);
                        lp.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_4);

                        key3Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        // Keys 8 and 2 stack straight above 7 and 3, aligned to their outer edge,
                        // with a small bottom gap of size/20 (10 at size 200). Key 8 gets a left
                        // margin of -size/4 and key 2 a left margin of +size/4.
                        lp.setMargins(-(size / 4), 0, 0, size / 20);
                        lp.addRule(RelativeLayout.ABOVE, R.id.enter_value_7);
                        lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.enter_value_7);
                        // On API 17 and above a start-edge alignment is added next to the
                        // left-edge rule; key 2 below gets the same treatment.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            lp.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_7);
                        }

                        key8Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        lp.setMargins(size / 4, 0, 0, size / 20);
                        lp.addRule(RelativeLayout.ABOVE, R.id.enter_value_3);
                        lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.enter_value_3);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            lp.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_3);
                        }

                        key2Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        lp.setMargins(-(size / 4), 0, 0, -(size / 4));
                        // Keys 9 and 1 sit above 8 and 2 and step inward. Key 1's right margin of
                        // -size/2 (-100 at size 200) pulls it twice as far toward the centre as
                        // key 9's -size/4.
                        lp.addRule(RelativeLayout.ABOVE, R.id.enter_value_8);
                        lp.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_8);

                        key9Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        lp.setMargins(0, 0, -(size / 2), -(size / 4));
                        lp.addRule(RelativeLayout.ABOVE, R.id.enter_value_2);
                        lp.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_2);

                        key1Layout.setLayoutParams(lp);
                        lp = new RelativeLayout.LayoutParams(size, size);
                        // Key 0 goes below key 9 and is centred horizontally in the container. Its
                        // top margin of -size/3 (-66 at size 200) lifts it up to overlap the row
                        // of key 9.
                        lp.setMargins(0, -(size / 3), 0, 0);
                        lp.addRule(RelativeLayout.BELOW, R.id.enter_value_9);
                        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                        key0Layout.setLayoutParams(lp);
                        // Removing the listener stops these setLayoutParams calls from re-running
                        // the callback on every later layout pass.
                        passcodeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            );

            // Pictures are loaded immediately because they do not depend on the computed key size.
            loadKeyImages();

            // Called before the watcher is attached, so this clear is not reported to it.
            clearInput();

            passwordEdit.addTextChangedListener(new LovePasswordWatcher(this));
        }catch (Exception exp){
            exp.printStackTrace();
        }
    }

    /**
     * Load key images
     */
    public void loadKeyImages() {
        ImageView keyView;
        int resId;
        String image;
        // Index i is the position in ThemeConfig.loveCodeImageIds and also numbers the preference
        // key; for example, i = 0 reads "set_love_code_0". A stored Base64 string is decoded into
        // that key's bitmap. Otherwise the key shows the drawable saved under
        // "set_love_code_shape", which is shared by all keys and defaults to photo_shape_1.
        for(int i=0; i<ThemeConfig.loveCodeImageIds.length; i++) {
            keyView = findViewById(ThemeConfig.loveCodeImageIds[i]);
            image = PreferenceHelper.getString(this,
                    "set_love_code_"+i, null);
            if(image != null) {
                byte[] imageAsBytes = Base64.decode(PreferenceHelper.getString(this, "set_love_code_" + i, null), Base64.DEFAULT);
                keyView.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length));
            } else {
                resId = PreferenceHelper.getInt(this, "set_love_code_shape", R.drawable.photo_shape_1);
                keyView.setImageResource(resId);
            }
        }

    }

    public void onClickEnter(final View v) {
        // Half opacity marks the press for every key, erase included. The Runnable posted below
        // restores full opacity.
        v.setAlpha(0.5f);

        switch ((v.getId())) {
            case R.id.enter_value_0:
                // A digit is added only while fewer than four are present. With "9876" already
                // entered, further digit presses leave the text unchanged and the watcher is not
                // called.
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
     * Returns all four PIN dots to the empty drawable and empties the hidden field. After startup,
     * this empty text also reaches the watcher.
     */
    public void clearInput() {
        pinRound1.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound2.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound3.setBackgroundResource(R.drawable.pin_code_round_empty);
        pinRound4.setBackgroundResource(R.drawable.pin_code_round_empty);

        passwordEdit.setText("");

    }
}
