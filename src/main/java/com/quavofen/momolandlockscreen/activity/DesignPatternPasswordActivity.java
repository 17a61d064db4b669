/*
 * Screen for choosing a pattern-lock style: a Lock9View preview plus a horizontal strip of pattern
 * images taken from ThemeConfig.patternOriginals. Edit and shape-done swap between the edit panel
 * and the shape panel, and taps on strip items go to PatternShapeClickListener. Done opens
 * PasswordPatternActivity and finishes this screen, while back slides out to the right. When
 * enabled by resources, an adaptive banner ad is added to the bottom layout.
 */
package com.quavofen.momolandlockscreen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtil;
import app.lockscreen.listeners.PatternShapeClickListener;
import app.lockscreen.themes.ThemeConfig;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.quavofen.momolandlockscreen.R;
import com.quavofen.momolandlockscreen.util.Lock9View;

public class DesignPatternPasswordActivity extends AppCompatActivity {

    public Lock9View lockView;
    public String shapeKey = "set_pattern_shape";
    public Class<?> passwordActivity = PasswordPatternActivity.class;
    public ImageView backButton, doneButton, shapeDoneButton, editButton;
    public RecyclerView shapeList;
    public RelativeLayout shapePanel, editPanel;

    public LinearLayout bottomLayout;

    public AdView adView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Banner width is the screen width in dp, for example 720 px at density 2.0 gives 360, used to
     * size an anchored adaptive banner for the current orientation.
     */
    public final void loadAdRequest() {
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        final AdRequest adRequest = adRequestBuilder.build();

        final DisplayMetrics displayMetrics = AppUtil.getDisplayMetrics(getWindowManager().getDefaultDisplay());
        final float density = displayMetrics.density;
        final float widthPixels = displayMetrics.widthPixels;
        final float adWidth = widthPixels / density;
        final AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidth));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_design_pattern_password);

        // The ad view is added only when isAdVisible is true, and loaded only after
        // ThemeConfig.isPastDeadline() returns true. Failures are printed and the rest of onCreate
        // still runs.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            try {
                bottomLayout = findViewById(R.id.rl_bottom);
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.BANNER_AD_PUB_ID));
                bottomLayout.addView(adView);
                if (ThemeConfig.isPastDeadline()) {
                    loadAdRequest();
                }
            } catch (Exception bb) {
                bb.printStackTrace();
            }
        }

        backButton = findViewById(R.id.imgBack);
        doneButton = findViewById(R.id.imgPatternDone);
        lockView = findViewById(R.id.lock_9_view);
        shapeList = findViewById(R.id.rcyviewPatternShape);
        editButton = findViewById(R.id.imgPatternEdit);
        shapeDoneButton = findViewById(R.id.imgPatternShapeDone);
        shapePanel = findViewById(R.id.relViewPatternShape);
        editPanel = findViewById(R.id.relViewPatternEdit);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        shapeList.setLayoutManager(mLinearLayoutManager);
        // The strip shows ThemeConfig.patternOriginals, the same array the adapter binds from.
        PatternShapeAdapter rpadapter = new PatternShapeAdapter(this, ThemeConfig.patternOriginals);
        shapeList.setAdapter(rpadapter);

        shapeDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shape-done and edit swap the two panels, so only one of them is visible at a
                // time.
                shapePanel.setVisibility(View.GONE);
                editPanel.setVisibility(View.VISIBLE);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapePanel.setVisibility(View.VISIBLE);
                editPanel.setVisibility(View.GONE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done goes to the pattern password screen and finishes this one, so back from
                // there skips this screen.
                Intent i = new Intent(getApplicationContext(), passwordActivity);
                startActivity(i);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }
        });
    }

    /**
     * Items are counted from the shapes array passed in but drawn from
     * ThemeConfig.patternOriginals; onCreate passes that same array, so the count and images
     * agree.
     */
    public class PatternShapeAdapter extends RecyclerView.Adapter<PatternShapeAdapter.PatternShapeViewHolder> {
        public Context context;
        public Integer[] shapes;

        public PatternShapeAdapter(Context context, Integer[] shapes) {
            this.context = context;
            this.shapes = shapes;
        }

        @Override
        public int getItemCount() {
            return shapes.length;
        }

        @Override
        public PatternShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout and image id as the photo passcode shape strip.
            View v = LayoutInflater.from(context).inflate(R.layout.row_pattern_shape_recycleview, parent, false);
            return new PatternShapeViewHolder(v);
        }

        public class PatternShapeViewHolder extends RecyclerView.ViewHolder {
            public ImageView shapeImage;
            public PatternShapeViewHolder(View itemView) {
                super(itemView);
                shapeImage = itemView.findViewById(R.id.imgViewPatternShape);
            }
        }

        @Override
        public void onBindViewHolder(final PatternShapeViewHolder holder, final int position) {
            holder.shapeImage.setImageResource(ThemeConfig.patternOriginals[position]);
            // The listener gets the adapter and position; the effect of choosing a pattern style
            // lives in PatternShapeClickListener.
            holder.shapeImage.setOnClickListener(new PatternShapeClickListener(this, position));
        }
    }
}
