/*
 * Holds one shared string key, "CATEGORY_ID", for project list code.
 */
package com.ixtetia.oolagongyi.project.new1.list;

import org.jetbrains.annotations.NotNull;

/**
 * 公益项目列表页常量
 */
public final class ProjectListConstants {
    @NotNull
    public static final String CATEGORY_ID_KEY = "CATEGORY_ID";
}
