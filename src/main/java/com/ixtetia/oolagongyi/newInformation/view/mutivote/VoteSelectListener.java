package com.ixtetia.oolagongyi.newInformation.view.mutivote;

/**
 * 投票选择监听器
 */
public interface VoteSelectListener {
    /**
     * 选择状态改变回调
     * @param position 当前项位置
     * @param isSelected 是否被选中（true=选中，false=取消选中）
     */
    void onSelectChanged(int position, boolean isSelected);
}
