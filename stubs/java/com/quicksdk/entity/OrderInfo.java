/*
 * Stand-in for QuickSDK's order.
 */
package com.quicksdk.entity;

public class OrderInfo {
    public int count;
    public String cpOrderID, goodsDesc, goodsName, goodsID, extrasParams;
    public double amount, price;

    public void setCount(int v) { count = v; }
    public void setCpOrderID(String v) { cpOrderID = v; }
    public void setGoodsDesc(String v) { goodsDesc = v; }
    public void setGoodsName(String v) { goodsName = v; }
    public void setAmount(double v) { amount = v; }
    public void setPrice(double v) { price = v; }
    public void setGoodsID(String v) { goodsID = v; }
    public void setExtrasParams(String v) { extrasParams = v; }

    @Override
    public String toString() {
        return "order=" + cpOrderID + " goods=" + goodsID + "/" + goodsName + " count=" + count + " price=" + price + " amount=" + amount;
    }
}
