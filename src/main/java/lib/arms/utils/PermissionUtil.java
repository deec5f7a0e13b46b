/*
 * Requests runtime permissions through RxPermissions and turns each emitted list of denied
 * permissions into a callback. An empty list means success; any other list is reported as a
 * failure with those names. Errors on the stream go to the ErrorHandleSubscriber built on the
 * given error handler.
 */
package lib.arms.utils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Runtime permission requests.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public interface PermissionCallback {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);

        void onRequestPermissionCancel();
    }

    /** Asks for the permissions not yet granted and tells the callback the outcome. */
    public static void requestPermission(PermissionCallback callback, RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        rxPermissions.request(permissions).subscribe(new ErrorHandleSubscriber<List<String>>(errorHandler) {
            @Override
            public void onNext(List<String> denied) {
                // The denied list is passed to the callback as received, once for each emission.
                if (denied.isEmpty()) {
                    callback.onRequestPermissionSuccess();
                } else {
                    callback.onRequestPermissionFailure(denied);
                }
            }
        });
    }
}
