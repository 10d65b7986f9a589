/*
 * LinkedList that rejects null in both add methods. After each insert it removes elements from the
 * head or the tail until the size is back within maxSize.
 */
package com.tencent.qqmusicsdk.network.monitor.collect;

import java.util.LinkedList;

public class BoundedList<V> extends LinkedList<V>
{
    private final int maxSize;
    private final boolean removeFromHead;

    public BoundedList(int maxSize, boolean removeFromHead)
    {
        super();
        this.maxSize = maxSize;
        this.removeFromHead = removeFromHead;
    }

    @Override
    public boolean add(V t)
    {
        if (t == null) return false;
        boolean added = super.add(t);
        trim();
        return added;
    }

    @Override
    public void add(int location, V t)
    {
        if (t == null) return;
        super.add(location, t);
        trim();
    }

    private void trim()
    {
        // A maxSize of zero or less turns the cap off, so the list grows without limit.
        while (this.maxSize > 0 && this.size() > this.maxSize)
        {
            if (removeFromHead) this.removeFirst();
            else this.removeLast();
        }
    }
}
