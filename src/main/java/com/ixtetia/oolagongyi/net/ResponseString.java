package com.ixtetia.oolagongyi.net;

import com.ixtetia.oolagongyi.networks.ResultData;

/**
 * 返回String类型
 */
public class ResponseString extends ResultData<String> {

}
