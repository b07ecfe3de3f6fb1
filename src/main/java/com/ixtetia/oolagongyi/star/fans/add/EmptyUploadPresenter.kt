/*
 * Implements the upload presenter with empty bodies, so uploadHead and submitBean have no effect.
 */
package com.ixtetia.oolagongyi.star.fans.add

import com.ixtetia.oolagongyi.comm.beans.kotlin.FansAddBean
import java.io.File

class EmptyUploadPresenter : UploadContract.Presenter() {
    override fun uploadHead(head: File) {

    }

    override fun submitBean(bean: FansAddBean) {

    }
}
