/*
 * Builds one list row: a square icon on the left, a single-line white label filling the space
 * beside it, and a one-pixel divider under the label. Every size is a share of the screen width,
 * so the row scales with the display. setApp fills the label and icon from an AppItem, and
 * setColors recolors the label and divider afterwards.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.launcher.LauncherUtils;
import app.launcher.card.FolderIcon;
import app.widget.AppItem;

import com.test.app.custom.TextM;

public class AppItemView extends RelativeLayout {

   public void setApp(AppItem appItem) {
       this.labelView.setText(appItem.label);
       // The bind size, 12.5% of the screen width, matches the icon's layout size set in the
       // constructor; on a 1080 px screen both are 135 px.
       LauncherUtils.bindIcon(iconView, appItem, (int) (((float) getResources().getDisplayMetrics().widthPixels) * 12.5f / 100));
   }


   public final IconButtonView iconView;
   public final TextM labelView;
   public final View dividerView;


   public AppItemView(Context context) {
       super(context);

       DisplayMetrics metrics = getResources().getDisplayMetrics();
       int mWidth = metrics.widthPixels;

       this.iconView = new IconButtonView(context);
       // The label and divider rules below anchor to the icon through this id, so it has to be set
       // before those rules are added.
       this.iconView.setId(23);
       RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (((float) mWidth) * 12.5f / 100), (int) (((float) mWidth) * 12.5f / 100));
       // On a 1080 px screen this gives 75 px to the left and right of the icon and 32 px above
       // and below it.
       layoutParams.setMargins(mWidth * 7 / 100, mWidth * 3 / 100, mWidth * 7 / 100, mWidth * 3 / 100);
       addView(this.iconView, layoutParams);

       this.labelView = new TextM(context);
       this.labelView.setTextColor(Color.WHITE);
       this.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * mWidth / 100);
       this.labelView.setGravity(Gravity.CENTER_VERTICAL);
       this.labelView.setSingleLine();
       this.labelView.setEllipsize(TextUtils.TruncateAt.END);
       this.labelView.setPadding(0, 0, mWidth * 3 / 50, 0);
       RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
       labelParams.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
       labelParams.addRule(RelativeLayout.ALIGN_BOTTOM, iconView.getId());
       labelParams.addRule(RelativeLayout.END_OF, iconView.getId());
       addView(this.labelView, labelParams);

       this.dividerView = new FolderIcon(context);
       this.dividerView.setBackgroundColor(Color.parseColor("#40ffffff"));
       RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
       dividerParams.setMargins(0, 0, mWidth * 3 / 50, 0);
       dividerParams.addRule(RelativeLayout.END_OF, iconView.getId());
       dividerParams.addRule(RelativeLayout.BELOW, iconView.getId());
       addView(this.dividerView, dividerParams);
   }


   /**
    * The first argument colors the label text and the second the divider background.
    */
   public void setColors(int i, int i2) {
       this.labelView.setTextColor(i);
       this.dividerView.setBackgroundColor(i2);
   }
}
