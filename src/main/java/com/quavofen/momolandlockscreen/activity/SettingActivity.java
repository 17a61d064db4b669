/*
 * Settings screen for a lock screen: the user can turn the lock on or off, open the wallpaper,
 * lock-style and password-style screens, and set a display name and a color, all saved through
 * PreferenceHelper. Actions that need permission first set pendingTarget and call
 * askPermission(300). onPermissionGranted then checks the overlay permission and acts on
 * pendingTarget, while onPermissionDenied clears it. onResume reads the preferences again so the
 * switch, status label, name and color swatch match what is stored. Back press opens an exit
 * dialog listed from jsonExitAppArray, and a bottom banner ad is added when a resource flag allows
 * it.
 */
package com.quavofen.momolandlockscreen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.lockscreen.adapter.ExitListAdapter;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;
import app.lockscreen.listeners.BaseActivity;
import app.lockscreen.ui.ColorPickListener;
import app.lockscreen.ui.DisableCancelListener;
import app.lockscreen.ui.DisableConfirmListener;
import app.lockscreen.ui.ExitClickListener;
import app.lockscreen.ui.ExitDataErrorListener;
import app.lockscreen.ui.ExitDataResponseListener;
import app.lockscreen.ui.NotNowListener;
import app.lockscreen.ui.PermissionOkListener;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.rey.material.widget.Switch;
import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.service.LockScreenService;
import com.quavofen.momolandlockscreen.util.AppController;
import com.quavofen.momolandlockscreen.util.ScrollableGridView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * pendingTarget is the action waiting on a permission grant: 0 none, 1 enable lock, 2 password
     * style, 3 lock-style photo screen. lockActive becomes 1 once a grant passes the overlay
     * check, and only then does unchecking the switch show the disable prompt.
     */
    public int pendingTarget=0,lockActive=0;
    public LinearLayout ll_SetWall,ll_SetLockStyle;
    public Switch lockToggle;
    /**
     * Holds the last "lock_status" read; only "ONN", in any letter case, counts as on.
     */
    public String lockStatus="";

    public LinearLayout ll_SetPasswordStyle,ll_SetName,ll_SetColor;
    public TextView txt_userName,tv_lockStatus;
    public ImageView img_SelColor;

    public ScrollableGridView lstHomeMenu;

    public AdView adView;
    public LinearLayout adContainer;
    public Dialog exitDialog;

    /**
     * Stays null until assigned; onBackPressed then adds no list content. Only element 0 is ever
     * read.
     */
    public JSONArray jsonExitAppArray =null;

    /**
     * adView must already exist, as created in onCreate. Width in dp is pixels over density, e.g.
     * 1080 px at density 3.0 gives 360, which sets the adaptive banner size for the current
     * orientation.
     */
    public final void loadAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float adWidth = displayMetrics.widthPixels / displayMetrics.density;
        AdSize adSize=AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest); // loads ad
    }

    @Override
    public void onBackPressed() {
        // A fresh dialog is built on every back press and kept in exitDialog. super.onBackPressed
        // is not called, so the activity does not close here.
        exitDialog = new Dialog(this, R.style.Dialog_No_Border);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.dialog_exit, null);
        TextView cadbtnYes=layout.findViewById(R.id.cadbtnYes);
        TextView cadbtnNo=layout.findViewById(R.id.cadbtnNo);
        ListView listExitApp=layout.findViewById(R.id.listExitApp);

        // Set Exit Content Data
        try {
            // Only the first object's "data_exit" text is used, split on newlines into one row per
            // line, e.g. "A\nB" gives two rows. An empty string leaves the list without an
            // adapter. A missing key throws JSONException, which is printed, and the dialog is
            // still shown.
            if (jsonExitAppArray != null) {
                JSONObject jobject = jsonExitAppArray.getJSONObject(0);

                String exitApp = jobject.getString("data_exit");
                if (!exitApp.equals("")) {
                    String[] exitContent = exitApp.split("\n");
                    ExitListAdapter adapter = new ExitListAdapter(this, exitContent);
                    listExitApp.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // One listener instance serves both the yes and no buttons.
        ExitClickListener exitClickListener = new ExitClickListener(this);
        cadbtnYes.setOnClickListener(exitClickListener);
        cadbtnNo.setOnClickListener(exitClickListener);
        exitDialog.setContentView(layout);
        exitDialog.show();
    }

    @Override
    public void onClick(View v){
        // An exception from any branch is only logged, so a failed tap leaves the screen as it
        // was.
        try{
            switch (v.getId()){
                case R.id.ll_setWall:
                    startActivity(new Intent(SettingActivity.this, SelectAppWallpaperActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    break;
                case R.id.ll_setLockStyle:
                    // Navigation is deferred: onPermissionGranted opens the screen once permission
                    // and the overlay check pass.
                    pendingTarget=3;
                    askPermission(300);
                    break;
                case R.id.ll_setPasswordStyle:
                    // Same deferral as above; target 2 opens the password-style screen after the
                    // grant.
                    pendingTarget=2;
                    askPermission(300);
                    break;
                case R.id.ll_SetName:
                    // Name and color changes need no permission, so they run at once.
                    showNameDialog();
                    break;
                case R.id.ll_SetColor:
                    // The picker opens on the saved color, which defaults to opaque white
                    // 0xffffffff, and ColorPickListener receives the pick.
                    AmbilWarnaDialog colorDialog = new AmbilWarnaDialog(this,
                            PreferenceHelper.getInt(getApplicationContext(),"set_color",0xffffffff), new ColorPickListener(this));

                    colorDialog.show();
                break;
            }
        }
        catch(Exception e){
            Log.e("SettingActivity_", "" + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Runs before any target is set, so pendingTarget is 0. A grant here only does the overlay
        // check and sets lockActive, with no navigation.
        askPermission(300);
        // Ads appear only when the isAdVisible resource is true. Any failure during ad setup is
        // printed and the rest of onCreate still runs.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });

                adContainer = findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                adContainer.addView(adView);
                // The ad view is always added to the container, but an ad is only requested when
                // ThemeConfig.isPastDeadline() holds.
                if (ThemeConfig.isPastDeadline()) {
                    loadAd();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Get The Exit Application Data
        if (ThemeConfig.isPastDeadline()) {
            // The GET URL is taken from the "exit_data_url" preference, with a built-in default.
            // Success and failure go to listeners that hold this activity.
            JsonArrayRequest exitDataRequest = new JsonArrayRequest(
                    Request.Method.GET,
                    PreferenceHelper.getString(this, "exit_data_url", "http://lockscreen-data.example/api/get_all_lockscreens.php"),
                    null,
                    new ExitDataResponseListener(this),
                    new ExitDataErrorListener(this));

            // The request is queued on the shared AppController queue rather than run here.
            AppController.getInstance().addToRequestQueue(exitDataRequest);
        }

        // Init Items
        lstHomeMenu=findViewById(R.id.lstHome);
        lstHomeMenu.setExpanded(true);
        // The grid is made non-focusable.
        lstHomeMenu.setFocusable(false);

        lockToggle=findViewById(R.id.switches_lock);
        ll_SetWall=findViewById(R.id.ll_setWall);
        ll_SetLockStyle=findViewById(R.id.ll_setLockStyle);

        ll_SetPasswordStyle=findViewById(R.id.ll_setPasswordStyle);
        ll_SetName=findViewById(R.id.ll_SetName);
        ll_SetColor=findViewById(R.id.ll_SetColor);
        txt_userName=findViewById(R.id.txt_Name);
        tv_lockStatus=findViewById(R.id.tv_lock_status);
        img_SelColor=findViewById(R.id.img_SelColor);

        ll_SetWall.setOnClickListener(this);
        ll_SetLockStyle.setOnClickListener(this);
        ll_SetPasswordStyle.setOnClickListener(this);
        ll_SetName.setOnClickListener(this);
        ll_SetColor.setOnClickListener(this);

        // Checking the switch asks for permission with target 1. Unchecking shows the disable
        // prompt only when lockActive is nonzero, meaning a grant already passed in this activity
        // instance.
        lockToggle.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(Switch view, boolean value) {

                if(value==true) {
                    pendingTarget=1;
                    askPermission(300);
                }
                else{
                    if(lockActive!=0) {
                        disableLockPrompt(getString(R.string.app_name));
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // initDisplayName runs first so a blank stored name is replaced by the default before
            // refreshLockStatus reads it.
            initDisplayName();
            refreshLockStatus();
            refreshColorPreview();

        }
        catch(Exception e){
            Log.e("SettingActivity_", "" + e);
        }
    }

    public void refreshLockStatus(){
        try {
            lockStatus = PreferenceHelper.getString(SettingActivity.this, "lock_status", "");
            // When the status is off, ThemeConfig.clearSelectionFlags runs on every refresh.
            if (lockStatus.equalsIgnoreCase("ONN")) {
                lockToggle.setChecked(true);
                tv_lockStatus.setText("Current Status : ON");
            } else {
                lockToggle.setChecked(false);
                tv_lockStatus.setText("Current Status : OFF");
                ThemeConfig.clearSelectionFlags(this);
            }
            String userName= PreferenceHelper.getString(this,"display_name","");
            // Names up to 17 characters are shown whole. Longer ones are cut to 15 characters plus
            // "...", so a 20-character name shows as 18 characters.
            if(userName.length()!=0){
                if (userName.length()<=17){
                    txt_userName.setText(userName);
                }else {
                    txt_userName.setText(userName.substring(0,15)+"...");
                }
            }else {
                // An empty stored name shows the default label text instead.
                txt_userName.setText("Slide to unlock");
            }
        }
        catch(Exception e){
            Log.e("SettingActivity_", "" + e);
        }
    }

    public final void initDisplayName() {
        try {
            String userName = PreferenceHelper.getString(getApplicationContext(), "display_name", "");
            // Writes the default only when the stored name is empty, so a name the user set is
            // left alone.
            if (userName.length() == 0) {
                PreferenceHelper.putString(getApplicationContext(), "display_name", "Slide to unlock");
            }
        }
        catch(Exception e){
            Log.e("SettingActivity_", "" + e);
        }
    }

    public void refreshColorPreview(){
        try {
            img_SelColor.setBackgroundColor(PreferenceHelper.getInt(getApplicationContext(), "set_color", 0xffffffff));
        }
        catch(Exception e){
            Log.e("SettingActivity_", "" + e);
        }

    }

    public void showNameDialog() {
        try {
            final Dialog dialog = new Dialog(SettingActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_user_name);

            final EditText edtName = dialog.findViewById(R.id.edt_displayName);
            Button dialogButton_Ok = dialog.findViewById(R.id.dialogbtnok);
            Button dialogButton_Cancel = dialog.findViewById(R.id.dialogbtncan);

            String userName = PreferenceHelper.getString(SettingActivity.this, "display_name", "");
            // The edit field is prefilled with the stored name, or with the default when none is
            // stored.
            if (userName.length() == 0) {
                edtName.setText("Slide to unlock");
            } else {
                edtName.setText(userName);
            }

            dialogButton_Ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    String userName = edtName.getText().toString();
                    // An empty entry stores the default text instead. Both branches call
                    // refreshLockStatus so the name label updates while the dialog closes.
                    if (userName.length() != 0) {
                        PreferenceHelper.putString(SettingActivity.this, "display_name", userName);
                        refreshLockStatus();
                        Toast.makeText(SettingActivity.this, "Name Successfully Set", Toast.LENGTH_SHORT).show();
                    } else {
                        PreferenceHelper.putString(SettingActivity.this, "display_name", "Slide to unlock");
                        refreshLockStatus();
                    }
                    dialog.dismiss();
                }
            });

            dialogButton_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            dialog.show();
        }
        catch(Exception e){
            Log.e("SettingActivity_", "" + e);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {


        // Clearing the target means a later grant does not carry out the action that was refused.
        pendingTarget=0;




    }
    @Override


    public void onPermissionGranted(int requestCode) {
        // Only request code 300 is handled, and every caller in this class uses it.
        if (requestCode == 300) {
            boolean canLock = true;
            // Below API 23 the overlay check is skipped and canLock stays true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Settings.canDrawOverlays() only compatible with API>=23
                // Without overlay permission, an info dialog is shown and nothing is carried out.
                // The else branch then calls refreshLockStatus to set the switch back from the
                // stored status.
                if (!Settings.canDrawOverlays(this)) {
                    canLock = false;
                    AlertDialog.Builder permissionInfoDialog = new AlertDialog.Builder(SettingActivity.this);
                    String setTitle = getString(R.string.app_name) + " " + getString(R.string.permission_info_title);
                    permissionInfoDialog.setMessage(setTitle);
                    permissionInfoDialog.setNegativeButton("Not Now", new NotNowListener(this));
                    permissionInfoDialog.setPositiveButton("OK", new PermissionOkListener(this));
                    permissionInfoDialog.create().show();
                }
            }
            if (canLock) {
                // lockActive is set for every target, not only for enabling the lock, so
                // unchecking later brings up the disable prompt.
                lockActive=1;
                // pendingTarget 0, as after a denial or the first grant from onCreate, matches no
                // case and does nothing.
                switch(pendingTarget){
                    case 1://lock

                        tv_lockStatus.setText("Current Status : ON");
                        // "ONN" is stored before refreshLockStatus so the refresh reads the lock
                        // as on and keeps the switch checked.
                        PreferenceHelper.putString(this, "lock_status", "ONN");
                        startService(new Intent(this, LockScreenService.class));
                        refreshLockStatus();
                        Toast.makeText(this,"Lock Screen Activated!",Toast.LENGTH_SHORT).show();
                        break;
                    case 2://password
                        startActivity(new Intent(SettingActivity.this, SelectPasswordStyleActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case 3:
                        startActivity(new Intent(SettingActivity.this, SetPhotoActivity.class));
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                }

            }
            else {
                refreshLockStatus();
            }
        }
    }

    public void disableLockPrompt(final String text) {
        try {
            AlertDialog.Builder disableDialog = new AlertDialog.Builder(this);
            // The title is "Disable " plus the app name. Because the dialog can't be cancelled,
            // one of the two buttons must be pressed.
            String title = "Disable " + text;
            disableDialog.setCancelable(false);
            disableDialog.setTitle(title);
            disableDialog.setMessage("Are you sure about disable lock screen?");

            disableDialog.setPositiveButton("DISABLE", new DisableConfirmListener(this));
            disableDialog.setNegativeButton("CANCEL", new DisableCancelListener(this));

            final AlertDialog alert = disableDialog.create();
            alert.show();
            // The positive button is fetched after show(), and the null check protects the recolor
            // if it isn't available.
            Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveButton != null) {
                positiveButton.setTextColor(getResources().getColor(R.color.colorRed));
            }
        }
            catch(Exception e){
            e.printStackTrace();
        }

    }


}
