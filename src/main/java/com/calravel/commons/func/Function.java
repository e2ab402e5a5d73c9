package com.calravel.commons.func;

/**
 * A function of one argument.
 */
public interface Function<T, R> {
    R apply(T t);
}
