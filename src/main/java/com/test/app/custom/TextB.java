/*
 * TextView that applies the bundled font fonts/IOS_2.ttf from assets in both constructors, so
 * views made in code and views inflated from layout XML get the same typeface.
 */
package com.test.app.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextB extends TextView {

    public TextB(Context context) {
        super(context);
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf");
        setTypeface(myTypeface);
    }

    public TextB(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface myTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_2.ttf");
        setTypeface(myTypeface);
    }

}
