// Stand-in for the maker's commons library: JSON through a given Jackson ObjectMapper.
package com.brivitra.commons;

import java.io.IOException;

import com.fasterxml.jackson.databind.ObjectMapper;

public class JacksonUtils {

    public static String toJson(ObjectMapper objectMapper, Object value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot write JSON", e);
        }
    }

    public static <T> T toObject(ObjectMapper objectMapper, String json, Class<T> type) {
        try {
            return objectMapper.readValue(json, type);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read JSON as " + type.getName(), e);
        }
    }
}
