/*
 * Builds a tile with an icon above a one-line label, showing the phone drawable and the phone
 * string. Icon size and label size are percentages of screen width read from AppPrefs at
 * construction, and setIconSize and setTextSize recompute the same formulas later. The label is
 * placed below the icon by id, so the icon's id has to be set before the label's rule is added.
 */
package app.launcher.cell;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import app.util.AnimUtils;
import app.launcher.AppPrefs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class IconTextTile extends RelativeLayout
{

    public final ImageView icon;
    public final TextM label;

    public IconTextTile(Context context)
    {
        super(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int SW = dm.widthPixels;

        icon = new ImageView(context);
        icon.setId(12);

        int mi = SW * 15 / 100;

        // Glide decodes the drawable at 15% of width whatever the preferred icon size is; the
        // ImageView's layout size of is then scales it.
        Glide.with(icon).load(R.drawable.ic_phone).apply((RequestOptions) AnimUtils.sizeOptions(mi, mi)).into(icon);
        float size = AppPrefs.getIconSize(context);
        int is = (int)(size * SW / 100);
        RelativeLayout.LayoutParams imgParams = AnimUtils.paramsWithRule(is,is, CENTER_HORIZONTAL);
        // The top margin shrinks by half a percent for each percent of icon size: size 15 on a
        // 1080px screen gives a 162px icon and a 29px margin, size 17 gives 183px and 18px, and
        // above 20.4 the margin turns negative.
        float margin = 2.7f - ((size - 15)/2);
        imgParams.setMargins(0, (int)(margin * SW / 100f), 0, 0);
        addView(icon, imgParams);

        // label
        label = new TextM(context);

        if(AppPrefs.isLauncherThemeEnabled(context))
            label.setTextColor(Color.BLACK);
        else
            label.setTextColor(Color.WHITE);

        label.setText(R.string.phone);
        label.setSingleLine();
        label.setGravity(Gravity.CENTER);

        int pad = (int)(.4f * SW / 100);
        label.setPadding(pad, 0, pad, 0);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, SW * AppPrefs.getLabelSize(context) / 100);
        label.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        textParams.addRule(BELOW, icon.getId());
        addView(label, textParams);

    }

    public void setIconSize(float size) {

        int SW = getResources().getDisplayMetrics().widthPixels;
        int is = (int)(size * SW / 100);
        RelativeLayout.LayoutParams saveParams = (LayoutParams) icon.getLayoutParams();
        saveParams.width = is;
        saveParams.height = is;
        float margin = 2.7f - ((size - 15)/2);
        saveParams.setMargins(0, (int)(margin * SW / 100f), 0, 0);
        icon.setLayoutParams(saveParams);
    }

    public void setTextSize(float size) {
        int SW = getResources().getDisplayMetrics().widthPixels;
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, SW * size / 100);
    }

}
