/*
 * Supplies the user-list screen's dependencies inside one activity scope: the UserModel binding, a
 * permissions helper and a grid manager built from the view's activity, one user list, and an
 * adapter that renders that list. Because the list is activity-scoped, the adapter and any other
 * injectee in the same component get the same List instance, so code that fills it must notify the
 * adapter for rows to appear.
 */
package com.melronia.fsn.di.module;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arms.di.scope.ActivityScope;
import com.melronia.fsn.contract.model.UserContract;
import com.melronia.fsn.contract.view.UserView;
import com.melronia.fsn.mvp.model.UserModel;
import com.melronia.fsn.mvp.model.entity.User;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;

/**
 * 用户列表：数据、两列网格、列表适配器与权限请求
 */
@Module
public abstract class UserModule {
    @Binds
    abstract UserContract.Model bindModel(UserModel model);

    /**
     * Built from the view's activity, so the view must already be attached to one when this is
     * provided.
     */
    @ActivityScope
    @Provides
    static RxPermissions provideRxPermissions(UserView view) {
        return new RxPermissions(view.getActivity());
    }

    @ActivityScope
    @Provides
    static RecyclerView.LayoutManager provideLayoutManager(UserView view) {
        // The span count of 2 lays the users out in two columns.
        return new GridLayoutManager(view.getActivity(), 2);
    }

    /**
     * One empty list per activity scope; it is shared by reference with the adapter rather than
     * copied.
     */
    @ActivityScope
    @Provides
    static List<User> provideUserList() {
        return new ArrayList<>();
    }

    /**
     * The adapter holds this list itself, so getItemCount and binding always reflect its current
     * contents.
     */
    @ActivityScope
    @Provides
    static RecyclerView.Adapter provideUserAdapter(List<User> users) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // simple_list_item_1 has a TextView as its root, which the cast in
                // onBindViewHolder depends on.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            // Shows only the nickname; a null nick leaves the row's text empty.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(users.get(position).getNick());
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        };
    }
}
