/*
 * Credential service reply, whose token starts as an empty TokenCredentials rather than null.
 */
package com.jaltalor.analysis;

/**
 * 凭证服务的返回；serverTime 以秒计。
 */
public class TokenResponse {
    public int code;
    public long serverTime;
    public TokenCredentials token = new TokenCredentials();
}
