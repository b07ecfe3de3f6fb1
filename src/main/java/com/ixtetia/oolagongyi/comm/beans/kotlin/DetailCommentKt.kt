package com.ixtetia.oolagongyi.comm.beans.kotlin

/**
 * 功能: 动态评论的一级评论
 *
 */
const val ITEM_TYPE_PARENT = 0

/**
 * 功能: 动态评论的子评论
 *
 */
const val ITEM_TYPE_CHILD = 1

/**
 * 功能: 动态评论更多评论布局
 *
 */
const val ITEM_TYPE_MORE_COMMENT = 2

/**
 * 功能: 动态评论更多子评论布局
 *
 */
const val ITEM_TYPE_MORE_REPLY = 3

/**
 * 功能: 动态评论相似动态布局
 *
 */
const val ITEM_TYPE_SIMILAR = 4

/**
 * 功能: 动态详情相似动态的item布局
 *
 */
const val ITEM_TYPE_SIMILAR_DYNAMIC = 5

/**
 * 功能: 动态详情暂无留言布局
 *
 */
const val ITEM_TYPE_NO_DATA = 6
