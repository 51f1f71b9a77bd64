/*
 * Folder title bar that switches between a read-only label and an editable field, both with
 * centred white light text sized at 8% of screen width. setStatus chooses the mode: editing shows
 * the field on a rounded translucent background, and viewing hides the field and copies any
 * non-empty edited text into the label. A delete icon clears the field and reopens the keyboard.
 * Every text change re-checks the icon, so it shows only while editing with non-empty text. The
 * view starts in editing mode.
 */
package app.launcher.folder.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AppUtils;
import app.launcher.LauncherUtils;

import com.iphonelauncher.launcher.R;

public class FolderTitleView extends RelativeLayout {

    public final TextView titleLabel;
    public final EditText titleEdit;
    public final View deleteIcon;

    public FolderTitleView(Context context) {
        super(context);
        Resources res = getResources();
        int width = res.getDisplayMetrics().widthPixels;

        titleLabel = new TextView(context);
        titleLabel.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        titleLabel.setTextColor(Color.WHITE);
        // At 1080 px wide the text is 8640 / 100 = 86 px, using integer division.
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 8 / 100);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setSingleLine();
        addView(titleLabel, -1, -1);

        titleEdit = new EditText(context);
        titleEdit.setBackgroundColor(Color.TRANSPARENT);
        titleEdit.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 8 / 100);
        titleEdit.setGravity(Gravity.CENTER);
        titleEdit.setTextColor(Color.WHITE);
        titleEdit.setSingleLine();
        titleEdit.setVisibility(View.GONE);
        titleEdit.setInputType(65536);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        // Each side margin is twice 5% of width: 54 * 2 = 108 px at 1080 px wide.
        int delta = width * 5 / 100;
        layoutParams.setMargins(delta * 2, 0, delta * 2, 0);
        addView(titleEdit, layoutParams);

        deleteIcon = new View(context);
        deleteIcon.setBackgroundResource(R.drawable.ic_del);

        delta = width * 5 / 100;
        // The icon is a square at 5% of width (54 px at 1080 px wide) with width / 26 margins (41
        // px), centred vertically against the end edge.
        layoutParams = new RelativeLayout.LayoutParams(delta, delta);
        delta = width / 26;
        layoutParams.setMargins(delta, 0, delta, 0);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(deleteIcon, layoutParams);

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher fires for setText calls as well as for typing, so clearing the field
                // or calling setTextTitle also updates the delete icon.
                onTitleChanged(FolderTitleView.this, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides the icon because the text is
                // now empty.
                titleEdit.setText("");
                AppUtils.showKeyboard(getContext(), titleEdit);
            }
        });
        // Calling setStatus(true) here means a new view shows the field rather than the label.
        setStatus(true);
    }

    public static void onTitleChanged(FolderTitleView view, String text) {
        view.setVisibilityDel(text);
    }

    /**
     * The icon is hidden while the field is GONE or the text is empty, so callers must set the
     * field's visibility before calling this.
     */
    private void setVisibilityDel(String text) {
        if (titleEdit.getVisibility() == GONE || text.isEmpty()) {
            deleteIcon.setVisibility(GONE);
        } else {
            deleteIcon.setVisibility(VISIBLE);
        }
    }

    public EditText getEdtTitle() {
        return titleEdit;
    }

    public String getTitle() {
        return titleEdit.getText().toString();
    }

    public void setStatus(boolean status) {
        if (status) {
            // The corner radius is 3% of width: 32 px at 1080 px wide.
            final int radius = getResources().getDisplayMetrics().widthPixels * 3 / 100;
            setBackground(LauncherUtils.createRoundedDrawable(Color.parseColor("#8a333333"), radius));
            titleLabel.setVisibility(View.GONE);
            titleEdit.setVisibility(View.VISIBLE);
            // This runs after the field is made visible, so the icon can reappear for text already
            // in the field.
            setVisibilityDel(titleEdit.getText().toString());
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            titleEdit.setVisibility(GONE);
            // An empty string forces the icon hidden whatever the field holds.
            setVisibilityDel("");
            String text = titleEdit.getText().toString();
            // If the field was cleared, the label keeps showing its previous text.
            if (!text.isEmpty()) {
                titleLabel.setText(text);
            }
            titleLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both views are set so the title is right in either mode; the field update also fires the
     * watcher.
     */
    public void setTextTitle(String text) {
        titleLabel.setText(text);
        titleEdit.setText(text);
    }
}
