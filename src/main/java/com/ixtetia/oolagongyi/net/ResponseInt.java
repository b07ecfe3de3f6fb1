package com.ixtetia.oolagongyi.net;

import com.ixtetia.oolagongyi.networks.ResultData;

/**
 * Fixes ResultData's type argument to Integer in a non-generic class.
 */
public class ResponseInt extends ResultData<Integer> {

}
