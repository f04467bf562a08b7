/*
 * A plain holder for one question row. DataPracticeHelper.queryPracticeUnit fills it column by
 * column and the players read it back; it has no logic and no validation.
 */
package com.dormerel.juniorhelp.practice;

/**
 * A practice question (table practice); answerIndex 0..3, an empty option4 means three options.
 */
public class Practice {
    /**
     * The row's _id. updatePracticeToError matches on it, so it must be the value read from the
     * database and not a list position.
     */
    private int id;
    private String question;
    private String option1;
    private String option2;
    private String option3;
    /**
     * A null column is already mapped to an empty string when the row is read, so callers should
     * test this for emptiness, not null.
     */
    private String option4;
    /**
     * Copied from the answer column with no range check.
     */
    private int answerIndex;
    private String explain;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getQuestion() { return question; }
    public void setQuestion(String question) { this.question = question; }
    public String getOption1() { return option1; }
    public void setOption1(String option1) { this.option1 = option1; }
    public String getOption2() { return option2; }
    public void setOption2(String option2) { this.option2 = option2; }
    public String getOption3() { return option3; }
    public void setOption3(String option3) { this.option3 = option3; }
    public String getOption4() { return option4; }
    public void setOption4(String option4) { this.option4 = option4; }
    public int getAnswerIndex() { return answerIndex; }
    public void setAnswerIndex(int answerIndex) { this.answerIndex = answerIndex; }
    public String getExplain() { return explain; }
    public void setExplain(String explain) { this.explain = explain; }
}
