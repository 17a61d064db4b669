/*
 * Stores the JSON array returned by the exit-data request on the settings screen, replacing any
 * earlier array.
 */
package app.lockscreen.ui;

import com.android.volley.Response;
import com.quavofen.momolandlockscreen.activity.SettingActivity;

import org.json.JSONArray;

public class ExitDataResponseListener implements Response.Listener<JSONArray> {
    public final SettingActivity activity;

    public ExitDataResponseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        activity.jsonExitAppArray = response;
    }
}
