/*
 * Grid of built-in wallpapers from ThemeConfig.wallpapers; tapping one turns that drawable into a
 * Base64 PNG string and saves it in preferences. The work runs in a WallpaperSetTask. A
 * non-cancelable progress dialog appears first, and the decode, encode and both preference writes
 * happen off the main thread. On completion a toast confirms and LockStylePreviewActivity opens
 * with the saved style position. Grid cells are sized from the screen width, and an adaptive
 * banner may be loaded into the bottom container.
 */
package com.quavofen.momolandlockscreen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.lockscreen.core.adapters.WallpaperAdapter;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.quavofen.momolandlockscreen.R;

import java.io.ByteArrayOutputStream;

public class SelectAppWallpaperActivity extends AppCompatActivity {


    public GridView gvBackground;
    public ImageView imgBack;

    public int itemWidth;
    public int itemHeight;
    public LinearLayout adContainer;
    public ProgressDialog progressDialog;
    public AdView bannerAd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Builds an anchored adaptive banner as wide as the screen in dp; for example, 1080 px at
     * density 3.0 gives (int)(1080 / 3.0) = 360. bannerAd must already exist, so onCreate calls
     * this only after creating it.
     */
    public final void loadBannerAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = builder.build();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;
        float outWidth = metrics.widthPixels;
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outWidth / density));
        bannerAd.setAdSize(adSize);
        bannerAd.loadAd(adRequest);
    }


    /**
     * @param img
     * @return base64
     */
    public static String encodeBitmap(Bitmap img) {
        // PNG is lossless, so the quality value 100 has no effect on the output bytes.
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        img.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS);
        // Base64.DEFAULT inserts line breaks into the encoded text; readers must decode with a
        // compatible flag.
        String encoded = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
        return encoded;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_app_wallpaper);
        if (getResources().getBoolean(R.bool.isAdVisible)) {


            try {


                // The banner view is added whenever ads are enabled, but it requests an ad only
                // when ThemeConfig.isPastDeadline() is true.
                adContainer = findViewById(R.id.rl_bottom);
                bannerAd = new AdView(this);
                bannerAd.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                adContainer.addView(bannerAd);
                if (ThemeConfig.isPastDeadline())
                    loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays up until the task dismisses it.
        progressDialog.setCancelable(false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Three columns with 10 px trimmed from each; for example, a 1080 px screen gives 1080 / 3
        // - 10 = 350 wide and (int)(350 * 17.3 / 10) = 605 high.
        itemWidth = (width / 3) - 10;
        itemHeight = (int) (itemWidth * 17.3 / 10);

        gvBackground = findViewById(R.id.gvBackground);
        imgBack = findViewById(R.id.imgBack);
        WallpaperAdapter selectWallpaperAdapter = new WallpaperAdapter(getApplicationContext(), ThemeConfig.wallpapers, itemWidth, itemHeight);
        gvBackground.setAdapter(selectWallpaperAdapter);
        gvBackground.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position,
                                    long arg3) {

                try {
                    // Each tap starts its own task for that grid position, and every task writes
                    // the same preference keys.
                    new WallpaperSetTask(position).execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A non-static inner class, so it can reach the activity's progressDialog and resources;
     * position indexes ThemeConfig.wallpapers.
     */
    public class WallpaperSetTask extends AsyncTask<Void, Void, Void> {
        public int position;

        public WallpaperSetTask(int position) {
            super();
            this.position = position;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The isShowing check stops a second task from showing the dialog again.
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... arg0) {
            // Runs on a background thread, so the full-size decode and PNG encode do not block the
            // UI.
            Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), ThemeConfig.wallpapers[position]);

            String wallpaper = SelectAppWallpaperActivity.encodeBitmap(backBitmap);
            // The same encoded string is written under both keys.
            PreferenceHelper.putString(getApplicationContext(), "set_bit_wallpaper_app", wallpaper);
            PreferenceHelper.putString(getApplicationContext(), "set_bit_wallpaper_all", wallpaper);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            Toast.makeText(getApplicationContext(), "Wallpaper set successfully!", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(SelectAppWallpaperActivity.this, LockStylePreviewActivity.class);
            // The preview receives the position saved under "style_posotion", or 0 when none was
            // saved.
            i.putExtra("position", PreferenceHelper.getInt(getApplicationContext(), "style_posotion", 0));
            startActivity(i);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            // The dialog is closed only after the preview activity has been started.
            dismiss();
        }

        /**
         * Dismisses only when the dialog is showing, so a dialog already closed is left alone.
         */
        private void dismiss() {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

    }


}
