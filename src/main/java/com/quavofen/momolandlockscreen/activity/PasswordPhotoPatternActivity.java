/*
 * Screen for drawing an unlock photo pattern on a Lock9ViewPhotoPattern, whose callback is a
 * PhotoPatternPasswordListener built with this activity. The public pattern, drawCount, titleText
 * and resetButton fields hold the drawing state. The reset button sets pattern to null and
 * drawCount to 0, restores the title and hides itself. Back may first show an interstitial ad that
 * onCreate started loading.
 */
package com.quavofen.momolandlockscreen.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import app.lockscreen.listeners.PhotoPatternPasswordListener;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.util.Lock9ViewPhotoPattern;

public class PasswordPhotoPatternActivity extends AppCompatActivity {


    public Lock9ViewPhotoPattern photoPatternView;
    public TextView titleText;
    public Button resetButton;
    public String pattern = "";
    public InterstitialAd interstitialAd;

    /**
     * Number of drawings so far; only the reset button in this class sets it, back to 0.
     */
    public int drawCount = 0;


    @Override
    public void onBackPressed() {
        // The ad is shown only when ThemeConfig.isPastDeadline() is true, the ad flag resource is
        // set and loading has finished.
        final boolean isPastDeadline = ThemeConfig.isPastDeadline();
        if (isPastDeadline && getResources().getBoolean(R.bool.isAdVisible)) {


            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }

        }
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_photo_pattern);
        // Loading starts here so the ad can be ready by Back; errors are printed and the screen
        // continues without it.
        if (getResources().getBoolean(R.bool.isAdVisible)) {


            try {


                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));
                interstitialAd.loadAd(adRequest);
                interstitialAd.setAdListener(new AdListener() {
                    public void onAdFailedToLoad(int errorCode) {
                        // Code to be executed when there is an error

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        photoPatternView = findViewById(R.id.lock_9_view_pp);
        titleText = findViewById(R.id.txtPatternTitlePP);
        resetButton = findViewById(R.id.btnResetPatternPP);
        // The listener is given this activity, so the photo pattern view's results reach it.
        photoPatternView.setCallBack(new PhotoPatternPasswordListener(this));
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset sets pattern to null, not to the empty string it starts as.
                pattern = null;
                drawCount = 0;
                titleText.setText("Draw an unlock pattern");
                resetButton.setVisibility(View.GONE);
            }
        });
    }

}
