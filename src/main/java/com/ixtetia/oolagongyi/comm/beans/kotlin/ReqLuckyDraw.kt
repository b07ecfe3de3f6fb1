/*
 * Declares a class with no properties or methods, so no instance carries any data.
 */
package com.ixtetia.oolagongyi.comm.beans.kotlin

class ReqLuckyDraw(){

}
