package com.ixtetia.oolagongyi.address;

import io.reactivex.ObservableEmitter;

/**
 * Passes each change of the contact name field on to the form's emitter.
 */
class ContactTextWatcher extends AreaTextWatcher {

  ContactTextWatcher(AddressAddOrEditActivity activity, ObservableEmitter<String> emitter) {
    super(activity, emitter);
  }
}
