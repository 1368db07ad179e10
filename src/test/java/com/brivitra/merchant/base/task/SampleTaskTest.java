/*
 * Checks the provider reload in SampleTask against the live context, database and object store.
 * One test builds an empty PKCS#12 store protected by the seeded provider's certificate password
 * and uploads it under that provider's cert_local_path key. It then runs updateProRata directly
 * and expects the same bytes on disk below wxPay.localPath and in the provider's Dictionary entry.
 * The other test inserts a new provider row and triggers the reload through the HTTP endpoint
 * instead.
 */
package com.brivitra.merchant.base.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.aliyun.oss.OSSClient;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The daily reload of the service providers (SampleTask) fetches the WeChat Pay provider's certificate from the object store. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class SampleTaskTest {

    @Autowired
    private SampleTask sampleTask;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private TestRestTemplate restTemplate;

    /**
     * In this file the four OSS settings are read from the application's configuration and used
     * only to upload the test certificate at the start of the first test.
     */
    @Value("${aliyun.oss.endpoint}")
    private String endpoint;

    @Value("${aliyun.accesskey.id}")
    private String accessKeyId;

    @Value("${aliyun.accesskey.secret}")
    private String accessKeySecret;

    @Value("${aliyun.oss.bucket}")
    private String bucket;

    /**
     * This is the root directory where the reloaded certificate is expected, joined with the
     * provider's cert_local_path.
     */
    @Value("${wxPay.localPath}")
    private String localPath;

    /** The seeded provider's certificate (a PKCS#12 store opened with its certificate password), put in OSS, is kept on disk and in Dictionary. */
    @Test
    public void reloadStoresTheProvidersCertificate() throws Exception {
        Map<String, Object> isv = jdbc.queryForMap("select cert_local_path, cert_password from agent_wx_isv where id = ?", AppPayControllerTest.ISV);
        // An empty store is enough because only bytes are compared, and load(null, null) must
        // initialise the keystore before it can be written.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        ByteArrayOutputStream cert = new ByteArrayOutputStream();
        // Serialising with the row's own password gives the exact bytes that must come back
        // unchanged from both the file and Dictionary.
        store.store(cert, ((String) isv.get("cert_password")).toCharArray());
        OSSClient oss = new OSSClient(endpoint, accessKeyId, accessKeySecret);
        oss.putObject(bucket, (String) isv.get("cert_local_path"), new ByteArrayInputStream(cert.toByteArray()));
        oss.shutdown();
        // The task is called directly so the reload has finished before the file and Dictionary
        // are checked.
        sampleTask.updateProRata();
        assertArrayEquals(cert.toByteArray(), Files.readAllBytes(Paths.get(localPath, (String) isv.get("cert_local_path"))));
        assertArrayEquals(cert.toByteArray(), Dictionary.WXIsv.get(AppPayControllerTest.ISV).getCertFile());
    }

    /** The platform's reload over HTTP answers and loads a provider added after the start. */
    @Test
    public void reloadOverHttpLoadsANewProvider() {
        // Appending nanoTime gives each run a fresh appid, so the id lookup below does not pick up
        // rows left by earlier runs.
        String appid = "isv" + System.nanoTime();
        jdbc.update("insert into in_ali_isv (appid, name, effect_time) values (?, 'isv', now())", appid);
        Long id = jdbc.queryForObject("select id from in_ali_isv where appid = ?", Long.class, appid);
        // The POST has no body, so a 200 status plus the new Dictionary.AliIsv entry show that the
        // HTTP route loads providers added after startup.
        assertEquals(HttpStatus.OK, restTemplate.postForEntity("/qrcodepay-sample-service/update-prorata", null, String.class).getStatusCode());
        assertEquals(appid, Dictionary.AliIsv.get(id).getAppid());
    }
}
