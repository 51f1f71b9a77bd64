/*
 * A title line that centers one GradientTextView between two weighted spacers and changes its text
 * as the guide pages change. configure sets the font, size, first text and whether the gradient is
 * used. showPageTitle then chooses the text from the page number and those flags. Hiding the left
 * spacer on page 0 leaves only the right spacer, which pushes the title to the start.
 */
package app.guide;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphonelauncher.launcher.R;

public class GuildTitleView extends LinearLayout {
    public boolean gradientEnabled;
    public final GradientTextView titleView;
    public boolean useLightFont;
    public final View leftSpacer;

    public void showPageTitle(int page, int titleResId) {
        if (page == 0 && this.leftSpacer.getVisibility() == View.VISIBLE) {
            this.leftSpacer.setVisibility(View.GONE);
        } else if (page > 0 && this.leftSpacer.getVisibility() == View.GONE) {
            this.leftSpacer.setVisibility(View.VISIBLE);
        }

        // Without the gradient, the passed resource is ignored: later pages show an underlined
        // guild_policy string, and page 0 shows guild_content.
        if (!this.gradientEnabled) {
            if (page != 0) {
                SpannableString spannable = new SpannableString(getContext().getString(R.string.guild_policy));
                spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), 0);
                titleView.setText(spannable);
                return;
            }
            titleResId = R.string.guild_content;
        } else {
            // Only the light-font title animates. It fades out and drops by a quarter of its
            // height, then TextFadeInTask applies the new text and fades it back in.
            if (!this.useLightFont) {
                titleView.setText(titleResId);
                return;
            }

            GradientTextView textView = this.titleView;
            // The text is stored on the view because the end action runs later and reads it from
            // there.
            textView.pendingTextRes = titleResId;
            textView.animate().alpha(0.0f).translationY(textView.getHeight() / 4).setDuration(300L).withEndAction(new TextFadeInTask(this.titleView)).start();
            return;
        }
        titleView.setText(titleResId);
    }

    public GuildTitleView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setLayoutTransition(new LayoutTransition());
        View spacer = new View(context);
        spacer.setVisibility(View.GONE);
        // This spacer starts gone. showPageTitle shows it on pages after 0, which centers the
        // title between both spacers.
        addView(spacer, new LayoutParams(0, 10, 1.0f));
        leftSpacer = spacer;
        GradientTextView titleTextView = new GradientTextView(getContext());
        addView(titleTextView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView = titleTextView;
        spacer = new View(context);
        addView(spacer, new LayoutParams(0, 10, 1.0f));
    }

    public void configure(boolean lightFont, float textSize, int textResId, boolean gradient) {
        AssetManager assetManager;
        String fontPath;
        this.gradientEnabled = gradient;
        this.useLightFont = lightFont;
        TextView titleView = this.titleView;
        if (lightFont) {
            assetManager = getContext().getAssets();
            fontPath = "fonts/IOS_2.ttf";
        } else {
            assetManager = getContext().getAssets();
            fontPath = "fonts/IOS_1.otf";
        }
        titleView.setTypeface(Typeface.createFromAsset(assetManager, fontPath));
        this.titleView.setTextSize(0, textSize);
        // The gradient is only switched off here, never on. GradientTextView has it on by default.
        if (!this.gradientEnabled) {
            this.titleView.setShowGradient(false);
        }
        this.titleView.setText(textResId);
    }
}
