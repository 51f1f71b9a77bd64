/*
 * A contact avatar that stacks a photo ImageView and an initials TextView, both at full size, and
 * shows one of them. bindContact chooses a loaded photo, the name's initials over a background
 * drawable, or a default icon. Any touch event reports the stored phone id to the listener set
 * through setPhoneClickResult.
 */
package app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.iphonelauncher.launcher.R;

public class ContactAvatarView extends RelativeLayout {

	public interface OnPhoneClickListener {
		void onPhoneClick(String idPhone);
	}

	public void setPhoneClickResult(OnPhoneClickListener phoneClickListener) {
		this.phoneClickListener = phoneClickListener;
	}

	public String idPhone;
	public ImageView avatarView;
	public TextView initialsView;
	public OnPhoneClickListener phoneClickListener;

	public ContactAvatarView(Context context) {
		super(context);

		avatarView = new ImageView(getContext());

		initialsView = new TextView(getContext());
		initialsView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),"fonts/SpotMono_1.otf"));
		initialsView.setGravity(Gravity.CENTER);
		initialsView.setTextColor(Color.WHITE);

		int wScreen = getResources().getDisplayMetrics().widthPixels;

		// This is 7% of the screen width, 75.6 px on a 1080 px screen; setTextSize can override it
		// later.
		initialsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 7f * wScreen / 100);

		addView(avatarView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(initialsView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void bindContact(String contactPhotoUri, String contactName) {

		// A non-empty photo uri loads the photo. With no uri, a null or empty name falls through
		// to the default icon, and any other name shows its initials.
		if (contactPhotoUri != null && !contactPhotoUri.isEmpty()) {
			avatarView.setVisibility(VISIBLE);
			initialsView.setVisibility(GONE);

			try {
				RequestOptions mImageLoadOptions = new RequestOptions();

				// Glide loads the uri asynchronously at 200 by 200 and the method returns here;
				// only an IllegalArgumentException thrown by this call reaches the default icon.
				Glide.with(getContext()).asDrawable().load(Uri.parse(contactPhotoUri)).override(200, 200).apply(mImageLoadOptions).into(avatarView);
				return;
			} catch (IllegalArgumentException e) {
				// an unusable photo uri falls back to the default icon below
			}
		} else if (contactName == null || contactName.isEmpty()) {

		} else {
			avatarView.setVisibility(GONE);
			initialsView.setVisibility(VISIBLE);

			initialsView.setBackgroundResource(R.drawable.bg_no_contacts);
			initialsView.setText(getInitials(contactName));
			return;
		}

		avatarView.setVisibility(VISIBLE);
		initialsView.setVisibility(GONE);
		avatarView.setImageResource(R.drawable.icon_no_contact);
	}

	public String getIdPhone() {
		return idPhone;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// This fires on every touch event of a gesture, not only on a click, and still lets the
		// default handling run.
		if (phoneClickListener != null) {
			phoneClickListener.onPhoneClick(idPhone);
		}
		return super.onTouchEvent(event);
	}

	// First letters of up to two words, upper-cased; "#" when there are none
	private String getInitials(String name) {
		if (name.isEmpty()) return "#";
		// For "mary ann lee" the loop takes M and A, stops at two letters and returns "MA". Split
		// drops trailing empty parts, so "   " yields no parts and returns "#".
		String[] parts = name.split(" ");
		if (parts.length == 0) return "#";

		StringBuilder initials = new StringBuilder();
		for (String part : parts) {
			if (part != null && !part.isEmpty()) {
				initials.append(part.charAt(0));
			}
			if (initials.length() == 2) break;
		}
		return initials.length() == 0 ? "#" : initials.toString().toUpperCase();
	}

	public void setIdPhone(String idPhone) {
		this.idPhone = idPhone;
	}

	public void setTextSize(float size) {
		initialsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
