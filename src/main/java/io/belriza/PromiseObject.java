/*
 * Supplies fixed attribution-style values with no state. Each getter returns a constant string, a
 * new Date, or a new no-op object, so calls can come in any order and be repeated. Most getters
 * first log their own name at debug level, tagged with the class's simple name.
 */
package io.belriza;

import android.util.Log;

import java.util.Date;

public class PromiseObject {

    public String getType() {
        Log.d(PromiseObject.class.getSimpleName(), "getType");
        return "organic";
    }

    /**
     * A fixed identifier, returned without logging.
     */
    public Object getInstallId() {
        return "da58ff0c-63f4-4d35-9c15-d51891ca6a5e";
    }

    /**
     * The same constant that RecruiterNoOp.getUserId returns, so both report one user.
     */
    public Object getUserId() {
        return "8a818631-7f3c-441f-9de4-043afeb60802";
    }

    public Object getRecruiter() {
        Log.d(PromiseObject.class.getSimpleName(), "getRecruiter");
        return new RecruiterNoOp();
    }

    public Object getChannel() {
        Log.d(PromiseObject.class.getSimpleName(), "getChannel");
        return new ChannelNoOp();
    }

    public String getUserType() {
        Log.d(PromiseObject.class.getSimpleName(), "getUserType");
        return "acquisition";
    }

    public String getAdsetId() {
        Log.d(PromiseObject.class.getSimpleName(), "getAdsetId");
        return "";
    }

    public String getSourceBundleId() {
        Log.d(PromiseObject.class.getSimpleName(), "getSourceBundleId");
        return "";
    }

    /**
     * A new Date is made on each call, so the value is the time of that call and differs between
     * calls.
     */
    public Object getCreatedAt() {
        Log.d(PromiseObject.class.getSimpleName(), "getCreatedAt");
        return new Date();
    }

    public String getSourcePlacement() {
        Log.d(PromiseObject.class.getSimpleName(), "getSourcePlacement");
        return "";
    }

    /**
     * Always 1, and not logged.
     */
    public int intValue() {
        return 1;
    }

    public String getSourceId() {
        Log.d(PromiseObject.class.getSimpleName(), "getSourceId");
        return "";
    }

    public Object getNetwork() {
        Log.d(PromiseObject.class.getSimpleName(), "getNetwork");
        return new NetworkNoOp();
    }

    public Object getCampaign() {
        Log.d(PromiseObject.class.getSimpleName(), "getCampaign");
        return new CampaignNoOp();
    }

}
