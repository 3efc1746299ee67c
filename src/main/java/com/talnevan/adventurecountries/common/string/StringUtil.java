package com.talnevan.adventurecountries.common.string;

import java.util.UUID;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * A random UUID without dashes: 32 lowercase hex characters.
     */
    public static String get32UUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
