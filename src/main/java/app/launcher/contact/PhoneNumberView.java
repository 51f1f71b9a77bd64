/*
 * Builds a horizontal row for one phone number. A vertical column shows the number's type label
 * above the number and takes the leftover width, followed by a bubble icon. setPhone binds a
 * LabelCount whose label is the number and whose count is a ContactsContract Phone type. A tap
 * anywhere on the row sends an SMS to the bound number; taps before setPhone are ignored.
 */
package app.launcher.contact;

import android.content.Context;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.model2.LabelCount;

import com.iphonelauncher.launcher.R;
import com.test.app.custom.TextM;

public class PhoneNumberView extends LinearLayout {

    public final TextM typeLabel;
    public final TextM number;

    public PhoneNumberView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int width = getResources().getDisplayMetrics().widthPixels;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // A width of 0 with weight 1 lets the text column take all the width the fixed-size icon
        // leaves.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        int dp_5 = width / 25;
        params.setMargins(dp_5, 0, 0, 0);
        addView(layout, params);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_bubble_while);
        imageView.setPadding(dp_5, 0, dp_5, 0);
        // The icon is 12.5% by 4.5% of the width, e.g. 135 by 48 px at 1080, with dp_5 padding at
        // each side.
        addView(imageView, (int) (12.5 * width / 100), (int) (4.5f * width / 100));

        typeLabel = new TextM(context);
        typeLabel.setSingleLine();
        typeLabel.setTextColor(Color.WHITE);
        typeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * width / 100);
        // -2 is WRAP_CONTENT for both width and height.
        layout.addView(typeLabel, -2, -2);

        number = new TextM(context);
        number.setSingleLine();
        number.setTextColor(Color.parseColor("#b8b8b8"));
        number.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * width / 100);
        layout.addView(number, -2, -2);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phone == null)
                    return;
                AppUtils.sendSms(getContext(), phone.label);
            }
        });
    }

    public LabelCount phone;

    public void setPhone(LabelCount phone) {
        this.phone = phone;
        // count is read as a Phone.TYPE value and mapped to the platform string resource for that
        // type. phone must not be null here.
        typeLabel.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phone.count));
        number.setText(phone.label);
    }
}
