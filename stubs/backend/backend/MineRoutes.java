// Part of the stand-in backend (see StandInBackend): my page and profile edits (area C).
package backend;

import static backend.BackendState.intOf;
import static backend.BackendState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * POST   /feeds/video/opusList                a user's videos, newest first, paged (deleted ones left out)
 * POST   /feeds/video/likeOpusList            the videos a user liked, paged (deleted ones kept, status 9)
 * DELETE /feeds/video/deleteVideo?videoIds=   deletes my videos (status 9); false when none is mine
 * DELETE /interactive/like/{videoId}          takes my like back
 * POST   /feeds/user/updateMemo, updateConName, updateHeadPicUrl, updateAvatar   profile fields
 * PUT    /your-oss-bucket/{dir}/{file}        the image store (OSS, path style): keeps the object's
 *                                              bytes, and its size under "images"
 * GET    /your-oss-bucket/{dir}/{file}        a stored object's bytes
 * GET    /feeds/user/getAllConn               my contact methods, highest sort first
 * POST   /feeds/user/addUserConn[?verifyCode=]  adds (no id) or changes (id) a contact method; a
 *                                              mobile one needs the SMS code sent to it
 * POST   /feeds/user/addUserConnAddress?title=[&userConnId=]  adds or changes an address
 * DELETE /feeds/user/deleteConn?id=, GET /feeds/user/setUserConnShow?id&on, POST /feeds/user/sortConn
 * <p>
 * Contact methods live in the "conns" array; each change copies the shown ones, in order, into the
 * user's "userConnList" (with "hasUserConn"), which the user's details then carry. Likes live in
 * the "likes" array ({uid, videoId}); a user's "clickSum" counts them.
 */
final class MineRoutes {

    private static final int STATUS_DELETE = 9;
    private static final int TYPE_MOBILE = 0;
    private static final int TYPE_ADDRESS = 2;

    private MineRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();
        for (JsonElement e : state.array("users")) {
            JsonObject user = e.getAsJsonObject();
            publishConns(state, user);
            countLikes(state, user);
        }

        backend.route("POST", "/feeds/video/opusList", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            String uid = text(body, "uid");
            JsonArray list = new JsonArray();
            for (JsonElement e : state.array("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (uid.equals(text(v, "uid")) && intOf(v, "status") != STATUS_DELETE) {
                    list.add(v);
                }
            }
            return FeedRoutes.page(state, call.user, FeedRoutes.newestFirst(list), body);
        });

        backend.route("POST", "/feeds/video/likeOpusList", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            String uid = text(body, "uid");
            JsonArray list = new JsonArray();
            JsonArray likes = state.array("likes");
            for (int i = likes.size() - 1; i >= 0; i--) {
                JsonObject like = likes.get(i).getAsJsonObject();
                JsonObject v = state.find("videos", "videoId", text(like, "videoId"));
                if (uid.equals(text(like, "uid")) && v != null) {
                    list.add(v);
                }
            }
            return FeedRoutes.page(state, call.user, list, body);
        });

        backend.route("DELETE", "/feeds/video/deleteVideo", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            boolean deleted = false;
            String ids = call.param("videoIds");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                JsonObject v = state.find("videos", "videoId", id.trim());
                if (v != null && text(v, "uid").equals(text(user, "uid")) && intOf(v, "status") != STATUS_DELETE) {
                    v.addProperty("status", STATUS_DELETE);
                    user.addProperty("opusSum", Math.max(0, intOf(user, "opusSum") - 1));
                    deleted = true;
                }
            }
            return deleted;
        });

        backend.route("DELETE", "/interactive/like/{videoId}", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            boolean removed = false;
            Iterator<JsonElement> it = state.array("likes").iterator();
            while (it.hasNext()) {
                JsonObject like = it.next().getAsJsonObject();
                if (text(like, "uid").equals(text(user, "uid")) && text(like, "videoId").equals(call.param("videoId"))) {
                    it.remove();
                    FeedRoutes.add(state.find("videos", "videoId", call.param("videoId")), "like", -1);
                    removed = true;
                }
            }
            countLikes(state, user);
            return removed;
        });

        backend.route("POST", "/feeds/user/updateMemo", StandInBackend.Auth.REQUIRED, call -> {
            String memo = text(call.json(), "memo");
            if (memo.length() > 300) {
                throw StandInBackend.ApiError.badRequest("简介不能超过300字");
            }
            call.requireUser().addProperty("memo", memo);
            return memo;
        });

        backend.route("POST", "/feeds/user/updateConName", StandInBackend.Auth.REQUIRED, call -> {
            String name = text(call.json(), "conName").trim();
            if (name.isEmpty() || name.length() > 20) {
                throw StandInBackend.ApiError.badRequest("昵称不能为空且不超过20个字");
            }
            call.requireUser().addProperty("conName", name);
            return name;
        });

        backend.route("POST", "/feeds/user/updateHeadPicUrl", StandInBackend.Auth.REQUIRED,
                call -> setUrl(call, "headPicUrl"));
        backend.route("POST", "/feeds/user/updateAvatar", StandInBackend.Auth.REQUIRED,
                call -> setUrl(call, "avatar"));

        final Map<String, byte[]> stored = new HashMap<>();
        // Any PUT is stored without checking a request signature, unlike OSS, which rejects an
        // unsigned or wrongly signed PUT with 403 unless the bucket allows public writes.
        backend.route("PUT", "/your-oss-bucket/{dir}/{file}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                byte[] bytes;
                try (InputStream in = exchange.getRequestBody()) {
                    bytes = StandInBackend.readBytes(in);
                }
                String path = params.get("dir") + "/" + params.get("file");
                JsonObject image = new JsonObject();
                image.addProperty("path", path);
                image.addProperty("size", bytes.length);
                synchronized (state) {
                    state.array("images").add(image);
                    stored.put(path, bytes);
                }
                // The ETag here is the body length in hex, unlike OSS, whose ETag for a simple
                // upload is the MD5 of the object's content.
                exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(bytes.length) + "\"");
                // Every response carries this same fixed request id, where OSS gives each request
                // its own id.
                exchange.getResponseHeaders().set("x-oss-request-id", "standin");
                exchange.sendResponseHeaders(200, -1);
            }
        });

        backend.route("GET", "/your-oss-bucket/{dir}/{file}", StandInBackend.Auth.NONE, new StandInBackend.RawHandler() {
            @Override
            void serve(HttpExchange exchange, Map<String, String> params) throws IOException {
                byte[] bytes;
                synchronized (state) {
                    bytes = stored.get(params.get("dir") + "/" + params.get("file"));
                }
                if (bytes == null) {
                    // A missing key gets a bare 404 with no body, unlike OSS, which answers with
                    // an XML error whose code is NoSuchKey.
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                StandInBackend.sendFile(exchange, params.get("file"), bytes);
            }
        });

        backend.route("GET", "/feeds/user/getAllConn", StandInBackend.Auth.REQUIRED,
                call -> connsOf(state, text(call.requireUser(), "uid"), false));

        backend.route("POST", "/feeds/user/addUserConn", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject body = call.json();
            int type = intOf(body, "type");
            String content = text(body, "content");
            if (type == TYPE_MOBILE) {
                if (!content.matches("1\\d{10}")) {
                    throw StandInBackend.ApiError.badRequest("请输入正确手机号");
                }
                String code = call.param("verifyCode");
                if (!state.useSmsCode(content, code == null ? "" : code)) {
                    throw new StandInBackend.ApiError(1001, "verification_error", "验证码错误");
                }
            }
            if (type < 0 || type > 5 || type == TYPE_ADDRESS || (content.isEmpty() && text(body, "picUrl").isEmpty())) {
                throw StandInBackend.ApiError.badRequest("联系方式不完整");
            }
            JsonObject conn = connToChange(state, user, body.has("id") && !body.get("id").isJsonNull() ? body.get("id").getAsInt() : 0);
            for (String field : new String[]{"type", "title", "content", "picUrl", "icon", "timeRange"}) {
                if (body.has(field) && !body.get(field).isJsonNull()) {
                    conn.add(field, body.get(field));
                }
            }
            publishConns(state, user);
            return conn;
        });

        backend.route("POST", "/feeds/user/addUserConnAddress", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject address = call.json().getAsJsonObject("address");
            if (address == null || text(address, "address").isEmpty() && text(address, "poiName").isEmpty()) {
                throw StandInBackend.ApiError.badRequest("请选择位置");
            }
            String id = call.param("userConnId");
            JsonObject conn = connToChange(state, user, id == null ? 0 : Integer.parseInt(id));
            conn.addProperty("type", TYPE_ADDRESS);
            conn.addProperty("title", call.param("title") == null ? "" : call.param("title"));
            conn.addProperty("content", text(address, "address"));
            conn.add("detail", address);
            publishConns(state, user);
            return conn;
        });

        backend.route("DELETE", "/feeds/user/deleteConn", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject conn = ownConn(state, user, call.param("id"));
            state.array("conns").remove(conn);
            publishConns(state, user);
            return "ok";
        });

        backend.route("GET", "/feeds/user/setUserConnShow", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject conn = ownConn(state, user, call.param("id"));
            conn.addProperty("show", Boolean.parseBoolean(call.param("on")));
            publishConns(state, user);
            return "ok";
        });

        backend.route("POST", "/feeds/user/sortConn", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            for (Map.Entry<String, JsonElement> e : call.json().entrySet()) {
                ownConn(state, user, e.getKey()).addProperty("sort", e.getValue().getAsInt());
            }
            publishConns(state, user);
            return "ok";
        });
    }

    private static Object setUrl(StandInBackend.Call call, String field) throws StandInBackend.ApiError {
        String url = text(call.json(), "url");
        if (url.isEmpty()) {
            throw StandInBackend.ApiError.badRequest("缺少图片地址");
        }
        call.requireUser().addProperty(field, url);
        return url;
    }

    static void countLikes(BackendState state, JsonObject user) {
        int n = 0;
        for (JsonElement e : state.array("likes")) {
            if (text(user, "uid").equals(text(e.getAsJsonObject(), "uid"))) {
                n++;
            }
        }
        user.addProperty("clickSum", n);
    }

    /** The user's contact methods, highest sort first (then oldest first); only shown ones if asked. */
    private static JsonArray connsOf(BackendState state, String uid, boolean shownOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("conns")) {
            JsonObject conn = e.getAsJsonObject();
            if (uid.equals(text(conn, "uid")) && (!shownOnly || conn.get("show").getAsBoolean())) {
                list.add(conn);
            }
        }
        list.sort((a, b) -> intOf(a, "sort") != intOf(b, "sort") ? intOf(b, "sort") - intOf(a, "sort") : intOf(a, "id") - intOf(b, "id"));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static void publishConns(BackendState state, JsonObject user) {
        JsonArray shown = connsOf(state, text(user, "uid"), true);
        user.add("userConnList", shown.deepCopy());
        user.addProperty("hasUserConn", connsOf(state, text(user, "uid"), false).size() > 0);
    }

    /** The user's contact method of this id, or a new one (shown, sorted first) when id is 0. */
    private static JsonObject connToChange(BackendState state, JsonObject user, int id) throws StandInBackend.ApiError {
        if (id != 0) {
            return ownConn(state, user, String.valueOf(id));
        }
        int next = 1;
        int top = 0;
        for (JsonElement e : state.array("conns")) {
            next = Math.max(next, intOf(e.getAsJsonObject(), "id") + 1);
            top = Math.max(top, intOf(e.getAsJsonObject(), "sort"));
        }
        JsonObject conn = new JsonObject();
        conn.addProperty("id", next);
        conn.addProperty("uid", text(user, "uid"));
        conn.addProperty("sort", top + 1);
        conn.addProperty("show", true);
        state.array("conns").add(conn);
        return conn;
    }

    private static JsonObject ownConn(BackendState state, JsonObject user, String id) throws StandInBackend.ApiError {
        JsonObject conn = state.find("conns", "id", id);
        if (conn == null || !text(conn, "uid").equals(text(user, "uid"))) {
            throw StandInBackend.ApiError.notFound("联系方式不存在");
        }
        return conn;
    }
}
