/*
 * Shows weather content in a layout with a full-size background image behind a content image.
 * refresh reads the stored weather data and draws into contentImage based on displayMode: 4 gets a
 * fresh 512 by 512 bitmap, 8 a wide rendering and any other value a tall one. When the weather
 * animation setting is off, refresh first clears the background and stops and drops any animation.
 * pause stops a running animation without dropping it.
 */
package app.widget.weather.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.launcher.AppPrefs;
import app.launcher.WidgetRenderer;
import app.location.fetch.LocationResultCallback;
import app.location.model.TimeZoneInfo;

public class WeatherView extends RelativeLayout implements LocationResultCallback {
    public final ImageView backgroundImage;
    public String imagePath;
    public ImageView contentImage;
    public AnimationDrawable animation;
    /**
     * Checked against 4 and 8 in refresh; any other value selects the tall rendering.
     */
    public int displayMode;

    /**
     * Stops a running animation while the card is off screen; onDragStateChanged starts it again.
     */
    public void pause() {
        // The null check covers views whose animation was never set or was dropped by refresh.
        if (this.animation != null && this.animation.isRunning()) {
            this.animation.stop();
        }
    }

    /**
     * Returns the background of backgroundImage, not the image set on it.
     */
    public Drawable getBgDrawable() {
        return this.backgroundImage.getBackground();
    }

    /**
     * contentImage is not created by the constructor, so it must be assigned before this runs or
     * the calls on it throw.
     */
    public void refresh() {
        if (!AppPrefs.isWeatherAnimEnabled(getContext())) {
            this.contentImage.setBackgroundColor(0);
            this.backgroundImage.setImageResource(0);
            // imagePath is reset only when an animation existed, so without one it keeps its
            // value.
            if (this.animation != null) {
                if (this.animation.isRunning()) {
                    this.animation.stop();
                }
                this.animation = null;
                this.imagePath = null;
            }
        }

        TimeZoneInfo timeData = AppPrefs.getWeatherData(this.getContext());
        Bitmap previewImage;

        if (this.displayMode == 4) {
            ImageView imageView = this.contentImage;
            Context context = this.getContext();

            Bitmap previewBitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(previewBitmap);
            Paint paint = new Paint(1);
            previewImage = previewBitmap;
            imageView.setImageBitmap(previewImage);
        } else if (this.displayMode == 8) {
            this.contentImage.setImageBitmap(
                    WidgetRenderer.createPreviewWide(this.getContext(), timeData, backgroundImage, this));
        } else {
            this.contentImage.setImageBitmap(
                    WidgetRenderer.createPreviewTall(this.getContext(), timeData, backgroundImage, this));
        }
    }

    /**
     * Only the background is created here; it fills the layout and crops to centre.
     */
    public WeatherView(Context context) {
        super(context);
        this.backgroundImage = new ImageView(context);
        this.backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.addView(this.backgroundImage, -1, -1);
    }
}
