package com.ixtetia.oolagongyi.comm.base;

/**
 * Single-method callback that receives one value of type T.
 */
public interface ViewConsumer<T> {

  void accept(T t);

}
