// Part of the stand-in backend (see StandInBackend): notices and customer orders (the orders and
// notices area).
package backend;

import static backend.BackendState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GET    /feeds/notice/config                   the notice categories, each with the user's unread count
 * GET    /feeds/notice/showAll?pageNum&pageSize&type  one page of the user's notices of a category, newest first
 * GET    /feeds/notice/readOne?noticeId         marks one of the user's notices read
 * GET    /feeds/notice/readAll?type             marks the user's notices of a category read
 * GET    /feeds/notice/notReadNum               the user's unread notices
 * DELETE /feeds/notice/delete                   deletes the user's notices of the ids (JSON array body)
 * GET    /feeds/notice/mishop/notReadNum        per team of the user, its unread team notices
 * GET    /feeds/notice/mishop/read?businessId   marks the team's notices read
 * GET    /feeds/contact/business_list?pageNum&pageSize  the orders made to the user, newest first
 * GET    /feeds/contact/member_business_list?pageNum&pageSize&businessId  the orders of the user's teams
 * GET    /feeds/contact/not_processed_num       the user's unprocessed orders
 * GET    /feeds/contact/member_not_processed_num?businessIds  the unprocessed orders of the user's teams
 * GET    /feeds/contact/one?id                  one order of the user or the user's teams
 * GET    /feeds/contact/process?id              marks that order processed
 * GET    /feeds/video/detail?uid&videoId        one video (an order's or a fission share's video)
 * Orders are answered with their video's placeholder cover (cover_url).
 */
final class NoticeRoutes {

    /** NoticeItemDataType.NOTICE_GROUP: team notices, whose content names the team. */
    private static final int GROUP = 7;

    private NoticeRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();
        final StandInBackend.Auth required = StandInBackend.Auth.REQUIRED;

        backend.route("GET", "/feeds/notice/config", required, call -> {
            List<JsonObject> mine = notices(state, call.requireUser());
            JsonArray types = new JsonArray();
            for (JsonElement e : state.array("noticeTypes")) {
                JsonObject type = e.getAsJsonObject().deepCopy();
                int kind = type.get("type").getAsInt();
                long unread = 0;
                for (JsonObject n : mine) {
                    if (n.get("type").getAsInt() == kind && isUnread(n)) {
                        unread++;
                    }
                }
                type.addProperty("notReadNum", unread);
                types.add(type);
            }
            return types;
        });

        backend.route("GET", "/feeds/notice/showAll", required, call -> {
            int type = number(call, "type");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject n : notices(state, call.requireUser())) {
                if (n.get("type").getAsInt() == type) {
                    list.add(n);
                }
            }
            return page(list, "createTime", call);
        });

        backend.route("GET", "/feeds/notice/readOne", required, call -> {
            String id = call.param("noticeId");
            for (JsonObject n : notices(state, call.requireUser())) {
                if (n.get("id").getAsString().equals(id)) {
                    n.addProperty("status", 1);
                    return "ok";
                }
            }
            throw StandInBackend.ApiError.notFound("通知不存在");
        });

        backend.route("GET", "/feeds/notice/readAll", required, call -> {
            int type = number(call, "type");
            for (JsonObject n : notices(state, call.requireUser())) {
                if (n.get("type").getAsInt() == type) {
                    n.addProperty("status", 1);
                }
            }
            return "ok";
        });

        backend.route("GET", "/feeds/notice/notReadNum", required, call -> {
            long unread = 0;
            for (JsonObject n : notices(state, call.requireUser())) {
                if (isUnread(n)) {
                    unread++;
                }
            }
            return unread;
        });

        backend.route("DELETE", "/feeds/notice/delete", required, call -> {
            String uid = call.requireUser().get("uid").getAsString();
            List<String> ids = new ArrayList<>();
            try {
                for (JsonElement e : JsonParser.parseString(call.body).getAsJsonArray()) {
                    ids.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                throw StandInBackend.ApiError.badRequest("请求格式错误");
            }
            int removed = 0;
            for (Iterator<JsonElement> it = state.array("notices").iterator(); it.hasNext(); ) {
                JsonObject n = it.next().getAsJsonObject();
                if (uid.equals(n.get("uid").getAsString()) && ids.contains(n.get("id").getAsString())) {
                    it.remove();
                    removed++;
                }
            }
            if (removed == 0) {
                throw StandInBackend.ApiError.notFound("通知不存在");
            }
            return "ok";
        });

        backend.route("GET", "/feeds/notice/mishop/notReadNum", required, call -> {
            JsonObject user = call.requireUser();
            Map<String, Integer> unread = new HashMap<>();
            for (JsonObject team : TeamRoutes.teamsOf(state, text(user, "uid"))) {
                unread.put(team.get("businessId").getAsString(), 0);
            }
            for (JsonObject n : notices(state, user)) {
                String team = teamOf(n);
                if (team != null && unread.containsKey(team) && isUnread(n)) {
                    unread.put(team, unread.get(team) + 1);
                }
            }
            return unread;
        });

        backend.route("GET", "/feeds/notice/mishop/read", required, call -> {
            String businessId = call.param("businessId");
            for (JsonObject n : notices(state, call.requireUser())) {
                if (businessId != null && businessId.equals(teamOf(n))) {
                    n.addProperty("status", 1);
                }
            }
            return "ok";
        });

        backend.route("GET", "/feeds/contact/business_list", required, call ->
                withCovers(state, page(ordersOf(state, call.requireUser(), null), "create_time", call)));

        backend.route("GET", "/feeds/contact/member_business_list", required, call ->
                withCovers(state, page(ordersOf(state, call.requireUser(), ids(call.param("businessId"))), "create_time", call)));

        backend.route("GET", "/feeds/contact/not_processed_num", required, call ->
                unprocessed(ordersOf(state, call.requireUser(), null)));

        backend.route("GET", "/feeds/contact/member_not_processed_num", required, call ->
                unprocessed(ordersOf(state, call.requireUser(), ids(call.param("businessIds")))));

        backend.route("GET", "/feeds/contact/one", required, call -> withCover(state, visibleOrder(state, call)));

        backend.route("GET", "/feeds/contact/process", required, call -> {
            visibleOrder(state, call).addProperty("status", 1);
            return "ok";
        });

        backend.route("GET", "/feeds/video/detail", StandInBackend.Auth.OPTIONAL, call -> {
            return FeedRoutes.seenBy(state, call.user, FeedRoutes.known(state, call.param("videoId")));
        });
    }

    private static JsonObject withCover(BackendState state, JsonObject order) {
        JsonObject copy = order.deepCopy();
        if (!copy.has("cover_url") && !text(order, "video_id").isEmpty()) {
            copy.addProperty("cover_url", StaticRoutes.coverUrl(state, text(order, "video_id")));
        }
        return copy;
    }

    private static List<JsonObject> withCovers(BackendState state, List<JsonObject> orders) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            list.add(withCover(state, o));
        }
        return list;
    }

    private static boolean isUnread(JsonObject o) {
        return o.get("status").getAsInt() == 0;
    }

    /** The user's notices. */
    private static List<JsonObject> notices(BackendState state, JsonObject user) {
        String uid = user.get("uid").getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (uid.equals(n.get("uid").getAsString())) {
                list.add(n);
            }
        }
        return list;
    }

    /** The team a team notice is about (its content's businessId), else null. */
    private static String teamOf(JsonObject notice) {
        if (notice.get("type").getAsInt() != GROUP) {
            return null;
        }
        JsonObject content = JsonParser.parseString(notice.get("content").getAsString()).getAsJsonObject();
        return content.has("businessId") ? content.get("businessId").getAsString() : null;
    }

    private static List<String> ids(String commaSeparated) {
        return commaSeparated == null || commaSeparated.isEmpty()
                ? new ArrayList<>() : Arrays.asList(commaSeparated.split(","));
    }

    /**
     * The orders made to the user (teams null), or those of the named teams the user belongs to.
     */
    private static List<JsonObject> ordersOf(BackendState state, JsonObject user, List<String> teams) {
        String uid = user.get("uid").getAsString();
        List<String> allowed = new ArrayList<>();
        for (JsonObject team : TeamRoutes.teamsOf(state, text(user, "uid"))) {
            allowed.add(team.get("businessId").getAsString());
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("orders")) {
            JsonObject o = e.getAsJsonObject();
            String team = o.get("businessId").getAsString();
            boolean match = teams == null ? uid.equals(o.get("ownerUid").getAsString())
                    : teams.contains(team) && allowed.contains(team);
            if (match) {
                list.add(o);
            }
        }
        return list;
    }

    private static long unprocessed(List<JsonObject> orders) {
        long n = 0;
        for (JsonObject o : orders) {
            if (isUnread(o)) {
                n++;
            }
        }
        return n;
    }

    /** The order of the id, when made to the user or to one of the user's teams. */
    private static JsonObject visibleOrder(BackendState state, StandInBackend.Call call) throws StandInBackend.ApiError {
        JsonObject user = call.requireUser();
        List<String> teams = new ArrayList<>();
        for (JsonObject team : TeamRoutes.teamsOf(state, text(user, "uid"))) {
            teams.add(team.get("businessId").getAsString());
        }
        for (JsonObject o : ordersOf(state, user, teams)) {
            if (o.get("id").getAsString().equals(call.param("id"))) {
                return o;
            }
        }
        for (JsonObject o : ordersOf(state, user, null)) {
            if (o.get("id").getAsString().equals(call.param("id"))) {
                return o;
            }
        }
        throw StandInBackend.ApiError.notFound("订单不存在");
    }

    /** One page (pageNum from 1) of the list, newest first by the time field. */
    private static List<JsonObject> page(List<JsonObject> list, String timeField, StandInBackend.Call call)
            throws StandInBackend.ApiError {
        int pageNum = number(call, "pageNum");
        int pageSize = number(call, "pageSize");
        if (pageNum < 1 || pageSize < 1) {
            throw StandInBackend.ApiError.badRequest("分页参数错误");
        }
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Long.compare(b.get(timeField).getAsLong(), a.get(timeField).getAsLong()));
        int from = Math.min((pageNum - 1) * pageSize, sorted.size());
        return sorted.subList(from, Math.min(from + pageSize, sorted.size()));
    }

    private static int number(StandInBackend.Call call, String name) throws StandInBackend.ApiError {
        try {
            return Integer.parseInt(call.param(name));
        } catch (RuntimeException e) {
            throw StandInBackend.ApiError.badRequest("缺少参数 " + name);
        }
    }
}
