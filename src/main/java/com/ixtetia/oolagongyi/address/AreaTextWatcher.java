package com.ixtetia.oolagongyi.address;

import android.text.Editable;
import android.text.TextWatcher;

import io.reactivex.ObservableEmitter;

/**
 * Passes each change of the area field on to the form's emitter (the contact and number fields'
 * watchers do the same).
 */
class AreaTextWatcher implements TextWatcher {

  final AddressAddOrEditActivity activity;
  final ObservableEmitter<String> emitter;

  AreaTextWatcher(AddressAddOrEditActivity activity, ObservableEmitter<String> emitter) {
    this.activity = activity;
    this.emitter = emitter;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    emitter.onNext(s.toString());
  }
}
