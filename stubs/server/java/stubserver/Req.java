/*
 * Stand-in for the app's backend (a test and run helper, not the real service): one parsed API
 * call - form fields, the entity JSON, uploaded files, the caller's session and user.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class Req {
    String op = "";
    String base;
    String sid;
    final Map<String, String> form = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();
    JsonObject e = new JsonObject();
    JsonObject user;
    boolean badSession;
    /** Set by login and register: sent back as the sId response header. */
    String newSid;
}
