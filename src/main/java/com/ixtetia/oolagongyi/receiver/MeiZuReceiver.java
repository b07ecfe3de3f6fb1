/*
 * Inherits Umeng's Meizu push receiver unchanged, adding no behaviour of its own.
 */
package com.ixtetia.oolagongyi.receiver;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeiZuReceiver extends UmengMeizuPushReceiver {

}
