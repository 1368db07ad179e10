// Stand-in for the maker's member library: the member service application: what a merchant shows its customers to join.
package com.brivitra.member.basic.ddd.application;

import com.brivitra.member.MemberTables;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class MemberApplication {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /** The address of the merchant's official-account QR code, or null when it has none. */
    public String getMerchantQrcodeUrl(Long merchantId) {
        List<String> urls = jdbcTemplate.queryForList("SELECT qrcode_url FROM mbr_merchant_qrcode WHERE merchant_id = ?", String.class, merchantId);
        return urls.isEmpty() ? null : urls.get(0);
    }
}
