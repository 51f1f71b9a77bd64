/*
 * LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller with a fixed
 * per-inch scroll pace in place of the library default.
 */
package com.test.app.custom;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State yVar, int i2) {
        RecyclerView.SmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            // Scroll time per pixel, scaled by screen density
            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // 80 divided by densityDpi gives milliseconds per pixel, which is 80 ms per inch
                // on any screen: at 160 dpi each pixel takes 0.5 ms, at 480 dpi about 0.17 ms.
                return 80.0f / ((float) displayMetrics.densityDpi);
            }

            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return super.computeScrollVectorForPosition(targetPosition);
            }
        };
        // The target must be set before startSmoothScroll hands the scroller to the RecyclerView.
        linearSmoothScroller.setTargetPosition(i2);
        startSmoothScroll(linearSmoothScroller);
    }
}
