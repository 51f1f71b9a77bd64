/*
 * Shows a spinning indicator with a message. showMessage may run before or after the views exist.
 * Once onCreate has found messageView it sets the text directly; before that it parks the text in
 * pendingText, which onCreate applies. It then calls show() if needed, which builds the views on
 * first show.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;

public class LoadingDialog extends BaseDialog {

    public ImageView loadingImage;
    public TextView messageView;
    public String pendingText;

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        LinearLayout linear = findViewById(R.id.ll);
        linear.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
        messageView = findViewById(R.id.tv_loading);
        loadingImage = findViewById(R.id.im_load);
        startRotation(loadingImage);
        if (pendingText != null) messageView.setText(pendingText);
    }

    public final void startRotation(ImageView image) {
        // Turns once around the image centre every 2000 ms at constant speed, repeating until the
        // view's animation is replaced or cleared.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        image.startAnimation(animation);
    }

    @SuppressWarnings("SameParameterValue")
    public void showMessage(int res) {
        // Starting a new animation replaces the running one, so the spin restarts from 0 degrees.
        if (loadingImage != null) startRotation(loadingImage);
        if (messageView != null) messageView.setText(res);
        else pendingText = getContext().getString(res);
        if (!isShowing()) show();
    }
}
