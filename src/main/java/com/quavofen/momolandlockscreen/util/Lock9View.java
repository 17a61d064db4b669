/*
 * Draws a three-by-three grid of node images that tracks one touch. Down and move events add each
 * untouched node whose circle the finger is inside; lines join the touched nodes in order and run
 * on to the finger. Lifting turns the sequence into the digits node-index-plus-one and passes them
 * to the callback. Node images come from the stored pattern shape through setShape, or from a
 * subclass's own loadNodeImages.
 */
package com.quavofen.momolandlockscreen.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavofen.momolandlockscreen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lockscreen.themes.PreferenceHelper;
import app.lockscreen.themes.ThemeConfig;

// A 3x3 grid of nodes that follows the finger; on lift the touched nodes, in order, go to the
// callback as the digits "1".."9" and the drawing clears.
public class Lock9View extends View {

    /**
     * Receives a non-empty digit string such as "1478" each time a drawing ends with a lift.
     */
    public interface OnPatternListener {
        void onPatternDrawn(String password);
    }

    public OnPatternListener callBack;
    /**
     * Holds node indices 0 to 8, counted row by row, in touch order, each at most once.
     */
    public final List<Integer> touchedNodes = new ArrayList<>();
    /**
     * Both arrays are indexed by node; setShape fills all nine slots with one shared drawable,
     * which works because onDraw sets the bounds just before each draw.
     */
    public final Drawable[] nodeImages = new Drawable[9];
    public final Drawable[] touchedImages = new Drawable[9];
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float fingerX, fingerY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
        // Called from the constructor so the grid has images before its first draw; the
        // photo-pattern subclass overrides it.
        loadNodeImages();
    }

    public void setCallBack(OnPatternListener callBack) {
        this.callBack = callBack;
    }

    public void loadNodeImages() {
        setShape(PreferenceHelper.getInt(getContext(), "set_pattern_shape", R.drawable.shape_pattern_28_ori));
    }

    // Draws every node with the given pattern shape, and touched nodes with its hover image.
    public void setShape(int shapeResId) {
        // A shape not found in patternOriginals falls back to index 0 instead of -1.
        int index = Math.max(0, Arrays.asList(ThemeConfig.patternOriginals).indexOf(shapeResId));
        Arrays.fill(nodeImages, getResources().getDrawable(ThemeConfig.patternOriginals[index], null));
        Arrays.fill(touchedImages, getResources().getDrawable(ThemeConfig.patternHovers[index], null));
        invalidate();
    }

    /**
     * For example, on a 300 by 300 view, node 5 is column 2, row 1, centred at (250, 150), and
     * nodeRadius gives 300/9, about 33.3.
     */
    public float nodeCenterX(int node) {
        return (node % 3 + 0.5f) * getWidth() / 3;
    }

    public float nodeCenterY(int node) {
        return (node / 3 + 0.5f) * getHeight() / 3;
    }

    public float nodeRadius() {
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Lines are drawn before the node images so that the images sit on top of them.
        for (int i = 1; i < touchedNodes.size(); i++) {
            canvas.drawLine(nodeCenterX(touchedNodes.get(i - 1)), nodeCenterY(touchedNodes.get(i - 1)),
                    nodeCenterX(touchedNodes.get(i)), nodeCenterY(touchedNodes.get(i)), linePaint);
        }
        if (!touchedNodes.isEmpty()) {
            int last = touchedNodes.get(touchedNodes.size() - 1);
            canvas.drawLine(nodeCenterX(last), nodeCenterY(last), fingerX, fingerY, linePaint);
        }
        float radius = nodeRadius();
        for (int node = 0; node < 9; node++) {
            Drawable image = touchedNodes.contains(node) ? touchedImages[node] : nodeImages[node];
            image.setBounds((int) (nodeCenterX(node) - radius), (int) (nodeCenterY(node) - radius),
                    (int) (nodeCenterX(node) + radius), (int) (nodeCenterY(node) + radius));
            image.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        // On lift, the password is built and the grid cleared first; the callback runs only if at
        // least one node was touched, so a tap away from every node reports nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            StringBuilder password = new StringBuilder();
            for (int node : touchedNodes) {
                // Node 0 becomes 1 and node 8 becomes 9, so touching the left column from top to
                // bottom gives "147".
                password.append(node + 1);
            }
            touchedNodes.clear();
            if (password.length() > 0 && callBack != null) {
                callBack.onPatternDrawn(password.toString());
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Cancel drops the drawing without calling back.
            touchedNodes.clear();
        } else {
            // Several nodes entered within one event are added in index order, and a node already
            // touched is skipped, so crossing node 2 again after 1, 2, 3 adds nothing.
            for (int node = 0; node < 9; node++) {
                if (!touchedNodes.contains(node)
                        && Math.hypot(fingerX - nodeCenterX(node), fingerY - nodeCenterY(node)) <= nodeRadius()) {
                    touchedNodes.add(node);
                }
            }
        }
        invalidate();
        // Returning true keeps the view receiving the rest of the gesture after the down event.
        return true;
    }
}
