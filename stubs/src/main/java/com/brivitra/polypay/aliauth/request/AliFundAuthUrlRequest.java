// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.aliauth.request;

import com.brivitra.polypay.GenerateRequest;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.aliauth.response.AliFundAuthUrlResponse;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AliFundAuthUrlRequest extends GenerateRequest<AliFundAuthUrlResponse> {
    private String appAuthUrl;
    private String appId;
    private String merchantNum;
    private String nonceStr;

    @Override
    public AliFundAuthUrlResponse answer() {
        if (appAuthUrl == null || merchantNum == null) {
            throw new PolyGateway.Refused("appAuthUrl and merchantNum are required");
        }
        try {
            String url = appAuthUrl + (appAuthUrl.contains("?") ? "&" : "?") + "app_id=" + URLEncoder.encode(String.valueOf(appId), "UTF-8")
                    + "&state=" + URLEncoder.encode(merchantNum, "UTF-8");
            return PolyGateway.answer(AliFundAuthUrlResponse.class, PolyGateway.fields("url", url));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
