package com.brivitra.merchant.weixinmp.mvc.sal;

import com.brivitra.merchant.weixinmp.ddd.application.dto.CodesQrcode;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.Code;

/**
 * Each method sends one request to the WeChat card API with the token as access_token. It returns
 * the raw response body without checking errcode, so callers must read errors themselves.
 */
public interface CardInterface {
    /**
     * 查询Code接口
     * @return
     */
    String searchCode(String componentAccessToken, String code) throws Exception;

    /**
     * 核销code接口
     * @param componentAccessToken
     * @param code
     * @return
     */
    String cancelCode(String componentAccessToken, String code) throws Exception;

    /**
     * 刷新卡列表接口
     * @param componentAccessToken
     * @param cardId 卡券ID。
     * @return
     * @throws Exception
     */
    String refreshCodes(String componentAccessToken, String cardId) throws Exception;

    /**
     * 获取二维码
     * @param componentAccessToken_
     * @param codeQrcode
     * @return
     */
    String createQrcodeUrl(String componentAccessToken_, CodesQrcode codeQrcode) throws Exception;

    /**
     * 创建卡券
     * @param componentAccessToken
     * @param code
     * @return
     * @throws Exception
     */
    String addCard(String componentAccessToken, Code code) throws Exception;
}
