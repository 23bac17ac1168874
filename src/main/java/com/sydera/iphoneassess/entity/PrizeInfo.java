/*
 * Data holder for one prize the user has received. Every value is text, including the flags and
 * the timestamp, and the field names keep their underscores. Any parsing or comparison is left to
 * the caller.
 */
package com.sydera.iphoneassess.entity;

/**
 * 我的奖品
 */
public class PrizeInfo {

    // 奖品id
    private String a;
    private String prize_icon;
    private String prize_name;
    // 领取时间，unix 秒
    private String create_time;
    // "0" 未填写，"1" 已填写
    private String phone;
    // 同 phone
    private String qq;
    // "0" 处理中
    private String handle;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getPrize_icon() {
        return prize_icon;
    }

    public void setPrize_icon(String prize_icon) {
        this.prize_icon = prize_icon;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    /**
     * Returns seconds as text. BaseUtil.getFormatTime takes exactly this form and multiplies it by
     * 1000 before formatting.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * The flag is a String, so test it with "1".equals(getPhone()) rather than ==. Null means the
     * value was never set.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getHandle() {
        return handle;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }
}
