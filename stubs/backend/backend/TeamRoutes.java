// Part of the stand-in backend (see StandInBackend): teams ("米商家"): lists, members, invites,
// managers, visibility (the team notice counts are NoticeRoutes').
package backend;

import static backend.BackendState.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A team in the data file: businessId, name, ownerUid, adminUids (the owner among them), memberUids
 * (the others), allCanSee, invites ({inviteId, phone, name}); a user's default team is the user's
 * defaultBusinessId, else the first.
 *
 * GET    /feeds/shop/list                 the token user's teams (ShopBean)
 * GET    /feeds/shop/members              members who are not managers, paged; a member who is not
 *                                         a manager sees only himself unless allCanSee
 * GET    /feeds/shop/invites              pending invites, paged (managers only)
 * GET    /feeds/shop/setDefault           the user's default team
 * GET    /feeds/shop/setAllCanSee         members see each other or not (managers only)
 * POST   /feeds/shop/changeAdmins         promotes and demotes members (managers only, not the owner)
 * POST   /feeds/shop/mobileInvite         invites a phone: data 0 sent, 1 invited before or already in
 * POST   /feeds/shop/mobileInviteMany     invites many phones (a map phone -> invite); data the count
 * POST   /feeds/shop/mobileStatus         per phone of the map: 0 none, 1 invited, 2 joined
 * DELETE /feeds/shop/removeInvite         cancels an invite (managers only)
 * DELETE /feeds/shop/removeMember         removes a member (managers), or the user leaves
 */
final class TeamRoutes {

    static final int INVITE_SENT = 0;
    static final int INVITE_BEFORE = 1;

    private TeamRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("GET", "/feeds/shop/list", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            String uid = text(user, "uid");
            JsonArray list = new JsonArray();
            long defaultId = user.has("defaultBusinessId") ? user.get("defaultBusinessId").getAsLong() : 0;
            List<JsonObject> teams = teamsOf(state, uid);
            boolean known = false;
            for (JsonObject team : teams) {
                known |= id(team) == defaultId;
            }
            for (JsonObject team : teams) {
                boolean isDefault = known ? id(team) == defaultId : team == teams.get(0);
                list.add(shopBean(state, team, uid, isDefault));
            }
            return list;
        });

        backend.route("GET", "/feeds/shop/members", StandInBackend.Auth.REQUIRED, call -> {
            String uid = text(call.requireUser(), "uid");
            JsonObject team = memberTeam(state, call, uid);
            JsonArray members = new JsonArray();
            boolean sees = isAdmin(team, uid) || team.get("allCanSee").getAsBoolean();
            for (JsonElement e : team.getAsJsonArray("memberUids")) {
                String member = e.getAsString();
                if (!isAdmin(team, member) && (sees || member.equals(uid))) {
                    members.add(userBean(state, member, uid, null));
                }
            }
            return page(members, call);
        });

        backend.route("GET", "/feeds/shop/invites", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject team = adminTeam(state, call);
            JsonArray invites = new JsonArray();
            for (JsonElement e : team.getAsJsonArray("invites")) {
                JsonObject invite = e.getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("id", invite.get("inviteId"));
                bean.addProperty("businessId", id(team));
                bean.add("inviteeId", invite.get("phone"));
                bean.add("inviteeName", invite.get("name"));
                JsonObject invitee = state.find("users", "phone", text(invite, "phone"));
                bean.addProperty("avatar", invitee == null ? "" : text(invitee, "avatar"));
                invites.add(bean);
            }
            return page(invites, call);
        });

        backend.route("GET", "/feeds/shop/setDefault", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            JsonObject team = memberTeam(state, call, text(user, "uid"));
            user.addProperty("defaultBusinessId", id(team));
            return "ok";
        });

        backend.route("GET", "/feeds/shop/setAllCanSee", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject team = adminTeam(state, call);
            team.addProperty("allCanSee", Boolean.parseBoolean(call.param("allCanSee")));
            return "ok";
        });

        backend.route("POST", "/feeds/shop/changeAdmins", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject body = call.json();
            JsonObject team = team(state, body.has("businessId") ? body.get("businessId").getAsString() : null);
            requireAdmin(team, text(call.requireUser(), "uid"));
            List<String> promote = strings(body, "promoteList");
            List<String> demote = strings(body, "demoteList");
            for (String uid : demote) {
                if (uid.equals(text(team, "ownerUid"))) {
                    throw StandInBackend.ApiError.badRequest("不能修改团队创建者");
                }
            }
            for (String uid : promote) {
                if (!contains(team.getAsJsonArray("memberUids"), uid)) {
                    throw StandInBackend.ApiError.badRequest("该用户不是团队成员");
                }
            }
            for (String uid : promote) {
                remove(team.getAsJsonArray("memberUids"), uid);
                add(team.getAsJsonArray("adminUids"), uid);
            }
            for (String uid : demote) {
                if (remove(team.getAsJsonArray("adminUids"), uid)) {
                    add(team.getAsJsonArray("memberUids"), uid);
                }
            }
            return "ok";
        });

        backend.route("POST", "/feeds/shop/mobileInvite", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject body = call.json();
            JsonObject team = team(state, body.has("businessId") ? body.get("businessId").getAsString() : null);
            requireAdmin(team, text(call.requireUser(), "uid"));
            return invite(state, team, body);
        });

        backend.route("POST", "/feeds/shop/mobileInviteMany", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject team = adminTeam(state, call);
            int sent = 0;
            for (Map.Entry<String, JsonElement> e : call.json().entrySet()) {
                JsonObject one = e.getValue().getAsJsonObject();
                one.addProperty("mobileNum", e.getKey());
                if (invite(state, team, one) == INVITE_SENT) {
                    sent++;
                }
            }
            return sent;
        });

        backend.route("POST", "/feeds/shop/mobileStatus", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject team = memberTeam(state, call, text(call.requireUser(), "uid"));
            Map<String, Integer> status = new LinkedHashMap<>();
            for (String phone : call.json().keySet()) {
                status.put(phone, phoneStatus(state, team, phone));
            }
            return status;
        });

        backend.route("DELETE", "/feeds/shop/removeInvite", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject team = adminTeam(state, call);
            JsonArray invites = team.getAsJsonArray("invites");
            for (int i = 0; i < invites.size(); i++) {
                if (text(invites.get(i).getAsJsonObject(), "inviteId").equals(call.param("inviteId"))) {
                    invites.remove(i);
                    return "ok";
                }
            }
            throw StandInBackend.ApiError.notFound("邀请不存在");
        });

        backend.route("DELETE", "/feeds/shop/removeMember", StandInBackend.Auth.REQUIRED, call -> {
            String uid = text(call.requireUser(), "uid");
            JsonObject team = memberTeam(state, call, uid);
            String target = call.param("uid");
            if (target == null || !(target.equals(uid) || isAdmin(team, uid))) {
                throw new StandInBackend.ApiError(403, "forbidden", "您没有权限删除成员");
            }
            if (target.equals(text(team, "ownerUid"))) {
                throw StandInBackend.ApiError.badRequest("团队创建者不能退出团队");
            }
            boolean removed = remove(team.getAsJsonArray("memberUids"), target);
            removed |= remove(team.getAsJsonArray("adminUids"), target);
            if (!removed) {
                throw StandInBackend.ApiError.notFound("该用户不是团队成员");
            }
            return "ok";
        });
    }

    /** Adds an invite for the body's mobileNum and inviteeName unless the phone is in or invited. */
    private static int invite(BackendState state, JsonObject team, JsonObject body) throws StandInBackend.ApiError {
        String phone = body.has("mobileNum") && !body.get("mobileNum").isJsonNull() ? body.get("mobileNum").getAsString() : "";
        if (!phone.matches("1\\d{10}")) {
            throw StandInBackend.ApiError.badRequest("请输入正确的手机号");
        }
        if (phoneStatus(state, team, phone) != 0) {
            return INVITE_BEFORE;
        }
        JsonObject invite = new JsonObject();
        invite.addProperty("inviteId", "i" + System.nanoTime());
        invite.addProperty("phone", phone);
        invite.add("name", body.has("inviteeName") ? body.get("inviteeName") : null);
        team.getAsJsonArray("invites").add(invite);
        StandInBackend.LOG.info("team invite SMS to " + phone + " for team " + id(team));
        return INVITE_SENT;
    }

    /** 2 when the phone's user is in the team, 1 when the phone is invited, else 0. */
    private static int phoneStatus(BackendState state, JsonObject team, String phone) {
        JsonObject user = state.find("users", "phone", phone);
        if (user != null && isMember(team, text(user, "uid"))) {
            return 2;
        }
        for (JsonElement e : team.getAsJsonArray("invites")) {
            if (phone.equals(text(e.getAsJsonObject(), "phone"))) {
                return 1;
            }
        }
        return 0;
    }

    private static JsonObject shopBean(BackendState state, JsonObject team, String uid, boolean isDefault) {
        JsonObject bean = new JsonObject();
        bean.addProperty("businessId", id(team));
        bean.add("miShopOwner", userBean(state, text(team, "ownerUid"), uid, text(team, "name")));
        JsonArray admins = new JsonArray();
        for (JsonElement e : team.getAsJsonArray("adminUids")) {
            admins.add(userBean(state, e.getAsString(), uid, null));
        }
        bean.add("adminList", admins);
        bean.addProperty("isDefault", isDefault);
        bean.addProperty("isAdmin", isAdmin(team, uid));
        bean.add("allCanSee", team.get("allCanSee"));
        return bean;
    }

    /** A user as ShopOwnerBean, with the relation from the viewer. */
    private static JsonObject userBean(BackendState state, String uid, String viewer, String name) {
        JsonObject user = state.find("users", "uid", uid);
        JsonObject bean = new JsonObject();
        bean.addProperty("uid", uid);
        String conName = user == null ? "" : user.has("conName") && !user.get("conName").isJsonNull()
                ? text(user, "conName") : text(user, "nickname");
        bean.addProperty("conName", name != null ? name : conName);
        bean.addProperty("avatar", user == null || !user.has("avatar") ? "" : text(user, "avatar"));
        bean.addProperty("relationCode", RelationRoutes.relation(state, viewer, uid));
        bean.addProperty("totalView", user != null && user.has("totalView") ? user.get("totalView").getAsLong() : 0);
        return bean;
    }

    static List<JsonObject> teamsOf(BackendState state, String uid) {
        List<JsonObject> teams = new ArrayList<>();
        for (JsonElement e : state.array("teams")) {
            if (isMember(e.getAsJsonObject(), uid)) {
                teams.add(e.getAsJsonObject());
            }
        }
        return teams;
    }

    static JsonObject team(BackendState state, String businessId) throws StandInBackend.ApiError {
        JsonObject team = state.find("teams", "businessId", businessId);
        if (team == null) {
            throw StandInBackend.ApiError.notFound("团队不存在");
        }
        return team;
    }

    /** The call's team (businessId), which the user must belong to. */
    private static JsonObject memberTeam(BackendState state, StandInBackend.Call call, String uid)
            throws StandInBackend.ApiError {
        JsonObject team = team(state, call.param("businessId"));
        if (!isMember(team, uid)) {
            throw new StandInBackend.ApiError(403, "forbidden", "您不是该团队成员");
        }
        return team;
    }

    /** The call's team (businessId), which the user must manage. */
    private static JsonObject adminTeam(BackendState state, StandInBackend.Call call) throws StandInBackend.ApiError {
        JsonObject team = team(state, call.param("businessId"));
        requireAdmin(team, text(call.requireUser(), "uid"));
        return team;
    }

    private static void requireAdmin(JsonObject team, String uid) throws StandInBackend.ApiError {
        if (!isAdmin(team, uid)) {
            throw new StandInBackend.ApiError(403, "forbidden", "只有管理员可以操作");
        }
    }

    static boolean isMember(JsonObject team, String uid) {
        return isAdmin(team, uid) || contains(team.getAsJsonArray("memberUids"), uid);
    }

    private static boolean isAdmin(JsonObject team, String uid) {
        return contains(team.getAsJsonArray("adminUids"), uid);
    }

    /** The page (pageNum from 1, pageSize) of the list. */
    static JsonArray page(JsonArray all, StandInBackend.Call call) {
        int pageNum = Math.max(1, parse(call.param("pageNum"), 1));
        int pageSize = Math.max(1, parse(call.param("pageSize"), 20));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static List<String> strings(JsonObject body, String field) {
        List<String> list = new ArrayList<>();
        if (body.has(field) && body.get(field).isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray(field)) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static void add(JsonArray array, String value) {
        if (!contains(array, value)) {
            array.add(value);
        }
    }

    private static boolean remove(JsonArray array, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).getAsString().equals(value)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    private static long id(JsonObject team) {
        return team.get("businessId").getAsLong();
    }
}
