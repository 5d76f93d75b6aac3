// Part of the stand-in backend (see StandInBackend): the invite and score records (the integral
// area).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GET /feeds/integral/myInviteUseList?pageNumber&pageSize&id  the users the user of id invited
 *                                                              (InviteRecordVO.Data), newest first
 * GET /feeds/integral/myScoreLogList?pageNumber&pageSize&uid  the score records of uid
 *                                                              (ScoreRecordVO.Data), newest first
 * Both page from 1 and answer only for the signed-in user's own records.
 */
final class IntegralRoutes {

    private IntegralRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("GET", "/feeds/integral/myInviteUseList", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            own(user.get("id").getAsString(), call.param("id"));
            return page(state.array("inviteRecords"), "inviterId", call.param("id"), call);
        });

        backend.route("GET", "/feeds/integral/myScoreLogList", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject user = call.requireUser();
            own(user.get("uid").getAsString(), call.param("uid"));
            return page(state.array("scoreLogs"), "uid", call.param("uid"), call);
        });
    }

    private static void own(String mine, String asked) throws StandInBackend.ApiError {
        if (!mine.equals(asked)) {
            throw new StandInBackend.ApiError(403, "forbidden", "无权查看");
        }
    }

    /** The records whose field is the owner, page pageNumber of pageSize. */
    private static JsonArray page(JsonArray all, String field, String owner, StandInBackend.Call call)
            throws StandInBackend.ApiError {
        int number;
        int size;
        try {
            number = Integer.parseInt(call.param("pageNumber"));
            size = Integer.parseInt(call.param("pageSize"));
        } catch (NumberFormatException e) {
            throw StandInBackend.ApiError.badRequest("分页参数错误");
        }
        if (number < 1 || size < 1) {
            throw StandInBackend.ApiError.badRequest("分页参数错误");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            if (owner.equals(o.get(field).getAsString())) {
                mine.add(o);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = (number - 1) * size; i < mine.size() && i < number * size; i++) {
            page.add(mine.get(i));
        }
        return page;
    }
}
