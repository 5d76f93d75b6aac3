// Part of the stand-in backend (see StandInBackend): its state in memory, seeded from the one data
// file backend-data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Users, videos, teams, notices, orders and configuration as JSON objects (shaped like the app's
 * entities), plus the tokens issued, the SMS codes sent and the push terminals registered. The
 * server calls in under a lock on this object; tests and later routes may read it the same way.
 */
public final class BackendState {

    public static final String DATA_FILE = "backend-data.json";
    private static final String DATA_DIR = "stubs/backend";

    final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, JsonObject> terminals = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";
    private int nextUserNumber;

    private BackendState(JsonObject data) {
        this.data = data;
        nextUserNumber = array("users").size() + 1;
    }

    /**
     * Reads the data file from the test class path, else from stubs/backend under the working
     * directory (the project folder when Maven runs the tests).
     */
    static BackendState load() throws IOException {
        InputStream in = BackendState.class.getResourceAsStream("/" + DATA_FILE);
        if (in == null) {
            File file = new File(DATA_DIR, DATA_FILE);
            if (!file.isFile()) {
                throw new IOException("no " + DATA_FILE + " on the class path or in " + file.getAbsolutePath());
            }
            in = Files.newInputStream(file.toPath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new BackendState(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    /** Sets this server's address, which "{base}" in the seed's texts stands for. */
    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        withBase(data);
    }

    private JsonElement withBase(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> field : e.getAsJsonObject().entrySet()) {
                field.setValue(withBase(field.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray array = e.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, withBase(array.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("{base}")) {
            return new JsonPrimitive(e.getAsString().replace("{base}", baseUrl));
        }
        return e;
    }

    /** The picture of a user who has none of their own (served by StaticRoutes). */
    String defaultAvatar() {
        return baseUrl + "/static/pic/avatar.png";
    }

    public String baseUrl() {
        return baseUrl;
    }

    public JsonArray array(String name) {
        JsonArray a = data.getAsJsonArray(name);
        if (a == null) {
            a = new JsonArray();
            data.add(name, a);
        }
        return a;
    }

    /** The first object of the array whose field has the value, or null. */
    public JsonObject find(String array, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : array(array)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The field's text, "" when it is missing or null. */
    static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The field's number, 0 when it is missing or null. */
    static int intOf(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    public JsonObject userOfToken(String token) {
        return find("users", "uid", tokens.get(token));
    }

    /** Ends the token: later calls with it are refused. */
    void dropToken(String token) {
        tokens.remove(token);
    }

    public String issueToken(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid);
        return token;
    }

    /** Makes, keeps and returns a new 6-digit code for the phone. */
    public String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The last code sent to the phone and not used yet, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one sent to the phone; a matching code is used up. */
    boolean useSmsCode(String phone, String code) {
        String sent = smsCodes.get(phone);
        if (sent != null && sent.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** A new user for the phone, with the app's defaults. */
    JsonObject createUser(String phone) {
        JsonObject user = new JsonObject();
        int number = 1000 + nextUserNumber++;
        user.addProperty("uid", "u" + number);
        user.addProperty("id", number);
        user.addProperty("phone", phone);
        user.addProperty("nickname", "用户" + (phone.isEmpty() ? number : phone.substring(phone.length() - 4)));
        user.addProperty("avatar", defaultAvatar());
        user.addProperty("starSum", 0);
        user.addProperty("fanSum", 0);
        user.addProperty("opusSum", 0);
        array("users").add(user);
        return user;
    }

    public JsonObject terminal(String deviceId) {
        return terminals.get(deviceId);
    }

    void putTerminal(String deviceId, JsonObject terminal) {
        terminals.put(deviceId, terminal);
    }
}
