/*
 * Gives each thread its own StringBuilder with an initial capacity of 200, created on that
 * thread's first get. Because the ThreadLocal is raw, callers must cast the value.
 */
package com.tencent.encoding;

// 每个线程各自持有一个 StringBuilder
final class ThreadLocalStringBuilder extends ThreadLocal {

    @Override
    protected Object initialValue() {
        return createBuilder();
    }

    protected StringBuilder createBuilder() {
        return new StringBuilder(200);
    }
}
