// Stand-in for the vivo account SDK (com.vivo.unionsdk.open, not on Maven Central): the channel info's callback.
package com.vivo.unionsdk.open;

public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
