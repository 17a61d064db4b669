/*
 * Configures the shared photo-setting base with this screen's layout, the set_code_ key prefix and
 * a 3:4 crop, then adds a grid of frame shapes. Tapping a shape saves its id under set_code_shape
 * and sets it as the photo view's background at once. Done opens the grid PIN screen with a
 * slide-left animation and closes this screen.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quavofen.momolandlockscreen.R;

import app.lockscreen.core.adapters.WallpaperAdapter;
import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

// The lock photo screen storing the grid photo (3:4) with a list of grid shapes; Done leads to the grid PIN.
public class DesignGridPhotoPasswordActivity extends SetPhotoActivity {

    /**
     * These are set in the constructor so they already hold these values when onCreate starts.
     */
    public DesignGridPhotoPasswordActivity() {
        layoutId = R.layout.activity_design_gridphoto_password;
        photoKey = "set_code_";
        aspectX = 3;
        aspectY = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the saved shape, or the square grid shape when none has been saved yet.
        picture.setBackgroundResource(PreferenceHelper.getInt(this, "set_code_shape", R.drawable.shape_photo_grid_square));
        GridView shapeGrid = findViewById(R.id.gvGridShape);
        // Each shape cell is 120 by 160 pixels, the same 3:4 ratio as the crop.
        shapeGrid.setAdapter(new WallpaperAdapter(this, ThemeConfig.photoGridShapes, 120, 160));
        shapeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
                PreferenceHelper.putInt(getApplicationContext(), "set_code_shape", ThemeConfig.photoGridShapes[position]);
                picture.setBackgroundResource(ThemeConfig.photoGridShapes[position]);
            }
        });
        findViewById(R.id.imgGridPhotoDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), PasswordGridPhotoActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing removes this screen from the back stack, so Back from the PIN screen
                // does not return here.
                finish();
            }
        });
    }
}
