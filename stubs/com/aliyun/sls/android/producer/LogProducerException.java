// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer, an AAR over native code): a producer that can't be made.
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
