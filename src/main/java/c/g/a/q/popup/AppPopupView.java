/*
 * A dimmed overlay showing a title above an app grid inside a vertically centred, scrollable
 * column. Taps on the background, the title or the empty grid area all call dismiss on the
 * listener cast to HomeLayout.PopupListener. setOnShowLibraryResult must therefore be called
 * before the popup is shown.
 */
package c.g.a.q.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.home.HomeLayout;

import com.test.app.custom.TextB;

import app.util.ViewUtils;

public class AppPopupView extends RelativeLayout implements View.OnClickListener, AppGridLayout.ClickListener {

    public PopupCallback listener;
    public final AppGridLayout frameLayout;
    public final TextB titleName;

    public void notifyDismiss() {
        ((HomeLayout.PopupListener) listener).dismiss();
    }

    @Override
    public void onClick(View view) {
        ((HomeLayout.PopupListener) listener).dismiss();
    }

    public AppPopupView(Context mContext) {
        super(mContext);
        // Alpha 0x30 is 48 of 255, a light black dim.
        setBackgroundColor(Color.parseColor("#30000000"));
        setOnClickListener(this);
        ScrollView libraryHolder = new ScrollView(mContext);
        libraryHolder.setVerticalScrollBarEnabled(false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        LayoutParams libLayoutParams = new LayoutParams(-1, -2);
        libLayoutParams.addRule(CENTER_VERTICAL);
        addView(libraryHolder, libLayoutParams);
        ViewUtils.setupScrollView(libraryHolder);
        LinearLayout arrayList = new LinearLayout(mContext);
        arrayList.setOrientation(LinearLayout.VERTICAL);
        libraryHolder.addView(arrayList, -1, -2);
        titleName = new TextB(mContext);
        titleName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeLayout.PopupListener) listener).dismiss();
            }
        });
        // Padding is 8% of the width on both sides, 18% on top and 4% at the bottom.
        int p = (int) ((getResources().getDisplayMetrics().widthPixels) * 8 / 100);
        int t = (int) ((getResources().getDisplayMetrics().widthPixels) * 18 / 100);
        titleName.setPadding(p, t, p, (int) ((getResources().getDisplayMetrics().widthPixels) * 4 / 100));
        // Unit 0 is pixels, so on a 1080 px screen the text is 1080 / 15 = 72 px.
        titleName.setTextSize(0, getResources().getDisplayMetrics().widthPixels / 15);
        titleName.setTextColor(Color.WHITE);
        arrayList.addView(titleName, -1, -2);
        frameLayout = new AppGridLayout(mContext);
        // Registering this view lets the grid reach notifyDismiss and the listener for app
        // launches.
        frameLayout.setItemAppClick(this);
        arrayList.addView(frameLayout, -1, -2);

    }

    public void setOnShowLibraryResult(PopupCallback result) {
        listener = result;
    }

}
