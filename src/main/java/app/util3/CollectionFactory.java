/*
 * Builds lists, sets and maps, using array-backed ArraySet and ArrayMap containers for small sizes
 * and hash-based ones above a threshold. The fixed-content factories fill a container from
 * createSet or createMap and wrap it with an unmodifiable Collections view. The zero- and
 * one-element cases fall back to the shared Collections empty and singleton forms. Duplicate set
 * elements or map keys collapse, so results can be smaller than the argument count.
 */
package app.util3;

import androidx.annotation.RecentlyNonNull;
import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@androidx.annotation.Keep
public final class CollectionFactory {
    private CollectionFactory() {
    }

    @Deprecated
    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @Deprecated
    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> List<T> listOf(@RecentlyNonNull T... elements) {
        switch (elements.length) {
            case 0:
                return emptyList();
            case 1:
                return singletonList(elements[0]);
            default:
                // Arrays.asList is backed by the caller's array, so later writes to that array
                // show through the unmodifiable view.
                return Collections.unmodifiableList(Arrays.asList(elements));
        }
    }

    @Deprecated
    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> List<T> singletonList(@RecentlyNonNull T element) {
        return Collections.singletonList(element);
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> Set<T> newSet(int initialCapacity) {
        // Zero capacity gets a default ArraySet; any other size goes through createSet as a
        // growable set.
        if (initialCapacity == 0) {
            return new ArraySet<>();
        }
        return createSet(initialCapacity, true);
    }

    public static <T> Set<T> createSet(int size, boolean resizable) {
        // Growable sets switch to HashSet above 128 entries with load factor 0.75, while
        // fixed-size ones stay array-backed up to 256 entries and otherwise use load factor 1.0.
        // Example: size 200 gives a HashSet when resizable and an ArraySet when not.
        float loadFactor = resizable ? 0.75f : 1.0f;
        if (size <= (resizable ? 128 : 256)) {
            return new ArraySet<>(size);
        }
        return new HashSet<>(size, loadFactor);
    }

    @Deprecated
    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> Set<T> setOf(
            @RecentlyNonNull T first,
            @RecentlyNonNull T second,
            @RecentlyNonNull T third) {
        // Equal arguments collapse, so setOf(a, a, b) holds two elements.
        Set<T> set = createSet(3, false);
        set.add(first);
        set.add(second);
        set.add(third);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <T> Set<T> setOf(@RecentlyNonNull T... values) {
        switch (values.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(values[0]);
            case 2:
                T first = values[0];
                T second = values[1];
                Set<T> set = createSet(2, false);
                set.add(first);
                set.add(second);
                return Collections.unmodifiableSet(set);
            case 3:
                // With exactly three arguments Java prefers the fixed-arity overload to this
                // varargs one, so this call does not recurse.
                return setOf(values[0], values[1], values[2]);
            case 4:
                T t1 = values[0];
                T t2 = values[1];
                T t3 = values[2];
                T t4 = values[3];
                Set<T> s = createSet(4, false);
                s.add(t1);
                s.add(t2);
                s.add(t3);
                s.add(t4);
                return Collections.unmodifiableSet(s);
            default:
                final int length = values.length;
                // Larger inputs size the set for the full length, which becomes a HashSet past 256
                // values.
                Set<T> set1 = createSet(length, false);
                Collections.addAll(set1, values);
                return Collections.unmodifiableSet(set1);
        }
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOf(
            @RecentlyNonNull K k1, @RecentlyNonNull V v1,
            @RecentlyNonNull K k2, @RecentlyNonNull V v2,
            @RecentlyNonNull K k3, @RecentlyNonNull V v3,
            @RecentlyNonNull K k4, @RecentlyNonNull V v4,
            @RecentlyNonNull K k5, @RecentlyNonNull V v5,
            @RecentlyNonNull K k6, @RecentlyNonNull V v6) {
        // A repeated key keeps the value from its last put, so the map can hold fewer than six
        // entries.
        Map<K, V> map = createMap(6, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        map.put(k4, v4);
        map.put(k5, v5);
        map.put(k6, v6);
        return Collections.unmodifiableMap(map);
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOf(
            @RecentlyNonNull K k1, @RecentlyNonNull V v1,
            @RecentlyNonNull K k2, @RecentlyNonNull V v2,
            @RecentlyNonNull K k3, @RecentlyNonNull V v3) {
        Map<K, V> map = createMap(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> createMap(int size, boolean resizable) {
        // Up to 256 entries use ArrayMap; larger maps use HashMap with load factor 1.0.
        if (size <= 256) {
            return new ArrayMap<>(size);
        } else {
            return new HashMap<K, V>(size, 1.0f);
        }
    }

    @androidx.annotation.Keep
    @RecentlyNonNull
    public static <K, V> Map<K, V> mapOfArrays(
            @RecentlyNonNull K[] keys,
            @RecentlyNonNull V[] values) {
        // Keys pair with values by index, so the arrays must match in length; the message reports
        // both lengths.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Key and values array lengths not equal: " +
                    keys.length + " != " + values.length);
        }
        switch (keys.length) {
            case 0:
                return Collections.emptyMap();
            case 1:
                return Collections.singletonMap(keys[0], values[0]);
            default:
                Map<K, V> map = createMap(keys.length, false);
                for (int index = 0; index < keys.length; ++index) {
                    map.put(keys[index], values[index]);
                }
                return Collections.unmodifiableMap(map);
        }
    }

    @androidx.annotation.Keep
    public static boolean isEmptyOrNull(@Nullable Collection<?> collection) {
        // Null and empty collections both count as empty.
        return collection == null || collection.isEmpty();
    }
}
