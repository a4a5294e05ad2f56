/*
 * Turns JSON text into an object of the given type, using a new Gson each call.
 */
package com.pelrenor.mobile.http.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtility {

    public static Object createStrongObjectFromJSON(Type type, String json) {
        return new Gson().fromJson(json, type);
    }
}
