/*
 * A network stub that reports the same fixed id and the name "Organic" on every call.
 */
package io.belriza;

public class NetworkNoOp implements AttributionResponse.Network {
    @Override
    public int getId() {
        return 1032;
    }

    @Override
    public String getName() {
        return "Organic";
    }
}
