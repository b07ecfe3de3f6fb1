/*
 * Plain bean for a gift exchange entry: order and gift ids, gift text and picture, a quantity, and
 * a price in money and in points. Both price fields are stored as given, with no arithmetic
 * between them or with number.
 */
package com.ixtetia.oolagongyi.comm.beans;

public class MineGiftSwap {

    private int giftExchangeOrderId;
    private String giftIntro;
    private String giftName;
    private String giftPic;
    private int number;
    /**
     * Money price kept as a double; both setPriceMoney overloads write here.
     */
    private double priceMoney;
    /**
     * Point price as a whole number, independent of priceMoney.
     */
    private int pricePoint;
    private int swapGiftId;

    public int getGiftExchangeOrderId() {
        return giftExchangeOrderId;
    }

    public String getGiftIntro() {
        return giftIntro;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public int getNumber() {
        return number;
    }

    public double getPriceMoney() {
        return priceMoney;
    }

    public int getPricePoint() {
        return pricePoint;
    }

    public int getSwapGiftId() {
        return swapGiftId;
    }

    public void setGiftExchangeOrderId(int giftExchangeOrderId) {
        this.giftExchangeOrderId = giftExchangeOrderId;
    }

    public void setGiftIntro(String giftIntro) {
        this.giftIntro = giftIntro;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * The int overload widens its argument to double, so setPriceMoney(3) stores 3.0. Java picks
     * this overload for int arguments and the double one for decimal values.
     */
    public void setPriceMoney(int priceMoney) {
        this.priceMoney = priceMoney;
    }

    public void setPriceMoney(double priceMoney) {
        this.priceMoney = priceMoney;
    }

    public void setPricePoint(int pricePoint) {
        this.pricePoint = pricePoint;
    }

    public void setSwapGiftId(int swapGiftId) {
        this.swapGiftId = swapGiftId;
    }
}
