/*
 * Callback receiving either a nullable string result or a cancellation.
 */
package com.ixtetia.oolagongyi.web;

import org.jetbrains.annotations.Nullable;

public interface ResultCallback {

  void onResult(@Nullable String result);

  void onCancel();
}
