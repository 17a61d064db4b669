/*
 * Lists the lock-screen password styles, marks the one already saved and opens the matching design
 * screen when a row is tapped. onCreate wires seven rows and a back button and, when the
 * isAdVisible resource is true, builds a banner and an interstitial ad. onResume reloads the six
 * stored password strings through loadSavedPasswords and uses them to show one check icon and to
 * start the lock service through enableLockScreen. The password fields are filled only in
 * onResume, so the no-password click handler depends on the activity having resumed first, which
 * the Android lifecycle ensures before touches arrive.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quavofen.momolandlockscreen.ui.CancelListener;
import com.quavofen.momolandlockscreen.ui.DisableAllListener;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.service.LockScreenService;

public class SelectPasswordStyleActivity extends AppCompatActivity {
    /**
     * Each holds the preference string saved for one lock style, or an empty string when that
     * style is unset; they stay null until loadSavedPasswords runs.
     */
    public String gridPhotoPassword, patternPassword, keypadPassword, lovePassword, photoPatternPassword, photoPasscodePassword;
    public ImageView backButton;
    /**
     * Tappable rows, one per style; each opens its design activity except the no-password row,
     * which may offer to disable everything.
     */
    public RelativeLayout loveLayout, passcodeLayout, photoPatternLayout, photoGridLayout, patternLayout,
            keypadLayout, noPasswordLayout;
    /**
     * Check marks; hideAllIcons hides all seven and onResume shows at most one.
     */
    public ImageView photoGridIcon, passcodeIcon, photoPatternIcon, patternIcon, keypadIcon, loveIcon,
            noPasswordIcon;

    public LinearLayout bottomLayout;
    public AdView adView;
    public InterstitialAd interstitialAd;


    public SelectPasswordStyleActivity() {
    }

    /**
     * Builds an anchored adaptive banner for the current orientation and loads it into adView,
     * which onCreate must already have created and attached. The width is passed in dp: for
     * example 1080 pixels at density 3.0 gives 360.
     */
    public final void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // Adaptive banner sized to the screen width in dp
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * The interstitial shows only when ThemeConfig.isPastDeadline() is true, the same isAdVisible
     * flag that made onCreate build interstitialAd is set, and the ad has finished loading; in
     * every case the activity then closes through super.onBackPressed with the push-right
     * animation.
     */
    public void onBackPressed() {
        if (ThemeConfig.isPastDeadline() && getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_password_style);

        // Create the adView

        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // An exception while creating the ads is printed and skipped, so the rest of onCreate
            // still sets up the rows; the banner view is attached to rl_bottom even when the
            // deadline check below skips loading it.
            try {
                bottomLayout = findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                bottomLayout.addView(adView);


                if (ThemeConfig.isPastDeadline())
                    loadAd();

                AdRequest interstitialRequest = new AdRequest.Builder()
                        .build();

                // Prepare the Interstitial Ad
                interstitialAd = new InterstitialAd(SelectPasswordStyleActivity.this);
                // Insert the Ad Unit ID
                interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));

                // The interstitial is requested when the screen opens so it can be ready by the
                // time back is pressed; its listener callbacks do nothing.
                interstitialAd.loadAd(interstitialRequest);
                // Prepare an Interstitial Ad Listener
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {

                    }

                    @Override
                    public void onAdClosed() {

                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // These lookups must come before the listeners below and onResume, which dereference the
        // fields.
        backButton = findViewById(R.id.imgBack);
        photoGridIcon = findViewById(R.id.imgViewSelectPhotoGrid);
        photoPatternIcon = findViewById(R.id.imgViewSelectPP);
        passcodeIcon = findViewById(R.id.imgViewSelectPPasscode);
        patternIcon = findViewById(R.id.imgViewSelectPattern);
        keypadIcon = findViewById(R.id.imgViewSelectKeypad);
        loveIcon = findViewById(R.id.imgViewSelectLove);
        noPasswordIcon = findViewById(R.id.imgViewSelectNoPassword);

        photoPatternLayout = findViewById(R.id.relSelectPP);
        passcodeLayout = findViewById(R.id.relSelectPPasscode);
        loveLayout = findViewById(R.id.relSelectLove);
        photoGridLayout = findViewById(R.id.relSelectPhotoGrid);
        patternLayout = findViewById(R.id.relSelectPattern);
        keypadLayout = findViewById(R.id.relSelectKeypad);
        noPasswordLayout = findViewById(R.id.relSelectNoPassword);

        // back press
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // love password
        loveLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each design row follows the same pattern: start that style's design activity
                // with the push-left transition; this screen stays on the back stack and onResume
                // refreshes the icons on return.
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignLovePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // pp passcode
        passcodeLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignPPasscodePasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // PP pattern
        photoPatternLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignPhotoPatternPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // photo grid
        photoGridLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignGridPhotoPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // pattern
        patternLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignPatternPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // keypad
        keypadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(SelectPasswordStyleActivity.this, DesignKeypadPasswordActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // no password
        noPasswordLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is offered only when at least one of the six stored strings is
                // non-empty; when all are empty the tap does nothing.
                if (!(gridPhotoPassword.length() == 0 &&
                        patternPassword.length() == 0 && photoPatternPassword.length() == 0 && photoPasscodePassword.length() == 0 &&
                        keypadPassword.length() == 0 && lovePassword.length() == 0
                )) disableAllPassword();
            }
        });
    }

    /**
     * Runs on every return to this screen, so a password just saved in a design activity is
     * reflected at once. The checks follow a fixed priority: photo grid, pattern, keypad, love,
     * photo pattern, photo passcode; for example, with both pattern and keypad saved only the
     * pattern icon shows. When all six are empty no branch runs, the icons keep their current
     * visibility and the service is not started.
     */
    public void onResume() {
        loadSavedPasswords();

        // Mark the active lock type and keep the lock service running
        if (this.gridPhotoPassword.length() != 0) {
            hideAllIcons();
            this.photoGridIcon.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (this.patternPassword.length() != 0) {
            hideAllIcons();
            this.patternIcon.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (this.keypadPassword.length() != 0) {
            hideAllIcons();
            this.keypadIcon.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (this.lovePassword.length() != 0) {
            hideAllIcons();
            this.loveIcon.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (this.photoPatternPassword.length() != 0) {
            hideAllIcons();
            this.photoPatternIcon.setVisibility(View.VISIBLE);
            enableLockScreen();
        } else if (this.photoPasscodePassword.length() != 0) {
            hideAllIcons();
            this.passcodeIcon.setVisibility(View.VISIBLE);
            enableLockScreen();
        }
        super.onResume();
    }

    /**
     * Every key is read with an empty-string default, so each field is non-null afterwards and the
     * length checks in onResume and the no-password click cannot fail on null.
     */
    public final void loadSavedPasswords() {
        this.photoPatternPassword = PreferenceHelper.getString(getApplicationContext(), "is_Photo_Pattern", "");
        this.photoPasscodePassword = PreferenceHelper.getString(getApplicationContext(), "is_Photo_Passcode", "");
        this.gridPhotoPassword = PreferenceHelper.getString(getApplicationContext(), "is_GridPhoto", "");
        this.patternPassword = PreferenceHelper.getString(getApplicationContext(), "is_Pattern", "");
        this.keypadPassword = PreferenceHelper.getString(getApplicationContext(), "is_Keypad", "");
        this.lovePassword = PreferenceHelper.getString(getApplicationContext(), "is_Love", "");
    }

    /**
     * Includes the no-password icon, so showing any style's icon in onResume also clears that
     * mark.
     */
    public final void hideAllIcons() {
        this.passcodeIcon.setVisibility(View.GONE);
        this.photoPatternIcon.setVisibility(View.GONE);
        this.keypadIcon.setVisibility(View.GONE);
        this.photoGridIcon.setVisibility(View.GONE);
        this.patternIcon.setVisibility(View.GONE);
        this.loveIcon.setVisibility(View.GONE);
        this.noPasswordIcon.setVisibility(View.GONE);
    }

    /**
     * Confirms before disabling; the OK and CANCEL buttons are handled by DisableAllListener and
     * CancelListener, each given this activity. A failure while building or showing the dialog is
     * printed and the tap has no effect.
     */
    private void disableAllPassword() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Notice");
            builder.setMessage("Disable all the password?");
            builder.setPositiveButton("OK", new DisableAllListener(this));
            builder.setNegativeButton("CANCEL", new CancelListener(this));
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from each onResume branch that finds a password, so the status is rewritten and the
     * service start is requested on every return; startService on an already running service
     * delivers another start command rather than creating a second instance.
     */
    public final void enableLockScreen() {
        PreferenceHelper.putString(this, "lock_status", "ONN");
        Intent serviceIntent = new Intent(this, LockScreenService.class);
        startService(serviceIntent);
    }
}
