/*
 * Crops a stored image in place. onCreate decodes the file at image-path, works out the crop
 * region once with centredCrop and shows a copy with that region outlined. saveCrop then cuts the
 * same region from the unmarked bitmap and overwrites the file. The result is OK with the path on
 * success, or CANCELED on a save error or the cancel button.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavofen.momolandlockscreen.R;

import java.io.FileOutputStream;

import app.util.AppUtil;

// Crops the image at "image-path" to the largest centred region of aspect "aspectX":"aspectY",
// shown framed on the image; Save writes it back to the same path.
public class CropImage extends AppCompatActivity {

    public String imagePath;
    public Bitmap bitmap;
    public Rect cropRect;

    /**
     * Fits the aspect to the full width first and, if that is too tall, to the full height
     * instead, rounding down. For a 1000x800 image at 3:4, fitting the width gives 1333 rows,
     * which is too tall, so the region becomes 600x800 at left 200, top 0.
     */
    public static Rect centredCrop(int width, int height, int aspectX, int aspectY) {
        int cropWidth = width;
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        imagePath = getIntent().getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(imagePath);
        cropRect = centredCrop(bitmap.getWidth(), bitmap.getHeight(),
                getIntent().getIntExtra("aspectX", 1), getIntent().getIntExtra("aspectY", 1));

        // The outline goes on a mutable copy so the bitmap later cropped in saveCrop has no frame
        // drawn into it.
        Bitmap framed = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint framePaint = new Paint();
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke scales with the image width, for example 20 px on a 2000 px wide image, and
        // never goes below 2 px.
        framePaint.setStrokeWidth(Math.max(2, bitmap.getWidth() / 100));
        new Canvas(framed).drawRect(cropRect, framePaint);
        ((ImageView) findViewById(R.id.imgCropImage)).setImageBitmap(framed);

        findViewById(R.id.btnCropSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        findViewById(R.id.btnCropCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    public void saveCrop() {
        try {
            // Crops the original, unframed bitmap with the region computed in onCreate.
            Bitmap cropped = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            FileOutputStream out = new FileOutputStream(imagePath);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra("image-path", imagePath));
        } catch (Exception e) {
            AppUtil.logError("Crop not saved", e, "CropImage");
            setResult(RESULT_CANCELED);
        }
        // Runs after both success and failure, so the caller always gets a result.
        finish();
    }
}
