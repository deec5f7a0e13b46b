package com.melronia.fsn.mvp.model.remote.req;

/**
 * 常见问题请求: which page asks (1 the reader, 2 the recharge page).
 */
public class QuestionReq extends BaseReq {
    private int form_position;

    public QuestionReq(int formPosition) {
        this.form_position = formPosition;
    }
}
