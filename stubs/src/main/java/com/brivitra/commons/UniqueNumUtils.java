// Stand-in for the maker's commons library: makes a unique number, asking the caller whether a candidate is free.
package com.brivitra.commons;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Function;

public class UniqueNumUtils {

    /**
     * Offers candidates (time to the millisecond and four random digits) to the check until it
     * gives a number back; a null answer means the candidate is taken.
     */
    public static String generateNo(Function<String, String> check) {
        while (true) {
            String candidate = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
                    + RandomDigital.randomOnlyNumber(4);
            String no = check.apply(candidate);
            if (no != null) {
                return no;
            }
        }
    }
}
