/*
 * Temporary log service credentials whose string fields start empty rather than null until filled.
 */
package com.jaltalor.analysis;

/**
 * 日志服务的临时凭证；expiration 以秒计。
 */
public class TokenCredentials {
    public String accessKeyId = "";
    public String accessKeySecret = "";
    public String securityToken = "";
    public long expiration;
}
