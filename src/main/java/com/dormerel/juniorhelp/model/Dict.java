/*
 * Plain holder of one dictionary entry's four text fields, filled through setters and read through
 * getters with no validation; each field stays null until it is set.
 */
package com.dormerel.juniorhelp.model;

/**
 * A dictionary entry (table word).
 */
public class Dict {
    private String english;
    private String chinese;
    private String useMethod;
    private String example;
    public String getEnglish() { return english; }
    public void setEnglish(String english) { this.english = english; }
    public String getChinese() { return chinese; }
    public void setChinese(String chinese) { this.chinese = chinese; }
    public String getUseMethod() { return useMethod; }
    public void setUseMethod(String useMethod) { this.useMethod = useMethod; }
    public String getExample() { return example; }
    public void setExample(String example) { this.example = example; }
}
