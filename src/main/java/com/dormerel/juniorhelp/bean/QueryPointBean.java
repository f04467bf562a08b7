package com.dormerel.juniorhelp.bean;

/**
 * Points query answer: code 0 with the account's balance.
 */
public class QueryPointBean {
    private int code;
    private String msg;
    private int countPoints;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public int getCountPoints() { return countPoints; }
    public void setCountPoints(int countPoints) { this.countPoints = countPoints; }
}
