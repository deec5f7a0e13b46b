/*
 * Result codes for an operation: success, bad parameter, exception, bad log directory, decryption
 * failure, local database failure, or other.
 */
package com.dianping.logan.enums;

public enum ResultEnum {

    /**
     * 成功
     */
    SUCCESS,

    /**
     * 参数错误
     */
    ERROR_PARAM,

    /**
     * 异常
     */
    EXCEPTION,

    /**
     * 错误的日志文件目录
     */
    ERROR_LOG_PATH,

    /**
     * 日志解密失败
     */
    ERROR_DECRYPT,

    /**
     * 操作本地数据库失败
     */
    ERROR_DATABASE,

    /**
     * 其他情况
     */
    ANOTHER,
    ;
}
