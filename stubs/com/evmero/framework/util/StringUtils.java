// Stand-in for the maker's framework library (not available): written from its callers.
package com.evmero.framework.util;

import java.util.UUID;

public class StringUtils {
    public static String generateUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
