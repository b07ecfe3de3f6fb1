package com.ixtetia.oolagongyi.net;

import com.ixtetia.oolagongyi.networks.ResultData;

/**
 * Fixes ResultData's type argument to Boolean in a non-generic class.
 */
public class ResponseBoolean extends ResultData<Boolean>{

}
