// Stand-in for the maker's commons library: the MD5 digest of a UTF-8 text in lower-case hex.
package com.brivitra.commons;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.digest.DigestUtils;

public class Md5Tool {

    public static String getMD5Hex(String text) {
        return DigestUtils.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }
}
