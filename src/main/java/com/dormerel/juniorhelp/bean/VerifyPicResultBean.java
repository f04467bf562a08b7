package com.dormerel.juniorhelp.bean;

/**
 * Register verify question: its id and the encoded question text (see CommonUtil.getVerifyValue).
 */
public class VerifyPicResultBean {
    private int code;
    private String msg;
    private String verifyId;
    private String verifyCode;
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getVerifyId() { return verifyId; }
    public void setVerifyId(String verifyId) { this.verifyId = verifyId; }
    public String getVerifyCode() { return verifyCode; }
    public void setVerifyCode(String verifyCode) { this.verifyCode = verifyCode; }
}
