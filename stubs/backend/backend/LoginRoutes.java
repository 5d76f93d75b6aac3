// Part of the stand-in backend (see StandInBackend): WeChat sign-in and binding, phone binding,
// logout (the start and login area).
package backend;

import static backend.BackendState.text;

import com.google.gson.JsonObject;

/**
 * POST /auth/wx/in        whether a user with the WeChat unionId exists
 * POST /auth/wx/login     signs in the user of the unionId, issues a token
 * POST /auth/wx/bind      binds the WeChat to the user of the body's uid and token
 *                         (refused when it belongs to another user with a phone)
 * POST /auth/phone/bind2  checks the SMS code and binds the phone to the signed-in user; when a
 *                         phone-only user holds that phone, the WeChat moves to that user, who is
 *                         answered with a new token (refresh); refused when that user has another
 *                         WeChat
 * POST /auth/logout       ends the token
 */
final class LoginRoutes {

    static final String WX_HAS_PHONE = "该微信已经绑定了其他手机号";
    static final String PHONE_HAS_WX = "该手机号已经绑定了其他微信，请更换手机号";

    private LoginRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("POST", "/auth/wx/in", StandInBackend.Auth.NONE,
                call -> state.find("users", "unionId", unionIdOf(call.json())) != null);

        backend.route("POST", "/auth/wx/login", StandInBackend.Auth.NONE, call -> {
            JsonObject user = state.find("users", "unionId", unionIdOf(call.json()));
            if (user == null) {
                throw StandInBackend.ApiError.notFound("该微信还没有注册");
            }
            return answer(user, state.issueToken(text(user, "uid")), true);
        });

        backend.route("POST", "/auth/wx/bind", StandInBackend.Auth.NONE, call -> {
            JsonObject body = call.json();
            String unionId = unionIdOf(body);
            JsonObject user = state.userOfToken(text(body, "token"));
            if (user == null || !text(user, "uid").equals(text(body, "uid"))) {
                throw StandInBackend.ApiError.tokenError();
            }
            JsonObject holder = state.find("users", "unionId", unionId);
            if (holder != null && holder != user) {
                if (!text(holder, "phone").isEmpty()) {
                    throw new StandInBackend.ApiError(1002, "wx_bound", WX_HAS_PHONE);
                }
                holder.remove("unionId");
            }
            user.addProperty("unionId", unionId);
            if (text(user, "avatar").equals(state.defaultAvatar()) && !text(body, "avatar").isEmpty()) {
                user.add("avatar", body.get("avatar"));
            }
            return answer(user, text(body, "token"), false);
        });

        backend.route("POST", "/auth/phone/bind2", StandInBackend.Auth.REQUIRED, call -> {
            JsonObject body = call.json();
            JsonObject user = call.requireUser();
            String phone = UserRoutes.phoneOf(body, "phoneNumber");
            if (!state.useSmsCode(phone, text(body, "verification"))) {
                throw new StandInBackend.ApiError(1001, "verification_error", "验证码错误");
            }
            JsonObject holder = state.find("users", "phone", phone);
            if (holder == null || holder == user) {
                user.addProperty("phone", phone);
                return answer(user, call.token, false);
            }
            String unionId = text(user, "unionId");
            String holderUnionId = text(holder, "unionId");
            if (!holderUnionId.isEmpty() && !holderUnionId.equals(unionId)) {
                throw new StandInBackend.ApiError(1003, "phone_bound", PHONE_HAS_WX);
            }
            // The phone's account takes the WeChat over; the WeChat-only account is left empty.
            user.remove("unionId");
            holder.addProperty("unionId", unionId);
            state.dropToken(call.token);
            return answer(holder, state.issueToken(text(holder, "uid")), true);
        });

        backend.route("POST", "/auth/logout", StandInBackend.Auth.REQUIRED, call -> {
            state.dropToken(call.token);
            return "ok";
        });
    }

    static JsonObject answer(JsonObject user, String token, boolean refresh) {
        JsonObject data = new JsonObject();
        data.add("userInfo", user);
        data.addProperty("token", token);
        data.addProperty("refresh", refresh);
        return data;
    }

    private static String unionIdOf(JsonObject body) throws StandInBackend.ApiError {
        String unionId = text(body, "unionId");
        if (unionId.isEmpty()) {
            throw StandInBackend.ApiError.badRequest("缺少微信信息");
        }
        return unionId;
    }
}
