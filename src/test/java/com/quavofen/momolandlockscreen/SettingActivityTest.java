/*
 * Robolectric tests for the settings home screen: the lock switch, the overlay-permission prompt,
 * the name and clock-colour dialogs, the rows that open other screens, and the exit dialog filled
 * from a server. home sets whether overlays may be drawn and stores exit_data_url before the
 * activity starts, because the exit list is fetched from that address once the activity is
 * running. tapSwitch sends a real down and up touch so that the switch's own handling toggles it,
 * then idles so dialogs and listeners have run. Results are read from preferences, the status
 * text, toasts and the recorded service starts, stops and launches.
 */
package com.quavofen.momolandlockscreen;

import static com.quavofen.momolandlockscreen.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavofen.momolandlockscreen.activity.SelectAppWallpaperActivity;
import com.quavofen.momolandlockscreen.activity.SelectPasswordStyleActivity;
import com.quavofen.momolandlockscreen.activity.SetPhotoActivity;
import com.quavofen.momolandlockscreen.activity.SettingActivity;
import com.quavofen.momolandlockscreen.service.LockScreenService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import app.lockscreen.themes.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    public static SettingActivity home(boolean overlaysAllowed) {
        ShadowSettings.setCanDrawOverlays(overlaysAllowed);
        // Local port 9 serves as the failing server that exitListStaysEmptyWhenTheServerFails
        // relies on.
        PreferenceHelper.putString(app(), "exit_data_url", "http://127.0.0.1:9/none");
        return start(SettingActivity.class);
    }

    public static void tapSwitch(SettingActivity activity) {
        // Touching the centre keeps both events inside the switch's bounds, so the pair acts as a
        // tap.
        float x = activity.lockToggle.getWidth() / 2f, y = activity.lockToggle.getHeight() / 2f;
        touch(activity.lockToggle, MotionEvent.ACTION_DOWN, x, y);
        touch(activity.lockToggle, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    public static String status(SettingActivity activity) {
        return activity.tv_lockStatus.getText().toString();
    }

    @Test
    public void lockOnStartsTheServiceWhenOverlaysAreAllowed() {
        SettingActivity activity = home(true);
        tapSwitch(activity);
        assertEquals("ONN", pref("lock_status"));
        assertEquals("Current Status : ON", status(activity));
        assertEquals("Lock Screen Activated!", ShadowToast.getTextOfLatestToast());
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockOnWithoutOverlaysAsksForThePermission() {
        // Without overlay permission the switch opens a dialog instead of locking; cancelling
        // leaves the lock unset, unchecks the switch, shows OFF and starts no service.
        SettingActivity activity = home(false);
        tapSwitch(activity);
        assertTrue(latestDialog().isShowing());
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        // Reading with default "" accepts both an absent key and an empty value.
        assertEquals("", PreferenceHelper.getString(app(), "lock_status", ""));
        assertFalse(activity.lockToggle.isChecked());
        assertEquals("Current Status : OFF", status(activity));
        assertNull(shadowOf(app()).getNextStartedService());

        tapSwitch(activity);
        // The positive button opens the system overlay settings for this app, addressed by a
        // "package:" URI.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    @Test
    public void lockOffAsksFirstAndCancelKeepsTheLock() {
        SettingActivity activity = home(true);
        tapSwitch(activity);
        shadowOf(app()).clearStartedServices();

        // Turning the lock off asks first; cancelling keeps the switch checked and lock_status at
        // "ONN".
        tapSwitch(activity);
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.lockToggle.isChecked());
        assertEquals("ONN", pref("lock_status"));

        // A stored keypad PIN is seeded so the confirmed turn-off can be shown to clear the
        // password too and to stop LockScreenService.
        PreferenceHelper.putString(app(), "is_Keypad", "1234");
        tapSwitch(activity);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", pref("lock_status"));
        assertEquals("", pref("is_Keypad"));
        assertEquals("Current Status : OFF", status(activity));
        assertEquals(LockScreenService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void nameDialogStoresTheNameAndCutsLongOnes() {
        SettingActivity activity = home(true);
        click(activity, R.id.ll_SetName);
        ((EditText) latestDialog().findViewById(R.id.edt_displayName)).setText("Abcdefghijklmnopqrstu");
        latestDialog().findViewById(R.id.dialogbtnok).performClick();
        assertEquals("Abcdefghijklmnopqrstu", pref("display_name"));
        assertEquals("Abcdefghijklmno...", activity.txt_userName.getText().toString());

        click(activity, R.id.ll_SetName);
        ((EditText) latestDialog().findViewById(R.id.edt_displayName)).setText("");
        // Cancel keeps the stored name; OK is then pressed on that same dialog with the empty
        // text, which stores and shows the default "Slide to unlock".
        latestDialog().findViewById(R.id.dialogbtncan).performClick();
        assertEquals("Abcdefghijklmnopqrstu", pref("display_name"));
        latestDialog().findViewById(R.id.dialogbtnok).performClick();
        assertEquals("Slide to unlock", pref("display_name"));
        assertEquals("Slide to unlock", activity.txt_userName.getText().toString());
    }

    @Test
    public void clockColourIsStoredOnlyOnOk() {
        SettingActivity activity = home(true);
        click(activity, R.id.ll_SetColor);
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // getInt returns the -2 default only while set_color is absent, so cancelling must write
        // no colour at all.
        assertEquals(-2, PreferenceHelper.getInt(app(), "set_color", -2));

        click(activity, R.id.ll_SetColor);
        ((android.app.AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        int colour = PreferenceHelper.getInt(app(), "set_color", -2);
        assertEquals(0xffffffff, colour);
        assertEquals(colour, ((ColorDrawable) activity.img_SelColor.getBackground()).getColor());
    }

    @Test
    public void rowsOpenTheirScreensPasswordAndPhotoOnlyWithOverlays() {
        SettingActivity activity = home(true);
        click(activity, R.id.ll_setWall);
        assertEquals(SelectAppWallpaperActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity, R.id.ll_setPasswordStyle);
        assertEquals(SelectPasswordStyleActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity, R.id.ll_setLockStyle);
        assertEquals(SetPhotoActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity = home(false);
        // With overlays denied, neither the password row nor the lock-style row starts anything,
        // so no launch is recorded.
        click(activity, R.id.ll_setPasswordStyle);
        click(activity, R.id.ll_setLockStyle);
        assertNull(nextStarted());
    }

    @Test
    public void backShowsTheExitListFromTheServerAndYesCloses() throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress().getPort(); every
        // path gets a one-element JSON array whose data_exit holds two lines split by a newline.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "[{\"data_exit\":\"Rate us\\nMore apps\"}]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            ShadowSettings.setCanDrawOverlays(true);
            PreferenceHelper.putString(app(), "exit_data_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/exit");
            final SettingActivity activity = start(SettingActivity.class);
            // The response arrives from another thread, so the looper is polled until
            // jsonExitAppArray is set.
            idleUntil(() -> activity.jsonExitAppArray != null);

            activity.onBackPressed();
            // The two lines of data_exit become two list items, with "More apps" at index 1.
            ListView list = latestDialog().findViewById(R.id.listExitApp);
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("More apps", list.getAdapter().getItem(1));
            // No closes the dialog and keeps the activity; Yes on a second dialog finishes it.
            latestDialog().findViewById(R.id.cadbtnNo).performClick();
            assertFalse(latestDialog().isShowing());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            latestDialog().findViewById(R.id.cadbtnYes).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void exitListStaysEmptyWhenTheServerFails() throws Exception {
        final SettingActivity activity = home(true);
        // The sleep gives the failing request time to finish off the main thread before idle
        // delivers its result; the list then stays null, the dialog's list gets no adapter, yet
        // the Yes button still shows.
        Thread.sleep(500);
        idle();
        activity.onBackPressed();
        assertNull(activity.jsonExitAppArray);
        assertNull(((ListView) latestDialog().findViewById(R.id.listExitApp)).getAdapter());
        assertEquals("Yes", ((TextView) latestDialog().findViewById(R.id.cadbtnYes)).getText().toString());
    }
}
