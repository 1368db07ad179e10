// Stand-in for the maker's member library: the addresses of the member H5 pages (host from the "member.h5.domain" setting).
package com.brivitra.member.common.component;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("mbrCommonUrlComponent")
public class MbrUrlComponent {

    @Value("${member.h5.domain:}")
    private String h5Domain;

    public String getH5Domian() {
        return h5Domain;
    }

    /** The member H5 page where the customer pays the merchant, with what it needs. */
    public String cTBAuthCallbackUrl(MbrCTBAuthCallback callback) {
        StringBuilder sb = new StringBuilder(h5Domain).append("/ctob?");
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("merchantId", callback.getMerchantId());
        params.put("merchantUserId", callback.getMerchantUserId());
        params.put("storeId", callback.getStoreId());
        params.put("storeName", callback.getStoreName());
        params.put("qrcodeId", callback.getQrcodeId());
        params.put("qrcodeName", callback.getQrcodeName());
        params.put("openId", callback.getOpenId());
        params.put("amount", callback.getAmount());
        params.put("websocketId", callback.getWebsocketId());
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() != null) {
                try {
                    sb.append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
                } catch (UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
            }
        }
        return sb.substring(0, sb.length() - 1);
    }
}
