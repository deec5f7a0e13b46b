/*
 * Declares Retrofit endpoints for the app's server, grouped by screen. Every method except
 * downloadFile is a POST under api/, with the request object serialized as the body by the
 * configured converter. Extra scalar arguments go as URL query parameters beside the body. Each
 * method returns an RxJava Observable that sends the request when subscribed, and most replies are
 * wrapped in BaseResp, or PageResp for paged lists.
 */
package com.melronia.fsn.mvp.model.api.service;

import com.melronia.fsn.mvp.model.entity.ActivityBean;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.mvp.model.remote.req.FeedbackReq;
import com.melronia.fsn.mvp.model.remote.req.QuestionReq;
import com.melronia.fsn.mvp.model.remote.req.SignReq;
import com.melronia.fsn.mvp.model.entity.FindMobile;
import com.melronia.fsn.mvp.model.entity.MiguOrderInfo;
import com.melronia.fsn.mvp.model.entity.OrderEntity;
import com.melronia.fsn.mvp.model.entity.OrderStatus;
import com.melronia.fsn.mvp.model.entity.PackageEntity;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.remote.req.ComboReq;
import com.melronia.fsn.mvp.model.remote.req.FindMobileReq;
import com.melronia.fsn.mvp.model.remote.req.OrderReq;
import com.melronia.fsn.mvp.model.remote.req.SmsReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.req.UpdateReq;
import com.melronia.fsn.mvp.model.entity.Book;
import com.melronia.fsn.mvp.model.remote.resp.BaseResp;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server's endpoints.
 */
public interface ApiService {

    // ---- splash ----
    @POST("api/getAdStrategy")
    Observable<BaseResp<java.util.List<com.melronia.fsn.mvp.model.entity.AdStrategy>>> getAdStrategy(@Body BaseReq req);

    /**
     * Takes only the base request body, with no query parameters.
     */
    @POST("api/getConfig")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Config>> getConfig(@Body BaseReq req);


    // ---- main ----
    @POST("api/getTrackNovel")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Book>> getTrackNovel(@Body BaseReq req, @retrofit2.http.Query("novel_id") String novelId);

    /**
     * The new user's first book needs nothing beyond the base request.
     */
    @POST("api/getFirstNovel")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Book>> getFirstNovel(@Body BaseReq req);

    @POST("api/getActivities")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Activities>> getActivities(@Body BaseReq req);

    /**
     * vip_time is sent as a string query parameter, and the grant result comes back as a VipGrant.
     */
    @POST("api/grantVipTime")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.VipGrant>> grantVipTime(@Body BaseReq req, @retrofit2.http.Query("vip_time") String vipTime);


    // ---- shelf ----
    @POST("api/getRecommendBooks")
    Observable<BaseResp<List<Book>>> getRecommendBooks(@Body BaseReq req);

    /**
     * Uses its own UpdateReq body instead of BaseReq; the reply is a list of Book entries.
     */
    @POST("api/checkBookUpdates")
    Observable<BaseResp<List<Book>>> checkBookUpdates(@Body UpdateReq req);


    // ---- reader ----
    @POST("api/getChapters")
    Observable<BaseResp<List<com.melronia.fsn.mvp.model.entity.Chapter>>> getChapters(@Body com.melronia.fsn.mvp.model.remote.req.ChapterReq req);

    /**
     * Takes the same ChapterReq body as getChapters; the content comes back as a List of
     * ContentInfo, not a single item.
     */
    @POST("api/getChapterContent")
    Observable<BaseResp<List<com.melronia.fsn.mvp.model.entity.ContentInfo>>> getChapterContent(@Body com.melronia.fsn.mvp.model.remote.req.ChapterReq req);

    /**
     * A purchase returns a chapter list of the same type as getChapters.
     */
    @POST("api/buyChapters")
    Observable<BaseResp<List<com.melronia.fsn.mvp.model.entity.Chapter>>> buyChapters(@Body com.melronia.fsn.mvp.model.remote.req.ChapterReq req);

    @POST("api/getFontList")
    Observable<BaseResp<List<com.melronia.fsn.mvp.model.entity.FontModel>>> getFontList(@Body BaseReq req);

    @retrofit2.http.GET
    Observable<okhttp3.ResponseBody> downloadFile(@retrofit2.http.Url String url);

    /**
     * Takes a BookReq like getBookDetail; the reply is a single RelatedBookRes.
     */
    @POST("api/getRelatedBook")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.RelatedBookRes>> getRelatedBook(@Body com.melronia.fsn.mvp.model.remote.req.BookReq req);

    /**
     * The payload is an untyped Object, so success is read from the BaseResp wrapper.
     */
    @POST("api/commentBook")
    Observable<BaseResp<Object>> commentBook(@Body com.melronia.fsn.mvp.model.remote.req.CommentReq req);


    // ---- category ----
    @POST("api/getCategories")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Category>> getCategories(@Body BaseReq req);

    /**
     * The filters go as query parameters: category_id, tag, complete, word_count, sort and page.
     * The int filters are always sent, including 0, but Retrofit drops tag when it is null.
     */
    @POST("api/getCategoryBooks")
    Observable<PageResp<com.melronia.fsn.mvp.model.entity.CategoryBooks>> getCategoryBooks(@Body BaseReq req, @retrofit2.http.Query("category_id") int categoryId, @retrofit2.http.Query("tag") String tag, @retrofit2.http.Query("complete") int complete, @retrofit2.http.Query("word_count") int wordCount, @retrofit2.http.Query("sort") int sort, @retrofit2.http.Query("page") int page);


    // ---- home ----
    @POST("api/getRecommendFeed")
    Observable<PageResp<List<com.melronia.fsn.mvp.model.entity.RecommendBook>>> getRecommendFeed(@Body BaseReq req, @retrofit2.http.Query("page") int page, @retrofit2.http.Query("start_position") int startPosition);

    /**
     * The novel id goes in the query string as novel_id, and the payload is an untyped Object.
     */
    @POST("api/reportExposure")
    Observable<BaseResp<Object>> reportExposure(@Body BaseReq req, @retrofit2.http.Query("novel_id") String novelId);


    // ---- search ----
    @POST("api/getSearchRank")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.SearchRank>> getSearchRank(@Body BaseReq req);

    @POST("api/getSearchRecommend")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.SearchRecommend>> getSearchRecommend(@Body BaseReq req);

    /**
     * Posts a SearchReq and gets back a list of AutoFill name and author pairs.
     */
    @POST("api/getAutoFill")
    Observable<BaseResp<List<com.melronia.fsn.mvp.model.entity.AutoFill>>> getAutoFill(@Body com.melronia.fsn.mvp.model.remote.req.SearchReq req);

    /**
     * api/search is declared twice. This version parses the reply as SearchResult and is the one
     * SearchModel calls.
     */
    @POST("api/search")
    Observable<PageResp<com.melronia.fsn.mvp.model.entity.SearchResult>> search(@Body com.melronia.fsn.mvp.model.remote.req.SearchReq req);

    /**
     * The second api/search declaration parses the same reply as SearchBookResult for
     * SearchBookModel, so a change in the server reply must be matched in both types.
     */
    @POST("api/search")
    Observable<PageResp<com.melronia.fsn.mvp.model.entity.SearchBookResult>> searchBooks(@Body com.melronia.fsn.mvp.model.remote.req.SearchReq req);

    /**
     * A tag search returns a PageResp whose payload is a list of
     * SearchBookResult.SearchResultBook.
     */
    @POST("api/searchByTag")
    Observable<PageResp<List<com.melronia.fsn.mvp.model.entity.SearchBookResult.SearchResultBook>>> searchByTag(@Body com.melronia.fsn.mvp.model.remote.req.SearchReq req);

    @POST("api/getBookDetail")
    Observable<BaseResp<com.melronia.fsn.mvp.model.entity.Book>> getBookDetail(@Body com.melronia.fsn.mvp.model.remote.req.BookReq req);


    // ---- mine ----
    @POST("api/getQuestions")
    Observable<BaseResp<List<CommonQuestion>>> getQuestions(@Body QuestionReq req);

    /**
     * The feedback reply's payload is an untyped Object.
     */
    @POST("api/submitFeedback")
    Observable<BaseResp<Object>> submitFeedback(@Body FeedbackReq req);

    /**
     * Returns the sign-in grid and the rule text together in one ActivityBean.
     */
    @POST("api/getSignData")
    Observable<BaseResp<ActivityBean>> getSignData(@Body BaseReq req);

    /**
     * Posts a SignReq and answers with an Integer payload.
     */
    @POST("api/sign")
    Observable<BaseResp<Integer>> sign(@Body SignReq req);

    /**
     * Sends only the base request; LogoutModel.cancelAccount calls this.
     */
    @POST("api/cancelAccount")
    Observable<BaseResp<Object>> cancelAccount(@Body BaseReq req);


    // ---- account ----
    @POST("api/sendSmsCode")
    Observable<BaseResp> sendSmsCode(@Body SmsReq req);

    /**
     * loginBySms and verifySmsCode take the same SmsReq as sendSmsCode and return the User.
     * sendSmsCode returns a raw BaseResp with no type argument, so its payload is untyped.
     */
    @POST("api/loginBySms")
    Observable<BaseResp<User>> loginBySms(@Body SmsReq req);

    @POST("api/verifySmsCode")
    Observable<BaseResp<User>> verifySmsCode(@Body SmsReq req);

    /**
     * ReaderModel.getUser calls this too.
     */
    @POST("api/getUser")
    Observable<BaseResp<User>> getUser(@Body BaseReq req);

    @POST("api/findMobile")
    Observable<BaseResp<FindMobile>> findMobile(@Body FindMobileReq req);

    /**
     * Packages take a ComboReq, not a BaseReq.
     */
    @POST("api/getPackages")
    Observable<BaseResp<PackageEntity>> getPackages(@Body ComboReq req);

    /**
     * createOrder, checkOrder, getOrderStatus and createMiguOrder all send an OrderReq body.
     */
    @POST("api/createOrder")
    Observable<BaseResp<OrderEntity>> createOrder(@Body OrderReq req);

    /**
     * checkOrder returns only a Boolean, while getOrderStatus returns a full OrderStatus for the
     * same OrderReq.
     */
    @POST("api/checkOrder")
    Observable<BaseResp<Boolean>> checkOrder(@Body OrderReq req);

    @POST("api/getOrderStatus")
    Observable<BaseResp<OrderStatus>> getOrderStatus(@Body OrderReq req);

    /**
     * Creates an order through a separate endpoint, with the same OrderReq body and its own reply
     * type.
     */
    @POST("api/createMiguOrder")
    Observable<BaseResp<MiguOrderInfo>> createMiguOrder(@Body OrderReq req);

    /**
     * Unlike the other order calls, getOrder takes only a BaseReq.
     */
    @POST("api/getOrder")
    Observable<BaseResp<OrderEntity>> getOrder(@Body BaseReq req);

    /**
     * Unlike getRecommendFeed and getCategoryBooks, it has no page query parameter; the reply is a
     * PageResp list of RechargeOrderEntity.
     */
    @POST("api/getOrderList")
    Observable<PageResp<List<RechargeOrderEntity>>> getOrderList(@Body BaseReq req);
}
