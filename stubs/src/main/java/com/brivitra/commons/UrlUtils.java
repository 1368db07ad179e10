// Stand-in for the maker's commons library: probes a service address.
package com.brivitra.commons;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlUtils {

    /** The HTTP status of a GET to the address; 404 when it cannot be reached at all. */
    public static int testWsdlConnection(String address) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            int code = conn.getResponseCode();
            conn.disconnect();
            return code;
        } catch (IOException e) {
            return 404;
        }
    }
}
