/*
 * Casts both arguments to String, so non-String elements throw ClassCastException; the single
 * shared INSTANCE holds no state.
 */
package com.ixritro.photoeditor.womenjewellery;

import java.util.Comparator;

// Orders strings in descending order
public final class ReverseOrderComparator<T> implements Comparator {
    public static final ReverseOrderComparator INSTANCE = new ReverseOrderComparator<>();

    @Override
    public int compare(Object p0, Object p1) {
        String first = (String) p0;
        String second = (String) p1;
        return second.compareTo(first);
    }
}
