/*
 * One-shot global layout listener that turns the measured width of the lock screen's top container
 * into a square key size. It sets the container height and sizes each of the ten key views to that
 * square. It then builds a chain of RelativeLayout rules that places keys relative to the
 * enter_value views. All margins are fractions of the key size, so the arrangement scales with the
 * container width. It removes itself at the end, so the sizing runs on the first layout pass only.
 */
package app.lockscreen.listeners;

import android.os.Build;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.activity.LockScreenActivity;

import app.util.AppUtil;

public class KeyLayoutSizer implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LockScreenActivity activity;
    public final RelativeLayout keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6, keyButton7, keyButton8, keyButton9, keyButton10;

    public KeyLayoutSizer(LockScreenActivity activity, RelativeLayout keyButton1, RelativeLayout keyButton2, RelativeLayout keyButton3, RelativeLayout keyButton4, RelativeLayout keyButton5, RelativeLayout keyButton6, RelativeLayout keyButton7, RelativeLayout keyButton8, RelativeLayout keyButton9, RelativeLayout keyButton10) {
        this.activity = activity;
        this.keyButton1 = keyButton1;
        this.keyButton2 = keyButton2;
        this.keyButton3 = keyButton3;
        this.keyButton4 = keyButton4;
        this.keyButton5 = keyButton5;
        this.keyButton6 = keyButton6;
        this.keyButton7 = keyButton7;
        this.keyButton8 = keyButton8;
        this.keyButton9 = keyButton9;
        this.keyButton10 = keyButton10;
    }

    @Override
    public void onGlobalLayout() {
        // Each key is 2/11 of the container width; the container is 4.4 keys tall.
        int size = ((activity.topLayout.getMeasuredWidth() * 2 / 11));
        // With a measured width of 1100 px, size is 2200/11 = 200, and the container becomes
        // (int)(200*4.4) = 880 px tall.
        LayoutParams params = activity.topLayout.getLayoutParams();
        params.height = (int) (size * 4.4);
        // Width and height are written straight into the params object each key returns, with no
        // setLayoutParams call; the ten blocks differ only in the view they touch.
        LayoutParams params2 = keyButton1.getLayoutParams();
        keyButton1.getLayoutParams().width = size;
        params2.height = size;
        LayoutParams params3 = keyButton2.getLayoutParams();
        keyButton2.getLayoutParams().width = size;
        params3.height = size;
        LayoutParams params4 = keyButton3.getLayoutParams();
        keyButton3.getLayoutParams().width = size;
        params4.height = size;
        LayoutParams params5 = keyButton4.getLayoutParams();
        keyButton4.getLayoutParams().width = size;
        params5.height = size;
        LayoutParams params6 = keyButton5.getLayoutParams();
        keyButton5.getLayoutParams().width = size;
        params6.height = size;
        LayoutParams params7 = keyButton6.getLayoutParams();
        keyButton6.getLayoutParams().width = size;
        params7.height = size;
        LayoutParams params8 = keyButton7.getLayoutParams();
        keyButton7.getLayoutParams().width = size;
        params8.height = size;
        LayoutParams params9 = keyButton8.getLayoutParams();
        keyButton8.getLayoutParams().width = size;
        params9.height = size;
        LayoutParams params10 = keyButton9.getLayoutParams();
        keyButton9.getLayoutParams().width = size;
        params10.height = size;
        LayoutParams params11 = keyButton10.getLayoutParams();
        keyButton10.getLayoutParams().width = size;
        params11.height = size;
        // param1 sits on the parent's bottom edge, left of enter_value_5. At size 200 its right
        // margin is -50, which pulls it a quarter key toward that view, and its bottom margin
        // lifts it 150 px.
        RelativeLayout.LayoutParams param1 = new
                RelativeLayout.LayoutParams(size, size);
        param1.setMargins(0, 0, -(size / 4), (int) (size * 0.75));
        param1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param1.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_5);
        // Each AppUtil.createLayoutParams call is given a key view and the params configured in
        // the step before, and it returns the params that the next step configures.
        RelativeLayout.LayoutParams param2 = AppUtil.createLayoutParams(keyButton7, param1, size, size);
        // This mirrors param1 on the right side of enter_value_5, with a -50 left margin at size
        // 200.
        param2.setMargins(-(size / 4), 0, 0, (int) (size * 0.75));
        param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        param2.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_5);
        RelativeLayout.LayoutParams param3 = AppUtil.createLayoutParams(keyButton5, param2, size, size);
        param3.setMargins(0, 0, -(size / 4), -(size / 4));
        param3.addRule(RelativeLayout.ABOVE, R.id.enter_value_6);
        param3.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_6);
        RelativeLayout.LayoutParams param4 = AppUtil.createLayoutParams(keyButton8, param3, size, size);
        param4.setMargins(-(size / 4), 0, 0, -(size / 4));
        param4.addRule(RelativeLayout.ABOVE, R.id.enter_value_4);
        param4.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_4);
        RelativeLayout.LayoutParams param5 = AppUtil.createLayoutParams(keyButton4, param4, size, size);
        // size/20 is a small 10 px gap at size 200, unlike the overlapping negative margins used
        // in the neighbouring steps.
        param5.setMargins(-(size / 4), 0, 0, size / 20);
        param5.addRule(RelativeLayout.ABOVE, R.id.enter_value_7);
        param5.addRule(RelativeLayout.ALIGN_LEFT, R.id.enter_value_7);
        // ALIGN_START exists only from API 17, so it is added only on those versions, while
        // ALIGN_LEFT above applies everywhere.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            param5.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_7);
        RelativeLayout.LayoutParams param6 = AppUtil.createLayoutParams(keyButton9, param5, size, size);
        param6.setMargins((size / 4), 0, 0, size / 20);
        param6.addRule(RelativeLayout.ABOVE, R.id.enter_value_3);
        param6.addRule(RelativeLayout.ALIGN_RIGHT, R.id.enter_value_3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            param6.addRule(RelativeLayout.ALIGN_START, R.id.enter_value_3);
        RelativeLayout.LayoutParams param7 = AppUtil.createLayoutParams(keyButton3, param6, size, size);
        param7.setMargins(-(size / 4), 0, 0, -(size / 4));
        param7.addRule(RelativeLayout.ABOVE, R.id.enter_value_8);
        param7.addRule(RelativeLayout.RIGHT_OF, R.id.enter_value_8);
        RelativeLayout.LayoutParams param8 = AppUtil.createLayoutParams(keyButton10, param7, size, size);
        // The right margin here is half a key (-100 at size 200) rather than the quarter key used
        // in the other steps.
        param8.setMargins(0, 0, -(size / 2), -(size / 4));
        param8.addRule(RelativeLayout.ABOVE, R.id.enter_value_2);
        param8.addRule(RelativeLayout.LEFT_OF, R.id.enter_value_2);
        RelativeLayout.LayoutParams param9 = AppUtil.createLayoutParams(keyButton2, param8, size, size);
        // The last params go below enter_value_9, centred horizontally, with a negative top margin
        // of size/3 (66 at size 200) so the key overlaps upward. They are set on keyButton1
        // directly.
        param9.setMargins(0, -(size / 3), 0, 0);
        param9.addRule(RelativeLayout.BELOW, R.id.enter_value_9);
        param9.addRule(RelativeLayout.CENTER_HORIZONTAL);
        keyButton1.setLayoutParams(param9);
        // Removing the listener keeps the sizing to a single pass. If it stayed attached, every
        // later layout, including those caused by these changes, would rebuild all the params.
        activity.topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
