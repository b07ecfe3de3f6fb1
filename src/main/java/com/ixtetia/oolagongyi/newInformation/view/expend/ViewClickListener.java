/*
 * Single-method callback that receives a clicked view annotated as non-null.
 */
package com.ixtetia.oolagongyi.newInformation.view.expend;

import android.view.View;

import org.jetbrains.annotations.NotNull;

/**
 * 监听文本点击事件
 */
public interface ViewClickListener {
  void onClick(@NotNull View v);
}
