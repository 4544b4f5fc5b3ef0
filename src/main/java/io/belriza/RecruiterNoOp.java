/*
 * Implements AttributionResponse.Recruiter with constant values only; getUserId matches the user
 * id that PromiseObject returns.
 */
package io.belriza;

public class RecruiterNoOp implements AttributionResponse.Recruiter {
    @Override
    public String getAdvertiserId() {
        return "0000-000000";
    }

    @Override
    public String getPackageId() {
        return "com.example.app";
    }

    @Override
    public String getPlatform() {
        return "Android";
    }

    @Override
    public String getClientId() {
        return "";
    }

    @Override
    public String getUserId() {
        return "8a818631-7f3c-441f-9de4-043afeb60802";
    }
}
