// Part of the stand-in backend (see StandInBackend): the placeholder images it serves itself.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * GET /static/cover/{videoId}.png: a solid placeholder cover in the video's "coverColor".
 * A published video's cover (/static/image/…) is PublishRoutes': the bytes uploaded, else
 * placeholder().
 * GET /static/pic/{file}: the seed's "pictures" (default avatar, login cover, icons), each a solid
 * placeholder {color, width, height}.
 */
final class StaticRoutes {

    private static final int WIDTH = 72;
    private static final int HEIGHT = 128;
    private static final String GREY = "#808080";

    private StaticRoutes() {
    }

    static void register(final StandInBackend backend) {
        backend.route("GET", "/static/cover/{file}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                String file = params.get("file");
                String videoId = file.endsWith(".png") ? file.substring(0, file.length() - 4) : file;
                JsonObject video;
                synchronized (backend.state()) {
                    video = backend.state().find("videos", "videoId", videoId);
                }
                if (video == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                String color = video.has("coverColor") ? video.get("coverColor").getAsString() : GREY;
                send(exchange, WIDTH, HEIGHT, color);
            }
        });
        backend.route("GET", "/static/pic/{file}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                JsonObject pic = backend.state().data.getAsJsonObject("pictures").getAsJsonObject(params.get("file"));
                if (pic == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                send(exchange, pic.get("width").getAsInt(), pic.get("height").getAsInt(), pic.get("color").getAsString());
            }
        });
    }

    /** A grey placeholder cover. */
    static void placeholder(HttpExchange exchange) throws IOException {
        send(exchange, WIDTH, HEIGHT, GREY);
    }

    private static void send(HttpExchange exchange, int width, int height, String color) throws IOException {
        byte[] png = solidPng(width, height, Integer.parseInt(color.substring(1), 16));
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(png);
        }
    }

    /** The cover URL of a video: the one it was published with, else its placeholder on this server. */
    static String coverUrl(BackendState state, String videoId) {
        JsonObject video = state.find("videos", "videoId", videoId);
        if (video != null && video.has("coverUrl")) {
            return video.get("coverUrl").getAsString();
        }
        return state.baseUrl() + "/static/cover/" + videoId + ".png";
    }

    /** A width x height PNG of one RGB colour. */
    static byte[] solidPng(int width, int height, int rgb) throws IOException {
        byte[] raw = new byte[(width * 3 + 1) * height];
        for (int y = 0; y < height; y++) {
            int row = y * (width * 3 + 1);
            raw[row] = 0;
            for (int x = 0; x < width; x++) {
                raw[row + 1 + x * 3] = (byte) (rgb >> 16);
                raw[row + 2 + x * 3] = (byte) (rgb >> 8);
                raw[row + 3 + x * 3] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
