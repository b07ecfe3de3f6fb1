/*
 * Returns a fresh, empty SparseArray of ImageBean values on every call.
 */
package com.ixtetia.oolagongyi.gift.mall.detail

import android.util.SparseArray
import com.ixtetia.oolagongyi.comm.beans.ImageBean

val ImageSparseArrayProvider: () -> SparseArray<ImageBean> = { SparseArray<ImageBean>() }
