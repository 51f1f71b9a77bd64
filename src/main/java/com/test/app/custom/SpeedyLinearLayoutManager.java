package com.test.app.custom;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.t.c.q;

/**
 * Linear layout manager whose smooth scroll speed is tied to screen density.
 */
public class SpeedyLinearLayoutManager extends LinearLayoutManager {
    public SpeedyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(orientation, reverseLayout);
    }


    @Override
    public void Y0(RecyclerView recyclerView, RecyclerView.y yVar, int i2) {
        RecyclerView.x linearSmoothScroller = new q(recyclerView.getContext()) {

            // Scroll time per pixel, scaled by screen density
            @Override
            public float f(DisplayMetrics displayMetrics) {
                // A larger density gives less time per pixel; at 400 dpi this is 0.2.
                return 80.0f / ((float) displayMetrics.densityDpi);
            }

            @Override
            public PointF a(int targetPosition) {
                return super.a(targetPosition);
            }
        };
        // Sets the adapter position to scroll to before the scroller starts.
        linearSmoothScroller.a = i2;
        Z0(linearSmoothScroller);
    }
}
