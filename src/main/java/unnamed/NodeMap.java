/*
 * An insertion-ordered map whose entries are walked by NodeIterator subclasses such as
 * EntryIterator. EntrySet is a view of one map; its map field names the map it belongs to.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class NodeMap<K, V> extends LinkedHashMap<K, V> {

    public static class EntrySet {
        public final NodeMap map;

        public EntrySet(NodeMap map) {
            this.map = map;
        }
    }

    public abstract class NodeIterator implements Iterator {
        public final Iterator<Map.Entry<K, V>> nodes = entrySet().iterator();

        /** The argument is not used. */
        public NodeIterator(Object unused) {
        }

        @Override
        public boolean hasNext() {
            return nodes.hasNext();
        }

        public Map.Entry nextNode() {
            return nodes.next();
        }
    }
}
