package com.ixtetia.oolagongyi.star.fans.add.success;

/**
 *
 * 提交成功
 */
public final class AddFansSuccessFragment extends FansAddSuccessContract.FansAddSuccessPresenter{
}
