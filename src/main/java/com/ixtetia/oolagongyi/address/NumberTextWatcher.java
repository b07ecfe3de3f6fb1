package com.ixtetia.oolagongyi.address;

import io.reactivex.ObservableEmitter;

/**
 * Passes each change of the phone number field on to the form's emitter.
 */
class NumberTextWatcher extends AreaTextWatcher {

  NumberTextWatcher(AddressAddOrEditActivity activity, ObservableEmitter<String> emitter) {
    super(activity, emitter);
  }
}
