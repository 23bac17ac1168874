/*
 * Data holder for one welfare goods item: id, name, picture and two quantities, all stored as
 * text.
 */
package com.sydera.iphoneassess.entity;

/**
 * 福利
 */
public class Welfare {

    private String goods_id;
    private String goods_name;
    private String goods_pic;
    /**
     * amount and remain are both strings. Comparing or subtracting them needs Integer.parseInt or
     * similar, which throws on null or non-numeric text.
     */
    private String amount;
    // 剩余数量
    private String remain;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public void setGoods_pic(String goods_pic) {
        this.goods_pic = goods_pic;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemain() {
        return remain;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }
}
