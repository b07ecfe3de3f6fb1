package com.ixtetia.oolagongyi.comm.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Implemented by objects that hand out their subscriber; the returned type is io.reactivex.disposables.CompositeDisposable.
 */
public interface HasSubscriber {

  CompositeDisposable getSubscriber();

}
