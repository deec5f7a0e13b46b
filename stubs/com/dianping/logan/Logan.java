// Stand-in for the Logan log library (not served): keeps the written records in memory, per day;
// an upload hands them over (they leave the store) and reports status 200. Nothing leaves the process.
package com.dianping.logan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Logan {

    /** One record: its type and text. */
    public static class Record {
        public final int type;
        public final String log;

        Record(int type, String log) {
            this.type = type;
            this.log = log;
        }
    }

    private static final Map<String, List<Record>> FILES = new LinkedHashMap<>();
    private static final List<Record> UPLOADED = new ArrayList<>();

    public static synchronized void w(String log, int type) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        List<Record> file = FILES.get(day);
        if (file == null) FILES.put(day, file = new ArrayList<>());
        file.add(new Record(type, log));
    }

    /** Flush: records are kept in memory, so there is nothing to write out. */
    public static void f() {
    }

    /** Day -> size in bytes of that day's records. */
    public static synchronized Map<String, Long> getAllFilesInfo() {
        Map<String, Long> info = new LinkedHashMap<>();
        for (Map.Entry<String, List<Record>> e : FILES.entrySet()) {
            long size = 0;
            for (Record r : e.getValue()) size += r.log.length();
            info.put(e.getKey(), size);
        }
        return info;
    }

    /** Upload of all days' records. */
    public static void upload(String appId, String unionId, String token, String device, Object version, SendLogCallback callback) {
        synchronized (Logan.class) {
            for (List<Record> file : FILES.values()) UPLOADED.addAll(file);
            FILES.clear();
        }
        if (callback != null) callback.onLogUpload(200, null);
    }

    /** All records written so far (stored and uploaded), oldest first. */
    public static synchronized List<Record> records() {
        List<Record> all = new ArrayList<>(UPLOADED);
        for (List<Record> file : FILES.values()) all.addAll(file);
        return all;
    }
}
