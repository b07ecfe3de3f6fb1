/*
 * Holds one shared string key, "PROJECT_ID", for project detail code.
 */
package com.ixtetia.oolagongyi.project.new1.detail;

import org.jetbrains.annotations.NotNull;

/**
 * 公益项目详情页常量
 */
public final class ProjectDetailConstants {
    @NotNull
    public static final String PROJECT_ID_KEY = "PROJECT_ID";
}
