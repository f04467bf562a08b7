package com.dormerel.juniorhelp.bean;

/**
 * Plain server answer: code 0 = done, otherwise msg says why.
 */
public class JsonResultBean {
    private int code;
    private String msg;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
