/*
 * Plain holder of one new-word row, with three text fields, term and unit numbers, and the
 * havemore flag, all set and read through accessors without checks.
 */
package com.dormerel.juniorhelp.model;

/**
 * A row of the new-word book (table newword); havemore is "0" when the dictionary has the word.
 */
public class NewWord {
    private String word;
    private String explain;
    private String yinbiao;
    private int term;
    private int unit;
    /**
     * Stored as a String, so compare it with "0".equals(...) rather than ==.
     */
    private String havemore;
    public String getWord() { return word; }
    public void setWord(String word) { this.word = word; }
    public String getExplain() { return explain; }
    public void setExplain(String explain) { this.explain = explain; }
    public String getYinbiao() { return yinbiao; }
    public void setYinbiao(String yinbiao) { this.yinbiao = yinbiao; }
    public int getTerm() { return term; }
    public void setTerm(int term) { this.term = term; }
    public int getUnit() { return unit; }
    public void setUnit(int unit) { this.unit = unit; }
    public String getHavemore() { return havemore; }
    public void setHavemore(String havemore) { this.havemore = havemore; }
}
