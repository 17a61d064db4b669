/*
 * Robolectric tests for the wallpaper chooser, the lock preview, the lock-photo screen and
 * CropImage. Images travel as strings made by SelectAppWallpaperActivity.encodeBitmap and stored
 * under preference keys, and a test compares either those strings or the width and height of the
 * shown bitmaps. The photo tests use TestSupport.pickAndCrop to answer the gallery pick and to run
 * CropImage on the request that the screen builds. The CropImage test works on its own file and
 * traces the crop rule, which keeps the largest region of the requested aspect and leaves the file
 * untouched on cancel.
 */
package com.quavofen.momolandlockscreen;

import static com.quavofen.momolandlockscreen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import com.quavofen.momolandlockscreen.activity.CropImage;
import com.quavofen.momolandlockscreen.activity.LockStylePreviewActivity;
import com.quavofen.momolandlockscreen.activity.SelectAppWallpaperActivity;
import com.quavofen.momolandlockscreen.activity.SetPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

@RunWith(RobolectricTestRunner.class)
public class WallpaperAndPhotoTest {

    @Test
    public void tappedWallpaperIsStoredAndPreviewed() {
        // Any AsyncTask the chooser starts runs on the test thread, so the wallpaper is stored
        // before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SelectAppWallpaperActivity activity = start(SelectAppWallpaperActivity.class);
        GridView grid = activity.findViewById(R.id.gvBackground);
        assertEquals(27, grid.getAdapter().getCount());
        // Each grid item's height is set to the activity's computed itemHeight.
        assertEquals(activity.itemHeight, grid.getAdapter().getView(0, null, grid).getLayoutParams().height);

        grid.performItemClick(null, 2, 2);
        idle();
        // The expected string is ThemeConfig.wallpapers[2] decoded and encoded the same way;
        // tapping it stores that string under both wallpaper keys and opens the preview.
        String expected = SelectAppWallpaperActivity.encodeBitmap(BitmapFactory.decodeResource(activity.getResources(), ThemeConfig.wallpapers[2]));
        assertEquals(expected, pref("set_bit_wallpaper_app"));
        assertEquals(expected, pref("set_bit_wallpaper_all"));
        assertEquals("Wallpaper set successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(LockStylePreviewActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(activity, R.id.imgBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewShowsTheWallpaperAndTheClockInTheChosenColour() {
        // The odd 7x3 size makes the window background identifiable by its width; the clock colour
        // is set to opaque green.
        Bitmap wallpaper = Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888);
        PreferenceHelper.putString(app(), "set_bit_wallpaper_all", SelectAppWallpaperActivity.encodeBitmap(wallpaper));
        PreferenceHelper.putInt(app(), "set_color", 0xff00ff00);
        LockStylePreviewActivity preview = start(LockStylePreviewActivity.class,
                new Intent(app(), LockStylePreviewActivity.class).putExtra("position", 0));
        assertEquals(7, ((BitmapDrawable) preview.getWindow().getDecorView().getBackground()).getBitmap().getWidth());
        assertTrue(preview.timeText.getText().toString().matches("\\d\\d:\\d\\d"));
        // The date text must read as a word, a comma, another word and a day number.
        assertTrue(preview.dateText.getText().toString().matches("\\w+, \\w+ \\d+"));
        assertEquals(0xff00ff00, preview.timeText.getCurrentTextColor());

        // Clearing the time and advancing the looper by one second shows the clock refreshes
        // itself through main-looper work within that second.
        preview.timeText.setText("");
        shadowOf(preview.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertFalse(preview.timeText.getText().toString().isEmpty());
    }

    @Test
    public void lockPhotoIsPickedCroppedStoredAndShownAgain() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        SetPhotoActivity activity = start(SetPhotoActivity.class);
        click(activity, R.id.relTriAdd1);
        // SetPhotoActivity asks for 5:9; the largest 5:9 region of a 90x90 image is 50x90, hence
        // the width of 50 in the shown bitmap.
        Intent cropRequest = pickAndCrop(activity, 90, 90);
        assertEquals(5, cropRequest.getIntExtra("aspectX", 0));
        assertEquals(9, cropRequest.getIntExtra("aspectY", 0));
        assertNotNull(pref("photo_tri_1"));
        assertEquals(50, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgPhotoTri1)).getDrawable()).getBitmap().getWidth());

        // A new instance reloads photo_tri_1 from preferences.
        SetPhotoActivity again = start(SetPhotoActivity.class);
        assertEquals(50, ((BitmapDrawable) ((ImageView) again.findViewById(R.id.imgPhotoTri1)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deniedPermissionOrCancelledPickStoresNothing() {
        SetPhotoActivity activity = start(SetPhotoActivity.class);
        click(activity, R.id.relTriAdd1);
        // The permission is not granted here, so the tap makes a request that Robolectric records
        // as started for result with code 200.
        assertEquals(200, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result starts nothing; granting starts an ACTION_PICK, and cancelling that pick
        // starts no crop and stores nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        activity.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertNull(pref("photo_tri_1"));
    }

    @Test
    public void cropImageSavesTheLargestCentredRegionOfTheAspect() throws Exception {
        File file = new File(app().getCacheDir(), "crop.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png(200, 100));
        out.close();
        // CropImage reads the image at image-path and writes its crop back to that same file.
        Intent request = new Intent(app(), CropImage.class).putExtra("image-path", file.getPath())
                .putExtra("aspectX", 5).putExtra("aspectY", 9);

        CropImage cancelled = start(CropImage.class, request);
        click(cancelled, R.id.btnCropCancel);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        // After cancel, the file still decodes at its original width of 200.
        assertEquals(200, BitmapFactory.decodeFile(file.getPath()).getWidth());

        CropImage crop = start(CropImage.class, request);
        click(crop, R.id.btnCropSave);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertEquals(file.getPath(), shadowOf(crop).getResultIntent().getStringExtra("image-path"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(100, saved.getHeight());
        // For 200x100 at 5:9 the full height of 100 is kept, and the width is 100*5/9, about 55.6,
        // stored as 55.
        assertEquals(55, saved.getWidth());

        out = new FileOutputStream(file);
        out.write(png(100, 400));
        out.close();
        click(start(CropImage.class, request), R.id.btnCropSave);
        saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(100, saved.getWidth());
        // For 100x400 the full width of 100 is kept, and the height is 100*9/5 = 180.
        assertEquals(180, saved.getHeight());
    }
}
