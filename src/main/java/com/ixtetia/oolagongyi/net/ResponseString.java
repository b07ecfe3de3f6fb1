package com.ixtetia.oolagongyi.net;

/**
 * 返回String类型
 */
public class ResponseString extends Response<String> {

}
