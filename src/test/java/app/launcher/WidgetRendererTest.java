/*
 * Checks the widget drawing and lookup helpers with plain Robolectric. The world-clock test reads
 * hand segments from the bitmap description the legacy canvas records and turns each into a
 * clockwise angle from twelve. The weather-card test picks a zone twelve hours from the device so
 * day and night differ. fetchWeather is pointed at a local HTTP server, and getBatteryState at a
 * sticky battery broadcast.
 */
package app.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.BatteryManager;
import android.widget.ImageView;

import app.country.model.CountryInfo;
import app.launcher.card.AnimatedCardView;
import app.launcher.core.picker.clock.view.GridClockView;
import app.location.model.TimeZoneInfo;
import app.widget.battery.model.BatteryState;
import app.widget.themed.BlankWidget;
import app.widget.themed.WorldClockWidget;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The drawings and look-ups the widgets rest on. Robolectric's native graphics have no Linux Arm
 * build, so the clock is read from the hand paths the legacy canvas records.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetRendererTest {

    /** Each dial of the world clock grid shows its own zone's hour and minute. */
    @Test
    public void gridClockHandsShowEachZonesTime() {
        Context context = RuntimeEnvironment.getApplication();
        // A 2-by-2 world clock widget whose zones are read back as zone1 to zone4.
        WorldClockWidget widget = new WorldClockWidget(2, 2, "Clock");
        // Half an hour off the others, so its minute hand points the other way.
        widget.zone2 = new CountryInfo("IND", "India", "Asia/Kolkata", "+0530", "Delhi");
        GridClockView view = new GridClockView(context);
        ImageView face = new ImageView(context);
        // The view draws into the given ImageView at 400 by 400 pixels.
        view.setupView(face, 400, 400);
        view.setItemWidgetClock(widget);

        // The bitmap's description lists the drawn path points, since text and pixels are not
        // available here.
        String drawn = Shadows.shadowOf(((BitmapDrawable) face.getDrawable()).getBitmap()).getDescription();
        // Matches a MOVE_TO point directly followed by a LINE_TO point, one straight hand; groups
        // 1 and 2 are the start, 3 and 4 the end.
        Matcher hand = Pattern.compile("Point\\(([-.\\d]+),([-.\\d]+),MOVE_TO\\), Point\\(([-.\\d]+),([-.\\d]+),LINE_TO\\)").matcher(drawn);
        // Hands are expected in zone order, hour hand then minute hand for each dial.
        for (CountryInfo zone : new CountryInfo[]{widget.zone1, widget.zone2, widget.zone3, widget.zone4}) {
            Calendar time = Calendar.getInstance(TimeZone.getTimeZone(zone.name));
            // Minutes with the seconds as a fraction, such as 30 minutes 30 seconds giving 30.5.
            float minute = time.get(Calendar.MINUTE) + time.get(Calendar.SECOND) / 60f;
            assertTrue(hand.find());
            // 30 degrees per hour on the 0 to 11 HOUR field plus the minute share: 3:30.5 gives (3
            // + 0.508) * 30, about 105.3 degrees.
            assertAngle((time.get(Calendar.HOUR) + minute / 60) * 30, hand);
            assertTrue(hand.find());
            // 6 degrees per minute: 30.5 minutes gives 183 degrees.
            assertAngle(minute * 6, hand);
        }
    }

    private static void assertAngle(float expected, Matcher hand) {
        // Hand vector from its start to its end point.
        double dx = Double.parseDouble(hand.group(3)) - Double.parseDouble(hand.group(1));
        double dy = Double.parseDouble(hand.group(4)) - Double.parseDouble(hand.group(2));
        // Screen y grows downward, so -dy points to twelve; atan2(dx, -dy) gives the clockwise
        // angle from twelve, for example 90 for a hand pointing right.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        // Within a degree, the minute hand's travel in ten seconds, across twelve o'clock too.
        assertEquals(0, ((angle - expected) % 360 + 540) % 360 - 180, 1);
    }

    /**
     * The weather card keeps the time of the place whose weather was fetched: twelve hours from the
     * device's zone, it is night there while it is day here, and the other way round. Robolectric's
     * legacy canvas does not record text, so the sky that clock picks is what is checked.
     */
    @Test
    public void weatherCardKeepsTheTimeOfTheFetchedZone() {
        Context context = RuntimeEnvironment.getApplication();
        // The device's current UTC offset in minutes, daylight saving included.
        int device = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // Moves twelve hours toward the other side while staying in range: +420 becomes -300, and
        // 0 becomes +720.
        int there = device > 0 ? device - 720 : device + 720;
        TimeZoneInfo weather = new TimeZoneInfo();
        // Builds a custom zone id such as GMT-05:00 for -300 minutes.
        weather.timeZone = String.format("GMT%s%02d:%02d", there < 0 ? "-" : "+", Math.abs(there) / 60, Math.abs(there) % 60);
        AppPrefs.saveWeatherData(context, weather);
        // The hour of day in that zone decides which sky the card should show.
        int hour = Calendar.getInstance(TimeZone.getTimeZone(weather.timeZone)).get(Calendar.HOUR_OF_DAY);
        AnimatedCardView card = new AnimatedCardView(context);
        // The card gets a blank 4-by-2 widget, the same card type the weather widget uses.
        card.setApps(new BlankWidget(4, 2, "Weather"));

        int sky = ((GradientDrawable) card.animatedView.getBgDrawable()).getColors()[0];
        // The first expected colour is used from 18:00 until before 06:00, the second for day
        // hours.
        assertEquals(hour < 6 || hour >= 18 ? 0xFF0B1A3A : 0xFF2F80ED, sky);
    }

    /** The weather service is asked for the position with the key; a refused key gives null. */
    @Test
    public void fetchWeatherParsesTheServiceAnswer() throws IOException {
        final String[] asked = new String[1];
        // Binding port 0 lets the system choose a free port on the loopback address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/2.5/onecall", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                asked[0] = exchange.getRequestURI().getQuery();
                // Only a query that ends with appid=good gets the weather body; any other key gets
                // the 401 body.
                boolean known = asked[0].endsWith("appid=good");
                byte[] body = (known ? "{\"lat\":21.03,\"lon\":105.85,\"timezone\":\"Asia/Bangkok\"}" : "{\"cod\":401}").getBytes("UTF-8");
                // The body length is sent as the content length before the body is written.
                exchange.sendResponseHeaders(known ? 200 : 401, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        // Points fetchWeather at this server through the standin.url system property.
        System.setProperty("standin.url", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            assertEquals("Asia/Bangkok", WidgetRenderer.fetchWeather("21.03", "105.85", "good").timeZone);
            // The query carries the latitude, longitude and key in that order and nothing else.
            assertEquals("lat=21.03&lon=105.85&appid=good", asked[0]);
            // A refused key, answered with status 401, makes fetchWeather return null.
            assertNull(WidgetRenderer.fetchWeather("21.03", "105.85", "bad"));
        } finally {
            System.clearProperty("standin.url");
            server.stop(0);
        }
    }

    /** The battery level is in percent of the scale, and a full battery on the charger counts as charging. */
    @Test
    public void batteryStateFromTheStickyBroadcast() {
        Context context = RuntimeEnvironment.getApplication();
        // Level 30 on scale 60 is 50 percent, and status FULL on a charger counts as charging.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 30)
                .putExtra(BatteryManager.EXTRA_SCALE, 60).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        BatteryState battery = WidgetRenderer.getBatteryState(context);
        assertTrue(battery.enabled);
        assertEquals(50, battery.count);
    }
}
