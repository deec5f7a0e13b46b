package com.arms.mvp;

/**
 * The presenter of an MVP screen.
 */
public interface IPresenter {

    void onStart();

    void onDestroy();
}
