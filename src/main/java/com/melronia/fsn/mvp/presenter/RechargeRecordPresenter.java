/*
 * Loads recharge orders page by page and keeps every loaded order in one list. Each successful
 * response appends to that list, and the view receives a copy, so the view cannot change the
 * presenter's list. The page counter and the more flag carry state from one call to the next.
 * refreshRecords resets them, and the next loadRecords call then starts again from page 1.
 */
package com.melronia.fsn.mvp.presenter;

import com.arms.mvp.BasePresenter;
import com.melronia.fsn.contract.model.RechargeContract;
import com.melronia.fsn.contract.view.RechargeRecordView;
import com.melronia.fsn.mvp.model.entity.RechargeOrderEntity;
import com.melronia.fsn.mvp.model.remote.req.BaseReq;
import com.melronia.fsn.mvp.model.remote.resp.PageResp;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.arms.utils.RxUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * 充值记录：按页加载，已加载的记录累积后交给页面
 */
public class RechargeRecordPresenter extends BasePresenter<RechargeContract.Model, RechargeRecordView> {
    @Inject
    RxErrorHandler errorHandler;
    private final List<RechargeOrderEntity> records = new ArrayList<>();
    private int page = 1;
    private boolean more = true;

    @Inject
    public RechargeRecordPresenter(RechargeContract.Model model, RechargeRecordView rootView) {
        super(model, rootView);
    }

    /**
     * 下拉刷新：从第一页重新加载
     */
    public void refreshRecords() {
        // Only the counters are reset here. The old records stay until a page-1 response arrives
        // and clears them, so a failed refresh leaves the earlier list in place.
        page = 1;
        more = true;
    }

    public void loadRecords() {
        // Once the server has reported no more pages, the stored list is shown again without
        // making a request.
        if (!more) {
            mRootView.showRecords(new ArrayList<>(records), false);
            return;
        }
        PageReq req = new PageReq(page);
        mModel.getOrderList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxUtil.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<PageResp<List<RechargeOrderEntity>>>(errorHandler) {
                    @Override
                    public void onNext(PageResp<List<RechargeOrderEntity>> resp) {
                        if (!resp.isFlag()) {
                            mRootView.showMessage(resp.getMsg());
                            return;
                        }
                        // The page number is read from the request, not from the field, so a
                        // response applies to the page it asked for. Example: page 1 returns 20
                        // orders with has_more true, so the list is replaced with those 20 and
                        // page becomes 2. Page 2 then appends its orders after them.
                        if (req.page == 1) {
                            records.clear();
                        }
                        if (resp.getData() != null) {
                            records.addAll(resp.getData());
                        }
                        more = resp.has_more();
                        page = req.page + 1;
                        mRootView.showRecords(new ArrayList<>(records), more);
                    }
                });
    }

    /**
     * 分页请求
     */
    static class PageReq extends BaseReq {
        /**
         * The page number sent with the request, held in a final field so the response handler can
         * read it back.
         */
        final int page;

        PageReq(int page) {
            this.page = page;
        }
    }
}
