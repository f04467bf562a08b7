/*
 * Holds one price response: a status code and message, four integer payment fields and a list of
 * SaleBean entries, each read and written through its own getter and setter, with no other logic.
 */
package com.dormerel.juniorhelp.bean;

import java.util.ArrayList;

public class PriceInfoBean {
  
    private int code;
    private String msg;
    /**
     * 支付宝
     */
    private int alipay;
    /**
     * 卡支付
     */
    private int cardpay;
    /**
     * 微信
     */
    private int wechatpay;
    private int liyupay;
    
    /**
     * Null until setSaleList runs; the getter returns that same list object, so changes made
     * through it are seen by every holder of this bean.
     */
    private ArrayList<SaleBean> saleList;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public ArrayList<SaleBean> getSaleList() {
        return saleList;
    }
    public void setSaleList(ArrayList<SaleBean> saleList) {
        this.saleList = saleList;
    }
    public int getAlipay() {
        return alipay;
    }
    public void setAlipay(int alipay) {
        this.alipay = alipay;
    }
    public int getCardpay() {
        return cardpay;
    }
    public void setCardpay(int cardpay) {
        this.cardpay = cardpay;
    }
    public int getWechatpay() {
        return wechatpay;
    }
    public void setWechatpay(int wechatpay) {
        this.wechatpay = wechatpay;
    }
    public int getLiyupay() {
        return liyupay;
    }
    public void setLiyupay(int liyupay) {
        this.liyupay = liyupay;
    }
}
