/*
 * Callback for an expand or collapse change and for a view click.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ExpandStateListener {
  void onExpandChanged(boolean isExpanded);

  void onClick(@NotNull View v);
}
