// Part of the stand-in backend (see StandInBackend): users, SMS codes, registration, terminals.
package backend;

import com.google.gson.JsonObject;

/**
 * GET  /feeds/user/personalDetail/{uid}  a user's details with the viewer's relationCode (a wrong
 *                                       token is refused)
 * POST /feeds/user/terminal              registers a push terminal (deviceId, uid, tag)
 * POST /feeds/sms/sendSms2               makes a 6-digit code for the phone and logs it
 * POST /auth/registerSecond              checks the code, creates the user if new, issues a token
 *                                       (a WeChat user without phone: found or created by unionId)
 */
final class UserRoutes {

    private UserRoutes() {
    }

    static void register(final StandInBackend backend) {
        final BackendState state = backend.state();

        backend.route("GET", "/feeds/user/personalDetail/{uid}", StandInBackend.Auth.OPTIONAL, call -> {
            JsonObject user = state.find("users", "uid", call.param("uid"));
            if (user == null) {
                throw StandInBackend.ApiError.notFound("用户不存在");
            }
            JsonObject seen = user.deepCopy();
            seen.addProperty("relationCode", call.user == null ? 0
                    : RelationRoutes.relation(state, call.user.get("uid").getAsString(), call.param("uid")));
            return seen;
        });

        backend.route("POST", "/feeds/user/terminal", StandInBackend.Auth.NONE, call -> {
            JsonObject body = call.json();
            if (!body.has("deviceId") || body.get("deviceId").isJsonNull()) {
                throw StandInBackend.ApiError.badRequest("缺少设备号");
            }
            state.putTerminal(body.get("deviceId").getAsString(), body);
            return "ok";
        });

        backend.route("POST", "/feeds/sms/sendSms2", StandInBackend.Auth.NONE, call -> {
            String phone = phoneOf(call.json(), "phoneNumber");
            String code = state.newSmsCode(phone);
            StandInBackend.LOG.info("SMS code for " + phone + ": " + code);
            return null;
        });

        backend.route("POST", "/auth/registerSecond", StandInBackend.Auth.NONE, call -> {
            JsonObject body = call.json();
            if (!body.has("phone") && body.has("unionId")) {
                return registerWx(state, body);
            }
            String phone = phoneOf(body, "phone");
            String code = body.has("verification") && !body.get("verification").isJsonNull()
                    ? body.get("verification").getAsString() : "";
            if (!state.useSmsCode(phone, code)) {
                throw new StandInBackend.ApiError(1001, "verification_error", "验证码错误");
            }
            JsonObject user = state.find("users", "phone", phone);
            if (user == null) {
                user = state.createUser(phone);
            }
            return LoginRoutes.answer(user, state.issueToken(user.get("uid").getAsString()), true);
        });
    }

    /** A WeChat user (no phone): found by unionId or created from the WeChat fields. */
    private static JsonObject registerWx(BackendState state, JsonObject body) {
        String unionId = body.get("unionId").getAsString();
        JsonObject user = state.find("users", "unionId", unionId);
        if (user == null) {
            user = state.createUser("");
            user.addProperty("unionId", unionId);
            if (body.has("wxNickname")) {
                user.add("nickname", body.get("wxNickname"));
            }
            // without a WeChat picture the default one stays
            if (body.has("avatar") && !body.get("avatar").getAsString().isEmpty()) {
                user.add("avatar", body.get("avatar"));
            }
        }
        return LoginRoutes.answer(user, state.issueToken(user.get("uid").getAsString()), true);
    }

    static String phoneOf(JsonObject body, String field) throws StandInBackend.ApiError {
        String phone = body.has(field) && !body.get(field).isJsonNull() ? body.get(field).getAsString() : "";
        if (!phone.matches("1\\d{10}")) {
            throw StandInBackend.ApiError.badRequest("请输入正确的手机号");
        }
        return phone;
    }
}
