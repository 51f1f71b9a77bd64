/*
 * Builds the policy confirmation dialog entirely in code, with every size taken as a fraction of
 * the screen width when the view is constructed. A full-screen layout carries the backdrop colour
 * and a centred vertical card. The card holds the title, the check box and a row of two equal text
 * buttons. Each listener receives this view, so the listeners and whoever calls setPolicyResult
 * share checkBox, acceptText and callback. Because sizes are read only once, a later change of
 * width does not resize the card or its text.
 */
package com.test.app.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.launcher.LauncherUtils;
import app.launcher.cell.NoOpClickListener;
import app.launcher.cell.PolicyAcceptListener;
import app.launcher.cell.PolicyCancelListener;
import app.launcher.cell.PolicyCheckListener;
import app.launcher.cell.PolicyCloseListener;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

/**
 * The confirmation dialog of the policy screen (dialog_policy in activity_policy): a dimmed
 * backdrop with a card holding the title, the agree box, Cancel and Accept. Accept acts only while
 * the box is checked; the backdrop and Cancel close the dialog through the callback.
 */
public class ViewPolicy extends RelativeLayout {

    public final CheckBox checkBox;
    public final TextView acceptText;
    /**
     * Stays null until setPolicyResult or a direct assignment sets it; nothing in the constructor
     * sets it.
     */
    public PolicyResult callback;

    /**
     * The only constructor takes an AttributeSet, so the view is meant to be inflated from layout
     * XML rather than built with new.
     */
    public ViewPolicy(Context context, AttributeSet attrs) {
        super(context, attrs);
        int screenW = getResources().getDisplayMetrics().widthPixels;
        // 4% of the width, e.g. 43 px on a 1080 px screen.
        int padding = screenW / 25;
        setBackgroundColor(Color.parseColor("#60000000"));
        setOnClickListener(new PolicyCloseListener(this));

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        // The corner value reuses the width-based padding, so the rounding grows with the screen,
        // e.g. 43 on a 1080 px screen.
        card.setBackground(LauncherUtils.createRoundedDrawable(Color.WHITE, padding));
        // Taps on the card stop there instead of reaching the backdrop, which would close it.
        card.setOnClickListener(new NoOpClickListener(this));
        // Card width is 80% of the screen, e.g. 864 px on 1080 px, and its height follows its
        // children.
        LayoutParams cardParams = new LayoutParams(screenW * 80 / 100, LayoutParams.WRAP_CONTENT);
        cardParams.addRule(CENTER_IN_PARENT);
        addView(card, cardParams);

        TextView title = new TextB(context);
        title.setText(R.string.policy);
        title.setTextColor(Color.BLACK);
        // Title text is 4.8% of the width, e.g. 51.84 px on a 1080 px screen.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 4.8f / 100);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        // Only half the padding goes below the title, so the agree box sits closer to it than the
        // card edges do.
        title.setPadding(padding, padding, padding, padding / 2);
        card.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        checkBox = new CheckBox(context);
        checkBox.setText(R.string.policy_agree);
        checkBox.setTextColor(Color.parseColor("#555555"));
        // 3.6% of the width, e.g. 38.88 px on 1080 px, a little smaller than the title.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 3.6f / 100);
        checkBox.setOnCheckedChangeListener(new PolicyCheckListener(this));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        boxParams.setMargins(padding, 0, padding, padding);
        card.addView(checkBox, boxParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // Each button is 11.5% of the width tall, e.g. 124 px on a 1080 px screen.
        card.addView(buttons, LinearLayout.LayoutParams.MATCH_PARENT, (int) (screenW * 11.5f / 100));

        TextView cancelText = new TextM(context);
        cancelText.setText(R.string.cancel);
        cancelText.setTextColor(Color.parseColor("#3478f6"));
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 4.3f / 100);
        cancelText.setGravity(Gravity.CENTER);
        cancelText.setOnClickListener(new PolicyCancelListener(this));
        // Zero width with weight 1 on both buttons splits the row in equal halves, e.g. 432 px
        // each inside an 864 px card.
        buttons.addView(cancelText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));

        acceptText = new TextB(context);
        acceptText.setText(R.string.policy_accept);
        // The box starts unchecked, so Accept starts in the grey PolicyCheckListener gives it then.
        acceptText.setTextColor(Color.parseColor("#60555555"));
        acceptText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenW * 4.3f / 100);
        acceptText.setGravity(Gravity.CENTER);
        acceptText.setOnClickListener(new PolicyAcceptListener(this));
        buttons.addView(acceptText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
    }

    /**
     * Same effect as assigning callback directly; the last value set wins.
     */
    public void setPolicyResult(PolicyResult result) {
        this.callback = result;
    }

    /**
     * The single method lets one lambda or object handle every way the dialog closes.
     */
    public interface PolicyResult {
        void onDismiss();
    }
}
