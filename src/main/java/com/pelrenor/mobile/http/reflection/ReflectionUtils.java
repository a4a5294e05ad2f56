/*
 * Returns the given class unchanged as a reflection Type.
 */
package com.pelrenor.mobile.http.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {

    public static Type discoverType(Class<?> clazz) {
        return clazz;
    }
}
