/*
 * Handles a tap on one shape in the love-code design screen by setting the activity's shapeResId,
 * saving it under set_love_code_shape and running the activity's LoadCodesTask.
 */
package app.lockscreen.listeners;

import android.view.View;

import com.quavofen.momolandlockscreen.activity.DesignLovePasswordActivity;

import app.lockscreen.themes.PreferenceHelper;

public class ShapeClickListener implements View.OnClickListener {
    public final DesignLovePasswordActivity.ShapeAdapter adapter;
    public final int position;

    public ShapeClickListener(DesignLovePasswordActivity.ShapeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The cast assumes the adapter was built with the design activity as its context.
        DesignLovePasswordActivity activity = (DesignLovePasswordActivity) adapter.context;
        activity.shapeResId = adapter.shapeResIds[position];
        PreferenceHelper.putInt(activity, "set_love_code_shape", activity.shapeResId);
        activity.new LoadCodesTask().execute();
    }
}
