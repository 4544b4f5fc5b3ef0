package io.belriza;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Model that represents Ad impression.
 */
public class AdImpression {
    /**
     * Only format and sdkName are fixed at construction. Every other field stays null until its
     * setter is called, so the package-private getters may return null for any of them.
     */
    final private String format;
    final private String sdkName;
    private String bundleId;
    private String instanceName;
    private String network;
    private String placement;
    private Money revenue;
    private String segmentName;
    private String testGroup;

    /**
     * Ad network request with pre-set Ad format value
     * @param format One of the predefined Ad formats. See `AdFormat`
     * @param sdkName Mediation SDK name
     */
    public AdImpression(@NonNull AdFormat format, @NonNull String sdkName) {
        // Keeps the enum's encoded name, so both constructors store format as a plain string.
        this.format = format.getEncodedName();
        this.sdkName = sdkName;
    }

    /**
     * Ad network request with specific format value not predefined in `AdFormat`
     * @param format Can be any value
     * @param sdkName Mediation SDK name
     */
    public AdImpression(@NonNull String format, @NonNull String sdkName) {
        // Stored as given, with no check against the AdFormat values.
        this.format = format;
        this.sdkName = sdkName;
    }

    @Nullable
    String getBundleId() {
        return bundleId;
    }

    @NonNull
    String getFormat() {
        return format;
    }

    @Nullable
    String getInstanceName() {
        return instanceName;
    }

    @Nullable
    String getNetwork() {
        return network;
    }

    @Nullable
    String getPlacement() {
        return placement;
    }

    @Nullable
    Money getRevenue() {
        return revenue;
    }

    @NonNull
    String getSdkName() {
        return sdkName;
    }

    @Nullable
    String getSegmentName() {
        return segmentName;
    }

    @Nullable
    String getTestGroup() {
        return testGroup;
    }

    /**
     * Bundle ID used for Ad request
     */
    public AdImpression setBundleId(@NonNull String bundleId) {
        // Each setter returns this so calls can be chained. Calling a setter again overwrites the
        // earlier value.
        this.bundleId = bundleId;
        return this;
    }

    /**
     * Instance name of the ad network
     */
    public AdImpression setInstanceName(@NonNull String instanceName) {
        this.instanceName = instanceName;
        return this;
    }

    /**
     * Ad network where impression originates
     */
    public AdImpression setNetwork(@NonNull String network) {
        this.network = network;
        return this;
    }

    /**
     * Placement name
     */
    public AdImpression setPlacement(@NonNull String placement) {
        this.placement = placement;
        return this;
    }

    /**
     * Money earned from the Ad impression. See `Money`
     */
    public AdImpression setRevenue(@NonNull Money revenue) {
        this.revenue = revenue;
        return this;
    }

    /**
     * Segment of users you logged impression for
     */
    public AdImpression setSegmentName(@NonNull String segmentName) {
        this.segmentName = segmentName;
        return this;
    }

    /**
     * Test group name
     */
    public AdImpression setTestGroup(@NonNull String testGroup) {
        this.testGroup = testGroup;
        return this;
    }
}
