/*
 * Adds cover image, recommend and created fields to LoveProject and marks the class Serializable.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

import com.ixtetia.oolagongyi.comm.beans.LoveProject

import java.io.Serializable

class OlaWelfareBean : LoveProject(), Serializable {
    var coverImg:String? = null//首页图
    var recommend:Int? = null
    var created:String? = null
}
