/*
 * Builds a rename prompt in code, with every size derived from the screen width: a rounded panel
 * holding a title, a message line, a single-line text field prefilled with initialName, and a
 * Cancel and Save row. Both buttons run the same handler: hide the keyboard, fade the root out
 * over 300 ms, then, only for the view with id 123, pass the text with newlines removed to the
 * callback when it is non-empty, and finally cancel. The constructors make the window untitled,
 * transparent and non-cancelable and keep layout flags for drawing under the system bars; the
 * keyboard is shown 200 ms after onCreate.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnSystemUiVisibilityChangeListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;
import com.test.app.custom.TextM;

public class RenameDialog extends Dialog {

	public final String initialName;
	/**
	 * Outer container built in onCreate; the button handlers fade it to transparent before
	 * cancelling.
	 */
	public LinearLayout root;
	/**
	 * Created in onCreate, so the handlers and the delayed keyboard call rely on onCreate having
	 * run.
	 */
	public EditText input;
	/**
	 * Not null-checked: it must be non-null whenever Save is tapped with non-empty text.
	 */
	public final NameCallback callback;
	/**
	 * Resource id for the message line, not the heading; -1 selects the default rename message.
	 */
	public final int titleResId;
	
	@SuppressLint("WrongConstant")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // At a 1080 px wide screen: panel 777 px, padding 43 px, title text 46.44 px, body and
        // field text 35.64 px, button row 124 px.
        final int swidth = getContext().getResources().getDisplayMetrics().widthPixels;

        root = new LinearLayout(getContext());
        root.setGravity(Gravity.CENTER);

        final LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);

        // 72% of the width, multiplied before dividing so only the final integer division
        // truncates.
        root.addView(ll, swidth * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(root);

        final int padding = swidth / 25;

        ll.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));

        final TextView txTitle = new TextB(getContext());
        txTitle.setTextColor(Color.parseColor("#000000"));
        txTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        LinearLayout.LayoutParams llParamsTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Integer math: with padding 43 the top margin is 172 / 3 = 57 and the bottom 43 / 6 = 7.
        llParamsTitle.setMargins(padding, padding * 4 / 3, padding, padding / 6);
        ll.addView(txTitle, llParamsTitle);
        txTitle.setText(R.string.rename);
        // Single line with a selected marquee, so a long title scrolls instead of wrapping.
        txTitle.setSingleLine();
        txTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        txTitle.setSelected(true);


        final TextView content = new TextM(getContext());
        // -1 comes from the three-argument constructor and selects the default message.
        content.setText(titleResId == -1 ? R.string.content_rename_widget : titleResId);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setTextColor(Color.parseColor("#000000"));
        content.setEllipsize(TextUtils.TruncateAt.END);
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * swidth / 100);
        LinearLayout.LayoutParams llParamsContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParamsContent.setMargins(padding, 0, padding, padding * 4 / 3);
        ll.addView(content, llParamsContent);

        input = new EditText(getContext());
        // A null name leaves the field empty so the hint shows.
        if (initialName != null) input.setText(initialName);
        input.setSingleLine();
        input.setTextColor(Color.parseColor("#000000"));
        input.setHintTextColor(Color.parseColor("#afafaf"));
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * swidth / 100);
        input.setHint(R.string.hind_rename);
        input.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        input.setBackgroundResource(R.drawable.bg_edt_rename);
        LinearLayout.LayoutParams llParamsEdt = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParamsEdt.setMargins(padding / 2, 0, padding / 2, padding / 2);

        ll.addView(input, llParamsEdt);

        final View vStrip = new View(getContext());
        vStrip.setBackgroundColor(Color.parseColor("#30000000"));
        // A 1-pixel translucent line separating the field from the button row.
        ll.addView(vStrip, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout linear = new LinearLayout(getContext());
        linear.setOrientation(LinearLayout.HORIZONTAL);
        final int height = (int) (swidth * 11.5f / 100);
        ll.addView(linear, ViewGroup.LayoutParams.MATCH_PARENT, height);

        TextView txCancel = new TextM(getContext());
        txCancel.setId(124);
        txCancel.setTextColor(Color.parseColor("#3478f6"));
        txCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        txCancel.setText(R.string.cancel);
        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The whole close sequence sits inside this null check: without an input method
                // service the tap neither fades nor cancels.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // cancel() waits for the 300 ms fade to finish, so the panel disappears
                    // visibly before the dialog closes.
                    root.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                        @SuppressLint("ResourceType")
                        @Override
                        public void run() {
                            // Only the save button (id 123) passes the entered name on
                            if (view.getId() == 123) {
                                String value = input.getText().toString().replace("\n", "");
                                if (!value.isEmpty()) {
                                    callback.onNameEntered(value);
                                }

                            }
                            cancel();
                        }
                    }).start();
                }

            }
        });
        txCancel.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row equally around the 1-pixel divider.
        LinearLayout.LayoutParams llParamsCancel = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linear.addView(txCancel, llParamsCancel);

        final View vDivider = new View(getContext());
        vDivider.setBackgroundColor(Color.parseColor("#30000000"));
        linear.addView(vDivider, 1, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView txNext = new TextB(getContext());
        // The end-action test checks this id; keep it in sync with the literal 123 there.
        txNext.setId(123);
        txNext.setTextColor(Color.parseColor("#3478f6"));
        txNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.3f * swidth / 100);
        txNext.setText(R.string.save);
        txNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(input.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    root.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (view.getId() == 123) {
                                // Line breaks are removed, so pasted text "My" newline "App"
                                // arrives as "MyApp"; whitespace-only text is not empty and is
                                // passed on.
                                String value = input.getText().toString().replace("\n", "");
                                if (!value.isEmpty()) {
                                    callback.onNameEntered(value);
                                }

                            }
                            // Runs whether or not the callback fired, so an empty field simply
                            // closes the dialog.
                            cancel();
                        }
                    }).start();
                }

            }
        });
        txNext.setGravity(Gravity.CENTER);

        linear.addView(txNext, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Combined with the prefilled text, focusing selects it all, so typing replaces the old
        // name.
        input.setSelectAllOnFocus(true);
        input.requestFocus();
        input.setSelected(true);
        // The keyboard request is posted 200 ms later on the current looper instead of being made
        // inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(getContext(), input);
            }
        }, 200);
    }
	/**
	 * titleResId chooses the message line; pass -1 for the default.
	 */
	public RenameDialog(Context context, String initialName, int titleResId, NameCallback callback) {
		super(context);
		this.callback = callback;
		this.initialName = initialName;
		this.titleResId = titleResId;
		// Window features must be requested before content is set, which is why this happens here
		// and not in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		// Back presses and outside touches do not dismiss it, leaving the two buttons as the
		// in-dialog way out.
		setCancelable(false);
		// These flags let the content lay out as if the status and navigation bars were hidden.
		getWindow().getDecorView()
        .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        // Re-apply the layout flags whenever the fullscreen flag gets cleared
        decorView
                .setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                });
	}
	/**
	 * Same setup as the four-argument constructor, with titleResId fixed at -1 for the default
	 * message.
	 */
	public RenameDialog(Context context,  String initialName, NameCallback callback) {
		super(context);

		this.callback = callback;
		this.initialName = initialName;
		this.titleResId = -1;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		setCancelable(false);
		getWindow().getDecorView()
        .setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        // Duplicates the other constructor's visibility listener.
        decorView
                .setOnSystemUiVisibilityChangeListener(new OnSystemUiVisibilityChangeListener() {

                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                });
	}

}
