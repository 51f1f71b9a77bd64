/*
 * Shows a rendered preview image for photo, calendar, avatar-clock and time-show widgets inside
 * the card overlay. Calendars are redrawn on reset. Photos, avatar clocks and time-show widgets
 * are redrawn each time the card gains focus, and time-show widgets again on onReset while
 * focused. loadPreview picks the renderer by widget type and area and writes the image into icon.
 */
package app.launcher.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.launcher.WidgetRenderer;
import app.widget.SizedItem;
import app.widget.themed.AvatarClockWidget;
import app.widget.themed.CalendarWidget;
import app.widget.themed.PhotoWidget;
import app.widget.themed.TimeShowWidget;

import com.iphonelauncher.launcher.R;

public class PreviewCardView extends AdCardView {

    @Override
    public void reset() {
        if (apps instanceof CalendarWidget) {
            loadPreview();
        }
    }

    public PreviewCardView(Context context) {
        super(context);
        // Center-crop fills the card with the preview and trims any overflow rather than leaving
        // empty bands.
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    @Override
    public void setApps(SizedItem apps) {
        super.setApps(apps);
        overlayLayout.addView(icon, -1, -1);
        loadPreview();
    }

    @Override
    public void onDragStateChanged(boolean drop) {
        focused = drop;
        // Losing focus only updates the flag; the preview is reloaded only on gaining focus.
        if (!drop) {
            return;
        }
        if (apps instanceof PhotoWidget || apps instanceof AvatarClockWidget || apps instanceof TimeShowWidget) {
            loadPreview();
        }
    }

    @Override
    public void onReset() {
        if (apps instanceof TimeShowWidget && focused) {
            loadPreview();
        }
    }

    public void loadPreview() {
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        if (apps instanceof PhotoWidget) {
            PhotoWidget photoWidget = (PhotoWidget) apps;
            // Cycle to the next photo each time
            String photoPath;
            if (photoWidget.photos.size() == 0) {
                photoPath = "";
            } else {
                // The position advances before it is used and wraps to 0 at the end. With 3
                // photos, position 2 becomes 3 and wraps to 0.
                if (++photoWidget.position >= photoWidget.photos.size()) {
                    photoWidget.position = 0;
                }
                photoPath = photoWidget.photos.get(photoWidget.position);
            }
            // An empty list, or a null or empty path, falls back to the bundled placeholder image.
            if (photoPath == null || photoPath.isEmpty()) {
                icon.setImageResource(R.drawable.im_preview_photo);
            } else {
                // Glide loads the path into icon through the application context. An
                // IllegalArgumentException from the request is swallowed, leaving the current
                // image in place.
                try {
                    com.bumptech.glide.request.RequestOptions reqOpt = new com.bumptech.glide.request.RequestOptions();
                    com.bumptech.glide.Glide.with(getContext().getApplicationContext())
                    .asDrawable()
                    .load(photoPath)
                    .apply(reqOpt)
                    .into(icon);
                } catch (IllegalArgumentException ignored) {

                }
            }
        } else if (apps instanceof CalendarWidget) {
            Bitmap bitmap;
            int area = apps.area();
            // Areas 4, 8 and 16 pick the day agenda, month calendar and schedule renderers. Any
            // other area leaves the current image as it is.
            if (area == 4) {
                bitmap = WidgetRenderer.drawDayAgenda(getContext(), null, (CalendarWidget) this.apps);
            } else if (area == 8) {
                bitmap = WidgetRenderer.drawMonthCalendar(getContext(), null, (CalendarWidget) apps);
            } else if (area == 16) {
                bitmap = WidgetRenderer.drawScheduleWidget(getContext(), null, (CalendarWidget) apps);
            } else {
                return;
            }
            icon.setImageBitmap(bitmap);
        } else if (apps instanceof AvatarClockWidget) {
            icon.setImageBitmap(WidgetRenderer.drawBatteryWidget(getContext(), (AvatarClockWidget) apps));
        } else if (apps instanceof TimeShowWidget) {
            // Area 8 is rendered at size 8; every other area is rendered at size 4.
            if (apps.area() == 8) {
                icon.setImageBitmap(WidgetRenderer.drawWidget(getContext(), 8, (TimeShowWidget) apps));
            } else {
                icon.setImageBitmap(WidgetRenderer.drawWidget(getContext(), 4, (TimeShowWidget) apps));
            }
        } else {
            return;
        }
    }
}
