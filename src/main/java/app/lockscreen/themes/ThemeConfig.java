/*
 * Holds shared lookup tables of drawable and view resource IDs for the lock screen themes, plus
 * two helpers: one blanks six lock-type selection preferences, the other compares the current
 * clock against a fixed date. The tables are public, non-final arrays read by position, so callers
 * pick a resource by its index and any reordering shifts what each index means. The two pattern
 * tables run in parallel, and the digit and passcode tables map an index straight to a slot.
 */
package app.lockscreen.themes;

import android.content.Context;

import com.quavofen.momolandlockscreen.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThemeConfig {
    /**
     * Twenty-seven wallpaper drawables; valid indexes are 0 to 26, and index i holds wb_(i+1).
     */
    public static Integer[] wallpapers = {
            R.drawable.wb_1,
            R.drawable.wb_2,
            R.drawable.wb_3,
            R.drawable.wb_4,
            R.drawable.wb_5,
            R.drawable.wb_6,
            R.drawable.wb_7,
            R.drawable.wb_8,
            R.drawable.wb_9,
            R.drawable.wb_10,
            R.drawable.wb_11,
            R.drawable.wb_12,
            R.drawable.wb_13,
            R.drawable.wb_14,
            R.drawable.wb_15,
            R.drawable.wb_16,
            R.drawable.wb_17,
            R.drawable.wb_18,
            R.drawable.wb_19,
            R.drawable.wb_20,
            R.drawable.wb_21,
            R.drawable.wb_22,
            R.drawable.wb_23,
            R.drawable.wb_24,
            R.drawable.wb_25,
            R.drawable.wb_26,
            R.drawable.wb_27
    };
    /**
     * Six entries, with index i holding photo_shape_i for i from 0 to 5.
     */
    public static Integer[] photoShapes = {
            R.drawable.photo_shape_0,
            R.drawable.photo_shape_1,
            R.drawable.photo_shape_2,
            R.drawable.photo_shape_3,
            R.drawable.photo_shape_4,
            R.drawable.photo_shape_5
    };
    /**
     * Six grid mask shapes, indexed 0 to 5.
     */
    public static Integer[] photoGridShapes = {
            R.drawable.shape_photo_grid_square,
            R.drawable.shape_photo_grid_round,
            R.drawable.shape_photo_grid_round_square,
            R.drawable.shape_photo_grid_heart,
            R.drawable.shape_photo_grid_flower,
            R.drawable.shape_photo_grid_pexa
    };
    /**
     * Normal-state pattern drawables, parallel to patternHovers, so index 0 pairs
     * shape_pattern_28_ori with shape_pattern_28_hover; both hold 15 entries and must keep the
     * same order and length.
     */
    public static Integer[] patternOriginals = {
            R.drawable.shape_pattern_28_ori,
            R.drawable.shape_pattern_29_ori,
            R.drawable.shape_pattern_30_ori,
            R.drawable.shape_pattern_31_ori,
            R.drawable.shape_pattern_32_ori,
            R.drawable.shape_pattern_33_ori,
            R.drawable.shape_pattern_34_ori,
            R.drawable.shape_pattern_35_ori,
            R.drawable.shape_pattern_36_ori,
            R.drawable.shape_pattern_37_ori,
            R.drawable.shape_pattern_38_ori,
            R.drawable.shape_pattern_39_ori,
            R.drawable.shape_pattern_40_ori,
            R.drawable.shape_pattern_41_ori,
            R.drawable.shape_pattern_42_ori
    };
    /**
     * Pressed counterparts of patternOriginals at the same index, so index 14 is
     * shape_pattern_42_hover.
     */
    public static Integer[] patternHovers = {
            R.drawable.shape_pattern_28_hover,
            R.drawable.shape_pattern_29_hover,
            R.drawable.shape_pattern_30_hover,
            R.drawable.shape_pattern_31_hover,
            R.drawable.shape_pattern_32_hover,
            R.drawable.shape_pattern_33_hover,
            R.drawable.shape_pattern_34_hover,
            R.drawable.shape_pattern_35_hover,
            R.drawable.shape_pattern_36_hover,
            R.drawable.shape_pattern_37_hover,
            R.drawable.shape_pattern_38_hover,
            R.drawable.shape_pattern_39_hover,
            R.drawable.shape_pattern_40_hover,
            R.drawable.shape_pattern_41_hover,
            R.drawable.shape_pattern_42_hover
    };


    /**
     * Ten view IDs where index i is the slot for enter_value_i, so a digit from 0 to 9 can be used
     * directly as the index.
     */
    public static Integer[] enterValueIds = {R.id.enter_value_0,
            R.id.enter_value_1,
            R.id.enter_value_2,
            R.id.enter_value_3,
            R.id.enter_value_4,
            R.id.enter_value_5,
            R.id.enter_value_6,
            R.id.enter_value_7,
            R.id.enter_value_8,
            R.id.enter_value_9};

    /**
     * Ten image view IDs, indexed 0 to 9 in the same way as enterValueIds.
     */
    public static Integer[] loveCodeImageIds = {R.id.imgLoveCode_0,
            R.id.imgLoveCode_1,
            R.id.imgLoveCode_2,
            R.id.imgLoveCode_3,
            R.id.imgLoveCode_4,
            R.id.imgLoveCode_5,
            R.id.imgLoveCode_6,
            R.id.imgLoveCode_7,
            R.id.imgLoveCode_8,
            R.id.imgLoveCode_9};

    /**
     * Eighteen icons that skip several shape numbers, so an index here does not equal the
     * drawable's number: index 0 is photo_shape_1 and index 9 is photo_shape_12.
     */
    public static Integer[] photoShapeIcons = {
            R.drawable.photo_shape_1,
            R.drawable.photo_shape_3,
            R.drawable.photo_shape_4,
            R.drawable.photo_shape_5,
            R.drawable.photo_shape_6,
            R.drawable.photo_shape_7,
            R.drawable.photo_shape_8,
            R.drawable.photo_shape_9,
            R.drawable.photo_shape_10,
            R.drawable.photo_shape_12,
            R.drawable.photo_shape_13,
            R.drawable.photo_shape_14,
            R.drawable.photo_shape_16,
            R.drawable.photo_shape_17,
            R.drawable.photo_shape_18,
            R.drawable.photo_shape_19,
            R.drawable.photo_shape_20,
            R.drawable.photo_shape_21,
    };

    /**
     * Nine image view IDs indexed 0 to 8, one fewer than the ten-entry digit tables above.
     */
    public static Integer[] passcodeImageIds = {
            R.id.imgPPasscode_0,
            R.id.imgPPasscode_1,
            R.id.imgPPasscode_2,
            R.id.imgPPasscode_3,
            R.id.imgPPasscode_4,
            R.id.imgPPasscode_5,
            R.id.imgPPasscode_6,
            R.id.imgPPasscode_7,
            R.id.imgPPasscode_8
    };

    /**
     * Writes an empty string under each of the six lock-type keys rather than removing them, so
     * code that tests these keys for an empty value treats every lock type as unselected.
     */
    public static void clearSelectionFlags(Context context) {
        PreferenceHelper.putString(context, "is_Keypad", "");
        PreferenceHelper.putString(context, "is_Photo_Pattern", "");
        PreferenceHelper.putString(context, "is_Photo_Passcode", "");
        PreferenceHelper.putString(context, "is_Pattern", "");
        PreferenceHelper.putString(context, "is_GridPhoto", "");
        PreferenceHelper.putString(context, "is_Love", "");
    }

    /**
     * Returns true once the current time is at or after a fixed deadline, which is parsed again on
     * each call; an instant exactly equal to the deadline counts as past because the result is the
     * negation of before.
     */
    public static boolean isPastDeadline() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

        Date deadlineDate = null;
        try {
            // The pattern uses two-digit months, but SimpleDateFormat reads a numeric field
            // separated by slashes regardless of its digit count, so a one-digit month still
            // parses.
            deadlineDate = dateFormat.parse("13/9/2020");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentDate = new Date();

        return !currentDate.before(deadlineDate);
    }
}
