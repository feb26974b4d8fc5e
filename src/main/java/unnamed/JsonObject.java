/*
 * A JSON object: named members kept in insertion order. A null member is stored as JsonNull.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class JsonObject extends JsonElement {
    public final LinkedHashMap<String, JsonElement> members = new LinkedHashMap<String, JsonElement>();

    public void add(String property, JsonElement value) {
        members.put(property, value == null ? JsonNull.INSTANCE : value);
    }

    public Set<Map.Entry<String, JsonElement>> entrySet() {
        return members.entrySet();
    }
}
