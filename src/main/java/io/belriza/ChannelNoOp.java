/*
 * Every instance reports id 0, name Organic and not incentivised, whatever the actual attribution
 * is.
 */
package io.belriza;

/**
 * Channel with constant values, an organic one that is not incentivised.
 */
public class ChannelNoOp implements AttributionResponse.Channel {
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public String getName() {
        return "Organic";
    }

    @Override
    public boolean isIncent() {
        return false;
    }
}
