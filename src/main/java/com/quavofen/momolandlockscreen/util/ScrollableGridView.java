package com.quavofen.momolandlockscreen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// A GridView that, when expanded, is as tall as all its rows, so the page around it scrolls instead.
public class ScrollableGridView extends GridView {

    public boolean expanded = false;

    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
