/*
 * An event log request: the event name, the time taken when the object is built, and a mutable
 * property map that addProperties merges into and setProperties replaces.
 */
package com.melronia.fsn.mvp.model.remote.req;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

/**
 * 事件日志: an event name with its properties (keys like "s0", "l0"), sent by EventLogSender.
 */
public class BaseLogReq {

    private String event;

    private long time = System.currentTimeMillis();

    private Map<String, Object> properties = new HashMap<>();

    public BaseLogReq(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    public long getTime() {
        return time;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    /**
     * Merges the given entries, so a key already present takes the new value. A null map leaves
     * the properties unchanged.
     */
    public void addProperties(Map<String, Object> map) {
        if (map != null) properties.putAll(map);
    }

    /**
     * Clears the map first, so earlier properties, including ones merged by addProperties, are
     * dropped. If a key repeats among the pairs, the last one wins. Passing no pairs leaves the
     * map empty.
     */
    @SafeVarargs
    public final void setProperties(Pair<String, ?>... pairs) {
        properties.clear();
        for (Pair<String, ?> p : pairs) properties.put(p.getFirst(), p.getSecond());
    }
}
