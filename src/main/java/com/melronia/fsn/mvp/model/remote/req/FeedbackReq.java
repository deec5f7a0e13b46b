/*
 * Feedback request with content, contact, a feedback type and form_position, copied from the
 * constructor's formPosition. BaseReq adds the token and mode.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 意见反馈请求
 */
public class FeedbackReq extends BaseReq {
    private String content;
    private String contact;
    private int type;
    private int form_position;

    public FeedbackReq(String content, String contact, int type, int formPosition) {
        this.content = content;
        this.contact = contact;
        this.type = type;
        this.form_position = formPosition;
    }
}
