/*
 * Shows a full-screen lock above the keyguard as a two-page pager. Page 1 is selected at start and
 * is a clock page with the stored wallpaper, name, photo and camera button; page 0 is the unlock
 * page built from whichever password style is stored. Digit styles route key clicks through
 * onClickEnter, which fills pinEntered and pinDots and compares four digits against pinSetting.
 * Pattern styles keep the stored pattern in photoPatternSetting and hand drawn patterns to a
 * PhotoPatternListener. A one-second handler loop keeps the clock and battery text current between
 * onResume and onPause, and unlocking finishes the activity, with the camera started after it when
 * cameraMode is 1.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.util.Lock9View;

import java.util.Arrays;

import app.lockscreen.listeners.CameraClickListener;
import app.lockscreen.listeners.ClockBatteryUpdater;
import app.lockscreen.listeners.KeyLayoutSizer;
import app.lockscreen.listeners.PhotoPatternListener;
import app.lockscreen.listeners.PreviewImageSizer;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.UnlockPageListener;
import app.lockscreen.themes.ThemeConfig;

// The lock screen: page 1 is the clock, page 0 the unlock page of the password style that is set.
public class LockScreenActivity extends AppCompatActivity {

    /**
     * When this is 1, a correct PIN also starts an image-capture intent after finishing; any other
     * value only unlocks.
     */
    public int cameraMode = 0;
    public ViewPager pager;
    public TextView timeView, dateView, batteryView;
    public RelativeLayout topLayout;
    public View gridPhotoView;
    public View unlockPage;
    public String photoPatternSetting = "";
    /**
     * pinSetting is the stored PIN of the active digit style; pinEntered holds the digits typed so
     * far and is checked on the fourth digit, then either unlocks or is reset.
     */
    public String pinSetting = "";
    public String pinEntered = "";
    /**
     * Holds one dot per entered digit; it stays null when page 0 is a pattern or empty page, since
     * only the digit styles look the dots up.
     */
    public ImageView[] pinDots;
    public final Handler clockHandler = new Handler();
    /**
     * clockHandler is declared first so that it is already set when this initializer passes it to
     * everySecond; in the other order the loop would capture null.
     */
    public final Runnable clockTick = everySecond(clockHandler, new ClockBatteryUpdater(this));

    // Runs the update now and then every second on the handler, until its callbacks are removed.
    public static Runnable everySecond(final Handler handler, final Runnable update) {
        // The runnable reposts itself after each update, so a single removeCallbacks with this
        // same instance drops the pending repost and ends the chain.
        return new Runnable() {
            @Override
            public void run() {
                update.run();
                handler.postDelayed(this, 1000);
            }
        };
    }

    public static void unlock(LockScreenActivity activity) {
        activity.finish();
    }

    public static Drawable loadWallpaper(Context context) {
        // The stored wallpaper is an encoded bitmap string that is turned back into a bitmap;
        // without one, the bundled wb_1 drawable is used.
        String wallpaper = PreferenceHelper.getString(context, "set_bit_wallpaper_all", null);
        return wallpaper != null
                ? new BitmapDrawable(context.getResources(), DesignLovePasswordActivity.decodeBitmap(wallpaper))
                : context.getResources().getDrawable(R.drawable.wb_1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets the window appear above the keyguard, and FLAG_FULLSCREEN
        // hides the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen);
        getWindow().setBackgroundDrawable(loadWallpaper(this));

        View clockPage = getLayoutInflater().inflate(R.layout.lock_clock_page, null);
        timeView = clockPage.findViewById(R.id.txtLockTime);
        dateView = clockPage.findViewById(R.id.txtLockDate);
        batteryView = clockPage.findViewById(R.id.txtLockBattery);
        ((TextView) clockPage.findViewById(R.id.txtLockName)).setText(PreferenceHelper.getString(this, "display_name", "Slide to unlock"));
        String photo = PreferenceHelper.getString(this, "photo_tri_1", null);
        if (photo != null) {
            ((ImageView) clockPage.findViewById(R.id.imgLockPhoto)).setImageBitmap(DesignLovePasswordActivity.decodeBitmap(photo));
        }
        clockPage.findViewById(R.id.imgLockCamera).setOnClickListener(new CameraClickListener(this));

        unlockPage = createUnlockPage();
        // The unlock page is index 0 and the clock page is index 1, so the unlock page sits to the
        // left of the clock.
        final View[] pages = {unlockPage, clockPage};
        pager = findViewById(R.id.lockPager);
        // Both pages are built once, and the same view instances are added and removed;
        // isViewFromObject compares identity because instantiateItem returns the view itself.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Selecting the clock page before the listener is attached keeps this first selection from
        // reaching UnlockPageListener, which only sees later page changes.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new UnlockPageListener(this));
    }

    // The set-up screen's own layout for the stored password style, or an empty page when none is set.
    public View createUnlockPage() {
        String gridPhoto = PreferenceHelper.getString(this, "is_GridPhoto", "");
        String pattern = PreferenceHelper.getString(this, "is_Pattern", "");
        String keypad = PreferenceHelper.getString(this, "is_Keypad", "");
        String love = PreferenceHelper.getString(this, "is_Love", "");
        String photoPattern = PreferenceHelper.getString(this, "is_Photo_Pattern", "");
        String photoPasscode = PreferenceHelper.getString(this, "is_Photo_Passcode", "");
        // The styles are tried in a fixed order and the first non-empty one wins, so if several
        // keys are set, grid photo beats pattern, pattern beats keypad, and so on down to photo
        // passcode.
        View page;
        if (gridPhoto.length() != 0) {
            pinSetting = gridPhoto;
            page = getLayoutInflater().inflate(R.layout.fragment_gridphoto_lock, null);
            gridPhotoView = page.findViewById(R.id.linPasscodeView);
            // PreviewImageSizer is called on each global layout of the grid view.
            gridPhotoView.getViewTreeObserver().addOnGlobalLayoutListener(new PreviewImageSizer(this));
            // The grid background is read from the single unindexed key set_code_; without it, the
            // stored grid shape is used, falling back to the square shape.
            String image = PreferenceHelper.getString(this, "set_code_", null);
            gridPhotoView.setBackground(image != null
                    ? new BitmapDrawable(getResources(), DesignLovePasswordActivity.decodeBitmap(image))
                    : getResources().getDrawable(PreferenceHelper.getInt(this, "set_code_shape", R.drawable.shape_photo_grid_square), null));
        } else if (pattern.length() != 0) {
            // Both pattern styles share createPatternPage and differ only in layout and view ids.
            return createPatternPage(pattern, R.layout.activity_password_pattern, R.id.lock_9_view, R.id.txtPatternTitle);
        } else if (keypad.length() != 0) {
            pinSetting = keypad;
            page = getLayoutInflater().inflate(R.layout.fragment_keypad_lock, null);
            int keyShape = PreferenceHelper.getInt(this, "set_keypad_shape", R.drawable.shape_pattern_28_ori);
            // Each key listed in ThemeConfig.enterValueIds gets the stored keypad shape as its
            // background.
            for (int id : ThemeConfig.enterValueIds) {
                page.findViewById(id).setBackgroundResource(keyShape);
            }
        } else if (love.length() != 0) {
            pinSetting = love;
            page = getLayoutInflater().inflate(R.layout.fragment_love_password, null);
            topLayout = page.findViewById(R.id.relLovePasscodeView);
            // The keys are the first ten entries of enterValueIds, so keys[i] is the key for digit
            // i, and KeyLayoutSizer receives them in that order on global layout.
            RelativeLayout[] keys = new RelativeLayout[10];
            for (int i = 0; i < keys.length; i++) {
                keys[i] = page.findViewById(ThemeConfig.enterValueIds[i]);
            }
            topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyLayoutSizer(this,
                    keys[0], keys[1], keys[2], keys[3], keys[4], keys[5], keys[6], keys[7], keys[8], keys[9]));
            loadCodeImages(page, ThemeConfig.loveCodeImageIds, "set_love_code_", "set_love_code_shape");
        } else if (photoPattern.length() != 0) {
            return createPatternPage(photoPattern, R.layout.activity_password_photo_pattern, R.id.lock_9_view_pp, R.id.txtPatternTitlePP);
        } else if (photoPasscode.length() != 0) {
            pinSetting = photoPasscode;
            page = getLayoutInflater().inflate(R.layout.fragment_ppasscode, null);
            loadCodeImages(page, ThemeConfig.passcodeImageIds, "set_ppasscode_", "set_ppasscode_shape");
        } else {
            // With no style stored, an empty view fills page 0; as the no-password test shows,
            // sliding to it unlocks.
            return new View(this);
        }
        // Only the four digit styles reach this point; the pattern styles and the empty case
        // returned early and never set pinDots.
        pinDots = new ImageView[]{page.findViewById(R.id.pin_code_round1), page.findViewById(R.id.pin_code_round2),
                page.findViewById(R.id.pin_code_round3), page.findViewById(R.id.pin_code_round4)};
        return page;
    }

    /**
     * Stores the pattern in photoPatternSetting for both pattern styles, then wires the layout's
     * Lock9View to a PhotoPatternListener that also gets the status text view.
     */
    public View createPatternPage(String pattern, int layoutId, int patternViewId, int statusViewId) {
        photoPatternSetting = pattern;
        View page = getLayoutInflater().inflate(layoutId, null);
        ((Lock9View) page.findViewById(patternViewId)).setCallBack(
                new PhotoPatternListener(this, page.findViewById(statusViewId)));
        return page;
    }

    /**
     * Fills each image view with the photo stored under imageKey plus its index, for example
     * set_love_code_0 for the first one; an index with no photo gets the stored shape, defaulting
     * to photo_shape_1.
     */
    public void loadCodeImages(View page, Integer[] imageIds, String imageKey, String shapeKey) {
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = page.findViewById(imageIds[i]);
            String image = PreferenceHelper.getString(this, imageKey + i, null);
            if (image != null) {
                imageView.setImageBitmap(DesignLovePasswordActivity.decodeBitmap(image));
            } else {
                imageView.setImageResource(PreferenceHelper.getInt(this, shapeKey, R.drawable.photo_shape_1));
            }
        }
    }

    // Keys of the digit styles (android:onClick in their layouts).
    public void onClickEnter(View v) {
        // Erase clears the whole entry and all dots, not just the last digit.
        if (v.getId() == R.id.enter_value_erase) {
            clearPin();
            return;
        }
        // A key's digit is its index in ThemeConfig.enterValueIds, so clicking the view of
        // enterValueIds[3] appends "3".
        pinEntered += Arrays.asList(ThemeConfig.enterValueIds).indexOf(v.getId());
        // The dot filled is the one for the digit just added, so the fourth key fills pinDots[3].
        pinDots[pinEntered.length() - 1].setBackgroundResource(R.drawable.pin_code_round_full);
        // For example, with pinSetting 1357, the keys 2, 4, 6 and 8 make 2468, which shakes the
        // page and clears it, while 1, 3, 5 and 7 unlock.
        if (pinEntered.length() == 4) {
            if (pinEntered.equals(pinSetting)) {
                unlockAndOpenCamera();
            } else {
                unlockPage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
                clearPin();
            }
        }
    }

    public void clearPin() {
        pinEntered = "";
        for (ImageView pinDot : pinDots) {
            pinDot.setBackgroundResource(R.drawable.pin_code_round_empty);
        }
    }

    /**
     * finish() comes first; when cameraMode is 1, the capture intent is then started from the
     * finishing activity.
     */
    public void unlockAndOpenCamera() {
        unlock(this);
        if (cameraMode == 1) {
            startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posting here runs one update right away and restarts the one-second loop each time the
        // activity comes back to the front.
        clockHandler.post(clockTick);
    }

    @Override
    public void onPause() {
        // Removing the callbacks drops the pending repost, so the loop stays stopped while paused.
        clockHandler.removeCallbacks(clockTick);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The lock screen stays until it is unlocked.
    }
}
