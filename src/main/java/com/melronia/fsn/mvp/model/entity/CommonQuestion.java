package com.melronia.fsn.mvp.model.entity;

/**
 * 常见问题: a question and its answer from the server; expand is the row's local open state.
 */
public class CommonQuestion {
    private String question;
    private String answer;
    private transient boolean expand;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isExpand() {
        return expand;
    }

    public void changeExpand() {
        expand = !expand;
    }
}
