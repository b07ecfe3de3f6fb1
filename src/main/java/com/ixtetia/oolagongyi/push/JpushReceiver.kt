/*
 * Declares a JPush message receiver that adds nothing to JPushMessageReceiver.
 */
package com.ixtetia.oolagongyi.push

import cn.jpush.android.service.JPushMessageReceiver

class JpushReceiver : JPushMessageReceiver()
