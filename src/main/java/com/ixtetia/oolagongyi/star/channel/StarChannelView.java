package com.ixtetia.oolagongyi.star.channel;

import com.ixtetia.oolagongyi.comm.beans.Banner;
import com.ixtetia.oolagongyi.comm.beans.kotlin.StarDetailParent;

import org.jetbrains.annotations.NotNull;

/**
 * @desc Star频道View接口
 */
public interface StarChannelView {

    /**
     *  加载
     */
    void onSearchCleared();

    /**
     *  隐藏加载
     */
    void onSearchDeleted();

    /**
     * 显示出错信息
     * @param message 消息
     */
    void showError(@NotNull String message);

    /**
     * @desc 显示Banner
     * @param banner banner对象
     */
    void showBanner(@NotNull Banner banner);
    /**
     * @desc 显示Star
     * @param allStar allStar对象
     */
    void showStar(@NotNull StarDetailParent.AllStar allStar);

    /**
     * @desc 新版显示全部明星
     */
    void showStarDetail(@NotNull StarDetailParent.AllStar allStar);
}
