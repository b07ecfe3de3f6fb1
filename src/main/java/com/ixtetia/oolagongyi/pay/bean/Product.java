package com.ixtetia.oolagongyi.pay.bean;

import java.io.Serializable;

/**
 * 确认支付列表中的一项
 */
public class Product implements Serializable {
}
