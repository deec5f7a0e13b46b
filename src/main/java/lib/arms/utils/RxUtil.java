/*
 * A stream helper that ties an Observable's lifetime to an activity's or fragment's Lifecycle.
 */
package lib.arms.utils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.arms.mvp.IView;

import arms.core.utils.Preconditions;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Rx helpers.
 */
public final class RxUtil {

    private RxUtil() {
    }

    /**
     * Ends the stream when the view (an activity or fragment) is destroyed.
     */
    public static <T> ObservableTransformer<T, T> bindToLifecycle(IView view) {
        // Rejects null and any view that is not a LifecycleOwner, because the destroy signal comes
        // from its Lifecycle.
        Preconditions.checkNotNull(view);
        if (!(view instanceof LifecycleOwner)) {
            throw new IllegalArgumentException("view isn't a LifecycleOwner");
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        // Emits on each ON_DESTROY, and takeUntil ends the upstream at the first one. It
        // subscribes on the main thread because Lifecycle observers are added there.
        Observable<Lifecycle.Event> destroyed = Observable.<Lifecycle.Event>create(emitter -> {
            LifecycleEventObserver observer = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    emitter.onNext(event);
                }
            };
            lifecycle.addObserver(observer);
            // On dispose, removing the observer is posted to the main thread, since disposal may
            // happen on any thread.
            emitter.setCancellable(() -> AndroidSchedulers.mainThread().scheduleDirect(() -> lifecycle.removeObserver(observer)));
        }).subscribeOn(AndroidSchedulers.mainThread());
        return upstream -> upstream.takeUntil(destroyed);
    }
}
