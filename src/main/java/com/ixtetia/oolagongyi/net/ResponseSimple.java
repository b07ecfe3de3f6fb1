package com.ixtetia.oolagongyi.net;

import java.util.HashMap;

/**
 * Fixes Response's type argument to a map of string keys and values.
 */
public class ResponseSimple extends Response<HashMap<String,String>> {
}
