package com.lanlevio.platfrom.net.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a platform API response parsed with Gson into T, on the main thread. T is read from
 * the anonymous subclass's generic superclass; a raw subclass gets the body as a String.
 */
public abstract class JosnCallback<T> {
    private final Type type;

    public JosnCallback() {
        // Only a direct subclass that names T keeps it, so new JosnCallback<LoginModel>(){} gives
        // LoginModel. A type variable, a wildcard or a non-generic direct superclass falls back to
        // String.
        Type superclass = getClass().getGenericSuperclass();
        Type t = String.class;
        if (superclass instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (arg instanceof Class || arg instanceof ParameterizedType) {
                t = arg;
            }
        }
        type = t;
    }

    /** The type the response body is parsed into. */
    public Type getType() {
        return type;
    }

    public abstract void onSuccess(T result);

    public abstract void onFailure(Exception e);
}
