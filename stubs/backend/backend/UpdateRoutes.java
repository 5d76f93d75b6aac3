// Part of the stand-in backend (see StandInBackend): the app update check and the APK download
// (the updates area).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * GET /feeds/version/androidVersion  the newest of the released Android versions ("versions",
 *                                    UploadVersionVO.DataBean): its
 *                                    code, name, signature md5, forced flag and the download URL,
 *                                    which points at this server (the update download uses a plain
 *                                    okhttp client, not the app's api.base one)
 * GET /static/apk/{file}             the APK bytes of a released version
 */
final class UpdateRoutes {

    /** Size of the APK served, large enough for several progress steps. */
    private static final int APK_SIZE = 64 * 1024;

    private UpdateRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("GET", "/feeds/version/androidVersion", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject version = newest(state);
            if (version == null) {
                return null;
            }
            JsonObject data = version.deepCopy();
            data.remove("apkFile");
            data.addProperty("downUrl", state.baseUrl() + "/static/apk/" + version.get("apkFile").getAsString());
            return data;
        });

        backend.route("GET", "/static/apk/{file}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                JsonObject version;
                synchronized (state) {
                    version = state.find("versions", "apkFile", params.get("file"));
                }
                if (version == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] apk = apkBytes(params.get("file"));
                exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
                exchange.sendResponseHeaders(200, apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            }
        });
    }

    /** The release with the highest versionCode, or null. */
    private static JsonObject newest(BackendState state) {
        JsonObject newest = null;
        for (JsonElement e : state.array("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (newest == null || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = v;
            }
        }
        return newest;
    }

    /** The served APK: a zip signature, the file name, then filler bytes. */
    static byte[] apkBytes(String file) {
        byte[] apk = new byte[APK_SIZE];
        Arrays.fill(apk, (byte) 0x2e);
        byte[] head = ("PK\u0003\u0004" + file).getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, apk, 0, head.length);
        return apk;
    }
}
