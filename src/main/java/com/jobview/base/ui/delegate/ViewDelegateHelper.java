/*
 * Creates view delegates by reflection, attaches each to a container of its activity and records
 * it with that activity in a static list. unregister with the same activity removes those records
 * and calls each delegate's onDestroy; records stay in the list until that call.
 */
package com.jobview.base.ui.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Builds view delegates into a container of an activity, and lets them go with the activity.
 */
public class ViewDelegateHelper {
    private static final ViewDelegateHelper INSTANCE = new ViewDelegateHelper();

    private final List<Object[]> delegates = new ArrayList<>();

    public static ViewDelegateHelper getInstance() {
        return INSTANCE;
    }

    public static <T extends BaseViewDelegate> T build(Activity activity, Class<T> clazz, ViewGroup container) {
        return build(activity, clazz, null, container);
    }

    public static <T extends BaseViewDelegate> T build(Activity activity, Class<T> clazz, Bundle arguments,
            ViewGroup container) {
        T delegate;
        try {
            // The class needs a no-argument constructor reachable from here; a reflective failure
            // becomes an IllegalArgumentException.
            delegate = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot make " + clazz, e);
        }
        // Attaching runs before recording, so a delegate whose inflation throws is never recorded.
        delegate.attach(activity, arguments, container);
        synchronized (INSTANCE.delegates) {
            INSTANCE.delegates.add(new Object[]{activity, delegate});
        }
        return delegate;
    }

    /** Ends the delegates built for host. */
    public void unregister(Object host) {
        List<BaseViewDelegate> ended = new ArrayList<>();
        synchronized (delegates) {
            for (Iterator<Object[]> it = delegates.iterator(); it.hasNext(); ) {
                Object[] entry = it.next();
                if (entry[0] == host) {
                    ended.add((BaseViewDelegate) entry[1]);
                    it.remove();
                }
            }
        }
        // onDestroy runs after the lock is released and the iteration is finished, so a delegate
        // may build or unregister others from it.
        for (BaseViewDelegate delegate : ended) {
            delegate.onDestroy();
        }
    }
}
