/*
 * An ordered list of JSON elements that can be iterated over and compared by content.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {
    public final List<JsonElement> elements = new ArrayList<JsonElement>();

    /**
     * A null argument is stored as JsonNull.INSTANCE, so add never puts null into the list.
     */
    public void add(JsonElement element) {
        if (element == null) {
            element = JsonNull.INSTANCE;
        }

        elements.add(element);
    }

    @Override
    public boolean equals(Object o) {
        // Two arrays are equal when they hold equal elements in the same order. hashCode uses the
        // same list, so the two methods stay consistent.
        return (o == this) || (o instanceof JsonArray)
                && ((JsonArray)o).elements.equals(elements);
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }
}
