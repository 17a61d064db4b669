/*
 * Lets the user pick one gallery image, crop it and store it in preferences as Base64 PNG text,
 * then shows the stored image whenever the screen opens. Tapping relTriAdd calls
 * askPermission(200); onPermissionGranted(200) launches the picker with request 1;
 * onActivityResult copies the pick into tempPhotoFile and starts CropImage with request 3; the
 * request-3 result decodes tempPhotoFile and saves it under photoKey. tempPhotoFile is shared by
 * both results, so onCreate must set it before either arrives. Optional banner and interstitial
 * ads follow the same deadline and isAdVisible rules as the style selection screen.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import app.lockscreen.listeners.BaseActivity;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SetPhotoActivity extends BaseActivity {
    public File tempPhotoFile;
    public ImageView picture;
    public RelativeLayout relAdView;
    public RelativeLayout relTriAdd;
    public AdView adView;
    public InterstitialAd interstitialAd;
    /**
     * layoutId, photoKey and the 5:9 crop ratio are read in onCreate and onActivityResult,
     * choosing the layout, the preference entry and the crop shape.
     */
    public int layoutId = R.layout.set_photo_activity;
    public String photoKey = "photo_tri_1";
    public int aspectX = 5, aspectY = 9;


    @Override
    public void onPermissionDenied(int id) {

    }

    @Override
    public void onPermissionGranted(int request) {
        // Only request code 200, the one the add row passes to askPermission, opens the picker;
        // the choice returns to onActivityResult as request 1.
        if (request == 200) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 1);
        }
    }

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

    @Override
    public void onBackPressed() {
        if(ThemeConfig.isPastDeadline() && getResources().getBoolean(R.bool.isAdVisible)) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // IF NO IMAGE WAS PICKED FROM GALLERY
        if (resultCode != RESULT_OK)
            return;
        // IF AN IMAGE WAS PICKED
        switch (requestCode) {

            // Copies the picked content URI into tempPhotoFile in 1024-byte chunks until read
            // returns -1, giving CropImage a plain file path; try-with-resources closes both
            // streams, and on any failure the error is logged and the crop is not started.
            case 1:
                try (InputStream inputStream = getContentResolver().openInputStream(intent.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(this.tempPhotoFile)) {

                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }

                    // Crop the copied image
                    Intent gridPhotoActivityIntent = new Intent(SetPhotoActivity.this, CropImage.class);
                    // The request-3 branch later decodes this same temp file, not the path
                    // returned in the crop result.
                    gridPhotoActivityIntent.putExtra("image-path", this.tempPhotoFile.getPath());
                    gridPhotoActivityIntent.putExtra("scale", true);
                    gridPhotoActivityIntent.putExtra("aspectX", aspectX);
                    gridPhotoActivityIntent.putExtra("aspectY", aspectY);
                    startActivityForResult(gridPhotoActivityIntent, 3);
                } catch (Exception e) {
                    Log.e("Tag", "Error while creating temp file", e);
                }
                break;
            // A null image-path extra returns without calling super. Otherwise the file is
            // decoded, shown and stored as PNG, where the quality value 100 has no effect because
            // PNG is lossless; if decoding returns null, compress throws and the catch leaves the
            // stored photo unchanged.
            case 3:
                if (intent.getStringExtra("image-path") != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(this.tempPhotoFile.getPath());
                    try {
                        picture.setImageBitmap(bitmap);
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                        byte[] byteArray = byteArrayOutputStream.toByteArray();
                        // Base64.DEFAULT here matches the flag onCreate decodes with.
                        String photoPass = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        PreferenceHelper.putString(this.getApplicationContext(), photoKey, photoPass);
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    break;
                }
                return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // With external storage mounted the temp file sits at its root, otherwise in the app's
        // private files directory; the name is the same either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            this.tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // Create the adView
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            try {

                relAdView = findViewById(R.id.relAdView);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                relAdView.addView(adView);

                if(ThemeConfig.isPastDeadline())
                    loadAd();

                AdRequest interstitialRequest = new AdRequest.Builder()
                        .build();

                // Prepare the Interstitial Ad
                interstitialAd = new InterstitialAd(SetPhotoActivity.this);
                // Insert the Ad Unit ID
                interstitialAd.setAdUnitId(getString(R.string.INTRESTITIAL_AD_PUB_ID));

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
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        this.picture = findViewById(R.id.imgPhotoTri1);
        this.relTriAdd = findViewById(R.id.relTriAdd1);
        // A null default means no stored photo, leaving the layout's own image in place; a stored
        // string is decoded to bytes and then to a bitmap.
        String photoOne = PreferenceHelper.getString(this.getApplicationContext(), photoKey, null);
        if (photoOne != null) {
            byte[] byteArray = Base64.decode(photoOne, Base64.DEFAULT);
            this.picture.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
        }
        this.relTriAdd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SetPhotoActivity.this.askPermission(200);
            }
        });
    }
}
