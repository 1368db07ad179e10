/*
 * Serves province and city codes and names from a JSON table that is loaded on first use and kept
 * for the life of the class. getProvinces and getCities each build fresh CitiesDTO lists from that
 * shared table. getProvincesAndCities combines them by looking up each province's cities. A
 * missing resource leaves the table empty, so the methods then return empty lists, while a read
 * failure throws IllegalStateException.
 */
package com.brivitra.merchant.query.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import org.springframework.util.StreamUtils;

/**
 * 省市编码与名称. The division table is read once from the classpath resource
 * {@code com/brivitra/merchant/query/dto/cities.json}: an array of provinces
 * {@code {"value","name","cities":[{"value","name"}]}}.
 */
@Data
public class CitiesDTO {

    private static final String RESOURCE = "com/brivitra/merchant/query/dto/cities.json";

    /**
     * The field is volatile so that the double-checked load in table() publishes the parsed array
     * fully to other threads.
     */
    private static volatile JSONArray table;

    /**
     * 编码
     */
    private String value;

    /**
     * 名称
     */
    private String name;

    /**
     * 下属市 (only in getProvincesAndCities)
     */
    private List<CitiesDTO> cities;

    public CitiesDTO() {
    }

    public CitiesDTO(String value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * 所有省
     */
    public static List<CitiesDTO> getProvinces() {
        List<CitiesDTO> list = new ArrayList<>();
        for (Object o : table()) {
            JSONObject province = (JSONObject) o;
            list.add(new CitiesDTO(province.getString("value"), province.getString("name")));
        }
        return list;
    }

    /**
     * 某省下的所有市
     * @param province 省编码
     */
    public static List<CitiesDTO> getCities(String province) {
        for (Object o : table()) {
            JSONObject p = (JSONObject) o;
            // The first province whose value equals the code wins. A null code matches no entry
            // that has a value.
            if (p.getString("value").equals(province)) {
                List<CitiesDTO> list = new ArrayList<>();
                JSONArray cities = p.getJSONArray("cities");
                // A province without a cities array gives an empty list rather than null.
                if (cities != null) {
                    for (Object c : cities) {
                        JSONObject city = (JSONObject) c;
                        list.add(new CitiesDTO(city.getString("value"), city.getString("name")));
                    }
                }
                return list;
            }
        }
        // An unknown code gives an immutable empty list, unlike the mutable list returned for a
        // province that is found.
        return Collections.emptyList();
    }

    /**
     * 所有省, each with its cities
     */
    public static List<CitiesDTO> getProvincesAndCities() {
        // Scans the table once per province, so n provinces mean n scans.
        List<CitiesDTO> list = getProvinces();
        for (CitiesDTO province : list) {
            province.setCities(getCities(province.getValue()));
        }
        return list;
    }

    private static JSONArray table() {
        if (table == null) {
            synchronized (CitiesDTO.class) {
                if (table == null) {
                    InputStream in = CitiesDTO.class.getClassLoader().getResourceAsStream(RESOURCE);
                    if (in == null) {
                        // A missing resource caches an empty array, so the file is not looked for
                        // again.
                        table = new JSONArray();
                    } else {
                        try {
                            table = JSON.parseArray(StreamUtils.copyToString(in, StandardCharsets.UTF_8));
                        } catch (IOException e) {
                            throw new IllegalStateException("cannot read " + RESOURCE, e);
                        } finally {
                            // A close failure is ignored so it cannot replace the parsed table or
                            // the read error.
                            try { in.close(); } catch (IOException ignored) { }
                        }
                    }
                }
            }
        }
        return table;
    }
}
