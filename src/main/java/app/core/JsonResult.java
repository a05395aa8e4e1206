/*
 * Holds a code and a message fixed at construction, plus an untyped value set afterwards.
 */
package app.core;

import org.json.JSONObject;

public final class JsonResult {
    public final int code;
    public final String message;
    public Object value;
    public JsonResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Falls back to a new empty JSONObject when value is not one. That fallback is not stored, so
     * edits made to it are lost.
     */
    public JSONObject asJsonObject() {
        JSONObject jSONObject;
        Object obj = this.value;
        if (obj instanceof JSONObject) {
            jSONObject = (JSONObject) obj;
        } else {
            jSONObject = new JSONObject();
        }
        return jSONObject;
    }
}
