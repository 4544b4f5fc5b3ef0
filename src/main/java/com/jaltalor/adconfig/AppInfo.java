/*
 * Settings parsed from the bundled app_info.json. Every field defaults to an empty string, so a
 * key absent from the asset leaves it empty rather than null.
 */
package com.jaltalor.adconfig;

/**
 * 应用设置（assets 中的 app_info.json）。
 */
public class AppInfo {
    public String configUrl = "";
    public String mediaId = "";
    public String adStateReportUrl = "";
    public String slsTokenUrl = "";
    public String protocolUrl = "";
    public String privacyUrl = "";

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
