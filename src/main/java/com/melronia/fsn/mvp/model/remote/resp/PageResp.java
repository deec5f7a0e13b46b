package com.melronia.fsn.mvp.model.remote.resp;

import com.google.gson.annotations.SerializedName;

/**
 * A page of a paged answer; has_more tells whether another page follows.
 */
public class PageResp<T> extends BaseResp<T> {
    @SerializedName("has_more")
    private boolean hasMore;

    public boolean has_more() {
        return hasMore;
    }
}
