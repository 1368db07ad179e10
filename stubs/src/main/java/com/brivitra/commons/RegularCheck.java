// Stand-in for the maker's commons library: the rule for user names and passwords (6 to 16 letters and digits, both present).
package com.brivitra.commons;

import java.util.regex.Pattern;

public class RegularCheck {

    private static final Pattern STANDARD = Pattern.compile("^(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}$");

    public static boolean checkStringStandard(String text) {
        return text != null && STANDARD.matcher(text).matches();
    }
}
