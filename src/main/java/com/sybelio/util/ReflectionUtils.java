/*
 * Finds a public method by name alone, ignoring its parameter types.
 */
package com.sybelio.util;

import java.lang.reflect.Method;

/**
 * 反射查找方法
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * 按名字找 clazz 的公有方法（含继承的），找不到时抛出 NoSuchMethodException
     */
    public static Method getMethod(Class<?> clazz, String name) throws NoSuchMethodException {
        // With overloads the first match wins, and getMethods returns methods in no set order.
        for (Method m : clazz.getMethods()) {
            if (m.getName().equals(name)) {
                return m;
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name);
    }
}
