// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer, an AAR over native code): the answer to each log sent.
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {
    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
