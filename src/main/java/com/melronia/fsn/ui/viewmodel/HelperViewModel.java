/*
 * Holds the help page's question list in LiveData that the page observes. loadQuestions asks
 * HelperModel for the questions of one form position on an IO thread. On the main thread it
 * publishes the list when the reply is flagged as success, or toasts the server's message
 * otherwise; request errors go to the app's RxErrorHandler. Every request is kept in one
 * CompositeDisposable, which is cleared when the view model is cleared, so late replies don't
 * reach the LiveData.
 */
package com.melronia.fsn.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melronia.fsn.app.FsnApplication;
import com.melronia.fsn.mvp.model.HelperModel;
import com.melronia.fsn.mvp.model.entity.CommonQuestion;
import com.melronia.fsn.mvp.model.remote.req.QuestionReq;
import com.melronia.fsn.utils.ToastUtils;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The help page's questions, loaded from the server.
 */
public class HelperViewModel extends AndroidViewModel {
    private final MutableLiveData<List<CommonQuestion>> questions = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final HelperModel model;

    public HelperViewModel(@NonNull Application application) {
        super(application);
        // The model is built from the app component's repository manager, so the Application must
        // be an FsnApplication.
        model = new HelperModel(((FsnApplication) application).getAppComponent().repositoryManager());
    }

    public LiveData<List<CommonQuestion>> getQuestions() {
        return questions;
    }

    public void loadQuestions(int formPosition) {
        disposables.add(model.getQuestions(new QuestionReq(formPosition))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    if (resp.isFlag()) {
                        questions.setValue(resp.getData());
                    } else {
                        ToastUtils.show(resp.getMsg());
                    }
                }, error -> ((FsnApplication) getApplication()).getAppComponent().rxErrorHandler().getHandlerFactory().handleError(error)));
    }

    @Override
    protected void onCleared() {
        disposables.clear();
    }
}
