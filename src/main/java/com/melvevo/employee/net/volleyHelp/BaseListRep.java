/*
 * Holds a server reply made of code, msg and a list result. It parses JSON with Gson through a
 * ParameterizedType for BaseListRep<elemClass> that is built at runtime, so list elements come
 * back as elemClass objects rather than Gson's default maps.
 */
package com.melvevo.employee.net.volleyHelp;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class BaseListRep<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    public static Gson mGson;

    public int code;
    public String msg;
    public List<T> result;

    public static BaseListRep fromJson(String body, Class elemClass) {
        // The Gson instance is created on the first parse and reused for later ones.
        if (mGson == null) mGson = new Gson();
        try {
            // Only IllegalStateException is caught and turned into null; other exceptions from
            // Gson reach the caller.
            return mGson.fromJson(body, type(BaseListRep.class, elemClass));
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
