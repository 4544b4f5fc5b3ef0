/*
 * Constant campaign data with a fixed id and name, type acquisition and organic set to true.
 */
package io.belriza;

public class CampaignNoOp implements AttributionResponse.Campaign {
      public String getClientId() { return ""; }

      @Override
      public int getId() { return 19125; }

      @Override
      public String getName() { return "default_android_Spinner Merge"; }

      @Override
      public String getType() { return "acquisition"; }

      @Override
      public boolean isOrganic() { return true; }
}
