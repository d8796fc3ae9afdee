/*
 * Purchase the game hands to HTGameProxy.doPay; HTBaseChannel.doPay keeps this same object as
 * mPayInfo. The constructor copies its twelve arguments in order without checks, so nulls, zero
 * and negative numbers pass through. Since the fields are public and the object is not copied,
 * changes made after doPay are seen by the channel.
 */
package com.zaltevel.model;

public class HTPayInfo extends HTBaseEntity {
    public float price;
    public int rate;
    public int count;
    public int fixedMoney;
    public String unitName;
    public String productId;
    public String serverId;
    public String productName;
    public String productIcon;
    public String description;
    public String cpExtendInfo;
    public String custom;

    public HTPayInfo(float price, int rate, int count, int fixedMoney, String unitName, String productId,
                     String serverId, String productName, String productIcon, String description,
                     String cpExtendInfo, String custom) {
        this.price = price;
        this.rate = rate;
        this.count = count;
        this.fixedMoney = fixedMoney;
        this.unitName = unitName;
        this.productId = productId;
        this.serverId = serverId;
        this.productName = productName;
        this.productIcon = productIcon;
        this.description = description;
        this.cpExtendInfo = cpExtendInfo;
        this.custom = custom;
    }
}
