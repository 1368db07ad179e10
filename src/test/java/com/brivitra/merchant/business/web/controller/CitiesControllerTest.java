/*
 * Checks the province and city lookups as a logged-in app user. login runs before each test and
 * keeps the array returned by AppWithStoreUserControllerTest.appLogin. data sends the request
 * through that helper's call, asserts success and unwraps the data array. withValue then picks one
 * entry by its value code. The last test sends no login and expects the refusal code instead.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** Provinces and cities for the client app's address forms: /cities/app/*, behind the token login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CitiesControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * The login array from appLogin, replaced before every test by login.
     */
    private Object[] app;

    @Before
    public void login() {
        app = AppWithStoreUserControllerTest.appLogin(restTemplate, jdbc);
    }

    private JSONArray data(String url) {
        JSONObject resp = AppWithStoreUserControllerTest.call(restTemplate, app, url);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONArray("data");
    }

    /**
     * A linear search on the value field. When the value is missing it throws an AssertionError
     * naming the value and the whole list, so a failed lookup reads as a test failure with the
     * data shown.
     */
    private static JSONObject withValue(JSONArray list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString("value"))) {
                return list.getJSONObject(i);
            }
        }
        throw new AssertionError(value + " not in " + list);
    }

    @Test
    public void provincesAreListed() {
        JSONArray provinces = data("/cities/app/search-provinces");
        // The full list is expected to hold exactly 34 provinces, so any change to the stored
        // province data breaks this count.
        assertEquals(34, provinces.size());
        assertEquals("浙江省", withValue(provinces, "330000").getString("name"));
    }

    @Test
    public void citiesOfAProvinceAreListed() {
        assertEquals("杭州市", withValue(data("/cities/app/search-cities?value=330000"), "330100").getString("name"));
    }

    @Test
    public void provincesComeWithTheirCities() {
        JSONObject province = withValue(data("/cities/app/search-provinces-and-cities"), "330000");
        // Cities sit inside each province entry under cities, so the lookup runs twice: first for
        // the province, then for the city within it.
        assertEquals("宁波市", withValue(province.getJSONArray("cities"), "330200").getString("name"));
    }

    @Test
    public void unknownProvinceHasNoCities() {
        // An unknown province code still answers success, with an empty array rather than an
        // error.
        assertEquals(0, data("/cities/app/search-cities?value=999999").size());
    }

    @Test
    public void loginIsNeeded() {
        // Without the login headers the plain GET answer carries err_code 000006. The check runs
        // on the raw text, because the body is not parsed.
        String body = restTemplate.getForObject("/cities/app/search-provinces", String.class);
        assertTrue(body, body.contains("\"err_code\":\"000006\""));
    }
}
