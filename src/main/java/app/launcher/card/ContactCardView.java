/*
 * Shows a contact widget in the card, picking a featured, list or grid contact view by the item's
 * area. Touches on contacts are forwarded to the card's click handler, and the card is coloured by
 * the launcher theme setting. Drags use the card as their shadow, and getDrawableIm snapshots the
 * card into a bitmap.
 */
package app.launcher.card;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import app.launcher.AppPrefs;
import app.launcher.LauncherUtils;
import app.widget.SizedItem;
import app.widget.contacts.view.ContactFeaturedView;
import app.widget.contacts.view.ContactGridView;
import app.widget.contacts.view.ContactListView;
import app.widget.contacts.view.ContactRowView;
import app.widget.themed.ContactWidget;

public class ContactCardView extends AdCardView {
    public ContactRowView contactView;

    public ContactCardView(Context context) {
        super(context);
    }

    @Override
    public void reset() {

    }

    @Override
    public void startDragging() {
        ClipData data = ClipData.newPlainText("", "");
        startDrag(data, new View.DragShadowBuilder(cardView), cardView, 0);
    }

    public void setContactTheme(boolean theme) {
        contactView.setTheme(theme);
        // The theme flag picks one of two fixed card colours, and the same flag is passed on to
        // the contact view.
        cardView.setCardBackgroundColor(Color.parseColor(theme ?
                                                                 "#f2ffffff" : "#f0111111"));
    }

    @Override
    public void setApps(SizedItem apps) {
        super.setApps(apps);
        ContactWidget contactWidget = (ContactWidget) apps;
        // Area 4 gives the featured view, area 8 the list view, and any other area the grid view.
        contactView = contactWidget.area() == 4 ?
        new ContactFeaturedView(getContext()) : contactWidget.area() == 8 ?
        new ContactListView(getContext()) :
        new ContactGridView(getContext());
        contactView.setData(contactWidget);
        contactView.setItemTouchResult(new ContactRowView.ItemTouchListener() {
            @Override
            public void onItemTouched() {
                // A touch on the contacts counts as a touch on this card, as AppIcon.onClick does.
                if (touchListener != null) touchListener.onIconClick(ContactCardView.this);
            }
        });
        overlayLayout.addView(contactView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The theme is applied only after contactView exists, because setContactTheme calls into
        // it.
        setContactTheme(AppPrefs.isLauncherThemeEnabled(getContext()));
    }

    public ContactRowView getBaseViewContact() {
        return contactView;
    }

    public void clearContact() {
        // Only the phoneClick reference is cleared; the view and its data stay.
        contactView.phoneClick = null;
    }

    @Override
    public Drawable getDrawableIm() {
        return new BitmapDrawable(getResources(), LauncherUtils.viewToBitmap(cardView));
    }
}
