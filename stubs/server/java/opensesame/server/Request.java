/*
 * Stand-in for the app's backend: one script call, its form fields (decrypted from the "key"
 * field where the app sends them encrypted).
 */
package opensesame.server;

import com.google.gson.JsonObject;

import java.util.Map;

class Request {
    final Server server;
    final Map<String, String> fields;

    Request(Server server, Map<String, String> fields) {
        this.server = server;
        this.fields = fields;
    }

    String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    int getInt(String name, int fallback) {
        try {
            return Integer.parseInt(get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The logged-in user the uid field names, or null. */
    JsonObject user() {
        return server.find("users", "uid", get("uid"));
    }
}
