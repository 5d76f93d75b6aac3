// Part of the stand-in backend (see StandInBackend): publishing, forwarding, video cards and the
// web pages a link card may point at. Card pictures go to MineRoutes' image store; the
// advanced-features application to FeedRoutes' contact routes.
package backend;

import static backend.BackendState.intOf;
import static backend.BackendState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST   /feeds/video/uploadImageAddress   a cover's image id and URL, and its VOD upload address / auth
 * POST   /feeds/video/uploadVideoAddress   adds the user's new video (status 1, uploading) and its
 *                                          VOD upload address / auth
 * PUT    /vod/{id}                         the VOD store: keeps the file's bytes when the
 *                                          Authorization header is the upload's auth (else 403);
 *                                          a video whose bytes arrived is published (status 6:
 *                                          there is no reviewer here)
 * GET    /static/image/{imageId}/{file}    a cover's uploaded bytes, a grey placeholder until then
 * POST   /feeds/video/forward              adds a forwarded copy of a video for the user
 * GET    /feeds/card/list?type&uid         the user's cards of one type
 * POST   /feeds/card/addConnCard|addForm|addLink|addMiniProg|addExtProduct|addCounterSign
 *                                          [?videoCardId=] adds a card, or edits one of the user's
 * DELETE /feeds/card/remove?videoCardId    deletes one of the user's cards
 * POST   /feeds/card/linkRecognize {link}  reads the page's title, description, image and site
 * GET    /pages/{name}                     the web pages of the data file ("pages")
 */
final class PublishRoutes {

    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final Pattern META = Pattern.compile(
            "<meta\\s+(?:name|property)=\"([^\"]+)\"\\s+content=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    private PublishRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();
        final Map<String, String> vodAuths = new HashMap<>();
        final Map<String, byte[]> vodFiles = new HashMap<>();

        backend.route("POST", "/feeds/video/uploadImageAddress", StandInBackend.Auth.REQUIRED, call -> {
            call.requireUser();
            String fileName = text(call.json(), "fileName");
            if (fileName.isEmpty()) {
                throw StandInBackend.ApiError.badRequest("缺少封面文件");
            }
            String imageId = "img" + nextId(state, "imageSeq");
            JsonObject data = new JsonObject();
            data.addProperty("imageId", imageId);
            data.addProperty("imageURL", state.baseUrl() + "/static/image/" + imageId + "/" + fileName);
            vodUpload(state, vodAuths, imageId, data);
            return data;
        });

        backend.route("POST", "/feeds/video/uploadVideoAddress", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject body = call.json();
            if (text(body, "fileName").isEmpty()) {
                throw StandInBackend.ApiError.badRequest("缺少视频文件");
            }
            JsonObject video = newVideo(state, user, body);
            video.addProperty("title", text(body, "title"));
            video.addProperty("status", 1);
            state.array("videos").add(video);
            user.addProperty("opusSum", intOf(user, "opusSum") + 1);
            JsonObject data = new JsonObject();
            String videoId = video.get("videoId").getAsString();
            data.addProperty("videoId", videoId);
            vodUpload(state, vodAuths, videoId, data);
            return data;
        });

        backend.route("PUT", "/vod/{id}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                byte[] bytes;
                try (InputStream in = exchange.getRequestBody()) {
                    bytes = StandInBackend.readBytes(in);
                }
                String id = params.get("id");
                synchronized (state) {
                    String auth = vodAuths.get(id);
                    if (auth == null || !auth.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                        exchange.sendResponseHeaders(403, -1);
                        return;
                    }
                    vodFiles.put(id, bytes);
                    JsonObject video = state.find("videos", "videoId", id);
                    if (video != null && intOf(video, "status") == 1) {
                        video.addProperty("status", 6);
                    }
                }
                exchange.sendResponseHeaders(200, -1);
            }
        });

        backend.route("GET", "/static/image/{imageId}/{file}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                byte[] bytes;
                synchronized (state) {
                    bytes = vodFiles.get(params.get("imageId"));
                }
                if (bytes == null) {
                    StaticRoutes.placeholder(exchange);
                    return;
                }
                StandInBackend.sendFile(exchange, params.get("file"), bytes);
            }
        });

        backend.route("POST", "/feeds/video/forward", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject body = call.json();
            JsonObject origin = FeedRoutes.known(state, text(body, "videoId"));
            JsonObject video = newVideo(state, user, body);
            for (String field : new String[]{"title", "coverColor", "coverUrl", "width", "height", "status"}) {
                if (origin.has(field)) {
                    video.add(field, origin.get(field));
                }
            }
            video.addProperty("origin", origin.get("videoId").getAsString());
            origin.addProperty("forward", intOf(origin, "forward") + 1);
            state.array("videos").add(video);
            user.addProperty("opusSum", intOf(user, "opusSum") + 1);
            JsonObject data = new JsonObject();
            data.add("videoId", video.get("videoId"));
            data.add("uid", user.get("uid"));
            return data;
        });

        backend.route("GET", "/feeds/card/list", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            String uid = call.param("uid") == null || call.param("uid").isEmpty() ? text(user, "uid") : call.param("uid");
            String type = call.param("type");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.array("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (uid.equals(text(card, "uid")) && (type == null || type.equals(text(card, "type")))) {
                    list.add(card);
                }
            }
            return list;
        });

        backend.route("POST", "/feeds/card/addConnCard", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject body = call.json();
            if (text(body, "name").isEmpty()) {
                throw StandInBackend.ApiError.badRequest("请输入卡片名称！");
            }
            JsonArray ids = body.has("userConnIdList") && body.get("userConnIdList").isJsonArray()
                    ? body.getAsJsonArray("userConnIdList") : new JsonArray();
            if (ids.size() == 0 || ids.size() > 3) {
                throw StandInBackend.ApiError.badRequest("请选择1到3个联系方式");
            }
            JsonArray conns = new JsonArray();
            for (JsonElement id : ids) {
                JsonObject conn = state.find("conns", "id", id.getAsString());
                if (conn == null || !text(user, "uid").equals(text(conn, "uid"))) {
                    throw StandInBackend.ApiError.badRequest("联系方式不存在");
                }
                conns.add(conn);
            }
            JsonObject content = new JsonObject();
            content.addProperty("name", text(body, "name"));
            content.add("userConnIdList", ids);
            content.add("userConnList", conns);
            return saveCard(state, user, call.param("videoCardId"), 0, content);
        });

        cardRoute(backend, "/feeds/card/addForm", 1, "hint");
        cardRoute(backend, "/feeds/card/addLink", 2, "link");
        cardRoute(backend, "/feeds/card/addMiniProg", 3, "appId");
        cardRoute(backend, "/feeds/card/addCounterSign", 4, "counterSign");
        cardRoute(backend, "/feeds/card/addExtProduct", 6, "appId");

        backend.route("DELETE", "/feeds/card/remove", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject card = ownCard(state, user, call.param("videoCardId"));
            state.array("cards").remove(card);
            return true;
        });

        backend.route("POST", "/feeds/card/linkRecognize", StandInBackend.Auth.REQUIRED, call -> {
            call.requireUser();
            return recognize(text(call.json(), "link"));
        });

        backend.route("GET", "/pages/{name}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                JsonElement html = state.data.getAsJsonObject("pages").get(params.get("name"));
                if (html == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                byte[] bytes = html.getAsString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    /** A card route whose body is the card's content as sent; required names the field it needs. */
    private static void cardRoute(StandInBackend backend, String path, final int type, final String required) {
        final BackendState state = backend.state();
        backend.route("POST", path, StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject content = call.json();
            if (type != 1 && text(content, required).isEmpty()) {
                throw StandInBackend.ApiError.badRequest("缺少" + required);
            }
            content.remove("id");
            return saveCard(state, user, call.param("videoCardId"), type, content);
        });
    }

    /** Adds a card of the user, or (with a non-zero videoCardId) replaces one's content. */
    private static JsonObject saveCard(BackendState state, JsonObject user, String videoCardId, int type,
                                       JsonObject content) throws StandInBackend.ApiError {
        JsonObject card;
        if (videoCardId == null || videoCardId.isEmpty() || "0".equals(videoCardId)) {
            card = new JsonObject();
            card.addProperty("id", nextId(state, "cardSeq"));
            card.addProperty("type", type);
            card.add("uid", user.get("uid"));
            card.addProperty("status", 0);
            state.array("cards").add(card);
        } else {
            card = ownCard(state, user, videoCardId);
        }
        card.addProperty("content", StandInBackend.GSON.toJson(content));
        return card;
    }

    private static JsonObject ownCard(BackendState state, JsonObject user, String id) throws StandInBackend.ApiError {
        JsonObject card = state.find("cards", "id", id);
        if (card == null || !text(user, "uid").equals(text(card, "uid"))) {
            throw StandInBackend.ApiError.notFound("卡片不存在");
        }
        return card;
    }

    /** Where and with what the VOD upload stand-in sends the file of this image or video id. */
    private static void vodUpload(BackendState state, Map<String, String> vodAuths, String id, JsonObject data) {
        // The upload address is a plain URL on this server, and the auth is a random UUID that the
        // PUT /vod handler compares exactly against the Authorization header. The VOD service
        // instead returns both as Base64-encoded JSON carrying an OSS endpoint and temporary
        // credentials, which the client decodes before uploading to OSS.
        String auth = UUID.randomUUID().toString();
        vodAuths.put(id, auth);
        data.addProperty("uploadAddress", state.baseUrl() + "/vod/" + id);
        data.addProperty("uploadAuth", auth);
    }

    private static JsonObject newVideo(BackendState state, JsonObject user, JsonObject body) {
        JsonObject video = new JsonObject();
        video.addProperty("videoId", "v" + nextId(state, "videoSeq"));
        video.add("uid", user.get("uid"));
        video.add("nickName", user.get("nickname"));
        video.addProperty("description", text(body, "description"));
        if (body.has("videoCardId") && !body.get("videoCardId").isJsonNull()) {
            video.add("videoCardId", body.get("videoCardId"));
        }
        if (!text(body, "coverUrl").isEmpty()) {
            video.add("coverUrl", body.get("coverUrl"));
        }
        if (body.has("statBusinessId") && !body.get("statBusinessId").isJsonNull()) {
            video.add("statBusinessId", body.get("statBusinessId"));
        }
        video.addProperty("createTime", System.currentTimeMillis());
        return video;
    }

    /** Reads the page behind the link: its title, description, image and site name. */
    private static JsonObject recognize(String link) throws StandInBackend.ApiError {
        if (!link.matches("(?i)https?://\\S+")) {
            throw StandInBackend.ApiError.badRequest("暂不识别此链接");
        }
        String html;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            if (connection.getResponseCode() != 200) {
                throw StandInBackend.ApiError.badRequest("暂不识别此链接");
            }
            try (InputStream in = connection.getInputStream()) {
                html = new String(StandInBackend.readBytes(in), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw StandInBackend.ApiError.badRequest("暂不识别此链接");
        }
        Map<String, String> meta = new HashMap<>();
        Matcher m = META.matcher(html);
        while (m.find()) {
            meta.put(m.group(1).toLowerCase(), m.group(2));
        }
        Matcher t = TITLE.matcher(html);
        String title = meta.containsKey("og:title") ? meta.get("og:title") : t.find() ? t.group(1).trim() : "";
        if (title.isEmpty()) {
            throw StandInBackend.ApiError.badRequest("暂不识别此链接");
        }
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("description", meta.containsKey("og:description") ? meta.get("og:description")
                : meta.getOrDefault("description", ""));
        data.addProperty("image", meta.getOrDefault("og:image", ""));
        data.addProperty("source", meta.getOrDefault("og:site_name",
                link.replaceFirst("(?i)https?://", "").replaceFirst("[/:].*", "")));
        return data;
    }

    private static int nextId(BackendState state, String counter) {
        JsonObject seq = state.data.getAsJsonObject("sequences");
        if (seq == null) {
            seq = new JsonObject();
            state.data.add("sequences", seq);
        }
        int next = seq.has(counter) ? seq.get(counter).getAsInt() : 9000;
        seq.addProperty(counter, next + 1);
        return next;
    }
}
