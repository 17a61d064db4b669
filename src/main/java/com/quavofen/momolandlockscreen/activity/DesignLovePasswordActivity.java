/*
 * Lets the user build a ten-slot passcode pad whose slots each show a photo from the gallery,
 * cropped square and cut to a stored shape drawable. Tapping a slot records which image view and
 * which two preference keys it targets, then requests permission 200. Once that is granted, the
 * gallery picker (request 0) and CropImage (request 3) run through onActivityResult, which stores
 * the crop unmasked under the "set_love_code_ori_N" key and masked under "set_love_code_N", both
 * as Base64 PNG text. loadLoveCodes redraws every slot from those keys, and LoadCodesTask re-masks
 * the stored originals with shapeResId off the UI thread. A one-shot layout listener sizes the
 * slots from the pad's measured width and places them with RelativeLayout rules.
 */
package com.quavofen.momolandlockscreen.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.lockscreen.listeners.BaseActivity;
import app.lockscreen.listeners.ShapeClickListener;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;
import app.util.AppUtil;

import com.quavofen.momolandlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Screen state lives in public fields; the selection fields below carry the tapped slot from
 * onCodeClick across the picker and crop activities to onActivityResult.
 */
public class DesignLovePasswordActivity extends BaseActivity {

    public ImageView backButton, editButton, doneButton, shapeDoneButton;
    public RelativeLayout editView, shapeView;
    public AdView adView;
    public LinearLayout bottomLayout;
    public Dialog progressDialog;
    public RelativeLayout passcodeView, loveCodeView0, loveCodeView1, loveCodeView2, loveCodeView3, loveCodeView4,loveCodeView5,loveCodeView6,loveCodeView7,loveCodeView8,loveCodeView9;
    /**
     * Selection state, null until onCodeClick runs; case 3 of onActivityResult writes into
     * whichever slot these name at that time.
     */
    public ImageView selectedCodeImage = null;
    public String selectedCodeKey = null;
    public String selectedOriginalKey = null;
    /**
     * One shared scratch file: the picked image is copied here, its path goes to CropImage, and
     * the crop is decoded back from this same path.
     */
    public File tempPhotoFile;
    /**
     * Shape drawable used by LoadCodesTask; it starts at 0 and the task masks with whatever value
     * it holds when doInBackground runs.
     */
    public int shapeResId = 0;

    /**
     * Builds a borderless, untitled dialog and stores it in the activity's progressDialog so
     * LoadCodesTask.onPostExecute can later check and dismiss it; any exception is logged instead
     * of thrown.
     */
    public static void showProgressDialog(DesignLovePasswordActivity activity) {
        try {
            activity.progressDialog = new Dialog(activity, R.style.Dialog_No_Border);
            activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.progressDialog.setContentView(R.layout.dlg_progress);
            activity.progressDialog.show();
        } catch (Exception e) {
            AppUtil.logError("", e, "Tag");
        }
    }

    /**
     * Requests an adaptive banner sized to the full screen width in dp, found by dividing pixels
     * by density: 1080 px at density 3.0 gives 360 dp. onCreate calls this only after adView has
     * been created and added to the layout.
     */
    public final void loadAd() {

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = adRequestBuilder.build();
        DisplayMetrics displayMetrics = AppUtil.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        int adWidth = (int) (adWidthPixels / density);

        // The SDK picks the banner height for this width in the current orientation; adView must
        // get its size before loadAd is called.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Index i of ThemeConfig.loveCodeImageIds pairs with key "set_love_code_" + i, so slot 3 reads
     * "set_love_code_3". A stored Base64 PNG is decoded and shown; with no entry, the stored shape
     * drawable (default photo_shape_1) is shown as a placeholder.
     */
    public void loadLoveCodes() {
        for (int i = 0; i < ThemeConfig.loveCodeImageIds.length; i++) {
            ImageView codeImage = findViewById(ThemeConfig.loveCodeImageIds[i]);

            if (PreferenceHelper.getString(this, "set_love_code_" + i, null) != null) {
                byte[] nImage = Base64.decode(PreferenceHelper.getString(this, "set_love_code_" + i, null), Base64.DEFAULT);
                Bitmap bitmapCode = BitmapFactory.decodeByteArray(nImage, 0, nImage.length);
                codeImage.setImageBitmap(bitmapCode);

            } else {
                // The shape preference is read once per empty slot, so all empty slots show the
                // same drawable.
                int codeShapeResource = PreferenceHelper.getInt(this, "set_love_code_shape", R.drawable.photo_shape_1);
                codeImage.setImageResource(codeShapeResource);
            }
        }
    }

    /**
     * Recomputes each slot's masked image from its stored unmasked original. onPreExecute shows
     * the progress dialog on the UI thread before the background loop starts, and onPostExecute
     * redraws the slots and dismisses the dialog. Slots without an "_ori_" entry are skipped and
     * keep their current masked image.
     */
    public class LoadCodesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            for (int i = 0; i < ThemeConfig.loveCodeImageIds.length; i++) {
                if (PreferenceHelper.getString(DesignLovePasswordActivity.this, "set_love_code_ori_" + i, null) != null) {
                    Bitmap codeBitmap = decodeBitmap((PreferenceHelper.getString(DesignLovePasswordActivity.this, "set_love_code_ori_" + i, null)));
                    Bitmap maskedBitmap = applyShapeMask(codeBitmap, shapeResId);
                    // The result is stored under the key AppUtil.buildKey makes from the plain
                    // prefix and index, the key loadLoveCodes reads in onPostExecute.
                    PreferenceHelper.putString(DesignLovePasswordActivity.this, AppUtil.buildKey("set_love_code_", i), encodeBitmap(maskedBitmap));
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadLoveCodes();
            // The dialog is dismissed only if it is still showing, so an already closed dialog is
            // left alone.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(DesignLovePasswordActivity.this);
        }
    }

    /**
     * Any result other than RESULT_OK returns at once, so super.onActivityResult is not reached
     * for it. Request 0 is the gallery pick and request 3 is the crop; they are chained through
     * tempPhotoFile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 0:
                // The picked URI is streamed into tempPhotoFile in 1 KB chunks, because CropImage
                // is handed a file path rather than a URI. Both streams are closed when the try
                // block ends.
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    byte[] buffer = new byte[1024];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, read);
                    }

                    Intent intent = new Intent(this, CropImage.class);
                    intent.putExtra("image-path", tempPhotoFile.getPath());
                    intent.putExtra("scale", true);
                    // Equal aspect values of 4 and 4 ask CropImage for a square crop, which fits
                    // square slots of codeSize by codeSize.
                    intent.putExtra("aspectX", 4);
                    intent.putExtra("aspectY", 4);

                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    Log.e("Tag", "Error while creating temp file", e);
                }
                break;
            case 3:
                // A null "image-path" extra is treated as no crop. The bitmap is read from
                // tempPhotoFile, not from the returned path.
                if (data.getStringExtra("image-path") == null) {
                    return;
                }

                Bitmap croppedBitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                try {
                    // The unmasked crop is saved first so a later shape change can re-mask it
                    // through LoadCodesTask without asking for the photo again.
                    PreferenceHelper.putString(DesignLovePasswordActivity.this, selectedOriginalKey, encodeBitmap(croppedBitmap));
                    Bitmap maskedImage = applyShapeMask(croppedBitmap, PreferenceHelper.getInt(this, "set_love_code_shape", R.drawable.photo_shape_1));
                    selectedCodeImage.setImageBitmap(maskedImage);
                    PreferenceHelper.putString(DesignLovePasswordActivity.this, selectedCodeKey, encodeBitmap(maskedImage));

                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The result always takes the shape drawable's pixel size. The photo is stretched to that size
     * with no filtering and without keeping its aspect ratio, so a 1000x800 photo over a 200x200
     * shape becomes 200x200. DST_IN keeps photo pixels only where the shape is opaque, scaled by
     * the shape's alpha.
     */
    public Bitmap applyShapeMask(Bitmap background, int shapeResId) {
        Bitmap foreground = BitmapFactory.decodeResource(getResources(), shapeResId);
        Bitmap resultImage = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
        Bitmap scaledBkg = Bitmap.createScaledBitmap(background, foreground.getWidth(), foreground.getHeight(), false);

        Canvas canvas = new Canvas(resultImage);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The photo must be drawn first, since DST_IN treats what is already on the canvas as the
        // destination to keep.
        canvas.drawBitmap(scaledBkg, 0, 0, null);
        canvas.drawBitmap(foreground, 0, 0, paint);

        Bitmap finalImage = Bitmap.createBitmap(resultImage.getWidth(), resultImage.getHeight(), Bitmap.Config.ARGB_8888);

        // White backing cut to the shape, drawn under the masked photo
        Bitmap whiteImage = Bitmap.createBitmap(finalImage.getWidth(), finalImage.getHeight(), Bitmap.Config.ARGB_8888);
        whiteImage.eraseColor(Color.WHITE);
        Bitmap shadowImg = Bitmap.createBitmap(whiteImage.getWidth(), whiteImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas shadowCanvas = new Canvas(shadowImg);
        shadowCanvas.drawBitmap(whiteImage, 0, 0, null);
        // The shape is scaled to whiteImage's size, which equals its own size, and drawn with the
        // same DST_IN paint, so the white backing takes exactly the photo's outline.
        shadowCanvas.drawBitmap(Bitmap.createScaledBitmap(foreground, whiteImage.getWidth(), whiteImage.getHeight(), false), 0, 0, paint);

        // The mode is cleared after its last use; the two draws below pass a null paint and
        // composite in normal source-over order.
        paint.setXfermode(null);

        canvas = new Canvas(finalImage);
        // White goes under the photo, so pixels inside the shape where the photo is translucent
        // show white instead of what lies behind the view.
        canvas.drawBitmap(shadowImg, 0, 0, null);
        canvas.drawBitmap(resultImage, 0, 0, null);

        return finalImage;
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the dispatcher first; the slide-right animation then replaces the
        // default exit transition.
        getOnBackPressedDispatcher().onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onPermissionDenied(int requestCode) {
    }

    /**
     * Request 200 comes from onCodeClick; once it is granted, the image picker starts with request
     * 0, which onActivityResult copies and sends to cropping.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 200: {
                final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, 0);
            }
            break;
        }
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect. Base64.DEFAULT matches the
     * flag used in decodeBitmap and loadLoveCodes, so stored strings round-trip.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] imageByte = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(imageByte, Base64.DEFAULT);
    }

    /**
     * BitmapFactory returns null when the decoded bytes are not a valid image.
     */
    public static Bitmap decodeBitmap(String bitmapData) {
        byte[] encodeByte = Base64.decode(bitmapData, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
    }

    /**
     * Dims the tapped slot to half opacity for 100 ms as touch feedback. Each relLoveCode_N maps
     * to imgLoveCode_N and both keys with the same N, so slot 7 selects "set_love_code_7" and
     * "set_love_code_ori_7". An id outside these cases keeps the previous selection.
     */
    public void onCodeClick(final View v) {
        v.setAlpha(0.5f);
        switch (v.getId()) {
            case R.id.relLoveCode_0:
                selectedCodeImage = findViewById(R.id.imgLoveCode_0);
                selectedCodeKey = "set_love_code_0";
                selectedOriginalKey = "set_love_code_ori_0";
                break;
            case R.id.relLoveCode_1:
                selectedCodeImage = findViewById(R.id.imgLoveCode_1);
                selectedCodeKey = "set_love_code_1";
                selectedOriginalKey = "set_love_code_ori_1";
                break;
            case R.id.relLoveCode_2:
                selectedCodeImage = findViewById(R.id.imgLoveCode_2);
                selectedCodeKey = "set_love_code_2";
                selectedOriginalKey = "set_love_code_ori_2";
                break;
            case R.id.relLoveCode_3:
                selectedCodeImage = findViewById(R.id.imgLoveCode_3);
                selectedCodeKey = "set_love_code_3";
                selectedOriginalKey = "set_love_code_ori_3";
                break;
            case R.id.relLoveCode_4:
                selectedCodeImage = findViewById(R.id.imgLoveCode_4);
                selectedCodeKey = "set_love_code_4";
                selectedOriginalKey = "set_love_code_ori_4";
                break;
            case R.id.relLoveCode_5:
                selectedCodeImage = findViewById(R.id.imgLoveCode_5);
                selectedCodeKey = "set_love_code_5";
                selectedOriginalKey = "set_love_code_ori_5";
                break;
            case R.id.relLoveCode_6:
                selectedCodeImage = findViewById(R.id.imgLoveCode_6);
                selectedCodeKey = "set_love_code_6";
                selectedOriginalKey = "set_love_code_ori_6";
                break;
            case R.id.relLoveCode_7:
                selectedCodeImage = findViewById(R.id.imgLoveCode_7);
                selectedCodeKey = "set_love_code_7";
                selectedOriginalKey = "set_love_code_ori_7";
                break;
            case R.id.relLoveCode_8:
                selectedCodeImage = findViewById(R.id.imgLoveCode_8);
                selectedCodeKey = "set_love_code_8";
                selectedOriginalKey = "set_love_code_ori_8";
                break;
            case R.id.relLoveCode_9:
                selectedCodeImage = findViewById(R.id.imgLoveCode_9);
                selectedCodeKey = "set_love_code_9";
                selectedOriginalKey = "set_love_code_ori_9";
                break;
        }
        // The photo flow starts here no matter which case matched; the chosen slot is fixed only
        // through the fields set above.
        askPermission(200);
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1f);
            }
        }, 100);
    }

    /**
     * Chooses where tempPhotoFile lives, optionally adds the banner, wires the buttons and shape
     * list, registers the one-shot layout pass and draws the stored slot images.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_love_password);

        // External storage is used only when mounted; otherwise the temp photo goes in the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");

        // The ad view is added only when the isAdVisible resource is true, and an ad is requested
        // only when ThemeConfig.isPastDeadline() returns true; otherwise the view stays empty.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                bottomLayout = findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                bottomLayout.addView(adView);

                if (ThemeConfig.isPastDeadline())
                    loadAd();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        backButton = findViewById(R.id.imgBack);
        doneButton = findViewById(R.id.imgLoveDone);
        editButton = findViewById(R.id.imgLoveEdit);
        shapeDoneButton = findViewById(R.id.imgLoveShapeDone);
        editView = findViewById(R.id.relViewLoveEdit);
        shapeView = findViewById(R.id.relViewLoveShape);
        RecyclerView shapeRecyclerView = findViewById(R.id.rcyviewLoveShape);

        passcodeView = findViewById(R.id.relLovePasscodeView);

        loveCodeView0 = findViewById(R.id.relLoveCode_0);
        loveCodeView1 = findViewById(R.id.relLoveCode_1);
        loveCodeView2 = findViewById(R.id.relLoveCode_2);
        loveCodeView3 = findViewById(R.id.relLoveCode_3);
        loveCodeView4 = findViewById(R.id.relLoveCode_4);
        loveCodeView5 = findViewById(R.id.relLoveCode_5);
        loveCodeView6 = findViewById(R.id.relLoveCode_6);
        loveCodeView7 = findViewById(R.id.relLoveCode_7);
        loveCodeView8 = findViewById(R.id.relLoveCode_8);
        loveCodeView9 = findViewById(R.id.relLoveCode_9);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapeRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets ThemeConfig.photoShapeIcons, the same array onBindViewHolder reads by
        // position, so item count and images stay aligned.
        shapeRecyclerView.setAdapter(new ShapeAdapter(this, ThemeConfig.photoShapeIcons));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Opens PasswordLoveActivity and finishes this screen, so Back from there does not return
        // here.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplicationContext(), PasswordLoveActivity.class);
                DesignLovePasswordActivity.this.startActivity(myIntent);

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });

        // These two listeners swap the shape panel and the edit panel, keeping exactly one of them
        // visible.
        shapeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shapeView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shapeView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
            }
        });

        // The listener runs after layout, once the pad's width is known, and removes itself at the
        // end. Without that removal, each change to layout params would trigger another layout and
        // run it again.
        passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Integer math turns a 1100 px pad into 2200 / 11 = 200 px slots, and the pad
                // becomes 4.4 × 200 = 880 px tall.
                int codeSize = passcodeView.getMeasuredWidth()*2 / 11;
                 ViewGroup.LayoutParams params = passcodeView.getLayoutParams();
                params.height =  (int) (codeSize*4.4);

                // getLayoutParams returns the same object each time, so setting the width through
                // one call and the height through paramsView changes the same params.
                ViewGroup.LayoutParams paramsView = loveCodeView0.getLayoutParams();
                loveCodeView0.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView1.getLayoutParams();
                loveCodeView1.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView2.getLayoutParams();
                loveCodeView2.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView3.getLayoutParams();
                loveCodeView3.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView4.getLayoutParams();
                loveCodeView4.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView5.getLayoutParams();
                loveCodeView5.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView6.getLayoutParams();
                loveCodeView6.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView7.getLayoutParams();
                loveCodeView7.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView8.getLayoutParams();
                loveCodeView8.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;

                paramsView = loveCodeView9.getLayoutParams();
                loveCodeView9.getLayoutParams().width = codeSize;
                paramsView.height = codeSize;


                // Each RelativeLayout.LayoutParams places a slot against other slot ids. Negative
                // margins of a quarter slot make neighbours overlap: with codeSize 200, -(200/4)
                // is -50 px and 200 × 0.75 gives a 150 px bottom margin.
                int marginLeft = 0;
                int marginTop = 0;
                int marginRight = 0;
                int marginBottom = 0;
                RelativeLayout.LayoutParams param0 = new RelativeLayout.LayoutParams(codeSize, codeSize);
                marginLeft = 0;
                marginTop = 0;
                marginRight = -(codeSize/4);
                marginBottom = (int) (codeSize*0.75);
                param0.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param0.addRule(RelativeLayout.LEFT_OF, R.id.relLoveCode_5);


                // Each later set of params is made by AppUtil.createLayoutParams from the named
                // slot view, the previous params and the slot size, then given its own margins and
                // rules.
                RelativeLayout.LayoutParams param1 = AppUtil.createLayoutParams(loveCodeView6, param0, codeSize, codeSize);
                marginLeft = -(codeSize/4);
                marginTop = 0;
                marginRight = 0;
                marginBottom = (int) (codeSize*0.75);
                param1.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                param1.addRule(RelativeLayout.RIGHT_OF, R.id.relLoveCode_5);


                RelativeLayout.LayoutParams param2 = AppUtil.createLayoutParams(loveCodeView4, param1, codeSize, codeSize);
                marginLeft = 0;
                marginTop = 0;
                marginRight = -(codeSize/4);
                marginBottom = -(codeSize/4);
                param2.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param2.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_6);
                param2.addRule(RelativeLayout.LEFT_OF, R.id.relLoveCode_6);


                RelativeLayout.LayoutParams param3 = AppUtil.createLayoutParams(loveCodeView7, param2, codeSize, codeSize);
                marginLeft = -(codeSize/4);
                marginTop = 0;
                marginRight = 0;
                marginBottom = -(codeSize/4);
                param3.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param3.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_4);
                param3.addRule(RelativeLayout.RIGHT_OF, R.id.relLoveCode_4);


                RelativeLayout.LayoutParams param4 = AppUtil.createLayoutParams(loveCodeView3, param3, codeSize, codeSize);
                marginLeft = -(codeSize/4);
                marginTop = 0;
                marginRight = 0;
                marginBottom = (codeSize/20);
                param4.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param4.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_7);
                param4.addRule(RelativeLayout.ALIGN_LEFT, R.id.relLoveCode_7);
                // ALIGN_START exists only from API 17 on, so it is added only on those versions,
                // next to ALIGN_LEFT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    param4.addRule(RelativeLayout.ALIGN_START, R.id.relLoveCode_7);
                }


                RelativeLayout.LayoutParams param5 = AppUtil.createLayoutParams(loveCodeView8, param4, codeSize, codeSize);
                marginLeft = (codeSize/4);
                marginTop = 0;
                marginRight = 0;
                marginBottom = (codeSize/20);
                param5.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param5.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_3);
                param5.addRule(RelativeLayout.ALIGN_RIGHT, R.id.relLoveCode_3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    param5.addRule(RelativeLayout.ALIGN_START, R.id.relLoveCode_3);
                }


                RelativeLayout.LayoutParams param6 = AppUtil.createLayoutParams(loveCodeView2, param5, codeSize, codeSize);
                marginLeft = -(codeSize/4);
                marginTop = 0;
                marginRight = 0;
                marginBottom = -(codeSize/4);
                param6.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param6.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_8);
                param6.addRule(RelativeLayout.RIGHT_OF, R.id.relLoveCode_8);


                RelativeLayout.LayoutParams param7 = AppUtil.createLayoutParams(loveCodeView9, param6, codeSize, codeSize);
                marginLeft = 0;
                marginTop = 0;
                // This slot's right margin is half a slot: -100 px at codeSize 200.
                marginRight = -(codeSize/2);
                marginBottom = -(codeSize/4);
                param7.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param7.addRule(RelativeLayout.ABOVE, R.id.relLoveCode_2);
                param7.addRule(RelativeLayout.LEFT_OF, R.id.relLoveCode_2);


                RelativeLayout.LayoutParams param8 = AppUtil.createLayoutParams(loveCodeView1, param7, codeSize, codeSize);
                marginLeft = 0;
                // With codeSize 200, -(200/3) is -66 px, pulling this slot up into the slot above.
                marginTop = -(codeSize/3);
                marginRight = 0;
                marginBottom = 0;
                param8.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                param8.addRule(RelativeLayout.BELOW, R.id.relLoveCode_9);
                param8.addRule(RelativeLayout.CENTER_HORIZONTAL);



                // Only param8 is applied in this method: loveCodeView0 goes below slot 9, centred
                // horizontally.
                loveCodeView0.setLayoutParams(param8);
                passcodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


            }
        });

        // Fills the slots from stored preferences right away; the layout listener later changes
        // only their size and position.
        loadLoveCodes();

    }

    /**
     * Lists the shape drawables in a horizontal strip. The item count comes from shapeResIds,
     * while binding reads ThemeConfig.photoShapeIcons by position, the array onCreate passes in.
     */
    public class ShapeAdapter extends RecyclerView.Adapter<ShapeAdapter.ShapeViewHolder> {

        public Context context;
        public Integer[] shapeResIds;

        public ShapeAdapter(Context context, Integer[] shapeResIds) {
            this.context = context;
            this.shapeResIds = shapeResIds;
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.row_pattern_shape_recycleview, parent, false);
            return new ShapeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ShapeViewHolder holder, final int position) {
            holder.shapeImage.setImageResource(ThemeConfig.photoShapeIcons[position]);
            // A new ShapeClickListener is made on each bind with the adapter and the position, so
            // a recycled holder handles taps for its current item.
            holder.shapeImage.setOnClickListener(new ShapeClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return shapeResIds.length;
        }

        /**
         * Caches the one image view in each row so binding skips findViewById.
         */
        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;

            public ShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = itemView.findViewById(R.id.imgViewPatternShape);
            }
        }
    }
}
