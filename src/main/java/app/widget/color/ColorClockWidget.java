/*
 * Builds the picker entry for a color clock widget. It sets the entry's title, icon and card
 * texts, then configures a two-by-two TimeShowWidget state with two font files, three colors and
 * white text. It renders that state into bitmaps and shows one, filling the card, in each of three
 * cards.
 */
package app.widget.color;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import app.widget.themed.TimeShowWidget;
import app.launcher.WidgetRenderer;
import launcher.ui.widget.WidgetPickerView;

import com.iphonelauncher.launcher.R;

public class ColorClockWidget extends WidgetPickerView {
    public ColorClockWidget(Context context) {
        super(context);
        String string = getResources().getString(R.string.color_clock);
        setAppInfo(string, R.drawable.sel_add_widget_color_clock);
        this.appIcon.setImageResource(R.drawable.im_title_color_clock);
        setTitles(new int[]{R.string.title_clock}, new int[]{R.string.content_clock});
        // The state is kept in pageState and later configured through casts; every field must be
        // set before drawWidget runs, since the previews are drawn from it.
        TimeShowWidget timeShowWidget = new TimeShowWidget(2, 2, context.getString(R.string.color_clock));
        this.pageState = timeShowWidget;
        timeShowWidget.fontName = "IOS_2.ttf";
        timeShowWidget.fontSecondary = "IOS_1.otf";
        timeShowWidget.color1 = Color.parseColor("#574bcd");
        ((TimeShowWidget) this.pageState).color2 = Color.parseColor("#2999ad");
        ((TimeShowWidget) this.pageState).color3 = Color.parseColor("#41e975");
        TimeShowWidget clockState = (TimeShowWidget) this.pageState;
        // -1 is the ARGB int for opaque white.
        clockState.colorText = -1;
        // This bitmap is drawn once and reused for cards 0 and 2; card 1 gets its own render with
        // a different size argument.
        Bitmap drawWidget = WidgetRenderer.drawWidget(context, 16, clockState);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(drawWidget);
        // -1 is MATCH_PARENT for both width and height, so the image fills the card and
        // CENTER_CROP trims whatever overflows.
        getCardAt(0).addView(imageView, -1, -1);
        ImageView mediumImageView = new ImageView(context);
        mediumImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediumImageView.setImageBitmap(WidgetRenderer.drawWidget(context, 8, (TimeShowWidget) this.pageState));
        getCardAt(1).addView(mediumImageView, -1, -1);
        ImageView largeImageView = new ImageView(context);
        largeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        largeImageView.setImageBitmap(drawWidget);
        getCardAt(2).addView(largeImageView, -1, -1);
    }
}
