/*
 * Each instance pairs a class with an optional object. method finds a matching method, invokes it
 * and wraps the result so calls can be chained, and get unwraps the object. Lookup and invocation
 * failures are rethrown as RuntimeException.
 */
package com.dordenex.applib.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** Calls a method by name on a class (static) or an object, choosing it by argument count and types. */
public class ReflectUtils {
    private final Class<?> type;
    /**
     * Null after reflect(className), so only static methods can be called on such an instance.
     */
    private final Object object;

    private ReflectUtils(Class<?> type, Object object) {
        this.type = type;
        this.object = object;
    }

    public static ReflectUtils reflect(String className) {
        try {
            return new ReflectUtils(Class.forName(className), null);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static ReflectUtils reflect(Object object) {
        // Uses the object's runtime class, so methods declared by its subclass are found too.
        return new ReflectUtils(object.getClass(), object);
    }

    /** Invokes name(args); the result wraps what it returned (or the same target for void). */
    public ReflectUtils method(String name, Object... args) {
        // A null varargs array, as from method(name, (Object[]) null), counts as no arguments.
        if (args == null) args = new Object[0];
        Method m = find(name, args);
        try {
            // setAccessible lets private and package-private methods be invoked.
            m.setAccessible(true);
            Object target = Modifier.isStatic(m.getModifiers()) ? null : object;
            if (m.getReturnType() == void.class) {
                m.invoke(target, args);
                return this;
            }
            Object result = m.invoke(target, args);
            // A null result is wrapped with Object.class and no object, so get returns null.
            return result == null ? new ReflectUtils(Object.class, null) : reflect(result);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }

    /**
     * Returns the first match, walking up from type through its superclasses and then the public
     * methods of the interfaces type itself declares. When several overloads accept the arguments,
     * the one reflection lists first wins, not the most specific.
     */
    private Method find(String name, Object[] args) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method m : all(c)) if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) return m;
        }
        for (Class<?> i : type.getInterfaces()) {
            for (Method m : i.getMethods()) if (m.getName().equals(name) && matches(m.getParameterTypes(), args)) return m;
        }
        throw new RuntimeException("no method " + name + " on " + type.getName());
    }

    private static Method[] all(Class<?> c) {
        Method[] declared = c.getDeclaredMethods();
        Method[] pub = c.getMethods();
        // Duplicates between the two arrays do no harm because find stops at the first match.
        Method[] out = new Method[declared.length + pub.length];
        System.arraycopy(declared, 0, out, 0, declared.length);
        System.arraycopy(pub, 0, out, declared.length, pub.length);
        return out;
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (args[i] == null) {
                // A null argument fits any reference parameter but no primitive one.
                if (types[i].isPrimitive()) return false;
            } else if (!box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == float.class) return Float.class;
        if (c == double.class) return Double.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        // After the checks above only char remains, since void never appears as a parameter type.
        return Character.class;
    }
}
