/*
 * Attribution result built entirely from constants: it reports an organic acquisition install with
 * empty string identifiers and no-op campaign, channel, network and recruiter objects, so callers
 * can read every field without null checks.
 */
package io.belriza;

import java.util.Date;
import java.util.UUID;

public class AttributionResponseNoOp implements AttributionResponse {
    @Override
    public String getAdsetId() { return ""; }

    @Override
    public Campaign getCampaign() { return new CampaignNoOp(); }

    @Override
    public Channel getChannel() { return new ChannelNoOp(); }

    public String getClientId() { return ""; }

    @Override
    public Date getCreatedAt() { return new Date(); }

    @Override
    public UUID getInstallId() { return UUID.fromString("da58ff0c-63f4-4d35-9c15-d51891ca6a5e"); }

    @Override
    public Network getNetwork() { return new NetworkNoOp(); }

    @Override
    public Recruiter getRecruiter() { return new RecruiterNoOp(); }

    @Override
    public boolean getRedownload() { return false; }

    @Override
    public String getSourceBundleId() { return ""; }

    @Override
    public String getSourceId() { return ""; }

    @Override
    public String getSourcePlacement() { return ""; }

    @Override
    public String getType() { return "organic"; }

    @Override
    public UUID getUserId() { return UUID.fromString("8a818631-7f3c-441f-9de4-043afeb60802"); }

    @Override
    public String getUserType() { return "acquisition"; }
}
