/*
 * Builds the JSON of the analytics view tree: bounds (x, y, width, height) per view, children in
 * the childViews array of their parent, a tracked view's identifier and class list. normalize turns
 * the pixel bounds of a whole tree into density-independent pixels.
 */
package unnamed;

import android.content.res.Resources;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static JSONObject boundsJson(int x, int y, int width, int height) {
        JSONObject json = new JSONObject();
        put(json, "x", x);
        put(json, "y", y);
        put(json, "width", width);
        put(json, "height", height);
        return json;
    }

    public static void merge(JSONObject parent, JSONObject child) {
        JSONArray children = parent.optJSONArray("childViews");
        if (children == null) {
            children = new JSONArray();
            put(parent, "childViews", children);
        }
        children.put(child);
    }

    public static void putIdentifiers(JSONObject json, String identifier) {
        put(json, "identifier", identifier);
    }

    public static void putClassList(JSONObject json, List<String> classList) {
        put(json, "classList", new JSONArray(classList));
    }

    public static void normalize(JSONObject json) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        for (String key : new String[] {"x", "y", "width", "height"}) {
            put(json, key, Math.round(json.optInt(key) / density));
        }
        JSONArray children = json.optJSONArray("childViews");
        for (int i = 0; children != null && i < children.length(); i++) {
            normalize(children.optJSONObject(i));
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // Only a null key or a non-finite number is refused; the keys here are fixed.
            throw new IllegalArgumentException(e);
        }
    }
}
