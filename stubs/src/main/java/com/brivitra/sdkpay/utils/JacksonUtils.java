// Stand-in for the maker's sdkpay library: JSON and XML conversion with the mapper given.
package com.brivitra.sdkpay.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public final class JacksonUtils {

    private JacksonUtils() {
    }

    public static String toJson(ObjectMapper mapper, Object value) throws IOException {
        return mapper.writeValueAsString(value);
    }

    /** Reads XML (an XmlMapper) into the type; elements the type does not name are skipped. */
    public static Object xmlToObject(ObjectMapper xmlMapper, String xml, Class<?> type) throws IOException {
        return xmlMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(xml, type);
    }
}
