/*
 * Collection helpers that take null as empty.
 */
package com.dordenex.applib.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public interface Transformer<E1, E2> {
        E2 transform(E1 input);
    }

    public static boolean isNotEmpty(Collection<?> c) {
        return c != null && !c.isEmpty();
    }

    /**
     * A null input gives a new, empty, mutable list; results keep the input's order, including any
     * nulls the transformer returns.
     */
    public static <E1, E2> List<E2> collect(Collection<E1> input, Transformer<E1, E2> transformer) {
        List<E2> out = new ArrayList<>();
        if (input != null) for (E1 e : input) out.add(transformer.transform(e));
        return out;
    }
}
