package com.ixtetia.oolagongyi.net;

import com.ixtetia.oolagongyi.networks.ResultData;

import java.util.HashMap;

/**
 * Fixes ResultData's type argument to a map of string keys and values.
 */
public class ResponseSimple extends ResultData<HashMap<String,String>> {
}
