/*
 * Lets the user build a nine-cell photo passcode grid. Tapping a cell records which image view and
 * which pair of preference keys it maps to, then asks for permission; once that is granted, the
 * system image picker opens. The picked image is copied to a temp file and sent to a crop screen.
 * On return it is stored as Base64 PNG twice: the original under the cell's ori key, and a copy
 * cut to the saved shape under the plain key. refreshShapeImages redraws the grid from the plain
 * keys, ShapeRebuildTask recuts every stored original with shapeResource, and an optional banner
 * ad sits at the bottom.
 */
package com.quavofen.momolandlockscreen.activity;

import android.app.Activity;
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

import app.util.AppUtil;
import app.lockscreen.listeners.BaseActivity;
import app.lockscreen.listeners.PasscodeShapeClickListener;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.quavofen.momolandlockscreen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DesignPPasscodePasswordActivity extends BaseActivity {

    public ImageView backButton, doneButton, editButton, shapeDoneButton;
    public RelativeLayout editPanel, shapePanel, passcodeView;
    public RelativeLayout codeLayout0, codeLayout1, codeLayout2, codeLayout3, codeLayout4,
            codeLayout5, codeLayout6, codeLayout7, codeLayout8;

    /**
     * Shared state between onCodeClick and onActivityResult: whichever cell was tapped last
     * receives the next cropped image. It is null until a cell is tapped.
     */
    public ImageView selectedImage = null;
    /**
     * Key for the shaped image of the selected cell, for example set_ppasscode_3 after tapping
     * cell 3; refreshShapeImages reads these keys back.
     */
    public String selectedKey = null;
    /**
     * Key for the unshaped original of the selected cell, for example set_ppasscode_ori_3;
     * ShapeRebuildTask reads these to recut images with a new shape.
     */
    public String selectedOriginalKey = null;
    /**
     * Shape drawable that ShapeRebuildTask applies to every stored original; onCreate leaves it at
     * zero.
     */
    public int shapeResource = 0;
    /**
     * Built by showProgressDialog in ShapeRebuildTask.onPreExecute and dismissed in its
     * onPostExecute.
     */
    public Dialog progressDialog;

    public LinearLayout bottomLayout;

    public AdView adView;

    /**
     * Scratch file the picked image is copied into before cropping; its location is chosen at the
     * end of onCreate.
     */
    public File tempPhotoFile;
    public Class<?> passwordActivity = PasswordPPasscodeActivity.class;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_ppasscode_password);

        // The banner is created only when the isAdVisible resource is true, and an ad is requested
        // only once ThemeConfig.isPastDeadline() returns true. Any exception here is printed and
        // the rest of setup still runs.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                bottomLayout = findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                bottomLayout.addView(adView);
                if (ThemeConfig.isPastDeadline()) {
                    loadAdRequest();
                }
            } catch (Exception bb) {
                bb.printStackTrace();
            }
        }

        backButton = findViewById(R.id.imgBack);
        doneButton = findViewById(R.id.imgPPasscodeDone);
        editButton = findViewById(R.id.imgPPasscodeEdit);
        shapeDoneButton = findViewById(R.id.imgPPasscodeShapeDone);
        editPanel = findViewById(R.id.relViewPPasscodeEdit);
        shapePanel = findViewById(R.id.relViewPPasscodeShape);
        RecyclerView shapeList = findViewById(R.id.rcyviewPPasscodeShape);
        passcodeView = findViewById(R.id.relPasscodeView);
        codeLayout0 = findViewById(R.id.relCode_0);
        codeLayout1 = findViewById(R.id.relCode_1);
        codeLayout2 = findViewById(R.id.relCode_2);
        codeLayout3 = findViewById(R.id.relCode_3);
        codeLayout4 = findViewById(R.id.relCode_4);
        codeLayout5 = findViewById(R.id.relCode_5);
        codeLayout6 = findViewById(R.id.relCode_6);
        codeLayout7 = findViewById(R.id.relCode_7);
        codeLayout8 = findViewById(R.id.relCode_8);

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(mLinearLayoutManager);
        // The shape strip lists ThemeConfig.photoShapeIcons; a tap on an item is handled by
        // PasscodeShapeClickListener.
        PasscodeShapeAdapter rpadapter = new PasscodeShapeAdapter(this, ThemeConfig.photoShapeIcons);
        shapeList.setAdapter(rpadapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done opens the password screen and finishes this one, so going back from there
                // does not return here.
                Intent i = new Intent(getApplicationContext(), passwordActivity);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
        // Shape-done and edit swap the two panels, so only one of them is visible at a time.
        shapeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.VISIBLE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
            }
        });
        // Runs once the first layout pass has a measured width, then unregisters itself so the
        // resize happens only once.
        passcodeView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Makes the grid square and sizes the cells from its width: cell 0 gets 35 percent
                // of it and cells 1 to 8 get two thirds of that. For a 1000 px wide view, numWidth
                // = 350 and subWidth = 350 * 2 / 3 = 233.
                passcodeView.getLayoutParams().height = passcodeView.getMeasuredWidth();
                int numWidth = (int) (passcodeView.getMeasuredWidth() * 3.5 / 10);
                ViewGroup.LayoutParams lp = codeLayout0.getLayoutParams();
                codeLayout0.getLayoutParams().width = numWidth;
                lp.height = numWidth;
                Log.e("Tag", "width =  " + passcodeView.getMeasuredWidth());
                Log.e("Tag", "height =  " + passcodeView.getMeasuredHeight());
                int subWidth = numWidth * 2 / 3;
                codeLayout1.getLayoutParams().height = subWidth;
                codeLayout2.getLayoutParams().height = subWidth;
                codeLayout3.getLayoutParams().height = subWidth;
                codeLayout4.getLayoutParams().height = subWidth;
                codeLayout5.getLayoutParams().height = subWidth;
                codeLayout6.getLayoutParams().height = subWidth;
                codeLayout7.getLayoutParams().height = subWidth;
                codeLayout8.getLayoutParams().height = subWidth;
                codeLayout1.getLayoutParams().width = subWidth;
                codeLayout2.getLayoutParams().width = subWidth;
                codeLayout3.getLayoutParams().width = subWidth;
                codeLayout4.getLayoutParams().width = subWidth;
                codeLayout5.getLayoutParams().width = subWidth;
                codeLayout6.getLayoutParams().width = subWidth;
                codeLayout7.getLayoutParams().width = subWidth;
                codeLayout8.getLayoutParams().width = subWidth;
                // Changing LayoutParams in place does not trigger a new layout by itself, so one
                // is requested here.
                passcodeView.requestLayout();
                passcodeView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Shows any images saved earlier; cells without one show the current shape as a
        // placeholder.
        refreshShapeImages();

        // The temp photo goes to external storage when it is mounted, and otherwise to the app's
        // private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // if the media is present
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    /**
     * Static, taking the activity explicitly, and stores the dialog in that activity's
     * progressDialog field so ShapeRebuildTask can dismiss it later. Failures while building or
     * showing the dialog are logged, not thrown.
     */
    public static void showProgressDialog(DesignPPasscodePasswordActivity activity) {
        try {
            activity.progressDialog = new Dialog(activity, R.style.Dialog_No_Border);
            activity.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            activity.progressDialog.setContentView(R.layout.dlg_progress);
            activity.progressDialog.show();
        } catch (Exception ex) {
            AppUtil.logError("", ex, "Tag");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-right animation mirrors the slide-left used when moving forward to the
        // password screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    // Gallery request
    @Override
    public void onPermissionGranted(int requestCode) {
        // 200 is the request code onCodeClick passes to askPermission. The picker's result comes
        // back to onActivityResult with request code 0.
        if (requestCode == 200) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onPermissionDenied(int resultCode) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {

        // A cancelled pick or crop returns here, before super is called.
        if (resultCode != Activity.RESULT_OK) return;

        switch (requestCode) {
            // Request 0 means the picker returned. The picked content is copied into tempPhotoFile
            // in 1024-byte chunks, and then the crop screen opens on that path with a 4 by 4
            // aspect and scaling, replying with request code 3. A read or write error is logged
            // and no crop starts; both streams close automatically.
            case 0:
                // Pick Image & process
                try (InputStream stream = getContentResolver().openInputStream(i.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    int bytesRead;
                    byte[] buffer = new byte[1024];
                    while ((bytesRead = stream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                    Intent finalIntent = new Intent(this, CropImage.class);
                    finalIntent.putExtra("image-path", tempPhotoFile.getPath());
                    finalIntent.putExtra("scale", true);
                    finalIntent.putExtra("aspectX", 4);
                    finalIntent.putExtra("aspectY", 4);
                    startActivityForResult(finalIntent, 3);
                } catch (Exception e) {
                    Log.e("Tag", "Error while creating temp file", e);
                }
                break;
            // Request 3 means the crop returned. A missing image-path extra aborts; otherwise the
            // bitmap is decoded from tempPhotoFile.
            case 3:
                String filePath = i.getStringExtra("image-path");
                if (filePath == null) {
                    return;
                }
                Bitmap b = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                try {
                    // The original is saved first so a later shape change can recut it. The shaped
                    // copy, using the saved shape or photo_shape_1 by default, is then shown in
                    // the tapped cell and built again for storage. OutOfMemoryError is caught as
                    // well, because several full-size bitmaps are created here.
                    PreferenceHelper.putString(this, selectedOriginalKey, encodeBitmap(b));
                    selectedImage.setImageBitmap(createShapedBitmap(b, PreferenceHelper.getInt(this, "set_ppasscode_shape", R.drawable.photo_shape_1)));
                    String encodedString = encodeBitmap(createShapedBitmap(b, PreferenceHelper.getInt(this, "set_ppasscode_shape", R.drawable.photo_shape_1)));
                    PreferenceHelper.putString(this, selectedKey, encodedString);
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, i);
    }

    /**
     * Serializes a bitmap as lossless PNG (PNG ignores the quality value) and then Base64 with
     * DEFAULT flags, which wraps lines; decodeBitmap reverses both steps.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] decodedBytes = baos.toByteArray();
        return android.util.Base64.encodeToString(decodedBytes, android.util.Base64.DEFAULT);
    }

    /**
     * Inverse of encodeBitmap. BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    public static Bitmap decodeBitmap(String encodedString) {
        byte[] decodedBytes = Base64.decode(encodedString, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Cuts a photo to a shape. The photo is stretched to the mask's size without keeping its
     * aspect ratio, then DST_IN keeps photo pixels only where the mask is opaque, weighted by the
     * mask's alpha. The output is always the size of the decoded mask drawable.
     */
    public Bitmap createShapedBitmap(Bitmap bitmap, int shapeResId) {
        Bitmap mask = BitmapFactory.decodeResource(getResources(), shapeResId);
        Bitmap result = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, mask.getWidth(), mask.getHeight(), false);

        Canvas resultCanvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        resultCanvas.drawBitmap(scaledBitmap, 0, 0, null);
        resultCanvas.drawBitmap(mask, 0, 0, paint);

        // stroke is 0, so b is exactly the size of result. A full white layer is cut to the mask
        // with the same DST_IN paint and drawn under the photo, so transparent areas of the photo
        // inside the shape appear white instead of see-through.
        int stroke = 0;
        Bitmap b = Bitmap.createBitmap(result.getWidth() + stroke, result.getHeight() + stroke, Bitmap.Config.ARGB_8888);
        Bitmap alphaMask = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        alphaMask.eraseColor(Color.WHITE);
        Bitmap innerShadowBitmap = Bitmap.createBitmap(alphaMask.getWidth(), alphaMask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas innerCanvas = new Canvas(innerShadowBitmap);
        innerCanvas.drawBitmap(alphaMask, 0, 0, null);
        innerCanvas.drawBitmap(Bitmap.createScaledBitmap(mask, alphaMask.getWidth(), alphaMask.getHeight(), false), 0, 0, paint);
        paint.setXfermode(null);

        Canvas canvas = new Canvas(b);
        canvas.drawBitmap(innerShadowBitmap, 0, 0, null);
        canvas.drawBitmap(result, 0, 0, null);
        return b;
    }

    /**
     * Maps the tapped cell's id to its image view and key pair; an unknown id leaves the previous
     * selection in place. The cell is dimmed to half alpha and restored 100 ms later as tap
     * feedback. Permission request 200 then leads to onPermissionGranted and the picker.
     */
    public void onCodeClick(final View v) {
        v.setAlpha(0.5f);
        switch (v.getId()) {
            case R.id.relCode_0:
                selectedImage = findViewById(R.id.imgPPasscode_0);
                selectedKey = "set_ppasscode_0";
                selectedOriginalKey = "set_ppasscode_ori_0";
                break;
            case R.id.relCode_1:
                selectedImage = findViewById(R.id.imgPPasscode_1);
                selectedKey = "set_ppasscode_1";
                selectedOriginalKey = "set_ppasscode_ori_1";
                break;
            case R.id.relCode_2:
                selectedImage = findViewById(R.id.imgPPasscode_2);
                selectedKey = "set_ppasscode_2";
                selectedOriginalKey = "set_ppasscode_ori_2";
                break;
            case R.id.relCode_3:
                selectedImage = findViewById(R.id.imgPPasscode_3);
                selectedKey = "set_ppasscode_3";
                selectedOriginalKey = "set_ppasscode_ori_3";
                break;
            case R.id.relCode_4:
                selectedImage = findViewById(R.id.imgPPasscode_4);
                selectedKey = "set_ppasscode_4";
                selectedOriginalKey = "set_ppasscode_ori_4";
                break;
            case R.id.relCode_5:
                selectedImage = findViewById(R.id.imgPPasscode_5);
                selectedKey = "set_ppasscode_5";
                selectedOriginalKey = "set_ppasscode_ori_5";
                break;
            case R.id.relCode_6:
                selectedImage = findViewById(R.id.imgPPasscode_6);
                selectedKey = "set_ppasscode_6";
                selectedOriginalKey = "set_ppasscode_ori_6";
                break;
            case R.id.relCode_7:
                selectedImage = findViewById(R.id.imgPPasscode_7);
                selectedKey = "set_ppasscode_7";
                selectedOriginalKey = "set_ppasscode_ori_7";
                break;
            case R.id.relCode_8:
                selectedImage = findViewById(R.id.imgPPasscode_8);
                selectedKey = "set_ppasscode_8";
                selectedOriginalKey = "set_ppasscode_ori_8";
                break;
        }
        askPermission(200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1.0f);
            }
        }, 100);
    }

    /**
     * For each index i into ThemeConfig.passcodeImageIds, reads key set_ppasscode_i. A stored
     * shaped image is decoded and shown; otherwise the saved shape drawable, photo_shape_1 by
     * default, is shown. This relies on position i in that array matching cell i's key number.
     */
    public void refreshShapeImages() {
        final int imageCount = ThemeConfig.passcodeImageIds.length;
        for (int i = 0; i < imageCount; i++) {
            ImageView imageView = findViewById(ThemeConfig.passcodeImageIds[i]);
            if (PreferenceHelper.getString(this, "set_ppasscode_" + i, null) != null) {
                byte[] decodedString = android.util.Base64.decode(PreferenceHelper.getString(this, "set_ppasscode_" + i, null), android.util.Base64.DEFAULT);
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
            } else {
                imageView.setImageResource(PreferenceHelper.getInt(this, "set_ppasscode_shape", R.drawable.photo_shape_1));
            }
        }
    }

    /**
     * getItemCount counts the array passed in, while onBindViewHolder reads
     * ThemeConfig.photoShapeIcons directly; onCreate passes that same array, so the two agree.
     */
    public class PasscodeShapeAdapter extends RecyclerView.Adapter<PasscodeShapeAdapter.PasscodeShapeViewHolder> {
        public Context context;
        public Integer[] shapes;

        public PasscodeShapeAdapter(Context context, Integer[] shapes) {
            this.context = context;
            this.shapes = shapes;
        }

        @Override
        public int getItemCount() {
            return shapes.length;
        }

        @Override
        public PasscodeShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(context).inflate(R.layout.row_pattern_shape_recycleview, parent, false);
            return new PasscodeShapeViewHolder(v);
        }
        public class PasscodeShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;
            public PasscodeShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = itemView.findViewById(R.id.imgViewPatternShape);
            }
        }
        @Override
        public void onBindViewHolder(final PasscodeShapeViewHolder holder, final int position) {
            holder.shapeImage.setImageResource(ThemeConfig.photoShapeIcons[position]);
            // The listener receives the adapter and the tapped position; what choosing a shape
            // does is up to PasscodeShapeClickListener.
            holder.shapeImage.setOnClickListener(new PasscodeShapeClickListener(this, position));
        }
    }

    // Re-applies the current shape to every stored original passcode image
    public class ShapeRebuildTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(DesignPPasscodePasswordActivity.this);
        }
        /**
         * Runs off the UI thread, so it only touches preferences and bitmaps, not views. Each
         * index with a stored original is recut with shapeResource and overwrites set_ppasscode_i,
         * and cells with no original keep their current image.
         */
        @Override
        public Void doInBackground(Void... arg0) {
            final int imageCount = ThemeConfig.passcodeImageIds.length;
            for (int i = 0; i < imageCount; i++) {
                if (PreferenceHelper.getString(DesignPPasscodePasswordActivity.this, "set_ppasscode_ori_" + i, null) != null) {
                    Bitmap bm = createShapedBitmap(decodeBitmap(PreferenceHelper.getString(DesignPPasscodePasswordActivity.this, "set_ppasscode_ori_" + i, null)), shapeResource);
                    PreferenceHelper.putString(DesignPPasscodePasswordActivity.this, "set_ppasscode_" + i, encodeBitmap(bm));
                }
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Back on the UI thread, the grid is redrawn from the rewritten keys before the
            // progress dialog set up in onPreExecute is closed.
            refreshShapeImages();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * The adaptive banner needs the screen width in dp: for example, 1080 px at density 3.0 gives
     * 360, which sizes an anchored banner for the current orientation.
     */
    public final void loadAdRequest() {
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        final AdRequest adRequest = adRequestBuilder.build();

        final DisplayMetrics displayMetrics = AppUtil.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        final float density = displayMetrics.density;
        final float widthPixels = displayMetrics.widthPixels;
        final float adWidth = widthPixels / density;
        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidth));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }
}
