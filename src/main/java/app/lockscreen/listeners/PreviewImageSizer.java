/*
 * One-shot layout listener that makes the lock screen's grid photo view 1.333 times as tall as it
 * is wide. For example, a measured width of 300 gives (int)399.9 = 399. It then detaches, so later
 * layouts keep that height.
 */
package app.lockscreen.listeners;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quavofen.momolandlockscreen.activity.LockScreenActivity;

public class PreviewImageSizer implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LockScreenActivity activity;

    public PreviewImageSizer(LockScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        ViewGroup.LayoutParams params = activity.gridPhotoView.getLayoutParams();
        params.height = (int) (activity.gridPhotoView.getMeasuredWidth() * 1.333);
        activity.gridPhotoView.setLayoutParams(params);
        activity.gridPhotoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
