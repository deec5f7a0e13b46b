package com.melronia.fsn.mvp.model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import arms.base.integration.RepositoryManager;

import com.arms.mvp.BaseModel;
import com.melronia.fsn.contract.model.UserContract;
import com.melronia.fsn.mvp.model.entity.User;
import com.melronia.fsn.mvp.model.api.cache.UserApiService;
import com.melronia.fsn.mvp.model.api.service.UserService;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;

import java.util.List;

import javax.inject.Inject;

public class UserModel extends BaseModel implements UserContract.Model {


    @Inject
    public UserModel(RepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public Observable<List<User>> loadUsers(int lastIdQueried, boolean update) {
        // Page size is fixed at 10. The Retrofit call is handed to the cache service together with
        // lastIdQueried and update, wrapped in DynamicKey and EvictDynamicKey. The list is taken
        // from the cached response by getData().
        return Observable.just(repositoryManager.getRetrofitService(UserService.class).getUsers(lastIdQueried,10))
                .flatMap(observable -> repositoryManager.getCacheService(UserApiService.class).getUsers(observable, new DynamicKey(lastIdQueried), new EvictDynamicKey(update))
                        .map(response -> response.getData()));
    }

    /**
     * Runs on ON_PAUSE only while this model is registered as a lifecycle observer, and it only
     * logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        com.melronia.fsn.util.Logger.log("Release Resource");
    }
}
