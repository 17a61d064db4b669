/*
 * Handles a failed exit-data request by logging the error under the SettingActivity_ tag; the
 * settings screen's jsonExitAppArray is left as it was.
 */
package app.lockscreen.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quavofen.momolandlockscreen.activity.SettingActivity;

import app.util.AppUtil;

public class ExitDataErrorListener implements Response.ErrorListener {
    public final SettingActivity activity;

    public ExitDataErrorListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtil.logError("Exit data not loaded", error, "SettingActivity_");
    }
}
