/*
 * Records the type argument of an anonymous subclass at construction, so generic types such as
 * List<Foo> can be read back complete.
 */
package com.http.converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a full generic type through an anonymous subclass:
 * {@code new TypeToken<List<Foo>>(){}.getType()}.
 */
public abstract class TypeToken<T> {

    private final Type type;

    protected TypeToken() {
        Type superclass = getClass().getGenericSuperclass();
        // A raw subclass such as new TypeToken(){} has a plain Class as superclass, so it is
        // rejected.
        if (!(superclass instanceof ParameterizedType)) {
            throw new IllegalArgumentException("TypeToken needs a type argument: new TypeToken<Foo>(){}");
        }
        type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return type;
    }
}
