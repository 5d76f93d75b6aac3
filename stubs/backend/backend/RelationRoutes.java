// Part of the stand-in backend (see StandInBackend): following ("follows": {uid, starUid}, the
// user uid follows starUid) and the fans and followed lists.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Relation codes, from the viewer to another user: 0 none, 1 the viewer follows, 2 both follow each
 * other, 3 the other follows the viewer (a fan).
 *
 * PUT    /feeds/nexus/subscribe?uid   the token user follows uid; data the relation code after
 * DELETE /feeds/nexus/subscribe?uid   the token user stops following uid; data the code after
 * GET    /feeds/nexus/fansList        uid's fans, paged (pageNum from 1), each with the viewer's code
 * GET    /feeds/nexus/starsList       the users uid follows, paged, each with the viewer's code
 */
final class RelationRoutes {

    private RelationRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("PUT", "/feeds/nexus/subscribe", StandInBackend.Auth.REQUIRED, call -> {
            String uid = call.requireUser().get("uid").getAsString();
            String star = target(state, call);
            if (star.equals(uid)) {
                throw StandInBackend.ApiError.badRequest("不能关注自己");
            }
            if (!follows(state, uid, star)) {
                JsonObject follow = new JsonObject();
                follow.addProperty("uid", uid);
                follow.addProperty("starUid", star);
                state.array("follows").add(follow);
                count(state, uid, "starSum", 1);
                count(state, star, "fanSum", 1);
            }
            return relation(state, uid, star);
        });

        backend.route("DELETE", "/feeds/nexus/subscribe", StandInBackend.Auth.REQUIRED, call -> {
            String uid = call.requireUser().get("uid").getAsString();
            String star = target(state, call);
            JsonArray follows = state.array("follows");
            for (int i = 0; i < follows.size(); i++) {
                JsonObject f = follows.get(i).getAsJsonObject();
                if (uid.equals(f.get("uid").getAsString()) && star.equals(f.get("starUid").getAsString())) {
                    follows.remove(i);
                    count(state, uid, "starSum", -1);
                    count(state, star, "fanSum", -1);
                    break;
                }
            }
            return relation(state, uid, star);
        });

        backend.route("GET", "/feeds/nexus/fansList", StandInBackend.Auth.OPTIONAL,
                call -> list(state, call, "starUid", "uid"));

        backend.route("GET", "/feeds/nexus/starsList", StandInBackend.Auth.OPTIONAL,
                call -> list(state, call, "uid", "starUid"));
    }

    /** The viewer's relation code to the other user. */
    static int relation(BackendState state, String viewer, String other) {
        if (viewer == null || other == null || viewer.equals(other)) {
            return 0;
        }
        boolean out = follows(state, viewer, other);
        boolean in = follows(state, other, viewer);
        return out && in ? 2 : out ? 1 : in ? 3 : 0;
    }

    static boolean follows(BackendState state, String uid, String star) {
        for (JsonElement e : state.array("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (uid.equals(f.get("uid").getAsString()) && star.equals(f.get("starUid").getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** The users on the "to" side of the follows whose "from" side is the call's uid, paged. */
    private static JsonArray list(BackendState state, StandInBackend.Call call, String from, String to)
            throws StandInBackend.ApiError {
        String uid = target(state, call);
        String viewer = call.user == null ? null : call.user.get("uid").getAsString();
        JsonArray all = new JsonArray();
        JsonArray follows = state.array("follows");
        // the latest follow first
        for (int i = follows.size() - 1; i >= 0; i--) {
            JsonObject f = follows.get(i).getAsJsonObject();
            if (uid.equals(f.get(from).getAsString())) {
                JsonObject user = state.find("users", "uid", f.get(to).getAsString());
                if (user != null) {
                    JsonObject bean = user.deepCopy();
                    bean.addProperty("relationCode", relation(state, viewer, bean.get("uid").getAsString()));
                    all.add(bean);
                }
            }
        }
        return TeamRoutes.page(all, call);
    }

    private static String target(BackendState state, StandInBackend.Call call) throws StandInBackend.ApiError {
        String uid = call.param("uid");
        if (state.find("users", "uid", uid) == null) {
            throw StandInBackend.ApiError.notFound("用户不存在");
        }
        return uid;
    }

    private static void count(BackendState state, String uid, String field, int delta) {
        JsonObject user = state.find("users", "uid", uid);
        if (user != null) {
            long now = user.has(field) ? user.get(field).getAsLong() : 0;
            user.addProperty(field, Math.max(0, now + delta));
        }
    }
}
