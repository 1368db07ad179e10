/*
 * Runs the application on a random port and exercises the back office's /apply-pay endpoints with
 * a session whose permission codes each test chooses. login must run first in every test, because
 * it stores the new user in the user field that channel() and applications() read for the channel
 * name and the merchant id. The tests check the replies, then count or read
 * agent_pay_merchant_channel rows to see what each call wrote.
 */
package com.brivitra.merchant.qrcodepay.sign.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The back office signs the merchant up for a pay channel and looks at its terminals: /apply-pay/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ApplyPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Set by login. Index 0 is used as the merchant id, index 1 for grants, and index 2 for the
     * login and for unique names.
     */
    private Object[] user;

    private HttpHeaders login(String... codes) {
        user = UserControllerTest.newMerchantUser(jdbc);
        for (String code : codes) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        return UserControllerTest.login(restTemplate, (String) user[2]);
    }

    /**
     * The channel name ends with the current user's value, so each test's channel is its own and
     * the lookup by name finds one row.
     */
    private long channel() {
        jdbc.update("insert into agent_pay_channel (name, clazz) values (?, 'none')", "apply" + user[2]);
        return jdbc.queryForObject("select id from agent_pay_channel where name = ?", Long.class, "apply" + user[2]);
    }

    /**
     * Counts the channel applications stored for the current merchant.
     */
    private int applications() {
        return jdbc.queryForObject("select count(*) from agent_pay_merchant_channel where merchant_id = ?", Integer.class, user[0]);
    }

    @Test
    public void signingRegistersAnApplicationThatPayChannelShows() {
        HttpHeaders session = login("301001", "301002");
        long channel = channel();
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/apply-pay/signing?payChannelId={c}", channel);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // The first signing stores the application unsigned, with is_signed 0.
        assertEquals(0, (int) jdbc.queryForObject("select is_signed from agent_pay_merchant_channel where merchant_id = ? and pay_channel_id = ?",
                Integer.class, user[0], channel));
        // Signing the same channel again must not add a second row: the count stays 1.
        UserControllerTest.get(restTemplate, session, "/apply-pay/signing?payChannelId={c}", channel);
        assertEquals(1, applications());
        // Walks the pay-channel list and returns on the first entry with this channel's id;
        // falling out of the loop means the channel was not listed.
        for (Object c : (List<?>) UserControllerTest.get(restTemplate, session, "/apply-pay/pay-channel").get("data")) {
            if (((Number) ((Map<?, ?>) c).get("payChannelId")).longValue() == channel) {
                assertEquals(0, ((Map<?, ?>) c).get("isSigned"));
                return;
            }
        }
        throw new AssertionError("channel not listed");
    }

    @Test
    public void signingAnUnknownChannelIsRefused() {
        HttpHeaders session = login("301001");
        long channel = channel();
        // Creating a channel and then deleting it gives an id that no longer exists.
        jdbc.update("delete from agent_pay_channel where id = ?", channel);
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/apply-pay/signing?payChannelId={c}", channel);
        assertEquals(Boolean.FALSE, body.get("success"));
        assertEquals(0, applications());
    }

    @Test
    public void signingNeedsItsPermission() {
        // Only 301002 is granted, not 301001, and the request is refused with no application
        // written.
        HttpHeaders session = login("301002");
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/apply-pay/signing?payChannelId={c}", channel());
        // The code is trimmed before comparing, so padding around it in the reply does not fail
        // the test.
        assertEquals("000002", ((String) body.get("err_code")).trim());
        assertEquals(0, applications());
    }

    @Test
    public void terminalsListAndInfoShowTheMerchantsDevices() {
        HttpHeaders session = login("301003");
        long channel = channel();
        jdbc.update("insert into agent_sign_la_cara (mch_id, merchant_id, pay_channel_id) values (?, ?, ?)", "mch" + user[0], user[0], channel);
        Long sign = jdbc.queryForObject("select id from agent_sign_la_cara where mch_id = ?", Long.class, "mch" + user[0]);
        jdbc.update("insert into agent_la_cara_device (device_code, merchant_id, sign_la_cara_id) values (?, ?, ?)", "dev" + user[0], user[0], sign);
        // This device belongs to merchant -1 and is tied to no sign record. It must not show in
        // this merchant's list, which holds exactly one device.
        jdbc.update("insert into agent_la_cara_device (device_code, merchant_id) values ('other', ?)", -1L);
        Map<?, ?> list = (Map<?, ?>) UserControllerTest.get(restTemplate, session, "/apply-pay/terminal-list").get("data");
        List<?> devices = (List<?>) list.get("applyTerminalDtos");
        assertEquals(list.toString(), 1, devices.size());
        assertEquals("dev" + user[0], ((Map<?, ?>) devices.get(0)).get("deviceCode"));
        // The terminal id passed here is the pay channel id used for the sign record.
        Map<?, ?> info = (Map<?, ?>) UserControllerTest.get(restTemplate, session, "/apply-pay/terminal-info?terminalId={c}", channel).get("data");
        assertEquals("mch" + user[0], info.get("mchId"));
        assertEquals("dev" + user[0], info.get("deviceCode"));
    }
}
