/*
 * Adds nothing to the androidx FileProvider and only gives the provider its own class name.
 */
package com.ixtetia.oolagongyi.comm

import androidx.core.content.FileProvider

class TencentFileProvider : FileProvider() {
}
