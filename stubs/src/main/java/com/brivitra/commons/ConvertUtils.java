// Stand-in for the maker's commons library: null-safe text conversions.
package com.brivitra.commons;

public class ConvertUtils {

    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase();
    }
}
