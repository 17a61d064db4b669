/*
 * Static helpers shared by the Robolectric tests: the application, string preferences, activity
 * start-up, the launch and dialog records, and synthetic clicks, touches, pattern draws and
 * images. click, clickDialogButton, draw and pickAndCrop all end by idling the main looper, so the
 * listeners and posted work they trigger have run before the caller asserts. nextStarted and
 * latestDialog read Robolectric's shared records, so tests see launches in order and only the
 * newest dialog. pickAndCrop chains the others: it answers the pending gallery pick, runs
 * CropImage on the crop request and passes the crop result back.
 */
package com.quavofen.momolandlockscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.quavofen.momolandlockscreen.activity.CropImage;
import com.quavofen.momolandlockscreen.util.Lock9View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.util.concurrent.Callable;

import app.lockscreen.themes.PreferenceHelper;

public class TestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static String pref(String key) {
        // A null default tells an absent key apart from an empty value, which tests check with
        // assertNull against assertEquals("").
        return PreferenceHelper.getString(app(), key, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper until work from other threads (Volley) has arrived.
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        // Runs at most 200 rounds of 25 ms, about five seconds, and returns quietly on timeout, so
        // the next assertion reports the failure.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    public static <T extends Activity> T start(Class<T> activityClass) {
        // setup() takes the activity through create, start, postCreate, resume and visible, so
        // views are ready for clicks.
        return Robolectric.buildActivity(activityClass).setup().get();
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void clickDialogButton(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        idle();
    }

    public static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // Draws a pattern through the given nodes (1..9) and lifts the finger.
    public static void draw(Lock9View view, int... nodes) {
        // Nodes are 1-based while nodeCenterX and nodeCenterY take 0-based indexes; the first move
        // repeats the down position.
        touch(view, MotionEvent.ACTION_DOWN, view.nodeCenterX(nodes[0] - 1), view.nodeCenterY(nodes[0] - 1));
        for (int node : nodes) {
            touch(view, MotionEvent.ACTION_MOVE, view.nodeCenterX(node - 1), view.nodeCenterY(node - 1));
        }
        touch(view, MotionEvent.ACTION_UP, view.nodeCenterX(nodes[nodes.length - 1] - 1), view.nodeCenterY(nodes[nodes.length - 1] - 1));
        idle();
    }

    // An opaque image whose colour comes from its size, so images of other sizes stay apart once scaled.
    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Channels wrap modulo 256; for example, 200x100 gives rgb(200,100,128), and 300x100 gives
        // rgb(44,100,128).
        bitmap.eraseColor(Color.rgb(width % 256, height % 256, 128));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    // Answers the gallery pick the activity has started with a width x height image, then saves the crop
    // CropImage shows; returns the CropImage request so a test can check its extras.
    public static Intent pickAndCrop(Activity activity, int width, int height) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        Uri image = Uri.parse("content://media/external/images/media/1");
        // The content resolver returns these PNG bytes when the URI is opened.
        shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png(width, height)));
        // The result must answer the pick Intent; the activity then starts CropImage for a result,
        // and that request is the next one recorded.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent cropRequest = shadow.getNextStartedActivityForResult().intent;
        CropImage crop = start(CropImage.class, cropRequest);
        click(crop, R.id.btnCropSave);
        // CropImage's code and Intent are relayed against the crop request, so the activity's
        // result handler sees its own request.
        shadow.receiveResult(cropRequest, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        return cropRequest;
    }
}
