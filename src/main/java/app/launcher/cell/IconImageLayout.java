/*
 * Wraps one ImageView sized to 15% of screen width, with a margin of one twenty-fifth of the width
 * on every side, and fills it either from a drawable resource through Glide at that same size or
 * from a bitmap set directly.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AnimUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class IconImageLayout extends LinearLayout {

    public final ImageView icon;

    public IconImageLayout(Context context) {
        super(context);
        int side = getResources().getDisplayMetrics().widthPixels/25;

        icon = new ImageView(context);
        // Integer arithmetic: 1080px wide gives 1080*3/20 = 162px for the icon and 1080/25 = 43px
        // for each margin.
        int ic = getResources().getDisplayMetrics().widthPixels * 3/20;
        LayoutParams lp = new LayoutParams(ic,ic);
        lp.setMargins(side,side,side,side);
        addView(icon,lp);

    }


    public void setIm(int res){
        int ic = getResources().getDisplayMetrics().widthPixels * 3/20;
        Glide.with(icon).load(res).apply((RequestOptions) AnimUtils.sizeOptions(ic,ic)).into(icon);
    }

    public void setIm(Bitmap bitmap){
        icon.setImageBitmap(bitmap);
    }

}
