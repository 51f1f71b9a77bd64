/*
 * Shows a fullscreen, non-cancelable dialog where the user picks one category for an app from a
 * list of radio buttons. onCreate builds the card, and onCheckedChanged keeps selected in step
 * with the checked button. Pressing Done fades the content out and only then applies the choice.
 * If the choice differs from the item's category, it updates the item, refreshes its row in the
 * library adapter and broadcasts the change. The dialog closes in every case.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.launcher.LauncherUtils;
import app.library.AppActionCallback;
import app.library.adapter.AppLibraryAdapter;
import app.model2.NamedCategory;
import app.widget.AppItem;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextB;

import java.util.ArrayList;

public class AppChoiceDialog extends Dialog implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Must in fact be an AppActionCallback, since the Done handler casts it to that type and would
	 * throw ClassCastException otherwise.
	 */
	public final ChoiceHost host;
	public final ArrayList<NamedCategory> choices;
	/**
	 * Category currently picked; after a user change, -1 stands for any negative category. It is
	 * read once, when the Done animation ends.
	 */
	public int selected;
	public LinearLayout layout;

	public interface ChoiceHost {
	}

	public AppChoiceDialog(Context context, ArrayList<NamedCategory> choices, int selected, ChoiceHost host) {
		super(context);
		this.host = host;
		this.selected = selected;
		this.choices = choices;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setCancelable(false);
		// Lays content out behind the status and navigation bars; the listener below reapplies
		// these flags whenever the system reports fullscreen turned off.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final int width = getContext().getResources().getDisplayMetrics().widthPixels;
		layout = new LinearLayout(getContext());
		layout.setGravity(Gravity.CENTER);

		final LinearLayout dialog = new LinearLayout(getContext());
		dialog.setOrientation(LinearLayout.VERTICAL);
		dialog.setGravity(Gravity.CENTER_HORIZONTAL);
		// The card is 72% of the screen width, e.g. 777 px on a 1080 px screen (1080*72/100 = 777
		// with integer division).
		layout.addView(dialog, (width * 72 / 100), LinearLayout.LayoutParams.WRAP_CONTENT);
		setContentView(layout);
		dialog.setBackground(LauncherUtils.createScreenRoundedDrawable(getContext(), Color.parseColor("#eaffffff")));
		final RadioGroup radioGroup = new RadioGroup(getContext());
		radioGroup.setOnCheckedChangeListener(this);
		radioGroup.setOrientation(LinearLayout.VERTICAL);
		dialog.addView(radioGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Each row is 12% of the screen width high, 129 px at 1080 px, with side padding and
		// margins of width/50, 21 px.
		final int buttonHeight = (width * 12 / 100);
		for (NamedCategory NamedCategory : choices) {
			RadioButton radioButton = new RadioButton(getContext());
			radioButton.setGravity(Gravity.CENTER_VERTICAL);

			radioButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_"  +  1 + ".otf"));
			final int p = width / 50;
			radioButton.setPadding(p,0,p,0);
			radioButton.setText(NamedCategory.name);
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.6f / 100);
			radioButton.setTextColor(Color.BLACK);
			// View ids are kept non-negative here, so every negative category shares id 100, which
			// onCheckedChanged turns back into -1.
			if(NamedCategory.category>=0){
				radioButton.setId(NamedCategory.category);
			}else{
				radioButton.setId(100);
			}
			// A button starts checked only when its category equals the starting selection
			// exactly. If none matches, no button is checked and selected keeps its initial value
			// until the user taps one.
			radioButton.setChecked(NamedCategory.category == selected);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
			params.setMargins(p,0,p,0);
			radioGroup.addView(radioButton, params);

		}

		TextView confirm = new TextB(getContext());
		confirm.setTextColor(Color.parseColor("#3478f6"));
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100);

		confirm.setText(R.string.done);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout.animate()
						.alpha(0)
						.setDuration(300).withEndAction(new Runnable() {
					@Override
					public void run() {
						// Runs after the 300 ms fade, so the choice applied is whatever was
						// checked at that moment.
						int category = AppChoiceDialog.this.selected;
						AppActionCallback callback = (AppActionCallback) AppChoiceDialog.this.host;
						AppItem item = callback.item;
						if (category != item.category) {
							item.category = category;
							AppLibraryAdapter adapter = callback.libraryView.adapter;
							// Refreshes only the item's own row; indexOf finds it by equality in
							// the adapter's app list.
							adapter.notifyItemChanged(adapter.apps.indexOf(item));
							LinearLayout libraryView = callback.libraryView;
							AppItem current = callback.item;
							String packageName = current.packageName;
							String className = current.className;
							// Tell the launcher that this app's category changed
							Intent intent = new Intent("com.iphonelauncher.launcher.setting_change");
							intent.putExtra("data_id_notification", 3);
							intent.putExtra("data_pkg", packageName);
							intent.putExtra("data_class_name", className);
							intent.putExtra("data_show_app", category);
							libraryView.getContext().sendBroadcast(intent);
						}
						AppChoiceDialog.this.cancel();
					}

				}).start();
			}
		});
		confirm.setGravity(Gravity.CENTER_HORIZONTAL);

		final int p2 = width / 50;

		confirm.setPadding(p2,p2,p2,p2);

		dialog.addView(confirm,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId==100) selected =	-1;
		else selected =	 checkedId;
	}

}
