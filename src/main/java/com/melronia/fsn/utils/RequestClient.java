package com.melronia.fsn.utils;

import com.melronia.fsn.app.AppConfig;
import com.melronia.fsn.app.FsnApplication;
import com.melronia.fsn.mvp.model.api.service.ApiService;

/**
 * The server's API for code outside the screens' models (dialogs, the page loader, services).
 */
public final class RequestClient {
    private RequestClient() {
    }

    public static ApiService getApiService() {
        FsnApplication app = (FsnApplication) AppConfig.getInstance().getContext();
        return app.getAppComponent().repositoryManager().getRetrofitService(ApiService.class);
    }
}
