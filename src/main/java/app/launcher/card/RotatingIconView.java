/*
 * Turns an app icon into a live clock face. The first time it receives an AppItem, it draws a
 * clock background into icon and lays over it a second-hand image that an ObjectAnimator spins
 * once a minute. Focus changes start or stop the spin, and setIconSize rebuilds the hand at the
 * new size. Any other item, and any later setApps call, removes the overlay and hands the item to
 * FolderIcon.
 */
package app.launcher.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;
import app.launcher.BitmapWrapperDrawable;
import app.launcher.WidgetRenderer;
import app.widget.AppItem;
import app.widget.SizedItem;

public class RotatingIconView extends FolderIcon {

    public ObjectAnimator spinAnimator;
    public ImageView rotatingImage;

    @Override
    public void setApps(SizedItem apps) {
        // The clock is built only while no item is set yet, so a later call takes the else branch
        // even with another AppItem.
        if (this.apps == null && apps instanceof AppItem) {
            int maxWidth = getResources().getDisplayMetrics().widthPixels;
            // Icon size is the preference percentage of screen width: 15% on 1080 pixels gives
            // 162. The pivot is then 81, the centre of the icon square.
            int iconSize = (int) (AppPrefs.getIconSize(getContext()) * maxWidth / 100f);
            rotatingImage = new ImageView(getContext());
            rotatingImage.setPivotX(iconSize / 2);
            rotatingImage.setPivotY(iconSize / 2);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Aligning all four edges to icon makes the hand image cover exactly the face.
            lp.addRule(RelativeLayout.ALIGN_START, icon.getId());
            lp.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
            lp.addRule(RelativeLayout.ALIGN_END, icon.getId());
            lp.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
            addView(rotatingImage, lp);
            // apps and label are set directly here instead of through FolderIcon.setApps.
            this.apps = apps;
            label.setText(apps.label);
            // The second argument is 42/180 of the icon size, 37.8 for a 162-pixel icon. Every
            // face drawn in this class uses the same ratio.
            icon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(), iconSize, iconSize * 42f / 180));
            rotatingImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(iconSize));
            spinAnimator = ObjectAnimator.ofPropertyValuesHolder(rotatingImage,
                                                                 PropertyValuesHolder.ofFloat(View.ROTATION, 0, 360));
            // One 0-to-360 turn takes 60,000 ms, and with the linear interpolator the hand rotates
            // at a steady once per minute.
            spinAnimator.setDuration(60_000);
            spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinAnimator.setRepeatMode(-1);
            spinAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    icon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(), iconSize, iconSize * 42f / 180));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    icon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(), iconSize, iconSize * 42f / 180));
                }
            });
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.start();
        } else {
            // The animator and overlay are torn down only while the hand is still attached, before
            // FolderIcon takes the item.
            if (indexOfChild(rotatingImage) != -1) {
                spinAnimator.cancel();
                spinAnimator = null;
                removeView(rotatingImage);
            }
            super.setApps(apps);
        }
    }

    public RotatingIconView(Context context) {
        super(context);
    }

    @Override
    public Drawable getDrawableIm() {
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // The drawable uses a fixed 15% of screen width, not the preference size, and draws the
        // hand at the face bitmap's origin. Drawing on that bitmap requires it to be mutable.
        int iconSize = maxWidth * 15 / 100;
        Bitmap bm = WidgetRenderer.drawClockWithBackground(getContext(), iconSize, iconSize * 42f / 180);
        Canvas canvas = new Canvas(bm);
        Bitmap secondHand = WidgetRenderer.drawSecondHandIcon(iconSize);
        canvas.drawBitmap(secondHand, 0, 0, null);
        return new BitmapWrapperDrawable(bm);
    }

    @Override
    public void onDragStateChanged(boolean drop) {
        if (apps instanceof AppItem) {
            if (drop) {
                // Gaining focus redraws the face and hand at the current preference size before
                // the spin restarts. Losing focus cancels the spin, which also redraws the face
                // through onAnimationEnd.
                if (spinAnimator != null && !spinAnimator.isRunning()) {
                    int maxWidth = getResources().getDisplayMetrics().widthPixels;
                    int iconSize = (int) (AppPrefs.getIconSize(getContext()) * maxWidth / 100f);
                    icon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(),
                                                                  iconSize,
                                                                  iconSize * 42f / 180));
                    if (indexOfChild(rotatingImage) != -1) {
                        rotatingImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(iconSize));
                    }
                    spinAnimator.start();
                }
            } else {
                if (spinAnimator != null && spinAnimator.isRunning()) {
                    spinAnimator.cancel();
                }
            }
        }
    }

    @Override
    public void onReset() {
        if (apps instanceof AppItem) {
            int maxWidth = getResources().getDisplayMetrics().widthPixels;
            // This redraw uses the fixed 15% width, 162 pixels on 1080.
            int iconSize = maxWidth * 15 / 100;
            icon.setImageBitmap(WidgetRenderer.drawClockWithBackground(getContext(), iconSize, iconSize * 42f / 180));
        }
    }

    @Override
    public void setIconSize(float percent) {
        super.setIconSize(percent);
        // Only an attached clock overlay is resized; spinAnimator and rotatingImage are null for
        // non-app items.
        if (spinAnimator == null || indexOfChild(rotatingImage) == -1) {
            return;
        }
        // The spin is cancelled and left stopped; onDragStateChanged(true) starts it again.
        if (spinAnimator.isRunning()) {
            spinAnimator.cancel();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rotatingImage.getLayoutParams();
        // The alignment rules are reapplied so the hand keeps covering icon's bounds after the
        // resize.
        lp.addRule(RelativeLayout.ALIGN_START, icon.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
        lp.addRule(RelativeLayout.ALIGN_END, icon.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, icon.getId());
        rotatingImage.setLayoutParams(lp);
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        // The size comes from the given percent: 20% on 1080 pixels gives 216, a pivot of 108, and
        // a hand redrawn at that size.
        int iconSize = (int) (maxWidth * percent / 100f);
        rotatingImage.setPivotX(iconSize / 2);
        rotatingImage.setPivotY(iconSize / 2);
        rotatingImage.setImageBitmap(WidgetRenderer.drawSecondHandIcon(iconSize));
    }
}
