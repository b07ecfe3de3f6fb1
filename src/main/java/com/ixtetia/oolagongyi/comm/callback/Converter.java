package com.ixtetia.oolagongyi.comm.callback;

import java.text.ParseException;

/**
 * @param <T> 需要转换的类型T
 * @param <R> 需要转换成的类型R
 */
public interface Converter<T, R> {

    /**
     * 从类型T中转换成类型R
     *
     * @param source 类型T
     * @return 类型R
     */
    R convert(T source) throws ParseException;

    /**
     * 将结果传递给调用者。
     *
     * @param target 转换后的类型R
     */
    void accept(R target);

}
