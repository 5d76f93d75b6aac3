// Part of the stand-in backend (see StandInBackend): business data and fission (裂变) statistics,
// computed from the plays, shares, likes, page visits, card events, follows and orders it stores.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Business data of a team (businessId) or of one member (uid), over a period:
 * GET /feeds/stat/get{Conn,Rank,ForwardShare}{Today,Yesterday,NDays,Month}, getAll{NDays,Month}
 * GET /feeds/stat/get{Play,Share,Forward,Effect,Sale}Rank{Today,NDays,Month}: the members ranked
 * GET /feeds/stat/getFissionTotal, getFissionUser, getNextFission: who passed a user's content on
 * POST /feeds/stat/addVideoPlayEnd, addShare, addPage, addCard, addConn: the app's reports, kept as
 * plays, shares (a video's id or a user's as contentId), visits and card opens / clicks
 *
 * Events (arrays of the data file) carry "time" (ms) or, in the seed, "at": "0d" today, "-Nd" N
 * days ago, "-Nm" the 10th of the N-th month before, each optionally with " HH:mm" (else 10:00).
 * plays {videoId, uid (viewer, null when anonymous), trace (the share it came through), playRate};
 * shares {id, trace, uid (sharer), videoId or pageUid, shareType, parentTrace};
 * likes {videoId, uid}; visits {pageUid, uid, trace}; cardEvents {videoId, card (conn, link, form,
 * mp, cs, prod), action (open, click), videoCardId (an open's card), channel (a contact click: mobile, phone, map, qr, website,
 * wxWork)}; follows {uid, starUid} (new fans); orders {video_id, create_time}. Seed events without
 * "at" are long past; events other routes add without a time count from when the statistics
 * first read them.
 * A member's figures are those of their own videos and home page; a team's, its members'.
 * Replays are plays of a video by a viewer who had played it before. Change rates compare with the
 * period of the same length before (percent; 100 when the period before had none).
 */
final class StatRoutes {

    private static final long DAY = 24L * 3600 * 1000;
    private static final String[] CARDS = {"conn", "link", "form", "mp", "cs", "prod"};
    private static final String[] CHANNELS = {"mobile", "phone", "map", "qr", "website", "wxWork"};
    private static final String[] EVENTS = {"plays", "shares", "likes", "visits", "cardEvents", "follows"};

    private StatRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();
        for (String events : EVENTS) {
            for (JsonElement e : state.array(events)) {
                resolveTime(e.getAsJsonObject());
            }
        }
        String[][] periods = {{"Today", "today"}, {"Yesterday", "yesterday"}, {"NDays", "days"}, {"Month", "month"}};
        for (final String[] p : periods) {
            backend.route("GET", "/feeds/stat/getConn" + p[0], StandInBackend.Auth.OPTIONAL,
                    call -> connBean(figures(state, call, p[1])));
            backend.route("GET", "/feeds/stat/getRank" + p[0], StandInBackend.Auth.OPTIONAL,
                    call -> rankBean(figures(state, call, p[1])));
            backend.route("GET", "/feeds/stat/getForwardShare" + p[0], StandInBackend.Auth.OPTIONAL,
                    call -> forwardBean(figures(state, call, p[1])));
            if (!p[1].startsWith("to") && !p[1].startsWith("ye")) {
                backend.route("GET", "/feeds/stat/getAll" + p[0], StandInBackend.Auth.OPTIONAL, call -> {
                    Map<String, int[]> f = figures(state, call, p[1]);
                    JsonObject all = new JsonObject();
                    all.add("rankVo", rankBean(f));
                    all.add("forwardShareVo", forwardBean(f));
                    all.add("connVo", connBean(f));
                    return all;
                });
            }
        }
        String[][] ranks = {{"Play", "play"}, {"Share", "videoShare"}, {"Forward", "replay"}, {"Effect", "like"}, {"Sale", "sale"}};
        for (final String[] r : ranks) {
            for (final String[] p : periods) {
                if (p[1].equals("yesterday")) {
                    continue;
                }
                backend.route("GET", "/feeds/stat/get" + r[0] + "Rank" + p[0], StandInBackend.Auth.OPTIONAL,
                        call -> memberRank(state, call, p[1], r[1]));
            }
        }
        registerReports(backend);
        backend.route("GET", "/feeds/stat/getFissionTotal", StandInBackend.Auth.OPTIONAL,
                call -> fissionTotal(state, call));
        backend.route("GET", "/feeds/stat/getFissionUser", StandInBackend.Auth.OPTIONAL,
                call -> fissionUser(state, call));
        backend.route("GET", "/feeds/stat/getNextFission", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject share = state.find("shares", "trace", call.param("trace"));
            if (share == null || !str(share, "uid").equals(call.param("uid"))) {
                throw StandInBackend.ApiError.notFound("分享不存在");
            }
            return shareRank(state, share, new long[]{Long.MIN_VALUE, Long.MAX_VALUE}, contentOwner(state, share));
        });
    }

    /** The app's reports, kept as events with the time they came in. */
    private static void registerReports(final StandInBackend backend) {
        final BackendState state = backend.state();
        backend.route("POST", "/feeds/stat/addVideoPlayEnd", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            JsonObject play = event(body, "videoId");
            play.add("uid", body.get("createUid"));
            state.array("plays").add(play);
            return true;
        });
        backend.route("POST", "/feeds/stat/addShare", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            String content = str(body, "contentId");
            boolean video = state.find("videos", "videoId", content) != null;
            if (!video && state.find("users", "uid", content) == null) {
                throw StandInBackend.ApiError.badRequest("分享内容不存在");
            }
            JsonObject share = event(body, null);
            share.addProperty(video ? "videoId" : "pageUid", content);
            share.addProperty("id", state.array("shares").size() + 1);
            share.addProperty("trace", str(body, "trace"));
            share.addProperty("uid", str(body, "createUid"));
            share.addProperty("shareType", body.has("type") ? body.get("type").getAsInt() : 0);
            state.array("shares").add(share);
            JsonObject data = body.deepCopy();
            data.addProperty("id", share.get("id").getAsInt());
            return data;
        });
        backend.route("POST", "/feeds/stat/addPage", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            JsonObject visit = event(body, "pageUid");
            visit.add("uid", body.get("createUid"));
            state.array("visits").add(visit);
            return "ok";
        });
        // card types: 0 contact, 1 form, 2 link, 3 mini-program, 4 pass phrase, 5 / 6 goods
        final String[] cardOfType = {"conn", "form", "link", "mp", "cs", "prod", "prod"};
        backend.route("POST", "/feeds/stat/addCard", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            int type = body.has("type") && !body.get("type").isJsonNull() ? body.get("type").getAsInt() : 0;
            JsonObject open = event(body, "videoId");
            open.addProperty("card", type >= 0 && type < cardOfType.length ? cardOfType[type] : "conn");
            open.addProperty("action", "open");
            // the card the video carries now: its views (FeedRoutes' totalView)
            JsonObject shown = state.find("videos", "videoId", str(open, "videoId"));
            if (shown != null && shown.has("videoCardId")) {
                open.add("videoCardId", shown.get("videoCardId"));
            }
            state.array("cardEvents").add(open);
            return "ok";
        });
        // actions: 9 form, 10 link, 11 mini-program, 12 pass phrase, 13 goods; else the contact card
        final String[] cardOfAction = {"form", "link", "mp", "cs", "prod"};
        backend.route("POST", "/feeds/stat/addConn", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject body = call.json();
            int action = body.has("action") ? body.get("action").getAsInt() : 0;
            JsonObject click = event(body, "contentId");
            click.add("videoId", click.remove("contentId"));
            click.addProperty("card", action >= 9 && action <= 13 ? cardOfAction[action - 9] : "conn");
            click.addProperty("action", "click");
            // a contact's channel: 0 mobile, 1 other phone, 6 QR code, 7 map, 14 enterprise WeChat
            String channel = action == 0 ? "mobile" : action == 1 ? "phone" : action == 6 ? "qr"
                    : action == 7 ? "map" : action == 14 ? "wxWork" : null;
            if (channel != null) {
                click.addProperty("channel", channel);
            }
            state.array("cardEvents").add(click);
            return "ok";
        });
    }

    /** A new event stamped now, with the body's field (when named) checked and copied. */
    private static JsonObject event(JsonObject body, String field) throws StandInBackend.ApiError {
        JsonObject e = new JsonObject();
        if (field != null) {
            if (str(body, field).isEmpty()) {
                throw StandInBackend.ApiError.badRequest("缺少" + field);
            }
            e.addProperty(field, str(body, field));
        }
        e.addProperty("time", System.currentTimeMillis());
        return e;
    }

    // ---- periods ----

    /** Seed events: "at" resolved; those without one (older seed follows, likes) long past. */
    private static void resolveTime(JsonObject e) {
        if (e.has("time")) {
            return;
        }
        if (!e.has("at")) {
            e.addProperty("time", 0L);
            return;
        }
        String at = str(e, "at").trim();
        String[] parts = at.split(" ");
        LocalTime clock = parts.length > 1 ? LocalTime.parse(parts[1]) : LocalTime.of(10, 0);
        int n = Integer.parseInt(parts[0].substring(0, parts[0].length() - 1));
        LocalDate day = LocalDate.now();
        day = parts[0].endsWith("m") ? day.withDayOfMonth(1).plusMonths(n).withDayOfMonth(10) : day.plusDays(n);
        e.addProperty("time", day.atTime(clock).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    private static long midnight(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Events other routes added without a time (a like, a follow) are taken as made now. */
    private static void stampNew(BackendState state) {
        for (String events : EVENTS) {
            for (JsonElement e : state.array(events)) {
                if (!e.getAsJsonObject().has("time")) {
                    e.getAsJsonObject().addProperty("time", System.currentTimeMillis());
                }
            }
        }
    }

    /** {from, to} of the period and of the one before it. */
    private static long[][] period(String kind, String days) throws StandInBackend.ApiError {
        LocalDate today = LocalDate.now();
        long d0 = midnight(today);
        switch (kind) {
            case "today":
                return new long[][]{{d0, d0 + DAY}, {d0 - DAY, d0}};
            case "yesterday":
                return new long[][]{{d0 - DAY, d0}, {d0 - 2 * DAY, d0 - DAY}};
            case "days":
                int n;
                try {
                    n = Integer.parseInt(days);
                } catch (NumberFormatException e) {
                    throw StandInBackend.ApiError.badRequest("天数错误");
                }
                if (n <= 0) {
                    throw StandInBackend.ApiError.badRequest("天数错误");
                }
                return new long[][]{{d0 - n * DAY, d0}, {d0 - 2 * n * DAY, d0 - n * DAY}};
            default:
                LocalDate m = today.withDayOfMonth(1);
                return new long[][]{{midnight(m.minusMonths(1)), midnight(m)}, {midnight(m.minusMonths(2)), midnight(m.minusMonths(1))}};
        }
    }

    /** This week (0) or last week (1), Monday to Monday. */
    private static long[] week(String timeType) {
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        if ("1".equals(timeType)) {
            monday = monday.minusWeeks(1);
        }
        return new long[]{midnight(monday), midnight(monday.plusWeeks(1))};
    }

    private static boolean in(JsonObject e, long[] p) {
        long t = e.has("time") ? e.get("time").getAsLong() : e.has("create_time") ? e.get("create_time").getAsLong() : Long.MIN_VALUE;
        return t != Long.MIN_VALUE && t >= p[0] && t < p[1];
    }

    // ---- business figures ----

    private static Set<String> members(JsonObject team) {
        Set<String> uids = new LinkedHashSet<>();
        uids.add(str(team, "ownerUid"));
        for (String list : new String[]{"adminUids", "memberUids"}) {
            if (team.has(list)) {
                for (JsonElement e : team.getAsJsonArray(list)) {
                    uids.add(e.getAsString());
                }
            }
        }
        return uids;
    }

    /** The figures of the call's team or member: name to {this period, period before}. */
    private static Map<String, int[]> figures(BackendState state, StandInBackend.Call call, String kind) throws StandInBackend.ApiError {
        JsonObject team = TeamRoutes.team(state, call.param("businessId"));
        String uid = call.param("uid");
        Set<String> scope = new LinkedHashSet<>();
        if (uid == null || uid.isEmpty()) {
            scope.addAll(members(team));
        } else {
            scope.add(uid);
        }
        long[][] p = period(kind, "yesterday".equals(kind) ? "1" : call.param("days"));
        Map<String, int[]> f = new LinkedHashMap<>();
        for (int i = 0; i < 2; i++) {
            for (Map.Entry<String, Integer> e : count(state, scope, p[i]).entrySet()) {
                f.computeIfAbsent(e.getKey(), k -> new int[2])[i] = e.getValue();
            }
        }
        return f;
    }

    private static Map<String, Integer> count(BackendState state, Set<String> owners, long[] p) {
        stampNew(state);
        Map<String, Integer> c = new LinkedHashMap<>();
        for (String k : new String[]{"play", "replay", "like", "videoShare", "posterShare", "nameCardShare",
                "pageAppShare", "page", "fan", "sale"}) {
            c.put(k, 0);
        }
        for (String card : CARDS) {
            c.put(card + "Open", 0);
            c.put(card + "Click", 0);
        }
        for (String channel : CHANNELS) {
            c.put(channel, 0);
        }
        Set<String> videos = new LinkedHashSet<>();
        for (JsonElement e : state.array("videos")) {
            if (owners.contains(str(e.getAsJsonObject(), "uid"))) {
                videos.add(str(e.getAsJsonObject(), "videoId"));
            }
        }
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject play : byTime(state.array("plays"))) {
            String key = str(play, "uid") + "|" + str(play, "videoId");
            boolean replay = !str(play, "uid").isEmpty() && !seen.add(key);
            if (videos.contains(str(play, "videoId")) && in(play, p)) {
                add(c, "play");
                if (replay) {
                    add(c, "replay");
                }
            }
        }
        countIn(state, "likes", "videoId", videos, p, c, "like");
        for (JsonElement e : state.array("shares")) {
            JsonObject s = e.getAsJsonObject();
            if (!in(s, p)) {
                continue;
            }
            if (videos.contains(str(s, "videoId"))) {
                add(c, "videoShare");
            } else if (owners.contains(str(s, "pageUid"))) {
                int type = s.get("shareType").getAsInt();
                if (type != 5) {
                    add(c, type == 2 ? "nameCardShare" : type == 3 || type == 7 ? "posterShare" : "pageAppShare");
                }
            }
        }
        for (JsonElement e : state.array("visits")) {
            if (owners.contains(str(e.getAsJsonObject(), "pageUid")) && in(e.getAsJsonObject(), p)) {
                add(c, "page");
            }
        }
        countIn(state, "follows", "starUid", owners, p, c, "fan");
        countIn(state, "orders", "video_id", videos, p, c, "sale");
        for (JsonElement e : state.array("cardEvents")) {
            JsonObject ev = e.getAsJsonObject();
            if (!videos.contains(str(ev, "videoId")) || !in(ev, p)) {
                continue;
            }
            boolean open = "open".equals(str(ev, "action"));
            add(c, str(ev, "card") + (open ? "Open" : "Click"));
            if (!open && c.containsKey(str(ev, "channel"))) {
                add(c, str(ev, "channel"));
            }
        }
        return c;
    }

    private static List<JsonObject> byTime(JsonArray events) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : events) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Long.compare(time(a), time(b)));
        return list;
    }

    private static long time(JsonObject e) {
        return e.has("time") ? e.get("time").getAsLong() : 0;
    }

    /** Adds one to c's key for each entry of the array in the period whose field is one of ids. */
    private static void countIn(BackendState state, String array, String field, Set<String> ids, long[] p,
                                Map<String, Integer> c, String key) {
        for (JsonElement e : state.array(array)) {
            if (ids.contains(str(e.getAsJsonObject(), field)) && in(e.getAsJsonObject(), p)) {
                add(c, key);
            }
        }
    }

    private static void add(Map<String, Integer> c, String key) {
        c.merge(key, 1, Integer::sum);
    }

    private static int rate(int[] v) {
        if (v[1] == 0) {
            return v[0] > 0 ? 100 : 0;
        }
        return Math.round((v[0] - v[1]) * 100f / v[1]);
    }

    /** Puts the figure and its change rate (under rateName) into the bean. */
    private static void put(JsonObject bean, String name, String rateName, Map<String, int[]> f, String key) {
        int[] v = f.get(key);
        bean.addProperty(name, v[0]);
        bean.addProperty(rateName, rate(v));
    }

    private static JsonObject rankBean(Map<String, int[]> f) {
        JsonObject b = new JsonObject();
        put(b, "play", "playChangeRate", f, "play");
        put(b, "sale", "saleChangeRate", f, "sale");
        return b;
    }

    private static JsonObject forwardBean(Map<String, int[]> f) {
        JsonObject b = new JsonObject();
        put(b, "forward", "forwardChangeRate", f, "replay");
        put(b, "videoShare", "videoShareChangeRate", f, "videoShare");
        put(b, "posterShare", "posterShareChangeRate", f, "posterShare");
        put(b, "nameCardShare", "nameCardShareChangeRate", f, "nameCardShare");
        put(b, "pageAppShare", "pageAppShareChangeRate", f, "pageAppShare");
        return b;
    }

    private static JsonObject connBean(Map<String, int[]> f) {
        JsonObject b = new JsonObject();
        put(b, "conn", "connChangeRate", f, "connClick");
        put(b, "page", "pageChangeRate", f, "page");
        put(b, "fan", "fanChangeRate", f, "fan");
        put(b, "effect", "effectChangeRate", f, "like");
        for (String channel : CHANNELS) {
            String name = channel.equals("wxWork") ? "wxWorkClick" : channel;
            put(b, name, name + "ChangeRate", f, channel);
        }
        for (String card : CARDS) {
            put(b, card + "CardOpen", card + "CardOpenChangRate", f, card + "Open");
            if (!card.equals("conn")) {
                put(b, card + "CardClick", card + "CardClickChangeRate", f, card + "Click");
            }
        }
        return b;
    }

    /** The team's members ranked by one figure (UserBusinessOrderBean list). */
    private static JsonArray memberRank(BackendState state, StandInBackend.Call call, String kind, String key) throws StandInBackend.ApiError {
        JsonObject team = TeamRoutes.team(state, call.param("businessId"));
        long[][] p = period(kind, call.param("days"));
        List<JsonObject> rows = new ArrayList<>();
        for (String uid : members(team)) {
            Set<String> one = new LinkedHashSet<>();
            one.add(uid);
            int[] v = {count(state, one, p[0]).get(key), count(state, one, p[1]).get(key)};
            JsonObject user = state.find("users", "uid", uid);
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("name", user == null ? uid : shopName(user));
            row.addProperty("avatar", user == null ? "" : str(user, "avatar"));
            row.addProperty("record", v[0]);
            row.addProperty("recordChangeRate", rate(v));
            row.addProperty("mine", call.user != null && uid.equals(str(call.user, "uid")));
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("record").getAsInt() - a.get("record").getAsInt());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return list;
    }

    // ---- fission ----

    /** Whose video or home page the share passes on. */
    private static String contentOwner(BackendState state, JsonObject share) {
        JsonObject video = state.find("videos", "videoId", str(share, "videoId"));
        return video != null ? str(video, "uid") : str(share, "pageUid");
    }

    /** The shares of the owner's videos and home page. */
    private static List<JsonObject> sharesOf(BackendState state, String ownerUid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.array("shares")) {
            if (ownerUid.equals(contentOwner(state, e.getAsJsonObject()))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The plays and page visits that came through the share, in time order. */
    private static List<JsonObject> opens(BackendState state, JsonObject share, long[] p) {
        stampNew(state);
        List<JsonObject> list = new ArrayList<>();
        for (String events : new String[]{"plays", "visits"}) {
            for (JsonElement e : state.array(events)) {
                JsonObject o = e.getAsJsonObject();
                if (str(share, "trace").equals(str(o, "trace")) && in(o, p)) {
                    list.add(o);
                }
            }
        }
        list.sort((a, b) -> Long.compare(time(a), time(b)));
        return list;
    }

    private static JsonObject fissionTotal(BackendState state, StandInBackend.Call call) throws StandInBackend.ApiError {
        JsonObject owner = user(state, call.param("miUid"));
        long[] p = week(call.param("timeType"));
        Map<String, Integer> openNum = new LinkedHashMap<>();
        for (JsonObject share : sharesOf(state, str(owner, "uid"))) {
            int n = opens(state, share, p).size();
            if (n > 0) {
                openNum.merge(str(share, "uid"), n, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(openNum.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray rankList = new JsonArray();
        JsonObject current = null;
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = fissionUserRow(state, ranked.get(i).getKey(), call);
            row.addProperty("index", i + 1);
            row.addProperty("openNum", ranked.get(i).getValue());
            rankList.add(row);
            if (ranked.get(i).getKey().equals(call.param("uid"))) {
                current = row;
            }
        }
        if (current == null) {
            current = fissionUserRow(state, user(state, call.param("uid")).get("uid").getAsString(), call);
            current.addProperty("index", 0);
            current.addProperty("openNum", 0);
        }
        JsonObject o = new JsonObject();
        o.addProperty("uid", str(owner, "uid"));
        o.addProperty("nickname", str(owner, "nickname"));
        o.addProperty("avatar", str(owner, "avatar"));
        JsonObject total = new JsonObject();
        total.add("owner", o);
        total.add("current", current);
        total.add("rankList", rankList);
        return total;
    }

    /** A user's fields as the caller sees them (with the follow relation). */
    private static JsonObject fissionUserRow(BackendState state, String uid, StandInBackend.Call call) {
        JsonObject row = state.find("users", "uid", uid).deepCopy();
        row.addProperty("relationCode", call.user == null ? 0 : relation(state, str(call.user, "uid"), uid));
        return row;
    }

    private static JsonObject fissionUser(BackendState state, StandInBackend.Call call) throws StandInBackend.ApiError {
        String ownerUid = str(user(state, call.param("miUid")), "uid");
        JsonObject sharer = user(state, call.param("uid"));
        long[] p = week(call.param("timeType"));
        JsonArray ranks = new JsonArray();
        List<JsonObject> shares = sharesOf(state, ownerUid);
        shares.sort((a, b) -> Long.compare(time(b), time(a)));
        for (JsonObject share : shares) {
            if (str(share, "uid").equals(str(sharer, "uid")) && (in(share, p) || !opens(state, share, p).isEmpty())) {
                ranks.add(shareRank(state, share, p, ownerUid));
            }
        }
        JsonObject user = fissionUserRow(state, str(sharer, "uid"), call);
        JsonObject result = new JsonObject();
        result.add("currentUser", user);
        result.add("videoRankList", ranks);
        return result;
    }

    /** One share and who opened it (FassionVideoRank). */
    private static JsonObject shareRank(BackendState state, JsonObject share, long[] p, String ownerUid) {
        String videoId = str(share, "videoId");
        JsonObject video = state.find("videos", "videoId", videoId);
        JsonObject r = new JsonObject();
        r.addProperty("videoId", videoId.isEmpty() ? null : videoId);
        r.addProperty("shareType", share.get("shareType").getAsInt());
        r.addProperty("videoStatus", videoId.isEmpty() ? 1 : video == null ? 9 : video.get("status").getAsInt());
        r.addProperty("coverUrl", video == null ? "" : StaticRoutes.coverUrl(state, videoId));
        JsonObject pageUser = state.find("users", "uid", str(share, "pageUid"));
        if (pageUser != null) {
            r.addProperty("pageUserName", shopName(pageUser));
            r.addProperty("pageUserAvatar", str(pageUser, "avatar"));
        }
        List<JsonObject> opens = opens(state, share, p);
        Map<String, List<JsonObject>> byViewer = new LinkedHashMap<>();
        int rest = 0;
        float rateSum = 0;
        int plays = 0;
        for (JsonObject o : opens) {
            if (o.has("playRate")) {
                rateSum += o.get("playRate").getAsFloat();
                plays++;
            }
            if (str(o, "uid").isEmpty()) {
                rest++;
            } else {
                byViewer.computeIfAbsent(str(o, "uid"), k -> new ArrayList<>()).add(o);
            }
        }
        r.addProperty("access", opens.size());
        r.addProperty("rest", rest);
        r.addProperty("rate", plays == 0 ? 0 : rateSum / plays);
        JsonArray members = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> v : byViewer.entrySet()) {
            members.add(shareUser(state, share, v.getKey(), v.getValue(), ownerUid));
        }
        r.add("memberShareVoList", members);
        return r;
    }

    /** One viewer who came through the share, what they did, and their own re-share (trace). */
    private static JsonObject shareUser(BackendState state, JsonObject share, String uid, List<JsonObject> opens, String ownerUid) {
        JsonObject user = state.find("users", "uid", uid);
        JsonObject u = new JsonObject();
        u.addProperty("uid", uid);
        u.addProperty("nickname", user == null ? uid : str(user, "nickname"));
        u.addProperty("avatar", user == null ? "" : str(user, "avatar"));
        u.addProperty("access", opens.size());
        u.addProperty("lastTime", time(opens.get(opens.size() - 1)));
        List<JsonObject> plays = new ArrayList<>();
        int visits = 0;
        for (JsonObject o : opens) {
            if (o.has("videoId")) {
                plays.add(o);
            } else {
                visits++;
            }
        }
        JsonArray actions = new JsonArray();
        if (!plays.isEmpty()) {
            actions.add(action("视频播放", plays.size(), plays.size() == 1 && plays.get(0).has("playRate") ? plays.get(0).get("playRate").getAsInt() : 0));
        }
        if (visits > 0) {
            actions.add(action("访问主页", visits, 0));
        }
        String videoId = str(share, "videoId");
        for (JsonElement e : state.array("likes")) {
            if (!videoId.isEmpty() && videoId.equals(str(e.getAsJsonObject(), "videoId")) && uid.equals(str(e.getAsJsonObject(), "uid"))) {
                actions.add(action("点赞", 1, 0));
                break;
            }
        }
        if (RelationRoutes.follows(state, uid, ownerUid)) {
            actions.add(action("关注", 1, 0));
        }
        String childTrace = null;
        int reShares = 0;
        for (JsonElement e : state.array("shares")) {
            JsonObject s = e.getAsJsonObject();
            if (uid.equals(str(s, "uid")) && str(share, "trace").equals(str(s, "parentTrace"))) {
                reShares++;
                if (childTrace == null) {
                    childTrace = str(s, "trace");
                }
            }
        }
        if (reShares > 0) {
            actions.add(action("分享", reShares, 0));
        }
        u.addProperty("trace", childTrace);
        u.add("actionVoList", actions);
        return u;
    }

    private static JsonObject action(String name, int count, int playRate) {
        JsonObject a = new JsonObject();
        a.addProperty("action", name);
        a.addProperty("count", count);
        a.addProperty("playRate", playRate);
        return a;
    }

    // ---- users and teams ----

    private static JsonObject user(BackendState state, String uid) throws StandInBackend.ApiError {
        JsonObject user = state.find("users", "uid", uid);
        if (user == null) {
            throw StandInBackend.ApiError.notFound("用户不存在");
        }
        return user;
    }

    /** 9 oneself, else RelationRoutes' code. */
    private static int relation(BackendState state, String me, String other) {
        return me.equals(other) ? 9 : RelationRoutes.relation(state, me, other);
    }

    private static String shopName(JsonObject user) {
        String conName = str(user, "conName");
        return conName.isEmpty() ? str(user, "nickname") : conName;
    }

    /** A string field, "" when absent or null. */
    private static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
