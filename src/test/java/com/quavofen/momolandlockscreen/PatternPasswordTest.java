/*
 * Robolectric tests cover setting a pattern. The design screen's shape picker stores a shape and
 * redraws the grid before Done opens the pattern screen. The pattern screen needs the same pattern
 * of at least four dots twice before storing it in is_Pattern. The photo pattern screen draws each
 * node with the photo stored for the design cell at its place and stores its pattern in
 * is_Photo_Pattern.
 */
package com.quavofen.momolandlockscreen;

import static com.quavofen.momolandlockscreen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quavofen.momolandlockscreen.activity.DesignPatternPasswordActivity;
import com.quavofen.momolandlockscreen.activity.DesignPhotoPatternPasswordActivity;
import com.quavofen.momolandlockscreen.activity.PasswordPatternActivity;
import com.quavofen.momolandlockscreen.activity.PasswordPhotoPatternActivity;
import com.quavofen.momolandlockscreen.activity.SelectAppWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

@RunWith(RobolectricTestRunner.class)
public class PatternPasswordTest {

    @Test
    public void chosenShapeRedrawsTheGridAndDoneLeadsToThePattern() {
        DesignPatternPasswordActivity design = start(DesignPatternPasswordActivity.class);
        // The edit button swaps the edit panel for the shape panel.
        click(design, R.id.imgPatternEdit);
        assertEquals(View.VISIBLE, design.shapePanel.getVisibility());
        assertEquals(View.GONE, design.editPanel.getVisibility());

        RecyclerView shapes = design.findViewById(R.id.rcyviewPatternShape);
        // Picking the third shape stores patternOriginals[2] and reloads the grid's node images
        // from that resource.
        shapes.getChildAt(2).performClick();
        assertEquals((int) ThemeConfig.patternOriginals[2], PreferenceHelper.getInt(app(), "set_pattern_shape", 0));
        assertEquals((int) ThemeConfig.patternOriginals[2], shadowOf(design.lockView.nodeImages[0]).getCreatedFromResId());

        click(design, R.id.imgPatternShapeDone);
        assertEquals(View.VISIBLE, design.editPanel.getVisibility());
        // Done opens the pattern screen and finishes the design screen.
        click(design, R.id.imgPatternDone);
        assertEquals(PasswordPatternActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(design.isFinishing());
    }

    @Test
    public void patternDrawnTwiceIsStored() {
        PasswordPatternActivity activity = start(PasswordPatternActivity.class);
        // The first drawing asks for confirmation and shows the reset button.
        draw(activity.patternView, 1, 2, 3, 5);
        assertEquals("Draw pattern again to confirm", activity.titleText.getText().toString());
        assertEquals(View.VISIBLE, activity.resetButton.getVisibility());
        // Lock9View does not add node 2 a second time, so 1, 2, 3, 2, 5 arrives as 1235 and
        // matches the first drawing.
        draw(activity.patternView, 1, 2, 3, 2, 5);
        assertEquals("1235", pref("is_Pattern"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shortOrDifferentPatternsAreRefusedAndResetStartsOver() {
        PasswordPatternActivity activity = start(PasswordPatternActivity.class);
        // Three dots is one short of the minimum, so the drawing is refused and drawCount stays 0.
        draw(activity.patternView, 1, 2, 3);
        assertEquals("Connect at least 4 dots. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.drawCount);

        // The two four-dot patterns 7896 and 7895 do not match, so nothing is stored.
        draw(activity.patternView, 7, 8, 9, 6);
        draw(activity.patternView, 7, 8, 9, 5);
        assertEquals("Pattern not matched. Try again.", ShadowToast.getTextOfLatestToast());
        assertNull(pref("is_Pattern"));

        // Reset brings back the first prompt, after which 1478 drawn twice is stored.
        click(activity, R.id.btnResetPattern);
        assertEquals("Draw an unlock pattern", activity.titleText.getText().toString());
        draw(activity.patternView, 1, 4, 7, 8);
        draw(activity.patternView, 1, 4, 7, 8);
        assertEquals("1478", pref("is_Pattern"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws the photos into their shapes, so each keeps its colour
    public void photoPatternNodesShowTheirDesignCellsPhotosAndThePatternIsStored() {
        // Before any photo is stored, the middle node shows the default photo_shape_1.
        assertEquals(R.drawable.photo_shape_1, shadowOf(start(PasswordPhotoPatternActivity.class).photoPatternView.nodeImages[4]).getCreatedFromResId());
        // Background tasks run inline on the calling thread, and the image-read permission is
        // granted beforehand, so each pick and crop finishes within its call.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DesignPhotoPatternPasswordActivity design = start(DesignPhotoPatternPasswordActivity.class);
        int[] cells = {R.id.relCode_0, R.id.relCode_1, R.id.relCode_2, R.id.relCode_3, R.id.relCode_4,
                R.id.relCode_5, R.id.relCode_6, R.id.relCode_7, R.id.relCode_8};
        for (int cell = 0; cell < 9; cell++) {
            click(design, cells[cell]);
            // Each cell gets different pickAndCrop values, so the nine stored photos differ, which
            // the size check below relies on.
            pickAndCrop(design, 20 + 25 * cell, 20 + 25 * cell);
        }
        click(design, R.id.imgPPasscodeDone);
        assertEquals(PasswordPhotoPatternActivity.class.getName(), nextStarted().getComponent().getClassName());

        PasswordPhotoPatternActivity activity = start(PasswordPhotoPatternActivity.class);
        // The design cell at each node's place, row by row: cell 0 is the middle one.
        int[] cellOfNode = {1, 2, 3, 4, 0, 5, 6, 7, 8};
        Set<String> photos = new HashSet<>();
        for (int node = 0; node < 9; node++) {
            String photo = pref("set_ppasscode_" + cellOfNode[node]);
            photos.add(photo);
            // Each node's bitmap, re-encoded, must equal the photo stored under its mapped cell,
            // matching the mapping in Lock9ViewPhotoPattern.loadNodeImages.
            assertEquals("node " + node, photo, SelectAppWallpaperActivity.encodeBitmap(
                    ((BitmapDrawable) activity.photoPatternView.nodeImages[node]).getBitmap()));
        }
        // Nine distinct photos mean no two cells share one, so a wrong node-to-cell mapping cannot
        // pass unnoticed.
        assertEquals(9, photos.size());
        // Drawing 5698 twice stores it just like a plain pattern and finishes the screen.
        draw(activity.photoPatternView, 5, 6, 9, 8);
        draw(activity.photoPatternView, 5, 6, 9, 8);
        assertEquals("5698", pref("is_Photo_Pattern"));
        assertTrue(activity.isFinishing());
    }
}
