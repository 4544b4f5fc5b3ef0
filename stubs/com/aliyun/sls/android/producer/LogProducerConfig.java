// Stand-in for the Aliyun log producer (com.aliyun.sls.android.producer, an AAR over native code): where logs go and with which credentials. Its three
// names are taken as given, whatever their order.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    public LogProducerConfig(Context context, String first, String second, String third) throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("no context");
        }
    }

    /**
     * This and the next two setters do nothing here, unlike the producer library.
     */
    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
    }
}
