// Stand-in for the JDK 8 internal class com.sun.jmx.snmp.ThreadContext (gone from JDK 9 on): a per-thread stack of key/value pairs.
package com.sun.jmx.snmp;

public class ThreadContext implements Cloneable {

    private static final ThreadLocal<ThreadContext> localContext = new ThreadLocal<ThreadContext>();

    private final ThreadContext previous;
    private final String key;
    private final Object value;

    private ThreadContext(ThreadContext previous, String key, Object value) {
        this.previous = previous;
        this.key = key;
        this.value = value;
    }

    /** The value last pushed under this key on this thread, or null. */
    public static Object get(String key) throws IllegalArgumentException {
        if (key == null) {
            throw new IllegalArgumentException("null key");
        }
        for (ThreadContext c = localContext.get(); c != null; c = c.previous) {
            if (key.equals(c.key)) {
                return c.value;
            }
        }
        return null;
    }

    /** Pushes a pair on this thread's stack; returns the stack before it, for restore. */
    public static ThreadContext push(String key, Object value) throws IllegalArgumentException {
        if (key == null) {
            throw new IllegalArgumentException("null key");
        }
        ThreadContext old = localContext.get();
        localContext.set(new ThreadContext(old, key, value));
        return old;
    }

    /** Puts back the stack that push returned. */
    public static void restore(ThreadContext oldContext) {
        localContext.set(oldContext);
    }
}
