/*
 * Model calls for the reader: chapter requests fetch the chapter list, fetch chapter content and
 * buy chapters, while a base request reloads the user.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ChapterReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import io.reactivex.Observable;

/**
 * 阅读: 目录、正文、章节购买与用户状态.
 */
public interface ReaderContract {
    interface Model extends IModel {
        Observable<BaseResp<List<Chapter>>> getChapters(ChapterReq req);

        Observable<BaseResp<List<ContentInfo>>> getChapterContent(ChapterReq req);

        /**
         * Buying answers with a chapter list, in the same shape getChapters returns.
         */
        Observable<BaseResp<List<Chapter>>> buyChapters(ChapterReq req);

        Observable<BaseResp<User>> getUser(BaseReq req);
    }
}
