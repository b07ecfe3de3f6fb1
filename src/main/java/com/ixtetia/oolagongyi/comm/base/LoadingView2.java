package com.ixtetia.oolagongyi.comm.base;

/**
 * Three states of a loading page: loading, an error with a code and a message, and normal content.
 */
public interface LoadingView2 {

  /**
   * 显示加载时
   */
  void showLoading();

  /**
   * 显示加载时错误
   *
   * @param code 错误码
   * @param msg 错误信息
   */
  void showError(int code, String msg);

  /**
   * 显示正常数据页面
   */
  void showLoadingLayout();

}
