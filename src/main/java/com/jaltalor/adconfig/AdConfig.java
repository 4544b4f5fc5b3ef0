/*
 * Holder of ad unit id lists, one per pool. Each list defaults to an empty array.
 */
package com.jaltalor.adconfig;

/**
 * 各广告池的广告位 id。
 */
public class AdConfig {
    public String[] ysIds = {};
    public String[] jlIds = {};
    public String[] hfIds = {};
    public String[] kpIds = {};
    public String[] qpIds = {};
    public String[] cpIds = {};
    public String[] xftbIds = {};
}
