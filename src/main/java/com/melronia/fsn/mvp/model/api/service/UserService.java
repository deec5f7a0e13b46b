/*
 * Declares a Retrofit GET for users after a given id, paged by per_page. Both arguments are ints,
 * so both are always sent.
 */
package com.melronia.fsn.mvp.model.api.service;

import com.melronia.fsn.mvp.model.entity.User;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户列表：id 大于 since 的用户，每页 per_page 个
 */
public interface UserService {
    @GET("api/users")
    Observable<List<User>> getUsers(@Query("since") int lastIdQueried, @Query("per_page") int perPage);
}
