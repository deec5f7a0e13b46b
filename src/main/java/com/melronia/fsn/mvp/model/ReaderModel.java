/*
 * Reads reader-screen data: the chapter list, chapter text, chapter purchases and the current
 * user. Every method forwards to the Retrofit ApiService from the RepositoryManager. The caller's
 * ChapterReq or BaseReq is the whole request body, and the returned Observable posts only once
 * subscribed.
 */
package com.melronia.fsn.mvp.model;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.ReaderContract;
import com.melronia.fsn.mvp.model.api.service.ApiService;
import com.melronia.fsn.mvp.model.entity.Chapter;
import com.melronia.fsn.mvp.model.entity.ContentInfo;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.ChapterReq;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import javax.inject.Inject;

import arms.base.integration.RepositoryManager;
import io.reactivex.Observable;

public class ReaderModel extends BaseModel implements ReaderContract.Model {

    @Inject
    public ReaderModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    private ApiService api() {
        return repositoryManager.getRetrofitService(ApiService.class);
    }

    @Override
    public Observable<BaseResp<List<Chapter>>> getChapters(ChapterReq req) {
        // getChapters, getChapterContent and buyChapters all take ChapterReq, so one request
        // object type serves all three endpoints.
        return api().getChapters(req);
    }

    @Override
    public Observable<BaseResp<List<ContentInfo>>> getChapterContent(ChapterReq req) {
        return api().getChapterContent(req);
    }

    @Override
    public Observable<BaseResp<List<Chapter>>> buyChapters(ChapterReq req) {
        // The purchase endpoint replies with a List<Chapter>, the same shape getChapters returns.
        return api().buyChapters(req);
    }

    @Override
    public Observable<BaseResp<User>> getUser(BaseReq req) {
        // Takes a plain BaseReq, not a ChapterReq; this is the same api/getUser endpoint the
        // account calls in ApiService use.
        return api().getUser(req);
    }
}
