/*
 * Drives the box config endpoints over HTTP against the app started on a random port. upload posts
 * a small JSON file as a multipart part, and list queries by name and returns the configList
 * array. Each test takes a fresh name from System.nanoTime(), so rows left by earlier runs don't
 * match; the tests delete nothing. The upload has to come first, because the listing and note
 * tests find the config by the name the upload gave it.
 */
package com.brivitra.merchant.business.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;

/** The cashier box's config files, kept by the config service: /box/config/* (upload, note, list). */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class BoxConfigControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    /** Uploads a config file named NAME.json; returns the answer. */
    private JSONObject upload(String name) {
        LinkedMultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        HttpHeaders part = new HttpHeaders();
        part.setContentType(MediaType.APPLICATION_OCTET_STREAM);
        // ByteArrayResource has no file name of its own, so getFilename is overridden here.
        // Without a name the multipart part would be written with no filename and would not arrive
        // as an uploaded file. The part's name carries NAME, which list(name) later finds.
        form.add("file", new HttpEntity<>(new ByteArrayResource("{\"shelves\":4}".getBytes()) {
            @Override
            public String getFilename() {
                return name + ".json";
            }
        }, part));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The answer is read as a raw String and parsed with fastjson, and TestRestTemplate does
        // not throw on error statuses, so a refused upload still comes back for the assertions to
        // print.
        return JSONObject.parseObject(restTemplate.postForObject("/box/config/upload-file", new HttpEntity<>(form, headers), String.class));
    }

    private JSONArray list(String name) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Asks for page 1 with up to 10 rows, filtered by name. The body is concatenated by hand,
        // so NAME must not contain quotes.
        String body = "{\"name\":\"" + name + "\",\"page\":{\"pageNO\":1,\"everyPageCount\":10}}";
        JSONObject resp = JSONObject.parseObject(restTemplate.postForObject("/box/config/list", new HttpEntity<>(body, headers), String.class));
        // A refused list call fails here with the whole answer as its message, instead of a null
        // pointer on data.
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        return resp.getJSONObject("data").getJSONArray("configList");
    }

    @Test
    public void uploadedFileIsListedUnderItsName() {
        String name = "box" + System.nanoTime();
        JSONObject resp = upload(name);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        String link = resp.getJSONObject("data").getString("link");
        assertTrue(resp.toJSONString(), link != null && !link.isEmpty());
        JSONArray configs = list(name);
        // Exactly one row is expected because the name is unique to this run. For NAME.json, the
        // listed fileName holds only the extension, json.
        assertEquals(1, configs.size());
        assertEquals(link, configs.getJSONObject(0).getString("link"));
        assertEquals("json", configs.getJSONObject(0).getString("fileName"));
    }

    @Test
    public void editNoteSetsTheConfigsNote() {
        String name = "box" + System.nanoTime();
        upload(name);
        // The template fills {n} from name. edit-note takes name and note as query parameters on a
        // GET.
        JSONObject resp = JSONObject.parseObject(restTemplate.getForObject("/box/config/edit-note?name={n}&note=aisle 3", String.class, name));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("aisle 3", list(name).getJSONObject(0).getString("note"));
    }

    @Test
    public void noteOfAnUnknownConfigIsRefused() {
        JSONObject resp = JSONObject.parseObject(restTemplate.getForObject("/box/config/edit-note?name={n}&note=x", String.class, "none" + System.nanoTime()));
        // A name that was never uploaded is refused with err_code 000001.
        assertEquals("000001", resp.getString("err_code"));
    }
}
