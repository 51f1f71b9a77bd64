/*
 * Base card view for home widgets: a dark rounded CardView whose RelativeLayout root holds a
 * header row with an icon and a column of title and subtitle. The header row gets id 121, and
 * subclasses anchor their own views BELOW it. bindCard fills the header after a CardItemView is
 * bound. setViewWidget stores that view, and subclass methods such as saveData and updateCity
 * later read the widget data from it, so it has to be called first. saveData is an empty hook that
 * cards override to write their edits back.
 */
package app.home.cards;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.home.HomeLayout;
import app.home.widget.IosTextView;
import app.launcher.card.CardItemView;
import app.util.AnimUtils;

import com.test.app.custom.TextB;

public class WidgetCardView extends CardView {
    public final LinearLayout headerRow;
    public final TextB titleView;
    public final IosTextView subtitleView;
    public final ImageView iconView;
    public RelativeLayout root;
    public HomeLayout homeLayout;
    public CardItemView viewWidget;
    public CardActionListener listener;

    @SuppressLint("ResourceType")
    public WidgetCardView(Context context) {
        super(context, null);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        setCardBackgroundColor(Color.parseColor("#1c1c1e"));
        // Integer division sets elevation and radius: at 1080 px width they are 10 px and 60 px.
        setCardElevation(screenWidth / 100);
        setRadius(screenWidth / 18);
        root = new RelativeLayout(context);
        // The root fills the card, and all header and subclass content goes into it.
        addView(root, -1, -1);

        int headerMargin = (int) (3.7f * screenWidth / 100);
        headerRow = new LinearLayout(context);
        // Subclasses use this id in BELOW rules to place their content under the header.
        headerRow.setId(121);
        headerRow.setPadding(headerMargin, 0, headerMargin, 0);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, -2);
        // Only a top margin; the side spacing comes from the row's padding.
        headerParams.setMargins(0, headerMargin, 0, 0);
        root.addView(headerRow, headerParams);

        iconView = new ImageView(context);
        int iconSize = (int) (7.7f * screenWidth / 100);
        headerRow.addView(iconView, iconSize, iconSize);

        LinearLayout headerTextContainer = new LinearLayout(context);
        headerTextContainer.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take the width left over by the icon and
        // any views added after it.
        LinearLayout.LayoutParams textContainerParams = new LinearLayout.LayoutParams(0, -2, 1.f);
        textContainerParams.setMargins((int) (2.4f * screenWidth / 100), 0, 0, 0);
        headerRow.addView(headerTextContainer, textContainerParams);

        titleView = new TextB(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * screenWidth / 100);
        headerTextContainer.addView(titleView, -2, -2);

        subtitleView = new IosTextView(context);
        subtitleView.setTextColor(Color.parseColor("#8e8e8f"));
        subtitleView.setSingleLine();
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * screenWidth / 100);
        headerTextContainer.addView(subtitleView, -2, -2);
    }

    public void bindCard(int iconRes, String subtitle, int titleRes) {
        // Uses the same formula as the icon view's size, so Glide loads the image at the size it
        // is drawn.
        int iconSize = (int) (7.7f * getResources().getDisplayMetrics().widthPixels / 100);

        com.bumptech.glide.Glide.with(iconView)
                .load(iconRes)
                .apply((com.bumptech.glide.request.RequestOptions) AnimUtils.sizeOptions(iconSize, iconSize))
                .into(iconView);

        subtitleView.setText(subtitle);
        // titleRes is a string resource id, while subtitle is literal text.
        titleView.setText(titleRes);
    }

    /**
     * Does nothing here; cards that edit widget data override it.
     */
    public void saveData() {

    }

    /**
     * Subclass overrides call this first so that viewWidget is set before they read the widget's
     * data.
     */
    public void setViewWidget(CardItemView viewWidget) {
        this.viewWidget = viewWidget;
    }
}
