package com.quavofen.momolandlockscreen.activity;

import android.os.Bundle;

import com.quavofen.momolandlockscreen.R;

import app.lockscreen.themes.PreferenceHelper;

// The pattern design screen choosing the keypad's key shape; Done leads to the keypad PIN.
public class DesignKeypadPasswordActivity extends DesignPatternPasswordActivity {

    public DesignKeypadPasswordActivity() {
        shapeKey = "set_keypad_shape";
        passwordActivity = PasswordKeypadActivity.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockView.setShape(PreferenceHelper.getInt(this, shapeKey, R.drawable.shape_pattern_28_ori));
    }
}
