/*
 * Declares a JPush service that adds nothing to JCommonService.
 */
package com.ixtetia.oolagongyi.push

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService()
