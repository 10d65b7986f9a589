/*
 * Keeps elements in comparator order inside a BoundedList. add walks from the head to the first
 * element that the new one does not exceed, inserts there, and the parent then trims to size. With
 * no comparator it acts as a plain BoundedList. With a comparator, positional add ignores the
 * index and sorts instead.
 */
package com.tencent.qqmusicsdk.network.monitor.collect;

import java.util.Comparator;

public class SortedBoundedList<V> extends BoundedList<V>
{
    private final Comparator<V> comparator;

    public SortedBoundedList(int maxSize, Comparator<V> comparator, boolean removeFromHead)
    {
        super(maxSize, removeFromHead);
        this.comparator = comparator;
    }

    @Override
    public boolean add(V object)
    {
        if (object == null) return false;
        if (this.comparator == null) return super.add(object);
        else
        {
            int insertAt = 0;
            int size = this.size();
            for (insertAt = 0; insertAt < size; insertAt++)
            {
                V o = (V) this.get(insertAt);
                if (o == null) continue;
                int comp = this.comparator.compare(object, o);
                // comp <= 0 stops at an equal element, so a new item goes before its ties; with
                // SpeedSampleComparator, tail trimming drops the earliest starts.
                if (comp <= 0)
                {
                    break;
                }
            }
            // This reaches BoundedList's positional add, which inserts and then trims; reaching
            // the end of the loop appends at the tail.
            super.add(insertAt, object);
            return true;
        }
    }

    @Override
    public void add(int location, V t)
    {
        if (t == null) return;
        if (this.comparator == null) super.add(location, t);
        else add(t);
    }
}
