/*
 * Takes the package manager's launch Intent for this app, builds the activity it names through
 * Robolectric, and walks the window's view tree depth-first to gather every shown, non-empty text.
 * The texts are printed under the activity's title and class name, and the test checks that the
 * OFF status and the default name appear.
 */
package com.quavofen.momolandlockscreen;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

// The start command: starts the app's launcher activity, as a launcher does, and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Fills and returns the same list in pre-order, a view's own text before its children's;
     * isShown also needs every ancestor visible, so texts under hidden groups are skipped even
     * though the walk still descends into them.
     */
    public static List<String> shownTexts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartsTheHomeScreen() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // Passing the launch Intent gives the activity the same Intent a launcher would deliver.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();

        List<String> texts = shownTexts(home.getWindow().getDecorView(), new ArrayList<String>());
        System.out.println(home.getTitle() + " (" + launcher.getSimpleName() + ") shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        assertTrue(texts.contains("Current Status : OFF"));
        assertTrue(texts.contains("Slide to unlock"));
    }
}
