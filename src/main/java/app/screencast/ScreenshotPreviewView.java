/*
 * A floating preview card for a finished capture: a rounded, transparent CardView holding the
 * thumbnail with a centered play icon. Touches on the thumbnail go through SwipeGestureDetector. A
 * tap or an upward swipe reports fileUri to the listener and hides the card, a left or right swipe
 * only hides it, and dragging left moves the card with the finger. Hiding is done by
 * hideAnimation, which slides the card left while fading it out, then removes the service's result
 * overlay and stops the service. This means listener must be set through setShowEndResult before
 * any gesture.
 */
package app.screencast;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.service.ServiceScreen;

public class ScreenshotPreviewView extends RelativeLayout {

    public final Handler handler;
    public final CardView card;
    public final ImageView playIcon;
    public final ImageView thumbnailView;
    public final Runnable hideAnimation = new Runnable() {
        @Override
        public void run() {
            // Slides the card left by 28% of the shorter screen side over 350 ms; with 1080 that
            // is -1080 * 28 / 100 = -302 in integer math.
            card.animate().alpha(0)
                    .translationX(-LauncherUtils.getMinScreenSize(getContext()) * 28 / 100)
                    .setDuration(350)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            ServiceScreen screen = ((ServiceScreen.ScreenEndCallback) listener).getService();
                            // The flag is cleared before removal, so a second run of the animation
                            // skips it. An IllegalStateException from removeView is swallowed, and
                            // the service is stopped either way.
                            if (screen.overlayAdded) {
                                screen.overlayAdded = false;
                                screen.resultOverlay.setVisibility(View.GONE);
                                try {
                                    screen.windowManager.removeView(screen.resultOverlay);
                                } catch (IllegalStateException e) {
                                    // ignored
                                }
                            }
                            screen.stopSelf();
                        }
                    })
                    .start();
        }
    };
    public Uri fileUri;
    public ResultListener listener;
    public final int thumbnailSize;
    public final int thumbnailHeight;

    public ScreenshotPreviewView(Context context) {
        super(context);
        int[] sizes = AppPrefs.getSavedSizes(context);

        int screenProp = LauncherUtils.getMinScreenSize(context);
        // The thumbnail width is 19% of the shorter screen side; 1080 gives 1080 * 19 / 100 = 205.
        thumbnailSize = screenProp * 19 / 100;

        // The height keeps the ratio of the saved sizes: with {2340, 1080} and width 205, 1080 *
        // 205 / 2340 = 94 after integer division.
        thumbnailHeight = sizes[1] * thumbnailSize / sizes[0];

        card = new CardView(context, null);
        card.setCardBackgroundColor(Color.TRANSPARENT);
        // Radius and elevation also scale with the shorter side: 1080 gives 18 and 10, since the
        // integer division happens before the float conversion.
        card.setRadius(screenProp / 60);
        card.setCardElevation(screenProp / 100);
        RelativeLayout holder = new RelativeLayout(context);
        card.addView(holder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        thumbnailView = new ImageView(context);
        holder.addView(thumbnailView, -1, -1);

        playIcon = new ImageView(context);
        playIcon.setImageResource(R.drawable.ic_play);
        // A color filter of -1 is opaque white, which tints the play icon.
        playIcon.setColorFilter(-1);
        // The icon is a quarter of the thumbnail width on each side, so 51 for 205.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(thumbnailSize / 4, thumbnailSize / 4);
        lp.addRule(CENTER_IN_PARENT);
        holder.addView(playIcon, lp);

        // Created on the constructing thread, so hideAnimation runs on that thread's looper.
        handler = new Handler();

        thumbnailView.setOnTouchListener(new SwipeGestureDetector(context, new SwipeGestureDetector.SwipeListener() {
            @Override
            public void onSwipeLeft() {
                dismiss();
            }

            @Override
            public void onSwipeRight() {
                dismiss();
            }

            @Override
            public void onSwipeUp() {
                // Removing any pending hide before posting leaves a single hide queued when
                // gestures follow each other.
                handler.removeCallbacks(hideAnimation);
                handler.post(hideAnimation);
                ((ServiceScreen.ScreenEndCallback) listener).onEnd(fileUri);
            }

            @Override
            public void onSwipeDown() {
            }

            @Override
            public void onSwipeMove(float diffX) {
                // Dragging cancels a pending hide, and only leftward movement (negative diffX)
                // moves the card, so a drag to the right leaves it in place.
                handler.removeCallbacks(hideAnimation);
                if (diffX < 0) {
                    card.setTranslationX(diffX);
                }
            }

            @Override
            public void onClick() {
                handler.removeCallbacks(hideAnimation);
                handler.post(hideAnimation);
                ((ServiceScreen.ScreenEndCallback) listener).onEnd(fileUri);
            }

            @Override
            public void dismiss() {
                handler.post(hideAnimation);
            }
        }));
    }


    public void setShowEndResult(ResultListener listener) {
        this.listener = listener;
    }

    public interface ResultListener {
    }
}
