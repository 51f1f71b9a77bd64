/*
 * A launcher cell on RelativeLayout that shows an item's icon and label with a delete button, and
 * forwards icon taps to its ItemTouchListener. It creates the child views but leaves placing them,
 * and building wiggleAnimator, to FolderIcon. moveTo records a target offset apart from the View's
 * live translation. hideAndDrag hides the cell while its icon is dragged, and showAt reveals it
 * again and enters ring mode.
 */
package app.launcher.card;

import android.animation.AnimatorSet;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.home.PageMode;
import app.home.widget.IconButtonView;
import app.launcher.AppPrefs;
import app.widget.AppItem;
import app.widget.SizedItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

import java.util.Random;

public class AppIcon extends RelativeLayout implements IconButtonView.OnIconClickListener {
	public final IconButtonView icon;
	public final TextM label;
	public final ImageView deleteButton;
	public SizedItem apps;
	public ItemTouchListener touchListener;
	public PageMode mode;
	public float translationX, translationY;
	public AnimatorSet wiggleAnimator;

	@Override
	public void onClick(View v) {
		if (touchListener != null) touchListener.onIconClick(this);
	}

	public Drawable getDrawableIm() {
		return icon.getDrawable();
	}

	public void resetMode() {
		this.mode = PageMode.DEFAULT;
		wiggleAnimator.cancel();
		setRotation(0f);
		hideDeleteButton();
	}

	/**
	 * Packs the stored offset into one int as translationY times ten plus translationX, with the
	 * sum truncated; for example an offset of (3, 2) gives 23.
	 */
	public int getLoc() {
		return (int) (translationY * 10 + translationX);
	}

	public void enterRingMode() {
		// Returns at once if already in ring mode, so the wiggle is not started again.
		if (mode == PageMode.RING) return;
		boolean setDelButton = false;
		// A system AppItem gets no delete button; any other item shows it by scaling from 0 to 1
		// over 200 ms.
		if (apps instanceof AppItem) setDelButton = ((AppItem) apps).system;
		if (setDelButton) {
			hideDeleteButton();
			deleteButton.setVisibility(View.GONE);
		} else {
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.animate()
					.scaleX(1.0f)
					.scaleY(1.0f)
					.setDuration(200)
					.start();
		}

		mode = PageMode.RING;

		// Thiết lập pivotX, pivotY
		float centerX, centerY;
		// Wide cells pivot at a quarter of their width; others pivot at their centre, using 21.3%
		// of screen width as the side before layout, e.g. 230.04 px on a 1080 px screen, so the
		// pivot sits at 115.02.
		if (getWidth() > getResources().getDisplayMetrics().widthPixels / 2) {
			setPivotX(getWidth() / 4);
			setPivotY(getWidth() / 4);
		} else {
			centerX = centerY = getWidth() == 0 ? getResources().getDisplayMetrics().widthPixels * 21.3f / 100 : getWidth();
			centerX /= 2;
			centerY /= 2;
			setPivotX(centerX);
			setPivotY(centerY);
		}

		// Thiết lập delay ngẫu nhiên trước khi bắt đầu Animator
		int randomDelay = (new Random()).nextInt(300);
		wiggleAnimator.setStartDelay(randomDelay);
		wiggleAnimator.start();
	}

	public void getIconLocation(int[] location) {
		icon.getLocationInWindow(location);
	}

	public AppIcon(final Context context) {
		super(context);
		int widthInPixels = getResources().getDisplayMetrics().widthPixels;

		icon = new IconButtonView(context);
		icon.setId(123);

		label = new TextM(context);
		label.setTextColor(0xffffffff);
		label.setSingleLine();
		label.setGravity(Gravity.CENTER);
		// Label padding and text size are percentages of screen width; 0.4% of 1080 px gives 4 px
		// of side padding.
		int margin = (int) (widthInPixels * .4f / 100);
		label.setPadding(margin, 0, margin, 0);
		float fontSize = AppPrefs.getLabelSize(context) * widthInPixels / 100;
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		label.setEllipsize(TextUtils.TruncateAt.END);

		icon.setOnClickIcon(this);

		deleteButton = new ImageView(getContext());
		deleteButton.setVisibility(View.GONE);
		deleteButton.setPivotX(widthInPixels * 3f / 100);
		deleteButton.setPivotY(widthInPixels * 3f / 100);
		deleteButton.setScaleX(0.0f);
		deleteButton.setScaleY(0.0f);
		deleteButton.setBackgroundResource(R.drawable.sel_im_del);
		deleteButton.setImageResource(R.drawable.ic_del_app);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDeleteClick();
			}
		});

	}

	public void setLabelSize(float percent) {
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * percent / 100);
	}

	public void hideDeleteButton() {
		// Only a visible button is animated, and it is set GONE only when the 200 ms shrink ends.
		if (deleteButton.getVisibility() == View.VISIBLE) {
			deleteButton.animate()
					.scaleX(0.0f)
					.scaleY(0.0f)
					.setDuration(200)
					.withEndAction(new Runnable() {
						@Override
						public void run() {
							deleteButton.setVisibility(View.GONE);
						}
					})
					.start();
		}
	}

	public void hideLabel() {
		label.setVisibility(View.GONE);
	}

	public void showLabel() {
		label.setVisibility(View.VISIBLE);
	}

	public boolean isLabelHidden() {
		return label.getVisibility() == View.GONE;
	}

	public void startDragging() {
		// The clip data carries nothing; drop handlers get the icon view as the drag's local
		// state.
		ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(""));

		View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(icon);

		// Bắt đầu kéo
		startDrag(dragData, shadowBuilder, icon, 0);
	}

	public void hideAndDrag() {
		canAnimate();
		// The drag starts before the cell turns invisible, so the shadow is drawn from the
		// still-visible icon.
		startDragging();
		setVisibility(View.INVISIBLE);
	}

	public void showAt(float centerX, float centerY) {
		// Acts only on an INVISIBLE cell; with its label shown it jumps to be centred on the
		// point, e.g. a 250 by 263 px cell centred on (500, 600) starts at (375, 468.5), then
		// glides back to its stored offset over 300 ms.
		if (getVisibility() == View.INVISIBLE) {
			if (!isLabelHidden()) {
				float w = getWidth();
				float h = getHeight();
				if (w == 0) {
					w = getResources().getDisplayMetrics().widthPixels * 23.2f / 100;
					h = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;
				}
				setTranslationX(centerX - w / 2);
				setTranslationY(centerY - h / 2);
				moveTo(translationX, translationY, true);
			}
			setVisibility(View.VISIBLE);
		}
		enterRingMode();
	}

	public void refreshLabel() {
		String title = "";
		// A non-empty AppItem title wins over the item's label; apps must not be null here, which
		// setApps ensures.
		if (apps instanceof AppItem) {
			title = ((AppItem) apps).title;
			if (title != null && !title.isEmpty()) {
				label.setText(title);
				return;
			}
		}
		label.setText(apps.label);


	};

	public SizedItem getApps() {
		return apps;
	}

	public void setItemTouchResult(ItemTouchListener listener) {
		this.touchListener = listener;
	}

    public void setApps(SizedItem apps) {
        this.apps = apps;
        if (apps == null)
            label.setText("");
		else refreshLabel();
	}

	public void onReset() {
	}

	public void onDeleteClick() {
	}


	public void moveTo(float x, float y, boolean animated) {
		// The target is stored before animating, so getTranX, getTranY and getLoc already report
		// the destination mid-move.
		translationX = x;
		translationY = y;

		if (!animated) {
			setTranslationX(x);
			setTranslationY(y);
		} else {
			animate()
					.translationX(x)
					.translationY(y)
					.setDuration(300)
					.start();
		}
	}

	public float getTranX() {
		return translationX;
	}

	public float getTranY() {
		return translationY;
	}

    public void onDragStateChanged(boolean isDragging) {
    }

}
