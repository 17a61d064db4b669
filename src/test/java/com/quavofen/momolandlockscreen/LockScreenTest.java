/*
 * Robolectric tests drive the lock screen the way the device does: set lock_status, bring up
 * LockScreenService, broadcast screen-off, then start LockScreenActivity with the intent that was
 * launched. They check that the service reacts only while the lock is on and the service is alive,
 * and that the clock page shows the stored content. They also check that each digit and pattern
 * style unlocks only with its own PIN or pattern, and that the camera button adds an image-capture
 * intent after unlocking.
 */
package com.quavofen.momolandlockscreen;

import static com.quavofen.momolandlockscreen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;
import com.quavofen.momolandlockscreen.activity.SelectAppWallpaperActivity;
import com.quavofen.momolandlockscreen.service.LockScreenService;
import com.quavofen.momolandlockscreen.util.Lock9View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Returns the next started activity intent after the broadcast, or null when nothing was
     * started, as the assertNull checks expect.
     */
    public static Intent screenOff() {
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        return nextStarted();
    }

    // The lock is on, the service runs and the screen turns off: the lock screen the service starts.
    public static LockScreenActivity lockScreen() {
        PreferenceHelper.putString(app(), "lock_status", "ONN");
        // create and startCommand bring the service up before the screen-off broadcast it must
        // answer.
        Robolectric.buildService(LockScreenService.class).create().startCommand(0, 1);
        return start(LockScreenActivity.class, screenOff());
    }

    /**
     * Clicks the key at each given index of enterValueIds, which is the key for that digit, then
     * lets queued work run.
     */
    public static void enter(LockScreenActivity activity, int... digits) {
        for (int digit : digits) {
            activity.unlockPage.findViewById(ThemeConfig.enterValueIds[digit]).performClick();
        }
        idle();
    }

    @Test
    public void serviceShowsTheLockScreenOnScreenOffOnlyWhileTheLockIsOn() {
        // The service is only created here, with no start command, yet the first screen-off must
        // still launch the lock screen.
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        PreferenceHelper.putString(app(), "lock_status", "ONN");
        Intent shown = screenOff();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());
        // The launch comes from a service rather than an activity, so the intent has to carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((shown.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With lock_status empty there is no launch; with the lock on again but the service
        // destroyed, there is still none.
        PreferenceHelper.putString(app(), "lock_status", "");
        assertNull(screenOff());
        PreferenceHelper.putString(app(), "lock_status", "ONN");
        service.destroy();
        assertNull(screenOff());
    }

    @Test
    public void clockPageShowsTimeDateBatteryNameAndPhoto() {
        // Distinct bitmap sizes tell the pictures apart: the 5x9 photo is recognised by its height
        // of 9 and the 3x3 wallpaper by its width of 3.
        Bitmap photo = Bitmap.createBitmap(5, 9, Bitmap.Config.ARGB_8888);
        PreferenceHelper.putString(app(), "photo_tri_1", SelectAppWallpaperActivity.encodeBitmap(photo));
        PreferenceHelper.putString(app(), "set_bit_wallpaper_all", SelectAppWallpaperActivity.encodeBitmap(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888)));
        PreferenceHelper.putString(app(), "display_name", "Momo");
        PreferenceHelper.putInt(app(), "set_color", Color.YELLOW);
        LockScreenActivity activity = lockScreen();
        assertEquals(1, activity.pager.getCurrentItem());
        // Only the formats are checked, since the clock text depends on when the test runs.
        assertTrue(activity.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(activity.dateView.getText().toString().matches("\\w+, \\w+ \\d+"));
        assertTrue(activity.batteryView.getText().toString().matches("\\d+"));
        assertEquals(Color.YELLOW, activity.timeView.getCurrentTextColor());
        assertEquals("Momo", ((TextView) activity.findViewById(R.id.txtLockName)).getText().toString());
        assertEquals(9, ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgLockPhoto)).getDrawable()).getBitmap().getHeight());
        assertEquals(3, ((BitmapDrawable) activity.getWindow().getDecorView().getBackground()).getBitmap().getWidth());
    }

    @Test
    public void withoutPasswordSlidingToTheUnlockPageUnlocksAndBackDoesNot() {
        LockScreenActivity activity = lockScreen();
        // Back is swallowed, but moving the pager to the empty unlock page finishes the activity
        // when no password is set.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.pager.setCurrentItem(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void digitStylesOpenOnlyWithTheirPin() {
        for (String style : new String[]{"is_Keypad", "is_Love", "is_Photo_Passcode", "is_GridPhoto"}) {
            // Clearing the preferences first keeps the previous style's key from winning the style
            // order in createUnlockPage.
            PreferenceHelper.preferences(app()).edit().clear().commit();
            PreferenceHelper.putString(app(), style, "1357");
            LockScreenActivity activity = lockScreen();
            activity.pager.setCurrentItem(0);
            // Keys 2, 4 and 6, then 8, make the wrong PIN 2468; the fourth key shakes the unlock
            // page and empties the dots.
            enter(activity, 2, 4, 6);
            activity.unlockPage.findViewById(ThemeConfig.enterValueIds[8]).performClick();
            assertNotNull(style, activity.unlockPage.getAnimation());
            assertEquals(R.drawable.pin_code_round_empty, shadowOf(activity.pinDots[0].getBackground()).getCreatedFromResId());
            // A digit followed by erase leaves nothing entered, so 1, 3 and 5 do not unlock, and
            // the activity finishes only once 7 completes 1357.
            enter(activity, 1);
            activity.unlockPage.findViewById(R.id.enter_value_erase).performClick();
            enter(activity, 1, 3, 5);
            assertFalse(activity.isFinishing());
            enter(activity, 7);
            assertTrue(style, activity.isFinishing());
        }
    }

    /**
     * The stored pattern 1478 is the left column top to bottom plus the bottom middle node; the
     * wrong 1236 must only show a red "Wrong pattern".
     */
    public static void patternOpensOnlyWithItsPattern(String style, int patternView, int statusView) {
        PreferenceHelper.putString(app(), style, "1478");
        LockScreenActivity activity = lockScreen();
        activity.pager.setCurrentItem(0);
        Lock9View pattern = activity.unlockPage.findViewById(patternView);
        draw(pattern, 1, 2, 3, 6);
        TextView status = activity.unlockPage.findViewById(statusView);
        assertEquals("Wrong pattern", status.getText().toString());
        assertEquals(Color.RED, status.getCurrentTextColor());
        assertFalse(activity.isFinishing());
        draw(pattern, 1, 4, 7, 8);
        assertTrue(activity.isFinishing());
    }

    /**
     * Both pattern styles run the same check, each with its own layout ids.
     */
    @Test
    public void patternOpensOnlyWithItsPattern() {
        patternOpensOnlyWithItsPattern("is_Pattern", R.id.lock_9_view, R.id.txtPatternTitle);
    }

    @Test
    public void photoPatternOpensOnlyWithItsPattern() {
        patternOpensOnlyWithItsPattern("is_Photo_Pattern", R.id.lock_9_view_pp, R.id.txtPatternTitlePP);
    }

    @Test
    public void cameraButtonOpensTheCameraAfterTheRightPin() {
        PreferenceHelper.putString(app(), "is_Keypad", "1357");
        // With a camera present, the button sets cameraMode to 1 and moves the pager to the unlock
        // page; the right PIN then finishes the activity and starts ACTION_IMAGE_CAPTURE.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        LockScreenActivity activity = lockScreen();
        activity.findViewById(R.id.imgLockCamera).performClick();
        assertEquals(1, activity.cameraMode);
        assertEquals(0, activity.pager.getCurrentItem());
        enter(activity, 1, 3, 5, 7);
        assertTrue(activity.isFinishing());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextStarted().getAction());

        // Without a camera, the button only shows a toast and cameraMode stays 0; is_Keypad is
        // still stored from above.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        activity = lockScreen();
        activity.findViewById(R.id.imgLockCamera).performClick();
        assertEquals("Sorry You Don't Have Camera", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.cameraMode);
    }
}
