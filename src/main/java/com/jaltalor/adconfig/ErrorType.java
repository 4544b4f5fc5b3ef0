/*
 * Why a configuration fetch ended without a usable reply.
 */
package com.jaltalor.adconfig;

public enum ErrorType {
    /** 服务端拒绝（code 300）：应用不可用 */
    FATAL,
    /** 请求失败，使用默认配置 */
    NETWORK,
    /** 返回内容无法解析，使用默认配置 */
    PARSE
}
