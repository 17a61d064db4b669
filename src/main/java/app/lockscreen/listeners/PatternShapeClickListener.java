/*
 * Handles a tap on one shape in the pattern design screen's list by saving its resource id and
 * applying it to the activity's lock view at once.
 */
package app.lockscreen.listeners;

import android.view.View;

import com.quavofen.momolandlockscreen.activity.DesignPatternPasswordActivity;

import app.lockscreen.themes.PreferenceHelper;

public class PatternShapeClickListener implements View.OnClickListener {
    public final DesignPatternPasswordActivity.PatternShapeAdapter adapter;
    public final int position;

    public PatternShapeClickListener(DesignPatternPasswordActivity.PatternShapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DesignPatternPasswordActivity activity = (DesignPatternPasswordActivity) adapter.context;
        // Saving under the activity's shapeKey rather than a fixed key lets subclasses such as the
        // keypad design screen keep their own setting.
        PreferenceHelper.putInt(activity, activity.shapeKey, adapter.shapes[position]);
        activity.lockView.setShape(adapter.shapes[position]);
    }
}
