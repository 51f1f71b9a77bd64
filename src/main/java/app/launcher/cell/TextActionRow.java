/*
 * Builds a one-line row with an icon at the start, a tappable cancel text at the end and a title
 * filling the space between them, plus an inset one-pixel divider underneath. The title is tied to
 * the button's top and bottom and to the icon's end, so its height follows the button. Taps on the
 * button go to the AppActionListener passed to setLayoutClick.
 */
package app.launcher.cell;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

import app.launcher.AppPrefs;

public class TextActionRow extends RelativeLayout {

    public final ImageView icon;
    public final TextM title;
    public final TextB cancelButton;
    public AppActionListener clickListener;

    public TextActionRow(Context context) {
        super(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int SW = dm.widthPixels;
        // SW15 is 4% of screen width and SW80 is 15%; on a 1080px screen that is 43px and 162px.
        int SW15 = SW * 4/100;
        int SW80 = SW * 15/100;

        icon = new ImageView(context);
        icon.setId(124);
        // On 1080px the icon is a 162px square with 21px padding on each side, so the image itself
        // gets about 120px.
        icon.setPadding(SW15/2,SW15/2,SW15/2,SW15/2);
        LayoutParams ip = new LayoutParams(SW80, SW80);
        ip.setMargins(SW15/2, 0, SW15/2, 0);
        addView(icon, ip);

        cancelButton = new TextB(context);
        cancelButton.setId(123);
        cancelButton.setPadding(0,  0, SW15,  0);
        cancelButton.setGravity(Gravity.CENTER_VERTICAL);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * SW / 100);
        cancelButton.setTextColor(getResources().getColor(R.color.tv_cancel));
        cancelButton.setSingleLine();
        // The button height equals the icon's, so both occupy the same top band of the row.
        RelativeLayout.LayoutParams locParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, SW80);
        locParams.addRule(ALIGN_PARENT_END);
        addView(cancelButton, locParams);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickListener is read at tap time, so setLayoutClick must have run before the
                // first tap or this call is made on null.
                clickListener.onAction();
            }
        });

        title = new TextM(context);
        title.setPadding(0,  0, SW15,  0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * SW / 100);

        String color = AppPrefs.isLauncherThemeEnabled(context)?"#17222a":"#fafafa";

        title.setTextColor(Color.parseColor(color));
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(MATCH_PARENT, MATCH_PARENT);
        titleParams.addRule(ALIGN_TOP,cancelButton.getId());
        titleParams.addRule(ALIGN_BOTTOM,cancelButton.getId());
        titleParams.addRule(START_OF,cancelButton.getId());
        titleParams.addRule(END_OF, icon.getId());
        addView(title,titleParams);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#40555555"));

        LayoutParams dp = new LayoutParams(MATCH_PARENT, 1);
        dp.addRule(BELOW,cancelButton.getId());
        // The divider sits under the button and is inset by SW15 from both edges.
        dp.setMargins(SW15,0,SW15,0);
        addView(divider,dp);

    }

    public void setLayoutClick(AppActionListener listener){
        clickListener = listener;
    }



}
