/*
 * Keeps one JSON record per platform, read from the "ids" array of a config object, and answers
 * app id and app key lookups from those records through getPlatformValue. Deserialization must run
 * before lookups find anything.
 */
package cm.mediation.china.core.ids;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppIdStore implements AppIdProvider {
    private Map<String, JSONObject> idObjects = new HashMap<>();

    @Override
    public String getAppId(String platform) {
        return getPlatformValue(platform, "app_id");
    }

    @Override
    public String getAppKey(String platform) {
        return getPlatformValue(platform, "app_key");
    }

    public String getPlatformValue(String platform, String key) {
        // An unknown platform yields null, while a known platform whose record lacks the key
        // yields the empty string from optString.
        JSONObject jsonObject = idObjects.get(platform);
        if (jsonObject == null) {
            return null;
        } else {
            return jsonObject.optString(key);
        }
    }

    @Override
    public void Deserialization(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONArray ids = jsonObject.optJSONArray("ids");
        if (ids == null) {
            return;
        }
        // Records build up across calls because the map is never cleared. A later record with the
        // same platform replaces the earlier one, and a non-object element throws JSONException
        // and is skipped.
        for (int i = 0; i < ids.length(); i++) {
            try {
                JSONObject id = ids.getJSONObject(i);
                String platform = id.optString("platform");
                if (!TextUtils.isEmpty(platform)) {
                    idObjects.put(platform, id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public JSONObject Serialization() {
        return null;
    }
}
