/*
 * Pattern listener on the lock screen that unlocks when the drawn pattern equals the activity's
 * photoPatternSetting. If CameraClickListener set cameraMode to 1 beforehand, the image capture
 * intent is started right after unlocking.
 */
package app.lockscreen.listeners;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.TextView;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;
import com.quavofen.momolandlockscreen.util.Lock9ViewPhotoPattern;

public class PhotoPatternListener implements Lock9ViewPhotoPattern.OnPatternListener {

    public final LockScreenActivity activity;
    public final TextView patternStatusView;

    public PhotoPatternListener(LockScreenActivity activity, TextView patternStatusView) {
        this.activity = activity;
        this.patternStatusView = patternStatusView;
    }

    @Override
    public void onPatternDrawn(String password) {
        if (activity.photoPatternSetting.equals(password)) {
            LockScreenActivity.unlock(activity);
            if (activity.cameraMode == 1) {
                Intent inte = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                activity.startActivity(inte);
            }
        } else {
            // A wrong pattern turns the status red with an error message. A Handler restores the
            // white prompt 500 ms later, whether or not another attempt came in meanwhile.
            patternStatusView.setTextColor(Color.RED);
            patternStatusView.setText("Wrong pattern");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    patternStatusView.setTextColor(Color.WHITE);
                    patternStatusView.setText("Draw your pattern");

                }
            }, 500);
        }
    }
}
