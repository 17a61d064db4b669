/*
 * Handles a tap on one shape in the passcode design screen's shape list by storing that shape's
 * resource id on the activity and under set_ppasscode_shape, then running the activity's
 * ShapeRebuildTask.
 */
package app.lockscreen.listeners;

import android.view.View;

import com.quavofen.momolandlockscreen.activity.DesignPPasscodePasswordActivity;

import app.lockscreen.themes.PreferenceHelper;

public class PasscodeShapeClickListener implements View.OnClickListener {
    public final DesignPPasscodePasswordActivity.PasscodeShapeAdapter adapter;
    public final int position;

    public PasscodeShapeClickListener(DesignPPasscodePasswordActivity.PasscodeShapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The adapter's context must be the design activity itself, or this cast fails.
        DesignPPasscodePasswordActivity activity = (DesignPPasscodePasswordActivity) adapter.context;
        activity.shapeResource = adapter.shapes[position];
        PreferenceHelper.putInt(activity, "set_ppasscode_shape", activity.shapeResource);
        activity.new ShapeRebuildTask().execute();
    }
}
