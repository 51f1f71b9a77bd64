/*
 * Builds in code a choice dialog for a given type: a rounded panel 72% of the screen wide with a
 * title, a message picked by type, and three full-width rows, Go premium (id 123), Watch ads (id
 * 125) and Cancel (id 124), separated by 1-pixel dividers. The three rows share one click rule:
 * with a non-null listener, id 123 calls openPremium(type) and id 125 calls showAds(type), then
 * the dialog cancels either way. The listener is cast to AdsActionHandler before each call, so
 * with a non-null listener of another class those two rows throw ClassCastException.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.LauncherUtils;
import app.home.AdsActionHandler;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

public class WatchAdsDialog extends BaseDialog {
	
	/**
	 * May be null, in which case every row only cancels the dialog.
	 */
	public final AdsChoiceListener listener;
	/**
	 * Selects the message text and is passed unchanged to whichever action runs.
	 */
	public final int type;
	
	public interface AdsChoiceListener {
		void openPremium(int type);

		void showAds(int type);
	}
	
	public WatchAdsDialog(Context context, int type,  AdsChoiceListener listener) {
		super(context);
		this.listener = listener;
		this.type = type;
	}

	/**
	 * Returns a new view on each call because a view can belong to only one parent; the panel uses
	 * three.
	 */
	public final View createDivider() {
		View vStrip = new View(getContext());
        vStrip.setBackgroundColor(Color.parseColor("#30000000"));	
        return vStrip;
	}
	
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        final int swidth = getContext().getResources().getDisplayMetrics().widthPixels;

        final LinearLayout root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER);

        final LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // Panel width is 72% of screen width, e.g. 777 px on a 1080 px screen.
        root.addView(linearLayout, swidth * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);

        final int padding = swidth / 25;
        // Same value as padding, swidth / 25; 43 px on a 1080 px screen.
        final int width = padding;

        linearLayout.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));

        final TextView txTitle = new TextB(getContext());
        txTitle.setTextColor(Color.parseColor("#000000"));
        txTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        LinearLayout.LayoutParams llParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With width 43 the top margin is 172 / 3 = 57 px and the bottom 43 / 6 = 7 px in integer
        // math.
        llParamsTitle.setMargins(width, width * 4 / 3, width, width / 6);
        linearLayout.addView(txTitle, llParamsTitle);
        txTitle.setText(R.string.widget);
        txTitle.setSingleLine();
        txTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txTitle.setSelected(true);


        final TextView content = new TextM(getContext());
        // Type 1 shows content_dialog_ads; any other value, including 0 or a negative, shows
        // content_dialog_ads_add.
        content.setText(type == 1 ? R.string.content_dialog_ads : R.string.content_dialog_ads_add);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextColor(Color.parseColor("#000000"));
        content.setEllipsize(TextUtils.TruncateAt.END);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * swidth / 100);
        LinearLayout.LayoutParams llParamsContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParamsContent.setMargins(width, 0, width, width * 4 / 3);
        linearLayout.addView(content, llParamsContent);

        linearLayout.addView(createDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView txNext = new TextB(getContext());
        // This id routes taps on this row to openPremium.
        txNext.setId(123);
        txNext.setTextColor(Color.parseColor("#3478f6"));
        txNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        txNext.setText(R.string.go_premium);
        txNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Needs the listener to be an AdsActionHandler at runtime, not merely an
                    // AdsChoiceListener.
                    if (view.getId() == 123) {
                    	((AdsActionHandler) listener).openPremium(type);
                    } else if (view.getId() == 125) {
                    	((AdsActionHandler) listener).showAds(type);
                    }


                }
                // Cancels whether or not the listener was called.
                cancel();
            }
        });
        txNext.setGravity(Gravity.CENTER);
        // The cast truncates, e.g. 1080 * 11.5 / 100 = 124.2 gives a 124 px row; all three rows
        // share it.
        final int height = (int) (swidth * 11.5f / 100);

        linearLayout.addView(txNext, ViewGroup.LayoutParams.MATCH_PARENT, height);

        linearLayout.addView(createDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

       

        TextView txNext2 = new TextB(getContext());
        // This id routes taps on this row to showAds.
        txNext2.setId(125);
        txNext2.setTextColor(Color.parseColor("#3478f6"));
        txNext2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        txNext2.setText(R.string.watch_ads);
        txNext2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	if (listener != null) {
                    if (view.getId() == 123) {
                    	((AdsActionHandler) listener).openPremium(type);
                    } else if (view.getId() == 125) {
                    	((AdsActionHandler) listener).showAds(type);
                    }


                }
                // Closes after showAds returns, so the action runs while the dialog is still up.
                cancel();
            }
        });
        txNext2.setGravity(Gravity.CENTER);
        linearLayout.addView(txNext2, ViewGroup.LayoutParams.MATCH_PARENT, height);


        linearLayout.addView(createDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView txCancel = new TextM(getContext());
        // Id 124 matches neither branch below, so this row only cancels.
        txCancel.setId(124);
        txCancel.setTextColor(Color.parseColor("#3478f6"));
        txCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        txCancel.setText(R.string.cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
            	 if (listener != null) {
                     if (view.getId() == 123) {
                     	((AdsActionHandler) listener).openPremium(type);
                     } else if (view.getId() == 125) {
                     	((AdsActionHandler) listener).showAds(type);
                     }

                 }
                cancel();
            }
        });
        txCancel.setGravity(Gravity.CENTER);
        // Last row; no divider follows it.
        linearLayout.addView(txCancel, ViewGroup.LayoutParams.MATCH_PARENT, height);


	}
}
