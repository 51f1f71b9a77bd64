/*
 * A full-screen passcode pad: a 3 by 3 grid of digit keys placed around the 5 key, a 0 key below,
 * a header above with a status line and dots, and a cancel key under the right column. Each key
 * tap appends a digit to inputBuffer and updates the dots, and when the length reaches passSize
 * the listener's onComplete receives the string. The cancel key clears any input; with no input,
 * it reports onCancel. setPassSize and setViewPassResult must both be called first, because with
 * passSize 0 or no listener every tap is ignored.
 */
package app.launcher.cell;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.lock.view.PasscodeListener;
import app.lock.view.PassDotsView;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class PasscodeView extends RelativeLayout implements android.view.View.OnClickListener {

    /**
     * Target length, which stays 0 until setPassSize runs.
     */
    public int passSize;
    /**
     * Digits entered so far. It is not cleared on completion, so a full buffer blocks further taps
     * until a reset.
     */
    public final StringBuilder inputBuffer = new StringBuilder();
    public PasscodeListener resultListener;
    public final TextM statusText;
    public final PassDotsView dotsView;
    public final TextM cancelButton;

    public PasscodeView(Context context) {
        super(context);

        // Swallow clicks on the background
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        int screenSize = (getResources()).getDisplayMetrics().widthPixels;
        // On a 1080 px wide screen, the gap is 45 px, the column 83 px, the key size 205 px and
        // the anchor 83 by 270 px.
        int keypadGap = screenSize / 24;
        int columnWidth = screenSize / 13;

        // Central column anchor for number keypad
        View keypadAnchor = new View(context);
        // The anchor needs an id so that key5 can refer to it in ALIGN_BOTTOM.
        keypadAnchor.setId(22);
        LayoutParams anchorParams = new LayoutParams(columnWidth, (int) ((double) screenSize * 0.25));
        // The keypad's middle row sits at the center of the view.
        anchorParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(keypadAnchor, anchorParams);

        int keySize = screenSize * 19 / 100;

        // Each key id is 100 plus its digit, and onClick turns the id back into the digit.
        ImageView key5 = createKeyView(105, R.drawable.num5);
        LayoutParams key5Params = new LayoutParams(keySize, keySize);
        key5Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        key5Params.addRule(RelativeLayout.ALIGN_BOTTOM, keypadAnchor.getId());
        // These margins set the gaps between 5 and its neighbours, because the other keys are
        // placed against 5's margins as well as its edges.
        key5Params.setMargins(columnWidth, keypadGap, columnWidth, keypadGap);
        addView(key5, key5Params);

        ImageView key4 = createKeyView(104, R.drawable.num4);
        LayoutParams key4Params = new LayoutParams(keySize, keySize);
        // START_OF and END_OF keep this correct in right-to-left layouts.
        key4Params.addRule(RelativeLayout.START_OF, key5.getId());
        key4Params.addRule(RelativeLayout.ALIGN_TOP, key5.getId());
        addView(key4, key4Params);

        ImageView key6 = createKeyView(106, R.drawable.num6);
        LayoutParams key6Params = new LayoutParams(keySize, keySize);
        key6Params.addRule(RelativeLayout.END_OF, key5.getId());
        key6Params.addRule(RelativeLayout.ALIGN_TOP, key5.getId());
        addView(key6, key6Params);

        ImageView key2 = createKeyView(102, R.drawable.num2);
        LayoutParams key2Params = new LayoutParams(keySize, keySize);
        key2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // ABOVE and BELOW build the top and bottom rows from 5. The outer columns combine these
        // rules with START_OF or END_OF.
        key2Params.addRule(RelativeLayout.ABOVE, key5.getId());
        addView(key2, key2Params);

        ImageView key1 = createKeyView(101, R.drawable.num1);
        LayoutParams key1Params = new LayoutParams(keySize, keySize);
        key1Params.addRule(RelativeLayout.START_OF, key5.getId());
        key1Params.addRule(RelativeLayout.ABOVE, key5.getId());
        addView(key1, key1Params);

        ImageView key3 = createKeyView(103, R.drawable.num3);
        LayoutParams key3Params = new LayoutParams(keySize, keySize);
        key3Params.addRule(RelativeLayout.END_OF, key5.getId());
        key3Params.addRule(RelativeLayout.ABOVE, key5.getId());
        addView(key3, key3Params);

        ImageView key8 = createKeyView(108, R.drawable.num8);
        LayoutParams key8Params = new LayoutParams(keySize, keySize);
        key8Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        key8Params.addRule(RelativeLayout.BELOW, key5.getId());
        addView(key8, key8Params);

        ImageView key7 = createKeyView(107, R.drawable.num7);
        LayoutParams key7Params = new LayoutParams(keySize, keySize);
        key7Params.addRule(RelativeLayout.START_OF, key5.getId());
        key7Params.addRule(RelativeLayout.BELOW, key5.getId());
        addView(key7, key7Params);

        ImageView key9 = createKeyView(109, R.drawable.num9);
        LayoutParams key9Params = new LayoutParams(keySize, keySize);
        key9Params.addRule(RelativeLayout.END_OF, key5.getId());
        key9Params.addRule(RelativeLayout.BELOW, key5.getId());
        addView(key9, key9Params);

        ImageView key0 = createKeyView(100, R.drawable.num0);
        LayoutParams key0Params = new LayoutParams(keySize, keySize);
        key0Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        key0Params.addRule(RelativeLayout.BELOW, key8.getId());
        // 0 sits below 8 with an extra top gap, because 8 has no margin of its own.
        key0Params.setMargins(0, keypadGap, 0, 0);
        addView(key0, key0Params);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setGravity(Gravity.CENTER);

        // The header fills everything above the top row and centers the status line and dots in
        // that space.
        LayoutParams headerParams = new LayoutParams(-1, -1);
        headerParams.addRule(RelativeLayout.ABOVE, key2.getId());
        headerParams.setMargins(0, 0, 0, screenSize / 50);
        addView(headerLayout, headerParams);

        statusText = new TextM(context);
        statusText.setTextColor(Color.BLACK);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) screenSize * 4.8f / 100.0f);
        statusText.setText(R.string.enter_passcode);

        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.setMargins(0, 0, 0, screenSize / 36);
        headerLayout.addView(statusText, statusParams);

        dotsView = new PassDotsView(context);
        dotsView.setDark(true);
        headerLayout.addView(dotsView, -1, LayoutParams.WRAP_CONTENT);

        cancelButton = new TextM(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setTextColor(Color.BLACK);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) screenSize * 3.4f / 100.0f);
        cancelButton.setGravity(Gravity.CENTER);

        LayoutParams cancelParams = new LayoutParams(keySize, keySize);
        // The cancel key lines up with the right column and is pinned to the bottom edge.
        cancelParams.addRule(RelativeLayout.END_OF, key5.getId());
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        cancelParams.setMargins(0, 0, 0, screenSize * 6 / 100);
        addView(cancelButton, cancelParams);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With digits entered, this key acts as clear and the pad stays open. Only with an
                // empty buffer does it report cancel, and only if a listener is set.
                if (PasscodeView.this.inputBuffer.length() > 0) {
                    PasscodeView.this.inputBuffer.delete(0, PasscodeView.this.inputBuffer.length());
                    PasscodeView.this.cancelButton.setText(R.string.cancel);
                    PasscodeView.this.dotsView.setNumber(0);
                } else if (PasscodeView.this.resultListener != null) {
                    PasscodeView.this.resultListener.onCancel();
                }
            }
        });
    }

    /**
     * Builds one digit key with a black-tinted image, a background that switches to the pressed
     * drawable on touch and fades back over 400 ms, and this view as its click handler.
     */
    public final ImageView createKeyView(int id, int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        imageView.setId(id);
        imageView.setColorFilter(Color.BLACK);

        // Provide touch feedback through state list
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.setExitFadeDuration(400);
        stateDrawable.addState(
                new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(R.drawable.bg_num_phone_drak_press));
        stateDrawable.addState(
                new int[]{},
                getResources().getDrawable(R.drawable.bg_num_phone_drak_nomal));

        imageView.setBackground(stateDrawable);
        imageView.setOnClickListener(this);
        return imageView;
    }

    @Override
    public void onClick(View v) {
        // A tap is dropped when no listener is set or the buffer is already full. With passSize 4,
        // a fifth tap does nothing until a reset; with passSize 0, every tap is dropped.
        if (this.resultListener != null && this.inputBuffer.length() != this.passSize) {
            // Key 107 appends 7, since the difference is appended as an int and gives one
            // character.
            this.inputBuffer.append(v.getId() - 100);
            // The cancel key reads clear from the first digit on.
            if (this.inputBuffer.length() == 1) {
                this.cancelButton.setText(R.string.clear);
            }

            this.dotsView.setNumber(this.inputBuffer.length());
            if (this.inputBuffer.length() == this.passSize) {
                // Fires once, when the last digit is entered, for example on the fourth tap with
                // passSize 4.
                this.resultListener.onComplete(this.inputBuffer.toString());
            }
        }
    }

    /**
     * Also discards any partial input and restores the cancel label, so it can be used to restart
     * entry.
     */
    public void setPassSize(int size) {
        this.passSize = size;
        this.dotsView.setSize(this.passSize);
        this.inputBuffer.delete(0, this.inputBuffer.length());
        this.cancelButton.setText(R.string.cancel);
    }

    public void setTextStatus(int resId) {
        this.statusText.setText(resId);
    }

    public void setViewPassResult(PasscodeListener listener) {
        this.resultListener = listener;
    }
}
