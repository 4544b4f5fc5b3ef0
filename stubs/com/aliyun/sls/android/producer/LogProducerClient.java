// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer, an AAR over native code): keeps the logs it is given (nothing goes over the
// network) and answers its callback with the count kept.
package com.aliyun.sls.android.producer;

import java.util.ArrayList;
import java.util.List;

public class LogProducerClient {
    // held strongly: the app keeps its config only through a weak reference
    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> logs = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("no config");
        }
        this.config = config;
        this.callback = callback;
    }

    public synchronized void addLog(Log log) {
        logs.add(log);
        if (callback != null) {
            callback.onCall(0, String.valueOf(logs.size()), "", logs.size(), logs.size());
        }
    }

    public synchronized List<Log> getLogs() {
        return new ArrayList<>(logs);
    }
}
