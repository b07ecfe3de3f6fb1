package com.ixtetia.oolagongyi.frame;

/**
 * @param <IN>  input type
 * @param <OUT> output type
 */
public interface Converter<IN, OUT> {
    /**
     * Maps one IN value to one OUT value.
     */
    OUT convert(IN in);
}
