// Stand-in for the maker's commons library: the password rule (6 to 16 letters and digits, both present).
package com.brivitra.commons;

public class Check {

    public static boolean checkString(String text) {
        return RegularCheck.checkStringStandard(text);
    }
}
