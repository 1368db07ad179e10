// Stand-in for the maker's logsystem library: the settings a log filter starts with (its init parameters).
package com.brivitra.logsystem;

import javax.servlet.FilterConfig;

public class LogContext {

    /** 1: records are kept and stored in batches of the cache size; otherwise each is stored at once. */
    private final int storageMode;

    private final int storageCacheSize;

    public LogContext(FilterConfig config) {
        this.storageMode = intParam(config, "STORAGE_MODE", 0);
        this.storageCacheSize = intParam(config, "STORAGE_CACHE_SIZE", 1);
    }

    private static int intParam(FilterConfig config, String name, int otherwise) {
        String value = config.getInitParameter(name);
        return value == null || value.trim().isEmpty() ? otherwise : Integer.parseInt(value.trim());
    }

    public int getStorageMode() {
        return storageMode;
    }

    public int getStorageCacheSize() {
        return storageCacheSize;
    }
}
