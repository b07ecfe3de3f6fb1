/*
 * Pairs an optional resource id with a Context so both travel together.
 */
package com.ixtetia.oolagongyi.comm.event

import android.content.Context

class ContextIdHolder(var resId: Int?, var context: Context)
