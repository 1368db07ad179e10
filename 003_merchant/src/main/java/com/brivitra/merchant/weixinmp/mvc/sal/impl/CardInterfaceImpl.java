/*
 * Sends each card operation as a POST to a fixed card endpoint with the token appended to the URL.
 * The response text is returned unparsed, so checking for errors is left to the caller.
 * Single-value calls build a one-key JSON object by hand, while QR code and card creation
 * serialize the given object whole.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.weixinmp.mvc.sal.CardInterface;
import com.brivitra.merchant.weixinmp.ddd.application.dto.CodesQrcode;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.Code;

import org.springframework.stereotype.Service;

@Service
public class CardInterfaceImpl implements CardInterface {

    //查询Code接口路径
    private String searchCodeUrl="https://api.weixin.qq.com/card/code/get?access_token=";
    //核销code接口路径
    private String cancelCodeUrl="https://api.weixin.qq.com/card/code/consume?access_token=";
    //刷新卡列表接口路径
    private String refreshCodesUrl="https://api.weixin.qq.com/card/get?access_token=";
    //二维码接口路径
    private String qrcodeUrl="https://api.weixin.qq.com/card/qrcode/create?access_token=";
    //添加卡券接口路径
    private String addCardUrl="https://api.weixin.qq.com/card/create?access_token=";

    @Override
    public String searchCode(String token, String code) throws Exception {
        // String.valueOf plus toJSONString quotes and escapes the value. Code 123 gives {"code" :
        // "123"}, and a null code is sent as the string "null".
        String json = "{\"code\" : "+JSON.toJSONString(String.valueOf(code))+"}";
        return HttpService.sendPost(searchCodeUrl + token, json);
    }

    @Override
    public String cancelCode(String token, String code) throws Exception {
        String json = "{\"code\" : "+JSON.toJSONString(String.valueOf(code))+"}";
        return HttpService.sendPost(cancelCodeUrl+token,json);
    }

    @Override
    public String refreshCodes(String token, String cardId) throws Exception {
        // Uses the same quoting as the code calls, under the key card_id.
        String json = "{\"card_id\" : " + JSON.toJSONString(String.valueOf(cardId)) + "}";
        return HttpService.sendPost(refreshCodesUrl+token,json);
    }

    @Override
    public String createQrcodeUrl(String token, CodesQrcode codeQrcode) throws Exception {
        // The whole CodesQrcode is serialized with fastjson's default property names, so those
        // names must match the fields the endpoint reads.
        String json=JSON.toJSONString(codeQrcode);
        return HttpService.sendPost(qrcodeUrl + token, json);
    }

    @Override
    public String addCard(String token, Code code) throws Exception {
        // Like createQrcodeUrl, sends the Code object serialized as it is in one request.
        String json = JSON.toJSONString(code);
        return HttpService.sendPost(addCardUrl + token,json);
    }
}
