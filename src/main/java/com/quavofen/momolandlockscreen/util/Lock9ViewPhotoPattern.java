package com.quavofen.momolandlockscreen.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.activity.DesignLovePasswordActivity;

import app.lockscreen.themes.PreferenceHelper;

// The pattern grid with each node drawn as its photo-passcode photo (else the photo-passcode shape).
public class Lock9ViewPhotoPattern extends Lock9View {

    public Lock9ViewPhotoPattern(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadNodeImages() {
        for (int node = 0; node < 9; node++) {
            // The design screen puts cell 0 in the middle and cells 1-4 before it, read row by row.
            int cell = node == 4 ? 0 : node < 4 ? node + 1 : node;
            String photo = PreferenceHelper.getString(getContext(), "set_ppasscode_" + cell, null);
            nodeImages[node] = photo != null
                    ? new BitmapDrawable(getResources(), DesignLovePasswordActivity.decodeBitmap(photo))
                    : getResources().getDrawable(PreferenceHelper.getInt(getContext(), "set_ppasscode_shape", R.drawable.photo_shape_1), null);
            touchedImages[node] = nodeImages[node];
        }
    }
}
