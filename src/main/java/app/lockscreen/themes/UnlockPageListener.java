/*
 * Watches page changes on the lock screen pager and, only when the activity has neither a PIN nor
 * a photo pattern stored, calls its unlock routine as soon as page 0 is selected; the two scroll
 * callbacks do nothing.
 */
package app.lockscreen.themes;

import androidx.viewpager.widget.ViewPager;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;

// The lock screen's pages: with no password set, sliding to the unlock page (0) unlocks.
public class UnlockPageListener implements ViewPager.OnPageChangeListener {
    public final LockScreenActivity activity;

    public UnlockPageListener(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0 && activity.pinSetting.isEmpty() && activity.photoPatternSetting.isEmpty()) {
            activity.unlockAndOpenCamera();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
