// Stand-in for the platform SDK's Goods (the SDK is not here): keeps what it is given.
package com.obvanix.sdk.game.platform.bean;

public class Goods {
    private final String goodsName;
    private final String goodsNumber;
    private final String goodsId;
    private final String goodsRegisterId;
    private final double goodsPrice;

    public Goods(String goodsName, String goodsNumber, String goodsId, String goodsRegisterId, double goodsPrice) {
        this.goodsName = goodsName;
        this.goodsNumber = goodsNumber;
        this.goodsId = goodsId;
        this.goodsRegisterId = goodsRegisterId;
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsId() {
        return goodsId;
    }

    @Override
    public String toString() {
        return "Goods{name=" + goodsName + ", number=" + goodsNumber + ", id=" + goodsId
                + ", registerId=" + goodsRegisterId + ", price=" + goodsPrice + "}";
    }
}
