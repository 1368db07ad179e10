/*
 * Declares the outbound service calls for the merchant module, in two groups. File storage covers
 * upload, delete and download by path, plus getting a download link for a path. The Alipay calls
 * upload a shop image, open a shop, check whether opening succeeded, refresh an app auth token and
 * fetch a shop id. Opening and checking each come in two overloads, one taking an AgentAliIsv and
 * one taking app id and key strings, and all of them pass the merchant's appAuthToken. Alipay SDK
 * exceptions propagate to callers.
 */
package com.brivitra.merchant.business.mvc.sal;

import com.alipay.api.AlipayApiException;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliIsv;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;

import java.io.IOException;
import java.io.InputStream;

public interface AliyunInterface {


    /**
     * 上传文件
     * @param is
     * @param filePath
     */
    void uploadFile(InputStream is, String filePath);

    /**
     * 删除文件
     */
    void deleteFile(String filePath);

    /**
     * 下载文件
     * @param filePath
     */
    InputStream downloadFile(String filePath);

    /**
     * 获取下载链接
     */
    String getDownloadURL(String path);


    /**
     * Besides AlipayApiException, this declares IOException and BaseException, so callers must
     * also handle I/O and platform failures.
     */
    String getAliUploadImageId(byte[] file,String fileName,AgentAliIsv agentAliIsv,String appAuthToken) throws AlipayApiException, IOException, BaseException;

    //开通商家
    AgentAliPayMerchant aliOpenShop(AgentAliPayMerchant m,
                    AgentAliIsv agentAliIsv, String appAuthToken) throws AlipayApiException;



    //开通商家
    InAliPayMerchant aliOpenShop(InAliPayMerchant m,
                                    String appid, String aliKey, String publicKey, String appAuthToken) throws AlipayApiException;
    //仅仅检查是否开店成功
    AgentAliPayMerchant getOpenShopStateActive(String applyId,
                    AgentAliIsv agentAliIsv, String appAuthToken) throws AlipayApiException, BaseException;

    //仅仅检查是否开店成功
    InAliPayMerchant getOpenShopStateActive(String applyId,
                                               String appid, String aliKey, String publicKey, String appAuthToken) throws AlipayApiException, BaseException;

    //刷新授权token
    String refAuthTokenState(String appAuthToken,
                    AgentAliIsv agentAliIsv) throws AlipayApiException;

    //查询商店Id
    String getShopId(String appAuthToken,AgentAliIsv agentAliIsv) throws AlipayApiException;

}
