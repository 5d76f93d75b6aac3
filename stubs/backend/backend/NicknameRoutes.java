// Part of the stand-in backend (see StandInBackend): the nickname edit (ModifyNameActivity).
package backend;

import com.google.gson.JsonObject;

/**
 * POST /feeds/user/updateNickname {nickname}  sets the signed-in user's nickname (1 to 20
 *                                             characters, not blank)
 */
final class NicknameRoutes {

    private NicknameRoutes() {
    }

    static void register(final StandInBackend backend) {
        backend.route("POST", "/feeds/user/updateNickname", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject body = call.json();
            String nickname = body.has("nickname") && !body.get("nickname").isJsonNull()
                    ? body.get("nickname").getAsString().trim() : "";
            if (nickname.isEmpty() || nickname.length() > 20) {
                throw StandInBackend.ApiError.badRequest("昵称长度应为1-20个字");
            }
            call.requireUser().addProperty("nickname", nickname);
            return "ok";
        });
    }
}
