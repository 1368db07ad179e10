package com.brivitra.merchant.common;

import com.unnet.oss.OssClient;

/**
 * Holds the one object-store client the upload service uses.
 */
public class OssClientTool {

    private static final OssClient CLIENT = new OssClient();

    public static OssClient getClient() {
        return CLIENT;
    }
}
