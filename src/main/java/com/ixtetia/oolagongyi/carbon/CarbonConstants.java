/*
 * Final holder of one private string constant, the base info key.
 */
package com.ixtetia.oolagongyi.carbon;

/**
 * Use : 减碳常用常量
 */
public final class CarbonConstants {

    private static final String BASE_INFO_KEY = "baseInfo";
}
