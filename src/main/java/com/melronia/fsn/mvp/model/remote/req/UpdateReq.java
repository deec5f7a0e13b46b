/*
 * Holds the ids string unchanged and exposes it through getIds.
 */
package com.melronia.fsn.mvp.model.remote.req;

/**
 * 书架更新查询: 逗号分隔的书籍id.
 */
public class UpdateReq extends BaseReq {
    private String ids;

    public UpdateReq(String ids) {
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }
}
