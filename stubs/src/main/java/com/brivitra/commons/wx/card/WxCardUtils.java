// Stand-in for the maker's commons library: WeChat's card API (look up, decrypt and consume a code; card details).
package com.brivitra.commons.wx.card;

import java.util.Collections;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.wx.WxApi;
import com.brivitra.commons.wx.card.model.ConsumerCodeReq;
import com.brivitra.commons.wx.card.model.DecryptCodeResp;
import com.brivitra.commons.wx.card.model.QueryCodeReq;
import com.brivitra.commons.wx.card.model.QueryCodeResp;

public class WxCardUtils {

    private static final String TOKEN = "?access_token={token}";

    public static QueryCodeResp queryCode(String accessToken, QueryCodeReq req) {
        return JSON.parseObject(WxApi.post("/card/code/get" + TOKEN, req, accessToken), QueryCodeResp.class);
    }

    public static DecryptCodeResp decryptCode(String accessToken, String encryptCode) {
        return JSON.parseObject(WxApi.post("/card/code/decrypt" + TOKEN,
                Collections.singletonMap("encrypt_code", encryptCode), accessToken), DecryptCodeResp.class);
    }

    /** Consumes the code; an answer with an error code other than 0 is thrown. */
    public static void consumerCode(String accessToken, ConsumerCodeReq req) {
        JSONObject answer = JSON.parseObject(WxApi.post("/card/code/consume" + TOKEN, req, accessToken));
        if (answer == null || answer.getIntValue("errcode") != 0) {
            throw new BaseException(answer == null ? "" : answer.getString("errcode"),
                    answer == null ? "no answer" : answer.getString("errmsg"));
        }
    }

    /** The card's details as WeChat gives them (JSON). */
    public static String getCardDetail(String accessToken, String cardId) {
        return WxApi.post("/card/get" + TOKEN, Collections.singletonMap("card_id", cardId), accessToken);
    }
}
