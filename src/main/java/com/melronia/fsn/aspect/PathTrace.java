/*
 * Records a navigation path as a list of short screen tokens that starts with the root "ev". The
 * static path method turns a screen's simple class name into its token, and isFlush tells whether
 * a name is the splash screen's. appendPath then adds each token at most once, restarting from the
 * root when the shelf, category or mine tab is entered, and emptying the list entirely for the
 * main screen. An instance is the list itself, so callers read or send the path with ordinary list
 * operations.
 */
package com.melronia.fsn.aspect;

import android.text.TextUtils;

import com.melronia.fsn.ui.activity.BrowseActivity;
import com.melronia.fsn.ui.activity.FeedbackActivity;
import com.melronia.fsn.ui.activity.FileSystemActivity;
import com.melronia.fsn.ui.activity.GenderActivity;
import com.melronia.fsn.ui.activity.LoginActivity;
import com.melronia.fsn.ui.activity.LogoutActivity;
import com.melronia.fsn.ui.activity.MainActivity;
import com.melronia.fsn.ui.activity.ReaderActivity;
import com.melronia.fsn.ui.activity.RechargeActivity;
import com.melronia.fsn.ui.activity.RechargePayActivity;
import com.melronia.fsn.ui.activity.RechargeRecordActivity;
import com.melronia.fsn.ui.activity.RechargeStatusActivity;
import com.melronia.fsn.ui.activity.SearchActivity;
import com.melronia.fsn.ui.activity.SettingActivity;
import com.melronia.fsn.ui.activity.SplashActivity;
import com.melronia.fsn.ui.activity.TeenagersActivity;
import com.melronia.fsn.ui.activity.VerifyCodeActivity;
import com.melronia.fsn.ui.activity.WebViewActivity;
import com.melronia.fsn.ui.dialog.JoinBookshelfDialog;
import com.melronia.fsn.ui.fragment.BookshelfFragment;
import com.melronia.fsn.ui.fragment.CategoryFragment;
import com.melronia.fsn.ui.fragment.Mine2Fragment;
import com.melronia.fsn.ui.fragment.NovelFragment;

import java.util.ArrayList;

/**
 * 调用路径跟踪
 */
public class PathTrace extends ArrayList<String> {

    /**
     * First element of a new or tab-reset path; after a main-screen reset it stays absent until a
     * tab token or a new instance brings it back.
     */
    private static final String ROOT = "ev";
    /**
     * Tokens returned by path; appendPath's special cases match these token values, not class
     * names, so a raw name such as "MainActivity" would simply be appended.
     */
    public static final String TRACE_BROWSE = "browse";
    public static final String TRACE_CATEGORY = "category";
    public static final String TRACE_FEEDBACK = "feedback";
    public static final String TRACE_FILE = "file";
    public static final String TRACE_GENDER = "gender";
    public static final String TRACE_LOGIN = "login";
    public static final String TRACE_LOGOUT = "logout";
    public static final String TRACE_MAIN = "main";
    public static final String TRACE_MINE = "mine";
    public static final String TRACE_READER = "reader";
    public static final String TRACE_RECHARGE = "recharge";
    public static final String TRACE_PAY = "pay";
    public static final String TRACE_RECORD = "record";
    public static final String TRACE_ORDER = "order";
    public static final String TRACE_SEARCH = "search";
    public static final String TRACE_SHELF = "shelf";
    public static final String TRACE_STORE = "store";
    public static final String TRACE_SPLASH = "startup";
    public static final String TRACE_DETAIL = "detail";
    public static final String TRACE_CATEGORY_CHILD = "child";
    public static final String TRACE_TEENAGER = "teenager";
    public static final String TRACE_VERIFY = "verify";
    public static final String TRACE_WEB = "web";
    public static final String TRACE_SETTING = "setting";
    public static final String TRACE_DIALOG_JOIN = "join";

    public PathTrace(){
        add(ROOT);
    }

    /**
     * 是否为刷新事件
     *
     * @param traceMethod 跟踪方法
     * @return 是否为启动页
     */
    public static boolean isFlush(String traceMethod) {
        // Exact, case-sensitive comparison with SplashActivity's simple name; null or any other
        // name gives false.
        return TextUtils.equals(SplashActivity.class.getSimpleName(), traceMethod);
    }

    /**
     * Checks each known simple class name in turn and returns its token; the names are distinct,
     * so the first match is the only one. For example path("ReaderActivity") gives "reader", while
     * null or an unknown name such as "Foo" gives null.
     */
    public static String path(String traceMethod) {
        if (TextUtils.equals(traceMethod, SplashActivity.class.getSimpleName())) {
            return TRACE_SPLASH;
        }
        if (TextUtils.equals(traceMethod, BrowseActivity.class.getSimpleName())) {
            return TRACE_BROWSE;
        }
        if (TextUtils.equals(traceMethod, FeedbackActivity.class.getSimpleName())) {
            return TRACE_FEEDBACK;
        }
        if (TextUtils.equals(traceMethod, FileSystemActivity.class.getSimpleName())) {
            return TRACE_FILE;
        }
        if (TextUtils.equals(traceMethod, GenderActivity.class.getSimpleName())) {
            return TRACE_GENDER;
        }
        if (TextUtils.equals(traceMethod, LoginActivity.class.getSimpleName())) {
            return TRACE_LOGIN;
        }
        if (TextUtils.equals(traceMethod, LogoutActivity.class.getSimpleName())) {
            return TRACE_LOGOUT;
        }
        if (TextUtils.equals(traceMethod, ReaderActivity.class.getSimpleName())) {
            return TRACE_READER;
        }
        if (TextUtils.equals(traceMethod, MainActivity.class.getSimpleName())) {
            return TRACE_MAIN;
        }
        if (TextUtils.equals(traceMethod, RechargeActivity.class.getSimpleName())) {
            return TRACE_RECHARGE;
        }
        if (TextUtils.equals(traceMethod, RechargePayActivity.class.getSimpleName())) {
            return TRACE_PAY;
        }
        if (TextUtils.equals(traceMethod, RechargeRecordActivity.class.getSimpleName())) {
            return TRACE_RECORD;
        }
        if (TextUtils.equals(traceMethod, RechargeStatusActivity.class.getSimpleName())) {
            return TRACE_ORDER;
        }
        if (TextUtils.equals(traceMethod, SearchActivity.class.getSimpleName())) {
            return TRACE_SEARCH;
        }
        if (TextUtils.equals(traceMethod, TeenagersActivity.class.getSimpleName())) {
            return TRACE_TEENAGER;
        }
        if (TextUtils.equals(traceMethod, VerifyCodeActivity.class.getSimpleName())) {
            return TRACE_VERIFY;
        }
        if (TextUtils.equals(traceMethod, WebViewActivity.class.getSimpleName())) {
            return TRACE_WEB;
        }
        if (TextUtils.equals(traceMethod, SettingActivity.class.getSimpleName())) {
            return TRACE_SETTING;
        }
        if (TextUtils.equals(traceMethod, BookshelfFragment.class.getSimpleName())) {
            return TRACE_SHELF;
        }
        // Matched by literal text rather than a class's getSimpleName, so this entry does not
        // follow a class rename.
        if (TextUtils.equals(traceMethod, "StoreFragment")) {
            return TRACE_STORE;
        }
        if (TextUtils.equals(traceMethod, CategoryFragment.class.getSimpleName())) {
            return TRACE_CATEGORY;
        }
        // NovelFragment maps to the "child" token, not to "category".
        if (TextUtils.equals(traceMethod, NovelFragment.class.getSimpleName())){
            return TRACE_CATEGORY_CHILD;
        }
        if (TextUtils.equals(traceMethod, Mine2Fragment.class.getSimpleName())) {
            return TRACE_MINE;
        }
        if (TextUtils.equals(traceMethod, JoinBookshelfDialog.class.getSimpleName())) {
            return TRACE_DIALOG_JOIN;
        }
        // Unknown screens get no token; passing that null to appendPath adds nothing and returns
        // false.
        return null;
    }


    /**
     * Returns false for null or empty input and for "main"; any other token yields true, whether
     * or not it was new.
     */
    public boolean appendPath(String traceMethod){
        if (TextUtils.isEmpty(traceMethod)){
            return false;
        }
        // The main screen empties the list, root included: [ev, reader] becomes [], and a
        // following appendPath("reader") gives [reader].
        if (TextUtils.equals(traceMethod, TRACE_MAIN)){
            clear();
            return false;
        }
        // Entering a tab starts a fresh path from the root, e.g. [ev, shelf, reader] followed by
        // "category" gives [ev, category].
        if (TextUtils.equals(traceMethod, TRACE_SHELF) || TextUtils.equals(traceMethod, TRACE_CATEGORY) || TextUtils.equals(traceMethod, TRACE_MINE)){
            clear();
            add(ROOT);
        }

        // A token already present is not added again, so "reader" on [ev, shelf, reader] leaves it
        // unchanged; the check is a linear scan of the list.
        if (!contains(traceMethod)){
            add(traceMethod);
            return true;
        }
        return true;
    }

}
