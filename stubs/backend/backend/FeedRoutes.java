// Part of the stand-in backend (see StandInBackend): the home feed, playing, likes, the author's
// page lists and the promotion request (area B).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * POST   /feeds/video/portal              the nearby feed, pageNum / pageSize, newest first
 * GET    /feeds/video/sts                 play credentials for a known, playable video
 * GET    /feeds/video/playVideoInfo       {videoBase: {videoId, status "Normal" | "Blocked"}}
 * POST   /interactive/likeOrView          clickTypeId 0 likes, 1 counts a view (token needed)
 * POST   /interactive/viewOnly            counts a guest's view
 * GET    /feeds/contact/info              the user's last promotion request, else empty
 * POST   /feeds/contact/add               keeps a promotion request in "contacts"
 * Each video as the viewer sees it carries isUserLike and relationCode (RelationRoutes' codes), and
 * its card (videoCardId) as videoCardvo: the owner's shown name, avatar and relation, and totalView,
 * the opens of that card reported by addCard (StatRoutes' cardEvents).
 * Follows are RelationRoutes', the statistics calls StatRoutes', a user's works and likes lists and
 * taking a like back MineRoutes' (likes: the "likes" array, {uid, videoId}).
 */
final class FeedRoutes {

    private FeedRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();
        final StandInBackend.Auth opt = StandInBackend.Auth.OPTIONAL;
        final StandInBackend.Auth req = StandInBackend.Auth.REQUIRED;

        backend.route("POST", "/feeds/video/portal", opt, call -> {
            JsonObject body = call.json();
            JsonArray all = new JsonArray();
            for (JsonElement e : state.array("videos")) {
                if (e.getAsJsonObject().get("status").getAsInt() == 6) {
                    all.add(e);
                }
            }
            return page(state, call.user, newestFirst(all), body);
        });

        backend.route("GET", "/feeds/video/sts", opt, call -> {
            JsonObject video = playable(state, call.param("videoId"));
            JsonObject credentials = new JsonObject();
            credentials.addProperty("accessKeyId", "STS.standin");
            credentials.addProperty("accessKeySecret", "standin-secret");
            credentials.addProperty("securityToken", "sts-" + video.get("videoId").getAsString());
            credentials.addProperty("expiration", "2099-01-01T00:00:00Z");
            JsonObject data = new JsonObject();
            data.add("credentials", credentials);
            return data;
        });

        backend.route("GET", "/feeds/video/playVideoInfo", opt, call -> {
            JsonObject video = known(state, call.param("videoId"));
            JsonObject base = new JsonObject();
            base.addProperty("videoId", video.get("videoId").getAsString());
            base.addProperty("status", video.get("status").getAsInt() == 6 ? "Normal" : "Blocked");
            JsonObject data = new JsonObject();
            data.add("videoBase", base);
            return data;
        });

        backend.route("POST", "/interactive/likeOrView", req, call -> {
            JsonObject body = call.json();
            JsonObject video = known(state, string(body, "contentId"));
            String uid = call.user.get("uid").getAsString();
            if (body.has("clickTypeId") && body.get("clickTypeId").getAsInt() == 0) {
                if (likeOf(state, uid, video) == null) {
                    JsonObject like = new JsonObject();
                    like.addProperty("uid", uid);
                    like.addProperty("videoId", video.get("videoId").getAsString());
                    state.array("likes").add(like);
                    add(video, "like", 1);
                    MineRoutes.countLikes(state, call.user);
                }
            } else {
                add(video, "view", 1);
            }
            return true;
        });

        backend.route("POST", "/interactive/viewOnly", StandInBackend.Auth.NONE, call -> {
            add(known(state, string(call.json(), "contentId")), "view", 1);
            return true;
        });

        backend.route("GET", "/feeds/contact/info", req, call -> {
            JsonObject last = null;
            for (JsonElement e : state.array("contacts")) {
                if (call.user.get("uid").getAsString().equals(string(e.getAsJsonObject(), "uid"))) {
                    last = e.getAsJsonObject();
                }
            }
            return last;
        });

        backend.route("POST", "/feeds/contact/add", req, call -> {
            JsonObject body = call.json();
            String mobile = string(body, "mobile");
            if (string(body, "name") == null || mobile == null || !mobile.matches("1\\d{10}")) {
                throw StandInBackend.ApiError.badRequest("联系人或手机号有误");
            }
            body.addProperty("uid", call.user.get("uid").getAsString());
            state.array("contacts").add(body);
            return "ok";
        });
    }

    private static JsonObject likeOf(BackendState state, String uid, JsonObject video) {
        String videoId = video.get("videoId").getAsString();
        for (JsonElement e : state.array("likes")) {
            JsonObject like = e.getAsJsonObject();
            if (uid.equals(string(like, "uid")) && videoId.equals(string(like, "videoId"))) {
                return like;
            }
        }
        return null;
    }

    static JsonObject known(BackendState state, String videoId) throws StandInBackend.ApiError {
        JsonObject video = state.find("videos", "videoId", videoId);
        if (video == null) {
            throw StandInBackend.ApiError.notFound("视频不存在");
        }
        return video;
    }

    private static JsonObject playable(BackendState state, String videoId) throws StandInBackend.ApiError {
        JsonObject video = known(state, videoId);
        if (video.get("status").getAsInt() != 6) {
            throw StandInBackend.ApiError.badRequest("视频不可播放");
        }
        return video;
    }

    static JsonArray newestFirst(JsonArray videos) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        for (JsonElement e : videos) {
            list.add(e);
        }
        list.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createTime").getAsLong(),
                a.getAsJsonObject().get("createTime").getAsLong()));
        JsonArray sorted = new JsonArray();
        for (JsonElement e : list) {
            sorted.add(e);
        }
        return sorted;
    }

    /** {videoList: [...]}: one page of the videos, each as the viewer sees it. */
    static JsonObject page(BackendState state, JsonObject viewer, JsonArray videos, JsonObject body) {
        int pageNum = body.has("pageNum") ? Math.max(1, body.get("pageNum").getAsInt()) : 1;
        int pageSize = body.has("pageSize") ? Math.max(1, body.get("pageSize").getAsInt()) : 30;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < videos.size() && i < pageNum * pageSize; i++) {
            list.add(seenBy(state, viewer, videos.get(i).getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("videoList", list);
        return data;
    }

    static JsonObject seenBy(BackendState state, JsonObject viewer, JsonObject video) {
        JsonObject item = video.deepCopy();
        String me = viewer == null ? null : viewer.get("uid").getAsString();
        JsonObject author = state.find("users", "uid", string(video, "uid"));
        item.addProperty("coverUrl", StaticRoutes.coverUrl(state, video.get("videoId").getAsString()));
        item.addProperty("avatar", author != null && author.has("avatar") ? author.get("avatar").getAsString() : "");
        item.addProperty("isUserLike", me != null && likeOf(state, me, video) != null);
        item.addProperty("relationCode", me == null ? 0 : RelationRoutes.relation(state, me, string(video, "uid")));
        JsonObject card = state.find("cards", "id", string(video, "videoCardId"));
        if (card != null) {
            item.add("videoCardvo", cardSeenBy(state, me, card));
        }
        return item;
    }

    /** The video's card with its owner (shown name, avatar, relation) and the views it received. */
    private static JsonObject cardSeenBy(BackendState state, String me, JsonObject card) {
        String uid = string(card, "uid");
        JsonObject owner = state.find("users", "uid", uid);
        String conName = owner == null ? null : string(owner, "conName");
        int views = 0;
        for (JsonElement e : state.array("cardEvents")) {
            if (string(card, "id").equals(string(e.getAsJsonObject(), "videoCardId"))) {
                views++;
            }
        }
        JsonObject vo = new JsonObject();
        vo.addProperty("uid", uid);
        vo.addProperty("showName", conName != null && !conName.isEmpty() ? conName : owner == null ? "" : string(owner, "nickname"));
        vo.addProperty("avatar", owner == null ? "" : string(owner, "avatar"));
        vo.addProperty("relationCode", me == null ? 0 : RelationRoutes.relation(state, me, uid));
        vo.addProperty("totalView", views);
        vo.add("videoCard", card);
        return vo;
    }

    static void add(JsonObject o, String field, int delta) {
        if (o != null) {
            o.addProperty(field, (o.has(field) ? o.get(field).getAsLong() : 0) + delta);
        }
    }

    private static String string(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
