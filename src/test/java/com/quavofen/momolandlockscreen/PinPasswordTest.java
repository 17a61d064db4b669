/*
 * Robolectric tests that drive the password-style chooser, the design screens that set up each
 * style, and the four PIN-entry screens, then check what each screen stores through
 * PreferenceHelper. Each test starts activities with TestSupport.start and taps views with click,
 * which idles the main looper, and then reads back preferences, backgrounds or the next recorded
 * launch. The @Before step runs AsyncTask work inline and grants the image permission, so photo
 * loading and picking finish inside the test call. designPhotoCodes is one body that the love and
 * photo-passcode tests share. The PIN_SCREENS, FLAGS, TITLES and PADS arrays are parallel: index i
 * of each belongs to the same PIN screen.
 */
package com.quavofen.momolandlockscreen;

import static com.quavofen.momolandlockscreen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavofen.momolandlockscreen.activity.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

@RunWith(RobolectricTestRunner.class)
public class PinPasswordTest {

    @Before
    public void photosMayBeRead() {
        // Runnable::run makes each paused AsyncTask run on the calling thread at once, so its
        // results exist before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With the permission already granted, a cell tap goes straight to the gallery pick, which
        // is the started-for-result launch that pickAndCrop expects to find first.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /**
     * Consumes the next recorded launch, so successive calls step through launches in order; if
     * nothing was started, getComponent is called on null and throws.
     */
    public static String startedClass() {
        return nextStarted().getComponent().getClassName();
    }

    /**
     * Gives the drawable resource id that Robolectric's drawable shadow recorded for the view's
     * background, so it can be compared with R.drawable or ThemeConfig ids.
     */
    public static int background(Activity activity, int viewId) {
        return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
    }

    /**
     * A digit is an index into ThemeConfig.enterValueIds, so 0 to 9 picks that key's view id; each
     * tap idles the looper.
     */
    public static void enter(Activity activity, int... digits) {
        for (int digit : digits) {
            click(activity, ThemeConfig.enterValueIds[digit]);
        }
    }

    @Test
    public void chooserMarksTheActiveStyleOpensEachDesignAndDisablesAll() {
        // A stored keypad PIN of 1234 makes the keypad the active style when the chooser opens, so
        // its icon shows and the no-password icon is hidden.
        PreferenceHelper.putString(app(), "is_Keypad", "1234");
        SelectPasswordStyleActivity chooser = start(SelectPasswordStyleActivity.class);
        assertEquals(View.VISIBLE, chooser.keypadIcon.getVisibility());
        assertEquals(View.GONE, chooser.noPasswordIcon.getVisibility());
        // Opening the chooser with a stored PIN also sets lock_status to "ONN" and starts a
        // service.
        assertEquals("ONN", pref("lock_status"));
        assertNotNull(shadowOf(app()).getNextStartedService());

        // rows and designs are parallel: tapping rows[i] must start designs[i], and startedClass
        // consumes each launch so the next round sees its own Intent.
        int[] rows = {R.id.relSelectLove, R.id.relSelectPPasscode, R.id.relSelectPP, R.id.relSelectPhotoGrid, R.id.relSelectPattern, R.id.relSelectKeypad};
        Class<?>[] designs = {DesignLovePasswordActivity.class, DesignPPasscodePasswordActivity.class, DesignPhotoPatternPasswordActivity.class,
                DesignGridPhotoPasswordActivity.class, DesignPatternPasswordActivity.class, DesignKeypadPasswordActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(chooser, rows[i]);
            assertEquals(designs[i].getName(), startedClass());
        }

        // The first confirmation is cancelled and must leave the PIN alone; only the positive
        // button clears is_Keypad to "" and swaps the two icons.
        click(chooser, R.id.relSelectNoPassword);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1234", pref("is_Keypad"));
        click(chooser, R.id.relSelectNoPassword);
        assertEquals("Disable all the password?", ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", pref("is_Keypad"));
        assertEquals(View.GONE, chooser.keypadIcon.getVisibility());
        assertEquals(View.VISIBLE, chooser.noPasswordIcon.getVisibility());
    }

    @Test
    public void keypadShapeIsStoredAndDrawsTheKeys() {
        DesignKeypadPasswordActivity design = start(DesignKeypadPasswordActivity.class);
        // Edit opens the shape list; its child at index 3 stores ThemeConfig.patternOriginals[3]
        // under set_keypad_shape, and the keypad screen then uses that drawable as key 5's
        // background.
        click(design, R.id.imgPatternEdit);
        ((RecyclerView) design.findViewById(R.id.rcyviewPatternShape)).getChildAt(3).performClick();
        assertEquals((int) ThemeConfig.patternOriginals[3], PreferenceHelper.getInt(app(), "set_keypad_shape", 0));
        click(design, R.id.imgPatternDone);
        assertEquals(PasswordKeypadActivity.class.getName(), startedClass());
        assertEquals((int) ThemeConfig.patternOriginals[3], background(start(PasswordKeypadActivity.class), R.id.enter_value_5));
    }

    // A shape tap re-masks the stored originals; a tapped code cell takes a photo cropped 4:4; the PIN screen shows it.
    public void designPhotoCodes(Class<? extends Activity> designClass, int editId, int shapeListId, int doneId, int cellId,
                                 String key, String shapeKey, Class<? extends Activity> pinClass, int imageId) {
        // Seeds an "ori_2" original as an encoded 40x40 bitmap; after the shape tap its masked
        // form must exist under key + "2", which shows that the tap re-renders originals already
        // stored.
        PreferenceHelper.putString(app(), key + "ori_2", SelectAppWallpaperActivity.encodeBitmap(
                android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)));
        Activity design = start(designClass);
        click(design, editId);
        ((RecyclerView) design.findViewById(shapeListId)).getChildAt(1).performClick();
        // Drains any main-looper work that the shape tap queued before the stored shape and masked
        // image are read.
        idle();
        assertEquals((int) ThemeConfig.photoShapeIcons[1], PreferenceHelper.getInt(app(), shapeKey, 0));
        assertNotNull(pref(key + "2"));

        // pickAndCrop answers the pick that the cell tap launched with a 60x60 image; the original
        // then lands under "ori_7" and the masked copy under key + "7".
        click(design, cellId);
        assertEquals(4, pickAndCrop(design, 60, 60).getIntExtra("aspectY", 0));
        assertNotNull(pref(key + "ori_7"));
        String masked = pref(key + "7");
        // Encoding the bitmap shown in the cell compares its content with the stored string.
        assertEquals(masked, SelectAppWallpaperActivity.encodeBitmap(((BitmapDrawable) ((ImageView) design.findViewById(imageId)).getDrawable()).getBitmap()));

        click(design, doneId);
        // A fresh instance of the PIN screen must load the same masked image from preferences into
        // imageId.
        assertEquals(pinClass.getName(), startedClass());
        Activity pin = start(pinClass);
        assertEquals(masked, SelectAppWallpaperActivity.encodeBitmap(((BitmapDrawable) ((ImageView) pin.findViewById(imageId)).getDrawable()).getBitmap()));
    }

    @Test
    public void loveCodesAreShapedPickedAndShownOnTheKeys() {
        designPhotoCodes(DesignLovePasswordActivity.class, R.id.imgLoveEdit, R.id.rcyviewLoveShape, R.id.imgLoveDone, R.id.relLoveCode_7,
                "set_love_code_", "set_love_code_shape", PasswordLoveActivity.class, R.id.imgLoveCode_7);
        // The same check runs on the design screen and on the PIN screen, each with its own key
        // ids, so both layouts must place key 5 alike.
        heartStandsOnKey5(start(DesignLovePasswordActivity.class), R.id.relLoveCode_5, R.id.relLoveCode_6, R.id.relLoveCode_7);
        heartStandsOnKey5(start(PasswordLoveActivity.class), R.id.enter_value_5, R.id.enter_value_6, R.id.enter_value_7);
    }

    // Key 5 is the heart's tip at the bottom centre; the keys built beside and above it keep the full key width.
    public static void heartStandsOnKey5(Activity screen, int key5, int key6, int key7) {
        // Lets queued layout run so the bounds and sizes read below are laid out.
        idle();
        View tip = screen.findViewById(key5), heart = (View) tip.getParent();
        // Key 5's bottom equals its parent's height, and its centre lies within 1 px of the
        // parent's centre to allow for integer halving; for example, width 301 gives 150 while
        // left 100 and right 201 also give 150.
        assertEquals(heart.getHeight(), tip.getBottom());
        assertEquals(heart.getWidth() / 2, (tip.getLeft() + tip.getRight()) / 2, 1);
        assertEquals(tip.getWidth(), screen.findViewById(key6).getWidth());
        assertEquals(tip.getWidth(), screen.findViewById(key7).getWidth());
    }

    @Test
    public void photoPasscodesAreShapedPickedAndShownOnTheKeys() {
        designPhotoCodes(DesignPPasscodePasswordActivity.class, R.id.imgPPasscodeEdit, R.id.rcyviewPPasscodeShape, R.id.imgPPasscodeDone, R.id.relCode_7,
                "set_ppasscode_", "set_ppasscode_shape", PasswordPPasscodeActivity.class, R.id.imgPPasscode_7);
    }

    @Test
    public void gridShapeAndPhotoAreStoredForTheGridScreen() {
        DesignGridPhotoPasswordActivity design = start(DesignGridPhotoPasswordActivity.class);
        ((GridView) design.findViewById(R.id.gvGridShape)).performItemClick(null, 3, 3);
        assertEquals((int) ThemeConfig.photoGridShapes[3], PreferenceHelper.getInt(app(), "set_code_shape", 0));
        assertEquals((int) ThemeConfig.photoGridShapes[3], background(start(PasswordGridPhotoActivity.class), R.id.linPasscodeView));

        // A 90x60 pick still yields a crop request with aspectY 4; once the photo is stored under
        // set_code_, the grid screen's background is that bitmap rather than the shape resource.
        click(design, R.id.relTriAdd1);
        assertEquals(4, pickAndCrop(design, 90, 60).getIntExtra("aspectY", 0));
        click(design, R.id.imgGridPhotoDone);
        assertEquals(PasswordGridPhotoActivity.class.getName(), startedClass());
        View grid = start(PasswordGridPhotoActivity.class).findViewById(R.id.linPasscodeView);
        assertEquals(pref("set_code_"), SelectAppWallpaperActivity.encodeBitmap(((BitmapDrawable) grid.getBackground()).getBitmap()));
    }

    public static final Class<?>[] PIN_SCREENS = {PasswordKeypadActivity.class, PasswordLoveActivity.class, PasswordPPasscodeActivity.class, PasswordGridPhotoActivity.class};
    public static final String[] FLAGS = {"is_Keypad", "is_Love", "is_Photo_Passcode", "is_GridPhoto"};
    /**
     * TITLES holds the view whose text switches to "Re-Enter Passcode", and PADS holds the view
     * that must carry the shake animation, both for the matching PIN_SCREENS entry.
     */
    public static final int[] TITLES = {R.id.activity_keypad_login_access_code, R.id.activity_login_access_code_love, R.id.activity_login_access_code, R.id.activity_login_access_code};
    public static final int[] PADS = {R.id.activity_keypad_login_pad_table_layout, R.id.relLovePasscodeView, R.id.relPPasscodeView, R.id.linPasscodeView};

    @Test
    @SuppressWarnings("unchecked")
    public void samePinTwiceIsStoredAndClearsTheOtherStyles() {
        for (int i = 0; i < PIN_SCREENS.length; i++) {
            // A pattern password is seeded each round, so the test can show that saving a PIN
            // empties the other style's key.
            PreferenceHelper.putString(app(), "is_Pattern", "1235");
            Activity pin = start((Class<? extends Activity>) PIN_SCREENS[i]);
            // Three digits fill the third indicator; the fourth ends the first entry, which
            // switches the title and empties the indicators for the confirmation.
            enter(pin, 1, 2, 3);
            assertEquals(R.drawable.pin_code_round_full, background(pin, R.id.pin_code_round3));
            enter(pin, 4);
            assertEquals("Re-Enter Passcode", ((TextView) pin.findViewById(TITLES[i])).getText().toString());
            assertEquals(R.drawable.pin_code_round_empty, background(pin, R.id.pin_code_round1));
            // A matching second entry stores "1234" under this screen's flag and finishes the
            // activity.
            enter(pin, 1, 2, 3, 4);
            assertEquals("1234", pref(FLAGS[i]));
            assertEquals("", pref("is_Pattern"));
            assertTrue(pin.isFinishing());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void differentPinShakesAndErasedDigitsAreNotKept() {
        for (int i = 0; i < PIN_SCREENS.length; i++) {
            // Each round starts with no stored values, so nothing saved by the previous screen
            // affects this one.
            PreferenceHelper.preferences(app()).edit().clear().commit();
            Activity pin = start((Class<? extends Activity>) PIN_SCREENS[i]);
            // 1234 followed by 4321 does not match; enter_value_1 is clicked without idling, so
            // the pad's animation is read before the looper runs on.
            enter(pin, 1, 2, 3, 4);
            enter(pin, 4, 3, 2);
            pin.findViewById(R.id.enter_value_1).performClick();
            assertNotNull(PIN_SCREENS[i].getSimpleName(), pin.findViewById(PADS[i]).getAnimation());
            assertNull(pref(FLAGS[i]));
            // For the single 1,2,3,4 at the end to be stored, the first entry 1234 must still
            // stand after the mismatch, and the 1,2 typed before the erase must not join 3,4,1,2,
            // which is why that entry is rejected.
            enter(pin, 1, 2);
            click(pin, R.id.enter_value_erase);
            assertEquals(R.drawable.pin_code_round_empty, background(pin, R.id.pin_code_round2));
            enter(pin, 3, 4, 1, 2);
            assertNull(pref(FLAGS[i]));
            enter(pin, 1, 2, 3, 4);
            assertEquals("1234", pref(FLAGS[i]));
        }
    }
}
