/*
 * Builds the picker page for the weather widget. It sets the label, icon and titles, then uses a
 * BlankWidget as the page state. It reads the stored weather data once and uses it for three card
 * previews. Card 0 gets a 512 by 512 bitmap, card 1 a wide rendering and card 2 a tall one, each
 * added to fill its card.
 */
package app.widget.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import app.launcher.AppPrefs;
import app.launcher.WidgetRenderer;
import app.location.model.TimeZoneInfo;
import app.widget.themed.BlankWidget;
import launcher.ui.widget.WidgetPickerView;
import com.iphonelauncher.launcher.R;

public class WeatherWidget extends WidgetPickerView {
    public WeatherWidget(Context context) {
        super(context);
        this.setAppInfo(this.getResources().getString(R.string.weather), R.drawable.sel_add_widget_blue);
        this.appIcon.setImageResource(R.drawable.ic_weather);
        this.setTitles(new int[]{R.string.title_weather}, new int[]{R.string.content_weather});

        this.pageState = new BlankWidget(4, 2, context.getString(R.string.weather));
        // The stored data is read once and shared by both rendered previews below.
        TimeZoneInfo timeZoneInfo = AppPrefs.getWeatherData(context);

        ImageView smallWidgetPreview = new ImageView(context);
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(1);
        // ARGB_8888 gives 4 bytes per pixel, so this bitmap takes 512 × 512 × 4 = 1 MiB.
        smallWidgetPreview.setImageBitmap(bitmap);

        this.getCardAt(0).addView(smallWidgetPreview, -1, -1);

        ImageView mediumWidgetPreview = new ImageView(context);
        // null is passed as the last argument, where WeatherView passes itself as a
        // LocationResultCallback.
        mediumWidgetPreview.setImageBitmap(WidgetRenderer.createPreviewWide(context, timeZoneInfo, mediumWidgetPreview, null));
        this.getCardAt(1).addView(mediumWidgetPreview, -1, -1);

        ImageView largeWidgetPreview = new ImageView(context);
        largeWidgetPreview.setImageBitmap(WidgetRenderer.createPreviewTall(context, timeZoneInfo, largeWidgetPreview, null));
        this.getCardAt(2).addView(largeWidgetPreview, -1, -1);
    }
}
