// Stand-in for the maker's merchant library: an XStream that reads and writes WeChat's <xml> messages as the given class.
package com.brivinia.merchant.common;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;

public class XStreamUtils {

    public static XStream createXStream(Class<?> type) {
        XStream xStream = new XStream(new DomDriver("UTF-8", new XmlFriendlyNameCoder("_-", "_")));
        xStream.alias("xml", type);
        xStream.ignoreUnknownElements();
        return xStream;
    }
}
