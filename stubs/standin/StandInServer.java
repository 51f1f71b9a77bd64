// Stand-in for the web addresses the app reads (weather key list, weather service, wallpaper list and images, weather-animation pack and its link, list of other apps): serves them from 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A small web server on 127.0.0.1 that answers the app's web addresses with content made from the
 * request. The app is pointed at it by the system property "standin.url" (for example
 * http://127.0.0.1:8080): where the code forms an address it puts that value in place of the scheme
 * and host, so only the path reaches this server. Uses nothing but the JDK, so it runs from
 * target/classes alone.
 */
public class StandInServer {

    /**
     * The only key the stand-in weather service takes; any other key is refused with 401.
     */
    public static final String KEY = "standin";

    /**
     * The key list as LocationFetchTask reads it: one leading character that the reader drops, then
     * a list holding KEY alone, in the encoded form the code expects. It is a fixed value, written
     * once; nothing here encodes or decodes the app's own key lists.
     */
    public static final String KEY_LIST = "#WyJzdGFuZGluIl0=";

    /**
     * Colours of the generated images, chosen by their number.
     */
    public static final int[] COLORS = {0x3478f6, 0x34c759, 0xff9500, 0xaf52de, 0xff3b30};

    public final HttpServer server;

    public StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The value for the "standin.url" setting: this server's base address.
     */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Runs the server until the process is stopped; the first argument is the port (8080 if none).
     */
    public static void main(String[] args) throws IOException {
        StandInServer standIn = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        standIn.start();
        System.out.println("Stand-in server on " + standIn.getAddress()
                + "; point the app at it with -Dstandin.url=" + standIn.getAddress());
    }

    public void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        // Links in the answers lead back to this server under the name the client used for it.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/launcher/keys.txt")) {
            send(exchange, 200, "text/plain", KEY_LIST.getBytes(StandardCharsets.US_ASCII));
        } else if (path.equals("/data/2.5/onecall")) {
            weather(exchange, query);
        } else if (path.equals("/wallpaper-links.txt")) {
            StringBuilder json = new StringBuilder("[");
            for (int i = 1; i <= 3; i++) {
                if (i > 1) json.append(',');
                json.append("{\"thumb\":\"").append(base).append("/wallpapers/thumb/").append(i).append(".png\",")
                        .append("\"link\":\"").append(base).append("/wallpapers/").append(i).append(".png\"}");
            }
            sendText(exchange, 200, json.append(']').toString());
        } else if (path.matches("/wallpapers/(thumb/)?\\d+\\.png")) {
            int number = Integer.parseInt(path.replaceAll("\\D", ""));
            boolean thumb = path.contains("/thumb/");
            // Portrait like a phone screen; the thumbnail is a quarter of the width.
            send(exchange, 200, "image/png", png(thumb ? 27 : 108, thumb ? 48 : 192, COLORS[number % COLORS.length]));
        } else if (path.equals("/s/anim-weather/LinkAnimWeather.txt")) {
            sendText(exchange, 200, "[{\"name\":\"anim_weather\",\"link\":\"" + base + "/s/anim_weather.zip\"}]");
        } else if (path.equals("/s/placeholder/native_ads_new.txt")) {
            sendText(exchange, 200, "[{\"pkg\":\"com.example.standin.notes\",\"name\":\"Notes\",\"icon\":\""
                    + base + "/wallpapers/thumb/1.png\"},{\"pkg\":\"com.example.standin.music\",\"name\":\"Music\",\"icon\":\""
                    + base + "/wallpapers/thumb/2.png\"}]");
        } else if (path.startsWith("/s/") && path.length() > 3) {
            // Any other shared file is the weather-animation pack.
            animationPack(exchange);
        } else {
            sendText(exchange, 404, "not found");
        }
    }

    /**
     * The weather for the lat and lon asked, shaped like the one-call answer: its "timezone" is the
     * whole-hour zone of the longitude.
     */
    public void weather(HttpExchange exchange, String query) throws IOException {
        String lat = parameter(query, "lat");
        String lon = parameter(query, "lon");
        if (!KEY.equals(parameter(query, "appid"))) {
            sendText(exchange, 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
            return;
        }
        if (lat == null || lon == null) {
            sendText(exchange, 400, "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}");
            return;
        }
        double latitude = Double.parseDouble(lat);
        int hours = (int) Math.round(Double.parseDouble(lon) / 15);
        // Etc/GMT zones count the other way: UTC+7 is Etc/GMT-7.
        String zone = hours == 0 ? "Etc/GMT" : "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
        // Warmer near the equator, colder towards the poles.
        double temp = 303.15 - Math.abs(latitude) * 0.6;
        // Holds only a fixed clear-sky current block and ignores units, lang and exclude, unlike
        // OpenWeather's one-call service, which also sends minutely, hourly and daily forecasts
        // unless excluded and gives Celsius or Fahrenheit when units asks for them.
        sendText(exchange, 200, String.format(Locale.US,
                "{\"lat\":%s,\"lon\":%s,\"timezone\":\"%s\",\"timezone_offset\":%d,"
                        + "\"current\":{\"dt\":%d,\"temp\":%.2f,\"humidity\":60,"
                        + "\"weather\":[{\"id\":800,\"main\":\"Clear\",\"description\":\"clear sky\",\"icon\":\"01d\"}]}}",
                lat, lon, zone, hours * 3600, System.currentTimeMillis() / 1000, temp));
    }

    /**
     * A zip of a few frames per weather kind, at its top level: the app unpacks it into a folder of
     * its own.
     */
    public void animationPack(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        String[] kinds = {"clear", "cloud", "rain"};
        for (int k = 0; k < kinds.length; k++) {
            for (int frame = 0; frame < 2; frame++) {
                zip.putNextEntry(new ZipEntry(kinds[k] + "_" + frame + ".png"));
                zip.write(png(32, 32, COLORS[(k + frame) % COLORS.length]));
                zip.closeEntry();
            }
        }
        zip.close();
        send(exchange, 200, "application/zip", bytes.toByteArray());
    }

    public static String parameter(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    public static void sendText(HttpExchange exchange, int code, String text) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * A PNG of one colour (0xRRGGBB), written by hand so that no image library is needed.
     */
    public static byte[] png(int width, int height, int color) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream deflated = new DeflaterOutputStream(raw, new Deflater());
        for (int y = 0; y < height; y++) {
            // Each row starts with filter type 0, then RGB triples.
            deflated.write(0);
            for (int x = 0; x < width; x++) {
                deflated.write(color >> 16);
                deflated.write(color >> 8);
                deflated.write(color);
            }
        }
        deflated.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        // 8 bits per sample, colour type 2 (RGB), deflate, no filter set, no interlace.
        ihdr.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return file.toByteArray();
    }

    public static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
