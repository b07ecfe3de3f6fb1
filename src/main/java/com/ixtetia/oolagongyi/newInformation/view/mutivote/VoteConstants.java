package com.ixtetia.oolagongyi.newInformation.view.mutivote;

/**
 * 投票相关常量
 */
public final class VoteConstants {
    /**  无限制最大投票数 */
    public static final int NO_LIMIT = -1;
    /** 默认最小投票数 */
    public static final int MIN_VOTES = 2;
    /**
     * 最大投票数-默认为3
     */
    public static final int MAX_VOTES = 3;
}
