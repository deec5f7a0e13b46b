/*
 * Declares an RxCache provider. getUsers wraps the source Observable of users and returns it
 * inside a Reply, cached under idLastUserQueried so each key keeps its own list.
 */
package com.melronia.fsn.mvp.model.api.cache;

import com.melronia.fsn.mvp.model.entity.User;

import java.util.List;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

/**
 * 用户列表的缓存：按 DynamicKey 缓存，EvictDynamicKey 为 true 时重新加载
 */
public interface UserApiService {
    Observable<Reply<List<User>>> getUsers(Observable<List<User>> users, DynamicKey idLastUserQueried, EvictDynamicKey evictDynamicKey);
}
