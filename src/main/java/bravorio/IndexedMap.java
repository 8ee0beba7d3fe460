package bravorio;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A map that keeps its entries in insertion order and hands out its keys and values as lists, so
 * an entry can be found by its position (a spinner position, for example).
 */
public class IndexedMap<K, V> extends LinkedHashMap<K, V> {

    /** The keys in insertion order. */
    public List<K> keys() {
        return new ArrayList<>(keySet());
    }

    /** The values in insertion order, position for position with keys(). */
    public List<V> orderedValues() {
        return new ArrayList<>(values());
    }
}
