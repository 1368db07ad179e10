// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.common.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import lombok.Data;

@Data
public class AuthorizedRequest {
    private String appId;
    private String callbackUrl;
    private Long memberId;
    private String merchantName;
    private String merchantNum;
    private String merchantOpenId;
    private String nonceStr;
    private String orderDesc;
    private String orderNum;
    private String payChannel;
    private String paymentChannel;
    private String prepayUrl;
    private String qrcodeId;
    private String settleType;
    private String storeName;
    private String subPayChannel;
    private String txnAmt;

    /** The pay page's address: prepayUrl followed by this request's parameters, URL-encoded, by name. */
    @JSONField(serialize = false)
    public String getRedirectUrlString() {
        StringBuilder url = new StringBuilder(prepayUrl == null ? "" : prepayUrl);
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        JSONObject json = (JSONObject) JSON.toJSON(this);
        json.remove("prepayUrl");
        try {
            for (Map.Entry<String, Object> e : new TreeMap<>(json).entrySet()) {
                if (e.getValue() != null && !"".equals(e.getValue())) {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return url.toString();
    }
}
