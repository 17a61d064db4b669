/*
 * Previews the lock clock page over the wallpaper from LockScreenActivity.loadWallpaper, with a
 * PreviewClockUpdater repeated on a handler through LockScreenActivity.everySecond. The ticking is
 * posted in onResume and removed in onPause, so it runs only while the screen is in the
 * foreground.
 */
package com.quavofen.momolandlockscreen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavofen.momolandlockscreen.R;

import app.lockscreen.listeners.PreviewClockUpdater;

// Shows the lock screen's clock page over the chosen wallpaper.
public class LockStylePreviewActivity extends AppCompatActivity {

    public TextView timeText, dateText;
    public final Handler clockHandler = new Handler();
    /**
     * Built when the field is initialised, so the same Runnable can be posted and later removed.
     */
    public final Runnable clockTick = LockScreenActivity.everySecond(clockHandler, new PreviewClockUpdater(this));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_clock_page);
        getWindow().setBackgroundDrawable(LockScreenActivity.loadWallpaper(this));
        timeText = findViewById(R.id.txtLockTime);
        dateText = findViewById(R.id.txtLockDate);
    }

    @Override
    public void onResume() {
        super.onResume();
        clockHandler.post(clockTick);
    }

    @Override
    public void onPause() {
        // Removing the callback before pausing keeps the handler from updating a hidden activity.
        clockHandler.removeCallbacks(clockTick);
        super.onPause();
    }
}
