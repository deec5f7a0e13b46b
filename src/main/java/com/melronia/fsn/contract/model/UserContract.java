/*
 * loadUsers takes the last queried id and an update flag and emits a bare User list, with no
 * response envelope.
 */
package com.melronia.fsn.contract.model;

import com.arms.mvp.IModel;
import com.melronia.fsn.mvp.model.entity.User;

import java.util.List;

import io.reactivex.Observable;

/**
 * 用户列表的数据接口
 */
public interface UserContract {
    interface Model extends IModel {
        Observable<List<User>> loadUsers(int lastIdQueried, boolean update);
    }
}
