/*
 * Pattern listener for setting an unlock pattern in two draws, tracked by the activity's
 * drawCount. The first draw must be at least four characters long and is kept as the pattern, and
 * the reset button is shown. The second draw must equal it; then the theme selection flags are
 * cleared, the pattern is stored under "is_Pattern" and the screen closes.
 */
package app.lockscreen.listeners;

import android.view.View;
import android.widget.Toast;

import com.quavofen.momolandlockscreen.activity.PasswordPatternActivity;
import com.quavofen.momolandlockscreen.util.Lock9View;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

public class PatternPasswordListener implements Lock9View.OnPatternListener {
    public final PasswordPatternActivity activity;

    public PatternPasswordListener(PasswordPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPatternDrawn(String password) {
        if (activity.drawCount == 0) {
            if (password.length() >= 4) {
                activity.pattern = password;
                activity.titleText.setText("Draw pattern again to confirm");
                activity.resetButton.setVisibility(View.VISIBLE);
                activity.drawCount = 1;
            } else {
                Toast.makeText(activity, "Connect at least 4 dots. Try again.", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (activity.pattern.equals(password)) {
                ThemeConfig.clearSelectionFlags(activity);
                PreferenceHelper.putString(activity.getApplicationContext(), "is_Pattern", password);
                Toast.makeText(activity, "Pattern Set Successfully.", Toast.LENGTH_SHORT).show();
                activity.onBackPressed();
            } else {
                // A failed confirmation keeps drawCount at 1 and keeps the first pattern, so the
                // next draw is compared against it again.
                Toast.makeText(activity, "Pattern not matched. Try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
