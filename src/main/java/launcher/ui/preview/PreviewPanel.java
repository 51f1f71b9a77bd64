/*
 * Builds a panel of seven widget preview cards, each a CardView image with a centred title beneath
 * it, followed by a thin divider. Cards are stacked with RelativeLayout rules that place each card
 * below the title of an earlier card, so the call order in the constructor fixes the layout. A
 * card click reads the shared clickHandler, casts it to WidgetPickerCallback and, by the card's
 * title resource, either opens the matching widget menu on the picker's host or first asks for a
 * permission through Dexter. setTheme recolours every title collected in previewTexts.
 */
package launcher.ui.preview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.widget.battery.BatteryWidget;
import app.launcher.core.picker.clock.ClockWidgetItem;
import app.widget.photo.PhotoWidget;
import app.widget.picker.PageOpenPermissionListener;
import app.widget.picker.ClockPermissionListener;
import app.widget.picker.LocationPermissionsListener;
import app.widget.picker.WidgetPickerCallback;
import app.widget.picker.WidgetPickerView;
import launcher.ui.widget.PreviewClickHandler;

import com.iphonelauncher.launcher.R;
import com.karumi.dexter.Dexter;
import com.test.app.custom.TextB;

import java.util.ArrayList;

public class PreviewPanel extends RelativeLayout {
    /**
     * Set through setPreviewClickResult; while it is null, card clicks do nothing. It must be a
     * WidgetPickerCallback, because the click listener casts it.
     */
    public PreviewClickHandler clickHandler;
    /**
     * Every title created by addPreviewCard, in add order, so that setTheme can recolour them all.
     */
    public ArrayList<TextB> previewTexts = new ArrayList<>();

    public PreviewPanel(final Context context) {
        super(context);

        // Title ids 30 to 36 double as layout anchors: each later card passes an earlier title id
        // as idCardAbove. Calendar is full width at the top; photo and battery share the next row,
        // with battery in the second column; weather is full width; clock and color clock share a
        // row; contacts is full width and last.
        addPreviewCard(30, R.drawable.im_preview_calendar, R.string.calendar, -1, false, false);
        addPreviewCard(31, R.drawable.im_preview_photo, R.string.photo, 30, true, false);
        addPreviewCard(32, R.drawable.im_preview_pin, R.string.battery, 30, true, true);
        addPreviewCard(33, R.drawable.im_preview_weather, R.string.weather, 31, false, false);
        addPreviewCard(34, R.drawable.im_preview_clock, R.string.clock, 33, true, false);
        addPreviewCard(35, R.drawable.im_preview_color_clock, R.string.color_clock, 33, true, true);
        addPreviewCard(36, R.drawable.im_preview_contact, R.string.contacts, 35, false, false);

        // A 1-px full-width divider under the contacts title (id 36); on a 1080-px screen its
        // margins are 264 px left, 64 px top and 64 px right.
        View view2 = new View(context);
        view2.setBackgroundColor(Color.parseColor("#40333333"));

        LayoutParams l5 = new LayoutParams(-1, 1);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        l5.setMargins((int) (screenWidth * 24.5f / 100),
                6 * screenWidth / 100, 3 * screenWidth / 50, 0);
        l5.addRule(RelativeLayout.BELOW, 36);
        addView(view2, l5);
    }

    /**
     * Stores the handler that every card's click listener reads at click time, so it may be set
     * after the cards are built.
     */
    public void setPreviewClickResult(PreviewClickHandler clickListener) {
        this.clickHandler = clickListener;
    }

    /**
     * Only the titles change, black for a light theme and white otherwise; the card images stay as
     * they are.
     */
    public void setTheme(boolean lightTheme) {
        for (TextB previewTextB : previewTexts) {
            previewTextB.setTextColor(lightTheme ? Color.BLACK : Color.WHITE);
        }
    }

    /**
     * Adds one card and its title. idCard becomes the title's view id and the card gets idCard +
     * 100, so the two ids never collide. idCardAbove is a title id, or -1 for the top row, and the
     * card is placed below that title. isPortrait picks the small square width, and secondColumn
     * pins the card to the parent's end edge.
     */
    public final void addPreviewCard(int idCard, int resContentId, int resTitleId,
        int idCardAbove, boolean isPortrait, boolean secondColumn) {
        int screenW = getResources().getDisplayMetrics().widthPixels;
        CardView cardView = new CardView(getContext(), null);
        cardView.setId(idCard + 100);
        cardView.setCardElevation(3.5f * screenW / 100f);
        // Integer division: on a 1080-px screen 5 * 1080 / 90 gives a 60-px corner radius.
        cardView.setRadius(5 * screenW / 90);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(resContentId);
        cardView.addView(imageView, -1, -1);

        // Sizes scale with screen width; at 1080 px the margin is 65, the small side 446 and the
        // wide card 947. Two small cards take 65 + 446 + 446 + 65 = 1022 px, which leaves a 58-px
        // gap between them.
        int margin = (int) (6.1f * screenW / 100);
        int smallSize = (int) (41.3f * screenW / 100);
        int width = isPortrait ? smallSize : (int) (87.7f * screenW / 100);

        LayoutParams params = new LayoutParams(width, smallSize);
        // A second-column card hugs the end edge with its margin on the right; a first-column card
        // keeps its margin on the left and uses RelativeLayout's default start position.
        if (secondColumn) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            params.setMargins(0, margin, margin, 0);
        } else {
            params.setMargins(margin, margin, 0, 0);
        }

        // Without a card above, the card sits at the top of the panel, offset only by its top
        // margin.
        if (idCardAbove != -1) {
            params.addRule(RelativeLayout.BELOW, idCardAbove);
        }
        addView(cardView, params);

        TextB previewText = new TextB(getContext());
        previewText.setId(idCard);
        previewText.setText(resTitleId);
        previewText.setTextColor(Color.BLACK);
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.4f * screenW / 100f);
        previewText.setGravity(Gravity.CENTER);

        // The start and end rules stretch the title to the card's edges. It is 7% of the screen
        // width tall and sits a quarter of the card margin below the card.
        LayoutParams l3 = new LayoutParams(-1, 7 * screenW / 100);
        l3.addRule(RelativeLayout.BELOW, cardView.getId());
        l3.addRule(RelativeLayout.ALIGN_START, cardView.getId());
        l3.addRule(RelativeLayout.ALIGN_END, cardView.getId());
        l3.setMargins(0, margin / 4, 0, 0);
        addView(previewText, l3);
        previewTexts.add(previewText);

        // The handler is read when the click happens, not when the card is built, so a later
        // setPreviewClickResult takes effect.
        cardView.setOnClickListener(view -> {
            PreviewClickHandler previewListener = clickHandler;
            if (previewListener != null) {
                // The handler is the widget list's callback; the preview title picks the widget to add
                WidgetPickerCallback callback = (WidgetPickerCallback) previewListener;
                Log.d(WidgetPickerView.TAG, "onPreviewClick: ");
                // Battery, clock and photo open their widget menu on the picker's host straight
                // away; calendar, weather, color clock and contacts first run a Dexter permission
                // check, and the listener decides the next step.
                switch (resTitleId) {
                    case R.string.battery: {
                        WidgetPickerView library = callback.pickerView;
                        library.host.showMenu(new BatteryWidget(library.getContext()), library.panel, false);
                        break;
                    }
                    case R.string.calendar: {
                        WidgetPickerView library = callback.pickerView;
                        Dexter.withContext(library.getContext()).withPermission("android.permission.READ_CALENDAR")
                                .withListener(new PageOpenPermissionListener(library)).check();
                        break;
                    }
                    case R.string.clock: {
                        WidgetPickerView library = callback.pickerView;
                        library.host.showMenu(new ClockWidgetItem(library.getContext()), library.panel, false);
                        break;
                    }
                    // Both clocks with color and weather ask for location and pass the card's
                    // title along: it names the page the picker opens once the weather is in.
                    case R.string.color_clock:
                    case R.string.weather: {
                        WidgetPickerView library = callback.pickerView;
                        int position = resTitleId;
                        Dexter.withContext(library.getContext())
                                .withPermissions("android.permission.ACCESS_FINE_LOCATION",
                                        "android.permission.ACCESS_COARSE_LOCATION")
                                .withListener(new LocationPermissionsListener(library, position)).check();
                        break;
                    }
                    case R.string.contacts: {
                        WidgetPickerView library = callback.pickerView;
                        // Contacts asks for READ_CONTACTS and hands the result to
                        // ClockPermissionListener.
                        Dexter.withContext(library.getContext()).withPermission("android.permission.READ_CONTACTS")
                                .withListener(new ClockPermissionListener(library)).check();
                        break;
                    }
                    case R.string.photo: {
                        WidgetPickerView library = callback.pickerView;
                        library.host.showMenu(new PhotoWidget(library.getContext()), library.panel, false);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }
}
