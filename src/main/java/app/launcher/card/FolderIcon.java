/*
 * A home-screen cell that shows either one AppItem or a Folder, extending AppIcon with a hover
 * highlight, a notification badge, a tinted background and the wiggle animation. setApps binds the
 * item: a folder preview is drawn off the UI thread by IconGridRenderer and delivered through a
 * Handler to ImageViewUpdater, and the badge shows the summed notification counts. The icon's
 * FolderDragListener posts delayedOpenRunnable on handler 500 ms after a drag enters over a folder
 * and removes it on exit, end or drop. Moves, opens and delete taps go to the ItemTouchListener.
 */
package app.launcher.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import app.home.PageMode;
import app.launcher.AppPrefs;
import app.launcher.IconGridRenderer;
import app.launcher.ImageViewUpdater;
import app.launcher.LauncherUtils;
import app.widget.AppItem;
import app.widget.Folder;
import app.widget.SizedItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.ArrayList;

public class FolderIcon extends AppIcon {
	public final TextM badgeText;
	public int tintColor;

	public FolderIcon(final Context context) {
		super(context);
		darkMode = AppPrefs.isLauncherThemeEnabled(context);
		handler = new Handler();

		final int widthInPixels = getResources().getDisplayMetrics().widthPixels;

		highlightView = new View(context);
		highlightView.setVisibility(GONE);
		// A pivot at 17.4/200 of the width is half of the 17.4%-wide square, so the highlight
		// scales from its centre.
		highlightView.setPivotX(17.4f * widthInPixels / 200);
		highlightView.setPivotY(17.4f * widthInPixels / 200);
		highlightView.setScaleX(0f);
		highlightView.setScaleY(0f);
		highlightView.setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#99ffffff"), 17.4f * widthInPixels / 100));
		LayoutParams lps1 = new LayoutParams((int) (17.4f * widthInPixels / 100), (int) (17.4f * widthInPixels / 100));
		lps1.addRule(CENTER_HORIZONTAL);
		lps1.setMargins(0, (int) (1.5f * widthInPixels / 100), 0, 0);

		addView(highlightView, lps1);

		float iconF = AppPrefs.getIconSize(context);
		LayoutParams lps = new LayoutParams((int) (iconF * widthInPixels / 100), (int) (iconF * widthInPixels / 100));
		lps.addRule(CENTER_HORIZONTAL);
		// The top margin shrinks as the icon grows: (2.7 − (iconF − 15)/2)% of screen width, so
		// iconF 15 gives 2.7% and iconF 17 gives 1.7%; on a 1080 px screen iconF 15 gives a 162 px
		// icon 29 px from the top.
		lps.setMargins(0, (int) (widthInPixels * (2.7f - (iconF - 15) / 2) / 100), 0, 0);
		addView(icon, lps);

		LayoutParams layoutParams = new LayoutParams(-1, -1);
		layoutParams.addRule(RelativeLayout.BELOW, icon.getId());
		addView(label, layoutParams);

		badgeText = new TextM(context);
		badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.7f * widthInPixels / 100);
		badgeText.setVisibility(View.GONE);
		badgeText.setTextColor(0xffffffff);
		badgeText.setBackgroundResource(R.drawable.ic_bg_tv_notification);
		badgeText.setGravity(Gravity.CENTER);
		badgeText.setSingleLine();
		LayoutParams lps2 = new LayoutParams((int) (widthInPixels * 6.4 / 100), (int) (widthInPixels * 6.4/ 100));
		lps2.addRule(ALIGN_PARENT_END);
		lps2.setMargins(0, 0, (int) (widthInPixels * .9 / 100), 0);
		addView(badgeText, lps2);
		badgeText.setPivotX(3.2f * widthInPixels / 100);
		badgeText.setPivotY(3.2f * widthInPixels / 100);
		badgeText.setScaleX(0.0f);
		badgeText.setScaleY(0.0f);

		LayoutParams dbs = new LayoutParams((int)(6f * widthInPixels / 100), (int)(6f * widthInPixels / 100));
		dbs.setMargins((int)(widthInPixels * .9f / 100), 0, 0, 0);
		addView(deleteButton, dbs);

		// A ±2.5° tilt every 150 ms and a ±1% pulse every 200 ms repeat forever in reverse; with
		// different periods the two drift against each other.
		ObjectAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
				FolderIcon.this,
				PropertyValuesHolder.ofFloat(View.ROTATION, -2.5f, 2.5f)
		);
		rotation.setDuration(150);
		rotation.setRepeatCount(ObjectAnimator.INFINITE);
		rotation.setRepeatMode(ObjectAnimator.REVERSE);
		rotation.setInterpolator(new LinearInterpolator());

		ObjectAnimator scaleUpDown = ObjectAnimator.ofPropertyValuesHolder(
				FolderIcon.this,
				PropertyValuesHolder.ofFloat(View.SCALE_X, 0.99f, 1.01f),
				PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.99f, 1.01f)
		);
		scaleUpDown.setDuration(200);
		scaleUpDown.setRepeatCount(ObjectAnimator.INFINITE);
		scaleUpDown.setRepeatMode(ObjectAnimator.REVERSE);
		scaleUpDown.setInterpolator(new LinearInterpolator());


		wiggleAnimator = new AnimatorSet();
		wiggleAnimator.playTogether(rotation, scaleUpDown);

		icon.setOnDragListener(new FolderDragListener(this));
	}

	public void setIconSize(float percent) {
		float size = getResources().getDisplayMetrics().widthPixels * percent / 100;
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
		layoutParams.width = (int) size;
		layoutParams.height = (int) size;
		layoutParams.setMargins(0, (int) (getResources().getDisplayMetrics().widthPixels * (2.7f - (percent - 15) / 2) / 100), 0, 0);
		icon.setLayoutParams(layoutParams);
	}

	@Override
	public void hideLabel() {
		super.hideLabel();
		// Without a label the icon stops acting as a drop target; showLabel attaches a fresh
		// listener.
		icon.setOnDragListener(null);
	}


	@Override
	public void onDragStateChanged(boolean isDragging) {
		// Rebuilds the preview when any of the first nine apps has iconType 2; isDragging is
		// ignored and at most one reload happens.
		if (!(apps instanceof Folder)) return;
		for (int i = 0; i < ((Folder) apps).apps.size(); i++) {
			if (i >= 9) break;
			if (((Folder) apps).apps.get(i).iconType != 2) continue;
			loadFolderIcons((Folder) apps);
			return;
		}
	}

	@Override
	public void showLabel() {
		label.setVisibility(View.VISIBLE);
		icon.setOnDragListener(new FolderDragListener(this));
	}


	public void updateAppCount(String packageName, int count) {
		boolean hasChange = false;
		// Updates the bound app, or every folder app with that package including duplicates, and
		// redraws the badge only when one matched.
		if ((apps instanceof AppItem) && ((AppItem) apps).packageName.equals(packageName)) {
			AppItem target = (AppItem) apps;
			target.notificationCount = count;
			hasChange = true;
		} else if (apps instanceof Folder) {
			for (AppItem i : ((Folder) apps).apps) {
				if (i.packageName.equals(packageName)) {
					i.notificationCount = count;
					hasChange = true;
				}
			}
		}
		if (hasChange) updateBadge();
	}

	public void refreshContent() {
		// apps must be a Folder. With several apps the preview is redrawn; with exactly one the
		// cell turns into that app and pops in; with none nothing changes.
		if (((Folder) apps).apps.size() > 1) {
			Folder folder = (Folder) this.apps;
			loadFolderIcons(folder);
		} else if (((Folder) apps).apps.size() == 1) {
			boolean isSystemApp = ((Folder) apps).apps.get(0).system;
			setApps(((Folder) apps).apps.get(0));
			animateIn();
			if (isSystemApp && mode == PageMode.RING) {
				hideDeleteButton();
			}
		}
	}

	public final void loadFolderIcons(Folder folder) {
		// Each call starts a new thread; the Handler binds to the calling thread's looper, so call
		// this on a looper thread such as the UI thread. The badge updates at once, before the
		// preview arrives.
		Thread thread = new Thread(new IconGridRenderer(icon, folder, new Handler(new ImageViewUpdater(icon))));
		thread.start();
		updateBadge();
	}

	public void resetCounts() {
		if (apps instanceof AppItem) {
			AppItem target = (AppItem) apps;
			target.notificationCount = 0;
		} else if (apps instanceof Folder) {
			for (AppItem i : ((Folder) apps).apps) {
				i.notificationCount = 0;
			}
		}
		updateBadge();
	}

	public void replaceApp(AppItem appItem) {
		ArrayList<AppItem> apps = ((Folder) getApps()).apps;
		for (int i = 0; i < apps.size(); i++) {
			// Swaps the first app with the same package in place, keeping its slot; the preview is
			// redrawn even if nothing matched.
			if (appItem.packageName.equals(apps.get(i).packageName)) {
				apps.remove(i);
				apps.add(i, appItem);
				break;
			}
		}
		loadFolderIcons((Folder) getApps());
	}

	public void updateBadge() {
		int totalCount = 0;
		if (apps instanceof AppItem) totalCount = ((AppItem) apps).notificationCount;
		else for (AppItem i : ((Folder) apps).apps) {
			totalCount += i.notificationCount;
		}

		ViewPropertyAnimator va;
		if (totalCount <= 0) {
			va = badgeText.animate()
					.scaleX(0.0f)
					.scaleY(0.0f)
					.setDuration(200)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							badgeText.setVisibility(View.GONE);
						}
					});
		} else {
			// Counts above 99 show as 99, e.g. 60 + 50 = 110 shows 99.
			final int displayCount = totalCount > 99 ? 99 : totalCount;
			badgeText.setText(displayCount + "");
			badgeText.setVisibility(View.VISIBLE);

			va = badgeText.animate()
					.scaleX(1.0f)
					.scaleY(1.0f)
					.setDuration(200);
		}

		va.start();
	}


	public Drawable getBgFolder() {

		int size = icon.getWidth();
		// Before layout the side is 15% of screen width, e.g. 162 px on a 1080 px screen.
		if (size == 0) size = getContext().getResources().getDisplayMetrics().widthPixels * 3 / 20;

		int color = darkMode ? 0xffdddddd : 0xff555555;

		GradientDrawable drawable = LauncherUtils.createRoundedDrawable(color, size);
		drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);

		return drawable;
	}

	public void updateColorFromBitmap(Bitmap bitmap, int profileId, int size, float scrollRatio, int pageWidth) {
		if (tintColor == 0) tintColor = 0xe0aaaaaa;
		if (bitmap != null) {
			int widthInPixels = getResources().getDisplayMetrics().widthPixels;
			int[] location = new int[2];
			getLocationInWindow(location);
			// Samples at the cell's centre in window coordinates plus pageWidth on x; both axes
			// add half the width, treating the cell as square.
			location[0] += (getWidth() / 2) + pageWidth;
			location[1] += (getWidth() / 2);
			int step = 0;
			if (size - 3 > 0)
				step = (Math.abs((int) ((bitmap.getWidth()) / 0.3f) - widthInPixels)) / (size - 3);
			// Window pixels map into the bitmap at 0.3 scale; with step 360, profileId 2,
			// scrollRatio 0 and location[0] of 500 after the shifts, x = (360 + 500) × 0.3 = 258.
			int x = (int) ((int) (((int) profileId - 1) * (step) - (float) step * ((float) scrollRatio) / widthInPixels + location[0]) * 0.3f);
			int y = (int) ((location[1]) * 0.3f);
			if (x < 0) x = 0;
			else if (x >= bitmap.getWidth()) x = bitmap.getWidth() - 1;
			if (y < 0) y = 0;
			else if (y >= bitmap.getHeight()) y = bitmap.getHeight() - 1;
			int pixel = bitmap.getPixel(x, y);
			tintColor = Color.argb(100, Color.red(pixel), Color.green(pixel), Color.blue(pixel));
		}
		icon.setBackground(getBgFolder());
	}

	public final void animateIn() {
		// Lưu lại pivot hiện tại
		final float originalPivotX = getPivotX();
		final float originalPivotY = getPivotY();

		// Set pivot mới (center)
		setPivotX(getWidth() / 2);
		setPivotY(getWidth() / 2);

		setScaleX(0f);
		setScaleY(0f);

		animate()
				.scaleX(1f)
				.scaleY(1f)
				.setDuration(200)
				.setInterpolator(new DecelerateInterpolator())
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						setPivotX(originalPivotX);
						setPivotY(originalPivotY);
						boolean needEnterRingMode = mode == PageMode.RING;
						if (needEnterRingMode) enterRingMode();
					}
				})
				.start();
	}

	@Override
	public void onDeleteClick() {
		// The delete button reports the bound item through onItemClick; nothing is sent without a
		// listener or an item.
		if (touchListener != null && apps != null) touchListener.onItemClick(this, apps);
	}

	@Override
	public void moveTo(float x, float y, boolean animated) {
		// Instant moves and single-app cells use the base move; an animated folder move also
		// reports onFolderMoved once the 300 ms animation ends.
		if (!animated || apps instanceof AppItem) {
			super.moveTo(x, y, animated);
			return;
		}

		translationX = x;
		translationY = y;

		animate()
				.translationX(x)
				.translationY(y)
				.setDuration(300)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						touchListener.onFolderMoved(FolderIcon.this);
					}
				})
				.start();
	}

	@Override
	public void setApps(SizedItem apps) {
		super.setApps(apps);
		// A cleared cell drops its badge, image and background; an app is drawn at 15% of screen
		// width and a folder renders its preview.
		if (apps == null) {
			badgeText.setVisibility(View.GONE);
			icon.setImageResource(0);
			icon.setBackgroundColor(Color.TRANSPARENT);
			return;
		} else {
			if (apps instanceof AppItem)
				LauncherUtils.bindIcon(icon, (AppItem) apps, (getResources().getDisplayMetrics().widthPixels * 15 / 100));
			else if (apps instanceof Folder) loadFolderIcons((Folder) apps);
		}
		updateBadge();
	}

	public final Handler handler;
	public final View highlightView;
	public boolean darkMode = false;
    /**
     * Runs on handler 500 ms after a drag enters over a folder; it hides the highlight and asks
     * the listener to open the folder.
     */
    public final Runnable delayedOpenRunnable = new Runnable() {
        @Override
        public void run() {
            hideHighlight();
            touchListener.onFolderOpen(FolderIcon.this);
        }
    };

    public void hideHighlight() {
        // A hidden highlight is left alone; a visible one shrinks over 150 ms, then goes GONE.
        if (highlightView.getVisibility() == View.VISIBLE) {
            highlightView.animate()
                    .scaleX(0.0f)
                    .scaleY(0.0f)
                    .setDuration(150)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            highlightView.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }
}
