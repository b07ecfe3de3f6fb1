/*
 * Certificate name and URL, with a file extension derived lazily from the name.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class Certificate(val name: String?, val url: String?) {
    private var extendName: String? = null
    fun getFileTypeName(): String? {
        return extendName ?: run {
            val fileName = name!!
            // Splits at the first dot, so "a.tar.gz" gives "tar.gz"; with no dot, null is returned
            // and nothing is cached.
            val dotIndex = fileName.indexOf(".")
            if (-1 != dotIndex) {
                val substring = fileName.substring(dotIndex + 1)
                this.extendName = substring
                substring
            } else {
                this.extendName
            }
        }
    }
}
