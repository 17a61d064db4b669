package com.quavofen.momolandlockscreen.activity;

// The photo passcode design screen (shape and the nine photos); Done leads to the photo pattern.
public class DesignPhotoPatternPasswordActivity extends DesignPPasscodePasswordActivity {

    public DesignPhotoPatternPasswordActivity() {
        passwordActivity = PasswordPhotoPatternActivity.class;
    }
}
