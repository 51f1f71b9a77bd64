/*
 * Builds a settings row: a vertically centred icon, a one-line title after it and a one-pixel
 * divider along the bottom, with an optional trailing arrow or toggle switch. All sizes derive
 * from screen width. bindSwitch creates the switch and forwards each change to a SwitchListener
 * together with the row itself, so the listener can read the row's id, set by setItem, or its pkg
 * field. setStatus only has an effect once bindSwitch has run.
 */
package app.launcher.cell;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;
import com.test.app.custom.ViewSwitch;

import app.launcher.AppPrefs;

public class SwitchRow extends RelativeLayout {

    public SwitchListener listener;
    public final ImageView icon;
    public final TextM title;
    public final View divider;
    public String pkg;
    public ViewSwitch vs;

    @SuppressLint("ResourceType")
    public SwitchRow(Context context) {
        super(context);
        this.setBackgroundResource(R.drawable.sel_item_main);
        int side = getResources().getDisplayMetrics().widthPixels/25;
        int bw = getResources().getDisplayMetrics().widthPixels/7;
        icon = new ImageView(context);
        icon.setId(123);
        // On a 1080px screen side is 43 and bw is 154, so the icon is 154 - 64 = 90px square.
        int iw = bw - 3*side/2;
        LayoutParams p = new LayoutParams(iw,iw);
        p.setMargins(side,0,side,0);
        p.addRule(CENTER_VERTICAL);
        addView(icon, p);
        title = new TextM(context);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        if(AppPrefs.isLauncherThemeEnabled(context))
            title.setTextColor(Color.BLACK);
        else
            title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 3.8f / 100);
        LayoutParams tp = new LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        tp.addRule(CENTER_VERTICAL);
        tp.addRule(END_OF,icon.getId());
        // The end margin of bw keeps the title clear of the arrow or switch placed at the row's
        // end.
        tp.setMargins(0,0,bw,0);
        addView(title,tp);

        divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#40555555"));

        LayoutParams dp = new LayoutParams(MATCH_PARENT, 1);
        dp.addRule(ALIGN_PARENT_BOTTOM);
        // Starting the divider at the icon's end leaves the icon column without a line.
        dp.addRule(END_OF,icon.getId());
        addView(divider,dp);
    }

    public void hideDivider(){
        divider.setVisibility(GONE);
    }

    public void addArrow(){
        int margin = getResources().getDisplayMetrics().widthPixels/25;
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.ic_item_next_main);
        LayoutParams alp = new LayoutParams(margin*2/3,margin*2/3);
        alp.addRule(ALIGN_PARENT_END);
        alp.addRule(CENTER_VERTICAL);
        alp.setMargins(0,0,margin/2,0);
        addView(arrow,alp);
    }

    /**
     * Each call creates and adds a new switch; vs and listener refer only to the latest one.
     */
    public void bindSwitch(SwitchListener listener,boolean check){
        this.listener = listener;
        vs = new ViewSwitch(getContext());
        vs.setStatus(check);
        vs.setStatusResult(new ViewSwitch.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(boolean isOn) {
                SwitchRow.this.listener.onChanged(SwitchRow.this ,isOn);
            }
        });

        int SW = getResources().getDisplayMetrics().widthPixels;
        int h= (int) (SW * 6.3f / 100);
        // Width keeps a 13.6:8.3 ratio to height: a 1080px-wide screen gives h 68 and w 111, with
        // a 21px end margin.
        int w = (int) (h * 13.6f/8.3f);
        LayoutParams tp = new LayoutParams(w, h);
        tp.addRule(ALIGN_PARENT_END);
        tp.addRule(CENTER_VERTICAL);
        tp.setMargins(0,0,SW/25/2, 0);
        addView(vs,tp);
    }




    public void setItem(int iconRes,int stringRes) {
        // The row's view id becomes the string resource id, which lets a shared listener tell rows
        // apart.
        setId(stringRes);
        icon.setImageResource(iconRes);
        title.setText(stringRes);
    }

    public String getPkg() {
        return pkg;
    }

    public interface SwitchListener{
        void onChanged(SwitchRow switchRow, boolean status);
    }

    public void setStatus(boolean status) {
        // Before bindSwitch runs, vs is null and this call does nothing.
        if(vs!=null)
            vs.setStatus(status);
    }
}
