/*
 * Click handler for the lock screen's camera shortcut. On a device with a camera it sets the
 * activity's camera mode and moves the pager to page 0; otherwise it only shows a short toast.
 */
package app.lockscreen.listeners;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;

public class CameraClickListener implements View.OnClickListener {

    public final LockScreenActivity activity;

    public CameraClickListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // PhotoPatternListener reads cameraMode 1 after a correct pattern and then launches the
        // image capture intent.
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Open the camera once the screen is unlocked, and show the unlock page.
            activity.cameraMode = 1;
            activity.pager.setCurrentItem(0);
        } else {
            Toast.makeText(activity.getApplicationContext(), "Sorry You Don't Have Camera", Toast.LENGTH_SHORT).show();
        }
    }
}
