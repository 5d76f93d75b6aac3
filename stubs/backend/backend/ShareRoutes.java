// Part of the stand-in backend (see StandInBackend): the share cards' small QR codes and the
// user's video covers (ShareCardActivity, ShareBillCardActivity, ShareVideoBillCardActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * GET /feeds/wechat/aqr?statShareId&avatarUrl    the mini-program code of a video share (PNG)
 * GET /feeds/wechat/auqr?statShareId&avatarUrl   the mini-program code of a profile share (PNG)
 * GET /feeds/wechat/share/miShopInviteAvatar?statShareId&avatarUrl  that of a team invite (PNG)
 *   all answer 404 for a share id that "shares" does not hold; the code is a placeholder
 *   square, its colour taken from the share id
 * GET /feeds/video/covers?uid&num                [{url, horizontal}]: the covers of the user's
 *                                                 newest num playable videos
 */
final class ShareRoutes {

    private static final int QR_SIZE = 64;

    private ShareRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        for (String path : new String[]{"/feeds/wechat/aqr", "/feeds/wechat/auqr",
                "/feeds/wechat/share/miShopInviteAvatar"}) {
            backend.route("GET", path, StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
                @Override
                void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                    String id = StandInBackend.parseForm(exchange.getRequestURI().getRawQuery()).get("statShareId");
                    boolean known;
                    synchronized (state) {
                        known = state.find("shares", "id", id) != null;
                    }
                    if (!known) {
                        exchange.sendResponseHeaders(404, -1);
                        return;
                    }
                    byte[] png = StaticRoutes.solidPng(QR_SIZE, QR_SIZE, id.hashCode() & 0xffffff);
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, png.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(png);
                    }
                }
            });
        }

        backend.route("GET", "/feeds/video/covers", StandInBackend.Auth.OPTIONAL, call -> {
            int num;
            try {
                num = Integer.parseInt(call.param("num"));
            } catch (NumberFormatException e) {
                throw StandInBackend.ApiError.badRequest("参数错误");
            }
            JsonArray covers = new JsonArray();
            for (int i = state.array("videos").size() - 1; i >= 0 && covers.size() < num; i--) {
                JsonObject video = state.array("videos").get(i).getAsJsonObject();
                if (!video.get("uid").getAsString().equals(call.param("uid")) || video.get("status").getAsInt() != 6) {
                    continue;
                }
                JsonObject cover = new JsonObject();
                cover.addProperty("url", StaticRoutes.coverUrl(state, video.get("videoId").getAsString()));
                cover.addProperty("horizontal", video.get("width").getAsInt() > video.get("height").getAsInt());
                covers.add(cover);
            }
            return covers;
        });
    }
}
