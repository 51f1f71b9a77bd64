/*
 * Shows a policy screen whose privacy link opens a browser and whose OK button fades in the
 * ViewPolicy dialog. Each time the dialog opens, the root layout's width and height are saved
 * through AppPrefs. The dialog starts at alpha 0, and PolicyCallback.onDismiss fades it out and
 * sets it GONE, the state both show paths require before showing it again.
 */
package com.test.app.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;
import com.iphonelauncher.launcher.R;
import com.test.app.ui.custom.ViewPolicy;
import app.launcher.AppPrefs;

public class ActivityPolicy extends AppCompatActivity {

    /**
     * Its size at the moment of the click is what gets saved, so it must already be laid out when
     * the dialog opens.
     */
    public View rootLayout;

    public ViewPolicy policyView;

    /**
     * Same body as the tv_ok listener. The dialog opens only when it is GONE (8), so clicks while
     * it is showing or fading do nothing.
     */
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        if (this.policyView.getVisibility() == 8) {
            // The checkbox is cleared on every opening, so each showing starts unchecked.
            this.policyView.checkBox.setChecked(false);
            this.policyView.setVisibility(View.VISIBLE);
            this.policyView.animate()
                    .alpha(1.0f)
                    .setDuration(300)
                    .withEndAction(null)
                    .start();
            // Saves the width, the height and a trailing 0. ServiceScreen uses the first two saved
            // values as a width-to-height ratio for its overlay.
            AppPrefs.setSavedSizes(
                    this, new int[]{
                            this.rootLayout.getWidth(),
                            this.rootLayout.getHeight(),
                            0});
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // As an ARGB int, -1 is 0xFFFFFFFF, so both bars become opaque white.
        int color = -1;
        super.onCreate(bundle);

        AppUtils.prepareWindow(this);

        Window window = getWindow();
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);

        setContentView((int) R.layout.activity_policy);
        this.rootLayout = findViewById(R.id.rl_main);
        findViewById(R.id.tv_policy)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Context context = ActivityPolicy.this;
                        // If no app can handle the VIEW intent, the failure becomes a no_browser
                        // toast instead of a crash.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("https://policy.example/privacy-policy.html"
                                    .replace("HTTPS", "https")));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(
                                    context, context.getString(R.string.no_browser), 0)
                                    .show();
                        }
                    }
                });

        findViewById(R.id.tv_ok)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onClick(View v) {
                        if (ActivityPolicy.this.policyView.getVisibility() == 8) {
                            ActivityPolicy.this.policyView.checkBox.setChecked(false);
                            ActivityPolicy.this.policyView.setVisibility(View.VISIBLE);
                            ActivityPolicy.this.policyView.animate()
                                    .alpha(1.0f)
                                    .setDuration(300)
                                    .withEndAction(null)
                                    .start();
                            AppPrefs.setSavedSizes(ActivityPolicy.this,
                                    new int[]{
                                            ActivityPolicy.this.rootLayout.getWidth(),
                                            ActivityPolicy.this.rootLayout.getHeight(),
                                            0});
                        }
                    }
                });

        this.policyView = findViewById(R.id.dialog_policy);
        // Starting transparent lets the first 300 ms fade-in run from alpha 0.
        this.policyView.setAlpha(0.0f);
        this.policyView.setPolicyResult(new PolicyCallback() {
            public void onDismiss() {
                // Fades out over 300 ms and only then sets GONE, so neither show path can reopen
                // the dialog in the middle of the fade.
                ActivityPolicy.this.policyView.animate()
                        .alpha(0.0f)
                        .setDuration(300)
                        .withEndAction(new Runnable() {
                            @Override
                            @SuppressLint("WrongConstant")
                            public void run() {
                                ActivityPolicy.this.policyView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        });
    }

    /**
     * The dialog's result; its buttons reach this activity through activity, and close() fades
     * the dialog out as onDismiss does.
     */
    public abstract class PolicyCallback implements ViewPolicy.PolicyResult {
        public final ActivityPolicy activity = ActivityPolicy.this;

        public void close() {
            onDismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Reapplies the same fixed system UI flag set each time the window regains focus.
            getWindow().getDecorView().setSystemUiVisibility(4866);
        }
    }
}
