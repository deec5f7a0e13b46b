package com.arms.mvp;

/**
 * The model of an MVP screen.
 */
public interface IModel {

    void onDestroy();
}
