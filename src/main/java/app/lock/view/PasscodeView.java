/*
 * Builds a numeric lock keypad with ten digit keys, a lock icon, a title, a dot indicator and a
 * cancel/clear button, placed by relayout in one of two RelativeLayout arrangements. Digit taps
 * reach onClick, which turns each key's id back into its digit, appends it to enteredDigits,
 * updates the dots and calls the listener's onComplete when the length reaches passSize. The
 * cancel button clears the entry if any digits exist; otherwise it calls onCancel. enteredDigits
 * is the shared state, and reset, setPassSize and ResetRunnable all clear it. Taps do nothing
 * until setViewPassResult supplies a listener and setPassSize a positive length.
 */
package app.lock.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;

import app.util.AnimUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class PasscodeView extends RelativeLayout implements View.OnClickListener {
  /**
   * Digits are stored as text. onClick only appends while the length differs from passSize, so an
   * entry stops growing once it is complete.
   */
  public final StringBuilder enteredDigits = new StringBuilder();
  public final LinearLayout contentLayout;
  public final ImageView lockIcon;
  /**
   * An empty spacer; the key rules in relayout position keys relative to its id.
   */
  public final View anchorView;
  public final ImageView key0;
  public final ImageView key1;
  public final ImageView key2;
  public final ImageView key3;
  public final ImageView key4;
  public final ImageView key5;
  public final ImageView key6;
  public final ImageView key7;
  public final ImageView key8;
  public final ImageView key9;
  public final LinearLayout entryLayout;
  public final TextM titleText;
  public final PassDotsView dotIndicator;
  public final TextM cancelButton;
  /**
   * While null, digit taps are ignored entirely.
   */
  public PasscodeListener listener;
  /**
   * Starts at 0, and with length 0 equal to 0, every tap is ignored until setPassSize is called.
   */
  public int passSize;

  @SuppressLint({"WrongConstant", "ResourceType"})
  public PasscodeView(Context context) {
    super(context);
    // An empty listener still makes the root clickable, so touches landing between keys are
    // consumed here.
    setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
      }
    });
    int screenSize = LauncherUtils.getMinScreenSize(context);
    this.contentLayout = new LinearLayout(context);
    this.contentLayout.setOrientation(LinearLayout.VERTICAL);
    this.contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    this.lockIcon = new ImageView(context);
    // Ids 22 and 23 let RelativeLayout rules refer to these views, and they do not collide with
    // the digit keys' ids of 100 to 109.
    this.lockIcon.setId(23);
    this.lockIcon.setImageResource(R.drawable.ic_lock);
    this.anchorView = new View(getContext());
    this.anchorView.setId(22);
    // The keys can be created in any order because each one is identified by its id, not by its
    // position.
    this.key5 = createKey(100 + 5, R.drawable.num5);
    this.key4 = createKey(100 + 4, R.drawable.num4);
    this.key6 = createKey(100 + 6, R.drawable.num6);
    this.key2 = createKey(100 + 2, R.drawable.num2);
    this.key1 = createKey(100 + 1, R.drawable.num1);
    this.key3 = createKey(100 + 3, R.drawable.num3);
    this.key8 = createKey(100 + 8, R.drawable.num8);
    this.key7 = createKey(100 + 7, R.drawable.num7);
    this.key9 = createKey(100 + 9, R.drawable.num9);
    this.key0 = createKey(100, R.drawable.num0);
    this.entryLayout = new LinearLayout(context);
    this.entryLayout.setOrientation(LinearLayout.VERTICAL);
    this.entryLayout.setGravity(Gravity.CENTER);
    this.titleText = new TextM(context);
    this.titleText.setTextColor(-1);
    // The size is 4.8% of the smaller screen side, for example 51.84 px at 1080.
    this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4.8f * ((float) screenSize)) / 100.0f);
    this.titleText.setText((int) R.string.enter_passcode);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-2, -2);
    textParams.setMargins(0, 0, 0, screenSize / 36);
    this.entryLayout.addView(this.titleText, textParams);
    this.dotIndicator = new PassDotsView(context);
    // The -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
    this.entryLayout.addView(this.dotIndicator, -1, -2);
    this.cancelButton = new TextM(context);
    this.cancelButton.setText((int) R.string.cancel);
    this.cancelButton.setTextColor(-1);
    this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (((float) screenSize) * 3.4f) / 100.0f);
    this.cancelButton.setGravity(Gravity.CENTER);
    this.cancelButton.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        // With digits present the button acts as Clear; only an empty entry triggers onCancel.
        if (enteredDigits.length() > 0) {
          reset();
          return;
        }
        PasscodeListener passcodeListener = listener;
        if (passcodeListener != null) {
          passcodeListener.onCancel();
        }
      }
    });
    // The constructor always starts with the centred arrangement; callers can call relayout(false)
    // later to switch.
    relayout(true);
  }

  // Key ids are 100 + digit; onClick recovers the digit from the id.
  public final ImageView createKey(int id, int drawableResId) {
    ImageView keyImageView = new ImageView(getContext());
    keyImageView.setImageResource(drawableResId);
    keyImageView.setId(id);
    // StateListDrawable uses the first state set that matches, so the empty set, which matches
    // anything, must be added after the pressed entry. Otherwise the pressed background would
    // never show.
    StateListDrawable selector = new StateListDrawable();
    // Fades out over 400 ms when a key leaves the pressed state.
    selector.setExitFadeDuration(400);
    selector.addState(new int[]{16842919}, getResources().getDrawable(R.drawable.bg_num_phone_press));
    selector.addState(new int[0], getResources().getDrawable(R.drawable.bg_num_phone_nomal));
    keyImageView.setBackground(selector);
    // All ten keys share this view's onClick.
    keyImageView.setOnClickListener(this);
    return keyImageView;
  }

  /**
   * Rebuilds every child from scratch, so it can be called again to switch arrangements. true
   * gives a grid centred on anchorView with the entry area above it; false pins the grid to the
   * end side and puts the lock icon and entry area in contentLayout beside it.
   */
  public void relayout(boolean refreshLayout) {
    removeAllViews();
    // Views still held by contentLayout, such as lockIcon and entryLayout, must be detached from
    // it. Android throws if a child that already has a parent is added again.
    this.contentLayout.removeAllViews();
    int[] savedSizes = AppPrefs.getSavedSizes(getContext());
    int screenSize = LauncherUtils.getMinScreenSize(getContext());
    // Sizes are fractions of the smaller screen side. At 1080 px a key is 205 px, the vertical gap
    // 45 px and the horizontal gap 83 px.
    int keySize = (screenSize * 19) / 100;
    int verticalSpacing = screenSize / 24;
    int horizontalSpacing = screenSize / 13;
    LayoutParams cancelParams;
    if (refreshLayout) {
      int lockIconSize = screenSize / 10;
      LayoutParams lockIconParams = new LayoutParams(lockIconSize, lockIconSize);
      // savedSizes[2] pushes the lock icon further down from its base offset of one eighteenth of
      // the screen side.
      lockIconParams.setMargins(0, (screenSize / 18) + savedSizes[2], 0, 0);
      lockIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      addView(this.lockIcon, lockIconParams);
      LayoutParams anchorParams = new LayoutParams(horizontalSpacing, (screenSize * 25) / 100);
      anchorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      addView(this.anchorView, anchorParams);
      // This params object is passed to addAndCreateParams together with key5, and key0 itself is
      // passed only later with key9Params. The variable names in this chain therefore do not match
      // the view their rules are used for.
      LayoutParams key0Params = new LayoutParams(keySize, keySize);
      key0Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      key0Params.addRule(RelativeLayout.ALIGN_BOTTOM, this.anchorView.getId());
      key0Params.setMargins(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing);
      LayoutParams key5Params = AnimUtils.addAndCreateParams(this, this.key5, key0Params, keySize, keySize);
      key5Params.addRule(RelativeLayout.START_OF, this.key5.getId());
      key5Params.addRule(RelativeLayout.ALIGN_TOP, this.key5.getId());
      LayoutParams key4Params = AnimUtils.addAndCreateParams(this, this.key4, key5Params, keySize, keySize);
      key4Params.addRule(RelativeLayout.END_OF, this.key5.getId());
      key4Params.addRule(RelativeLayout.ALIGN_TOP, this.key5.getId());
      LayoutParams key6Params = AnimUtils.addAndCreateParams(this, this.key6, key4Params, keySize, keySize);
      key6Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      key6Params.addRule(RelativeLayout.ABOVE, this.key5.getId());
      LayoutParams key2Params = AnimUtils.addAndCreateParams(this, this.key2, key6Params, keySize, keySize);
      key2Params.addRule(RelativeLayout.START_OF, this.key5.getId());
      key2Params.addRule(RelativeLayout.ABOVE, this.key5.getId());
      LayoutParams key1Params = AnimUtils.addAndCreateParams(this, this.key1, key2Params, keySize, keySize);
      key1Params.addRule(RelativeLayout.END_OF, this.key5.getId());
      key1Params.addRule(RelativeLayout.ABOVE, this.key5.getId());
      LayoutParams key3Params = AnimUtils.addAndCreateParams(this, this.key3, key1Params, keySize, keySize);
      key3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      key3Params.addRule(RelativeLayout.BELOW, this.key5.getId());
      LayoutParams key8Params = AnimUtils.addAndCreateParams(this, this.key8, key3Params, keySize, keySize);
      key8Params.addRule(RelativeLayout.START_OF, this.key5.getId());
      key8Params.addRule(RelativeLayout.BELOW, this.key5.getId());
      LayoutParams key7Params = AnimUtils.addAndCreateParams(this, this.key7, key8Params, keySize, keySize);
      key7Params.addRule(RelativeLayout.END_OF, this.key5.getId());
      key7Params.addRule(RelativeLayout.BELOW, this.key5.getId());
      LayoutParams key9Params = AnimUtils.addAndCreateParams(this, this.key9, key7Params, keySize, keySize);
      key9Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
      key9Params.addRule(RelativeLayout.BELOW, this.key8.getId());
      key9Params.setMargins(0, verticalSpacing, 0, 0);
      // The params returned here go to entryLayout below: full size, stretched between the lock
      // icon and key2, with a bottom margin of 2% of the screen side.
      LayoutParams digit0Params = AnimUtils.addAndCreateParams(this, this.key0, key9Params, -1, -1);
      digit0Params.addRule(RelativeLayout.BELOW, this.lockIcon.getId());
      digit0Params.addRule(RelativeLayout.ABOVE, this.key2.getId());
      digit0Params.setMargins(0, 0, 0, screenSize / 50);
      addView(this.entryLayout, digit0Params);
      cancelParams = new LayoutParams(keySize, keySize);
      cancelParams.addRule(RelativeLayout.END_OF, this.key5.getId());
      // In this arrangement the cancel button sits at the bottom of the view, 6% of the screen
      // side above the edge.
      cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      cancelParams.setMargins(0, 0, 0, (screenSize * 6) / 100);
    } else {
      // Integer arithmetic. With savedSizes[0] = 1080 and savedSizes[1] = 2400, the result is
      // (1200 − 781) / 2 = 209. Zero or negative results fall back to horizontalSpacing.
      int rightMargin = ((savedSizes[1] / 2) - ((savedSizes[0] * 941) / 1300)) / 2;
      if (rightMargin <= 0) {
        rightMargin = horizontalSpacing;
      }
      // Here the anchor is a small spacer that is vertically centred and inset from the end edge
      // by rightMargin; the key columns are stacked above and below it.
      LayoutParams anchorParams = new LayoutParams(horizontalSpacing, verticalSpacing);
      anchorParams.addRule(RelativeLayout.CENTER_VERTICAL);
      anchorParams.addRule(RelativeLayout.ALIGN_PARENT_END);
      anchorParams.setMargins(0, 0, rightMargin, 0);
      addView(this.anchorView, anchorParams);
      LayoutParams key6Params2 = new LayoutParams(keySize, keySize);
      key6Params2.addRule(RelativeLayout.ALIGN_END, this.anchorView.getId());
      key6Params2.addRule(RelativeLayout.ABOVE, this.anchorView.getId());
      LayoutParams key6Params = AnimUtils.addAndCreateParams(this, this.key6, key6Params2, keySize, keySize);
      key6Params.addRule(RelativeLayout.ALIGN_END, this.anchorView.getId());
      key6Params.addRule(RelativeLayout.ABOVE, this.key6.getId());
      key6Params.setMargins(0, 0, 0, verticalSpacing);
      LayoutParams key3Params = AnimUtils.addAndCreateParams(this, this.key3, key6Params, keySize, keySize);
      key3Params.addRule(RelativeLayout.ALIGN_END, this.anchorView.getId());
      key3Params.addRule(RelativeLayout.BELOW, this.anchorView.getId());
      LayoutParams key9Params = AnimUtils.addAndCreateParams(this, this.key9, key3Params, keySize, keySize);
      key9Params.addRule(RelativeLayout.ALIGN_TOP, this.key3.getId());
      key9Params.addRule(RelativeLayout.START_OF, this.key3.getId());
      key9Params.setMargins(0, 0, horizontalSpacing, 0);
      LayoutParams key2Params = AnimUtils.addAndCreateParams(this, this.key2, key9Params, keySize, keySize);
      key2Params.addRule(RelativeLayout.ALIGN_TOP, this.key6.getId());
      key2Params.addRule(RelativeLayout.START_OF, this.key6.getId());
      key2Params.setMargins(0, 0, horizontalSpacing, 0);
      LayoutParams key5Params = AnimUtils.addAndCreateParams(this, this.key5, key2Params, keySize, keySize);
      key5Params.addRule(RelativeLayout.ALIGN_TOP, this.key9.getId());
      key5Params.addRule(RelativeLayout.START_OF, this.key9.getId());
      key5Params.setMargins(0, 0, horizontalSpacing, 0);
      LayoutParams key8Params = AnimUtils.addAndCreateParams(this, this.key8, key5Params, keySize, keySize);
      key8Params.addRule(RelativeLayout.ALIGN_START, this.key8.getId());
      key8Params.addRule(RelativeLayout.BELOW, this.key8.getId());
      key8Params.setMargins(0, verticalSpacing, 0, 0);
      LayoutParams key0Params = AnimUtils.addAndCreateParams(this, this.key0, key8Params, keySize, keySize);
      key0Params.addRule(RelativeLayout.ALIGN_TOP, this.key2.getId());
      key0Params.addRule(RelativeLayout.START_OF, this.key2.getId());
      key0Params.setMargins(0, 0, horizontalSpacing, 0);
      LayoutParams key1Params = AnimUtils.addAndCreateParams(this, this.key1, key0Params, keySize, keySize);
      key1Params.addRule(RelativeLayout.ALIGN_TOP, this.key5.getId());
      key1Params.addRule(RelativeLayout.START_OF, this.key5.getId());
      key1Params.setMargins(0, 0, horizontalSpacing, 0);
      LayoutParams key4Params = AnimUtils.addAndCreateParams(this, this.key4, key1Params, keySize, keySize);
      key4Params.addRule(RelativeLayout.START_OF, this.key5.getId());
      key4Params.addRule(RelativeLayout.ALIGN_TOP, this.key8.getId());
      key4Params.setMargins(0, 0, horizontalSpacing, 0);
      // The -1/-2 params returned here are used for contentLayout. It sits to the start side of
      // key1, with a top margin of 8% of the screen side and rightMargin at its end.
      LayoutParams key7Params = AnimUtils.addAndCreateParams(this, this.key7, key4Params, -1, -2);
      key7Params.addRule(RelativeLayout.START_OF, this.key1.getId());
      key7Params.setMargins(0, (screenSize * 8) / 100, rightMargin, 0);
      addView(this.contentLayout, key7Params);
      int lockIconSize2 = screenSize / 10;
      LinearLayout.LayoutParams lockParams = new LinearLayout.LayoutParams(lockIconSize2, lockIconSize2);
      lockParams.setMargins(0, screenSize / 18, 0, 0);
      // In this branch the lock icon and entry area live inside contentLayout rather than directly
      // in this view.
      this.contentLayout.addView(this.lockIcon, lockParams);
      LinearLayout.LayoutParams entryParams = new LinearLayout.LayoutParams(-1, -1);
      entryParams.setMargins(0, 0, 0, screenSize / 50);
      this.contentLayout.addView(this.entryLayout, entryParams);
      cancelParams = new LayoutParams(keySize, keySize);
      cancelParams.addRule(RelativeLayout.ALIGN_TOP, this.key0.getId());
      cancelParams.addRule(RelativeLayout.ALIGN_END, this.key9.getId());
    }
    // The cancel button is added last in both arrangements, using the params chosen in whichever
    // branch ran.
    addView(this.cancelButton, cancelParams);
  }

  /**
   * Clears the entry and restores the Cancel label and empty dots; the listener is not notified.
   */
  public void reset() {
    this.enteredDigits.delete(0, this.enteredDigits.length());
    this.cancelButton.setText((int) R.string.cancel);
    this.dotIndicator.setNumber(0);
  }

  @SuppressLint({"ResourceType"})
  public void onClick(View v) {
    if (this.listener != null && this.enteredDigits.length() != this.passSize) {
      // The digit is the id minus 100; key7 has id 107 and appends "7".
      this.enteredDigits.append(v.getId() - 100);
      if (this.enteredDigits.length() == 1) {
        // The label switches to Clear only on the first digit; later digits leave it as it is.
        this.cancelButton.setText((int) R.string.clear);
      }
      this.dotIndicator.setNumber(this.enteredDigits.length());
      if (this.enteredDigits.length() == this.passSize) {
        // Fires once per entry. After that the length equals passSize, so further taps are ignored
        // until something clears enteredDigits.
        this.listener.onComplete(this.enteredDigits.toString());
      }
    }
  }

  /**
   * Any partial entry is discarded so that its length cannot exceed the new size, and the button
   * reverts to Cancel.
   */
  public void setPassSize(int passSize2) {
    this.passSize = passSize2;
    this.dotIndicator.setSize(passSize2);
    this.enteredDigits.delete(0, this.enteredDigits.length());
    this.cancelButton.setText(R.string.cancel);
  }

  /**
   * res is a string resource id that replaces the title text.
   */
  public void setTextStatus(int res) {
    this.titleText.setText(res);
  }

  /**
   * Passing null disables digit input again.
   */
  public void setViewPassResult(PasscodeListener listener2) {
    this.listener = listener2;
  }
}
