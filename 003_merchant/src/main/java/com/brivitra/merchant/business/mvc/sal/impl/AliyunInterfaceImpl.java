/*
 * Wraps two remote services for the merchant module: object storage on Aliyun OSS, configured from
 * Spring properties, and the Alipay open API for uploading shop images, submitting offline
 * shop-opening applications, polling their audit status, checking an app auth token and finding an
 * audited shop id. Each remote call builds a fresh client, so no connection state is shared
 * between calls, and OSS clients are shut down once the operation or the returned stream is
 * finished. The Alipay calls follow one path: build a model, serialise it to JSON biz content,
 * attach the merchant's app_auth_token where the call acts for a merchant, execute, and turn the
 * response into a result.
 */
package com.brivitra.merchant.business.mvc.sal.impl;

import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.FileItem;
import com.alipay.api.domain.AlipayOfflineMarketApplyorderBatchqueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopBatchqueryModel;
import com.alipay.api.domain.AlipayOfflineMarketShopQuerydetailModel;
import com.alipay.api.domain.AlipayOpenAuthTokenAppQueryModel;
import com.alipay.api.domain.BizOrderQueryResponse;
import com.alipay.api.internal.util.AlipayUtils;
import com.alipay.api.internal.util.json.JSONWriter;
import com.alipay.api.request.AlipayOfflineMarketApplyorderBatchqueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopBatchqueryRequest;
import com.alipay.api.request.AlipayOfflineMarketShopCreateRequest;
import com.alipay.api.request.AlipayOfflineMarketShopQuerydetailRequest;
import com.alipay.api.request.AlipayOfflineMaterialImageUploadRequest;
import com.alipay.api.request.AlipayOpenAuthTokenAppQueryRequest;
import com.alipay.api.response.AlipayOfflineMarketApplyorderBatchqueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopBatchqueryResponse;
import com.alipay.api.response.AlipayOfflineMarketShopCreateResponse;
import com.alipay.api.response.AlipayOfflineMarketShopQuerydetailResponse;
import com.alipay.api.response.AlipayOfflineMaterialImageUploadResponse;
import com.alipay.api.response.AlipayOpenAuthTokenAppQueryResponse;
import com.aliyun.oss.ClientConfiguration;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.model.OSSObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.sal.AliyunInterface;
import com.brivitra.merchant.business.mvc.sal.dto.AliOpenShopCreate;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliIsv;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component("newAliyunInterfaceImpl")
public class AliyunInterfaceImpl implements AliyunInterface {

    /**
     * Logs go to the logger named "store", not to one named after this class.
     */
    private static final Log log = LogFactory.getLog("store");

    /**
     * Open-shop status codes that getOpenShopStateActive writes to
     * InAliPayMerchant.openShopStatus: 1 while the application is INIT or PROCESS, 2 on SUCCESS
     * and 3 on FAIL.
     */
    public static final byte OPEN_SHOP_AUDIT_SUCCESS = 2;
    public static final byte OPEN_SHOP_AUDITING = 1;
    public static final byte OPEN_SHOP_AUDIT_FILED = 3;

    /**
     * Credentials shared by both OSS client factories; each factory call creates a new client with
     * them.
     */
    @Value(value = "${aliyun.accesskey.id:''}")
    private String accessKeyId;
    @Value(value = "${aliyun.accesskey.secret:''}")
    private String accessKeySecret;

    @Value(value = "${aliyun.oss.endpoint:''}")
    private String ossEndPoint;
    @Value(value = "${aliyun.oss.bucket:''}")
    private String ossBucket;
    /**
     * Base that getDownloadURL prefixes to keys; it may end with or without a slash.
     */
    @Value(value = "${aliyun.oss.download.url:''}")
    private String ossDownloadUrl;

    /**
     * Gateway used by every Alipay client in this class; the default applies when the property is
     * absent.
     */
    @Value(value = "${alipay.gateway.url:https://openapi.alipay.com/gateway.do}")
    private String url;

    /**
     * Sent as the operate notify URL in both aliOpenShop variants instead of any value carried by
     * the merchant object.
     */
    @Value(value = "${ali.openShop.state.url:''}")
    private String aliOpenShopStateUrl;

    /**
     * Client on the configured endpoint with default settings; the caller owns it and must shut it
     * down.
     */
    private OSSClient getOSSClient() {
        return new OSSClient(ossEndPoint, accessKeyId, accessKeySecret);
    }
    
    /**
     * Client with a 5000 ms connection timeout, up to 3 retries on error, and the endpoint
     * rewritten to its VPC form; the local ossEndPoint shadows the field, which stays unchanged.
     */
    private OSSClient getVPCOSSClient() {
    	ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(5000);
        conf.setMaxErrorRetry(3);
        String ossEndPoint = OSSEndpointUtil.regionReplaceToVPCEndpoint(this.ossEndPoint);
        return new OSSClient(ossEndPoint, accessKeyId, accessKeySecret, conf);
      }

    /**
     * Stores the stream under key in the configured bucket; the finally shuts the client down even
     * when putObject throws.
     */
    @Override
    public void uploadFile(InputStream inputStream, String key) {
        OSSClient client = getOSSClient();
        try {
            client.putObject(ossBucket, key, inputStream);
        } finally {
            client.shutdown();
        }
        return;
    }

    @Override
    public void deleteFile(String key) {
        OSSClient client = getOSSClient();
        try {
            client.deleteObject(ossBucket, key);
        } finally {
            client.shutdown();
        }
    }

    /**
     * Returns the object content wrapped so that closing the stream also shuts down the client,
     * which must stay open while the caller reads; the caller must therefore close the returned
     * stream. If getObject throws, the client is shut down at once and the exception is rethrown.
     */
    @Override
    public InputStream downloadFile(String key) {
        final OSSClient client = getOSSClient();
        OSSObject object;
        try {
            object = client.getObject(ossBucket, key);
        } catch (RuntimeException e) {
            client.shutdown();
            throw e;
        }
        // The finally shuts down the client even when closing the underlying content throws.
        return new FilterInputStream(object.getObjectContent()) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    client.shutdown();
                }
            }
        };
    }

    /**
     * Joins the base URL and key with exactly one slash between them: leading slashes are stripped
     * from key, then a slash is added only if the base lacks one. Example: a base ending in
     * "/files" and key "//a/b.png" give base + "/a/b.png". key must not be null.
     */
    @Override
    public String getDownloadURL(String key) {
        key = key.replaceFirst("^/+", "");
        if(ossDownloadUrl.endsWith("/")){
            return ossDownloadUrl + key;
        }
        else {
            return ossDownloadUrl + "/" + key;
        }
    }

    /**
     * Uploads image bytes for the merchant identified by appAuthToken, signing with the ISV's app
     * id and keys, and returns the image id Alipay assigns. Throws BaseException with code 000006
     * and Alipay's sub-message unless the response code is 10000 and the id is non-empty.
     */
    @Override
    public String getAliUploadImageId(byte[] file,String fileName,AgentAliIsv isv,String appAuthToken) throws AlipayApiException, IOException, BaseException {

        AlipayClient alipayClient = new DefaultAlipayClient(url, isv.getAppid(), isv.getAliKey(), "json", "UTF-8", isv.getPublicKey());
        AlipayOfflineMaterialImageUploadRequest request = new AlipayOfflineMaterialImageUploadRequest();

        FileItem imageContent = new FileItem(fileName,file);

        request.setImageContent(imageContent);
        request.setImageName(imageContent.getFileName());
        // The image type comes from the file's bytes, not from the extension in fileName.
        request.setImageType(AlipayUtils.getFileSuffix(imageContent.getContent()));

        // Makes the call act for the authorised merchant rather than for the ISV itself.
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayOfflineMaterialImageUploadResponse response = alipayClient.execute(request);

        if (response.getImageId()==null || "".equals(response.getImageId()) || !"10000".equals(response.getCode())) {
            throw new BaseException("000006",response.getSubMsg());
        }
        return response.getImageId();
    }

    /**
     * Submits a shop-creation application built from vo and returns a new AgentAliPayMerchant, not
     * vo. On code 10000 the result carries applyId and auditStatus; on any other code it carries
     * only errorMsg with Alipay's sub-message, so business errors are returned, not thrown. vo's
     * longitude and latitude must be non-null because they are converted with toString.
     */
    @Override
    public AgentAliPayMerchant aliOpenShop(AgentAliPayMerchant vo, AgentAliIsv agentAliIsv, String appAuthToken) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json", "UTF-8", agentAliIsv.getPublicKey());
        AlipayOfflineMarketShopCreateRequest request = new AlipayOfflineMarketShopCreateRequest();
        AliOpenShopCreate model = new AliOpenShopCreate();

        model.setStoreId(vo.getStoreId());
        model.setCategoryId(vo.getCategoryId());
        model.setBrandName(vo.getBrandName());
        model.setBrandLogo(vo.getBrandLogo());
        model.setMainShopName(vo.getMainShopName());
        model.setBranchShopName(vo.getBranchShopName());
        model.setProvinceCode(vo.getProvinceCode());
        model.setCityCode(vo.getCityCode());
        model.setDistrictCode(vo.getDistrictCode());
        model.setAddress(vo.getAddress());
        model.setLongitude(vo.getLongitude().toString());
        model.setLatitude(vo.getLatitude().toString());
        model.setContactNumber(vo.getContactNumber());
        model.setNotifyMobile(vo.getNotifyMobile());
        model.setMainImage(vo.getMainImage());
        model.setAuditImages(vo.getAuditImages());
        model.setBusinessTime(vo.getBusinessTime());
        model.setWifi(vo.getWifi());
        model.setParking(vo.getParking());
        model.setValueAdded(vo.getValueAdded());
        model.setAvgPrice(vo.getAvgPrice());
        model.setIsvUid(vo.getIsvUid());
        model.setLicence(vo.getLicence());
        model.setLicenceCode(vo.getLicenceCode());
        model.setLicenceName(vo.getLicenceName());
        model.setBusinessCertificate(vo.getBusinessCertificate());
        model.setBusinessCertificateExpires(vo.getBusinessCertificateExpires());
        model.setAuthLetter(vo.getAuthLetter());
        model.setIsOperatingOnline(vo.getIsOperatingOnline());
        model.setOnlineUrl(vo.getOnlineUrl());
        model.setOperateNotifyUrl(aliOpenShopStateUrl);
        model.setImplementId(vo.getImplementId());
        model.setNoSmoking(vo.getNoSmoking());
        model.setBox(vo.getBox());
        model.setRequestId(vo.getRequestId());
        model.setOtherAuthorization(vo.getOtherAuthorization());
        model.setLicenceExpires(vo.getLicenceExpires());
        // Fixed operator role and interface version for every application sent from here.
        model.setOpRole("ISV");
        model.setBizVersion("2.0");

        JSONWriter writer = new JSONWriter();
        String bizContent = writer.write(model,true);
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayOfflineMarketShopCreateResponse response = alipayClient.execute(request);
        AgentAliPayMerchant result = new AgentAliPayMerchant();
        // Only code 10000 counts as accepted; the else branch logs the merchant id with the
        // sub-message before returning.
        if (response.getCode().equals("10000")) {
            result.setApplyId(response.getApplyId());
            result.setAuditStatus(response.getAuditStatus());
        }else {
            result.setErrorMsg(response.getSubMsg());
            log.info(vo.getId()+"开店错误信息"+response.getSubMsg());
            return result;
        }
        return result;
    }

    /**
     * 支付宝商户提交开店申请
     * @param vo
     * @param appid
     * @param aliKey
     * @param publicKey
     * @param appAuthToken
     * @return
     * @throws AlipayApiException
     */
    @Override
    public InAliPayMerchant aliOpenShop(InAliPayMerchant vo, String appid, String aliKey,String publicKey, String appAuthToken) throws AlipayApiException {
        // Same field mapping and result rules as the AgentAliPayMerchant overload, but the keys
        // are passed one by one, the raw response body is logged, and the result is an
        // InAliPayMerchant.
        AlipayClient alipayClient = new DefaultAlipayClient(url, appid, aliKey, "json", "UTF-8", publicKey);
        AlipayOfflineMarketShopCreateRequest request = new AlipayOfflineMarketShopCreateRequest();
        AliOpenShopCreate model = new AliOpenShopCreate();

        model.setStoreId(vo.getStoreId());
        model.setCategoryId(vo.getCategoryId());
        model.setBrandName(vo.getBrandName());
        model.setBrandLogo(vo.getBrandLogo());
        model.setMainShopName(vo.getMainShopName());
        model.setBranchShopName(vo.getBranchShopName());
        model.setProvinceCode(vo.getProvinceCode());
        model.setCityCode(vo.getCityCode());
        model.setDistrictCode(vo.getDistrictCode());
        model.setAddress(vo.getAddress());
        model.setLongitude(vo.getLongitude().toString());
        model.setLatitude(vo.getLatitude().toString());
        model.setContactNumber(vo.getContactNumber());
        model.setNotifyMobile(vo.getNotifyMobile());
        model.setMainImage(vo.getMainImage());
        model.setAuditImages(vo.getAuditImages());
        model.setBusinessTime(vo.getBusinessTime());
        model.setWifi(vo.getWifi());
        model.setParking(vo.getParking());
        model.setValueAdded(vo.getValueAdded());
        model.setAvgPrice(vo.getAvgPrice());
        model.setIsvUid(vo.getIsvUid());
        model.setLicence(vo.getLicence());
        model.setLicenceCode(vo.getLicenceCode());
        model.setLicenceName(vo.getLicenceName());
        model.setBusinessCertificate(vo.getBusinessCertificate());
        model.setBusinessCertificateExpires(vo.getBusinessCertificateExpires());
        model.setAuthLetter(vo.getAuthLetter());
        model.setIsOperatingOnline(vo.getIsOperatingOnline());
        model.setOnlineUrl(vo.getOnlineUrl());
        model.setOperateNotifyUrl(aliOpenShopStateUrl);
        model.setImplementId(vo.getImplementId());
        model.setNoSmoking(vo.getNoSmoking());
        model.setBox(vo.getBox());
        model.setRequestId(vo.getRequestId());
        model.setOtherAuthorization(vo.getOtherAuthorization());
        model.setLicenceExpires(vo.getLicenceExpires());
        model.setOpRole("ISV");
        model.setBizVersion("2.0");

        JSONWriter writer = new JSONWriter();
        String bizContent = writer.write(model,true);
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayOfflineMarketShopCreateResponse response = alipayClient.execute(request);
        log.info("支付宝开店返回数据"+response.getBody());
        InAliPayMerchant result = new InAliPayMerchant();
        if (response.getCode().equals("10000")) {
            result.setApplyId(response.getApplyId());
            result.setAuditStatus(response.getAuditStatus());
        }else {
            result.setErrorMsg(response.getSubMsg());
            log.info(vo.getId()+"开店错误信息"+response.getSubMsg());
            return result;
        }
        return result;
    }

    /**
     * Runs the InAliPayMerchant status query with the ISV's keys, then copies same-named,
     * type-compatible properties into a new AgentAliPayMerchant with Spring BeanUtils; properties
     * with no match on the target are dropped.
     */
    @Override
    public AgentAliPayMerchant getOpenShopStateActive(String applyId, AgentAliIsv agentAliIsv, String appAuthToken) throws AlipayApiException, BaseException {
        InAliPayMerchant inAliPayMerchant = getOpenShopStateActive(applyId, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), agentAliIsv.getPublicKey(),appAuthToken);
        AgentAliPayMerchant agentAliPayMerchant = new AgentAliPayMerchant();
        BeanUtils.copyProperties(inAliPayMerchant,agentAliPayMerchant);
        return agentAliPayMerchant;
    }

    /**
     * 主动查询支付宝商户的开店状态
     * @param applyId
     * @param appid
     * @param aliKey
     * @param appAuthToken
     * @return
     * @throws AlipayApiException
     * @throws BaseException
     */
    @Override
    public InAliPayMerchant getOpenShopStateActive(String applyId, String appid, String aliKey,String publicKey, String appAuthToken) throws AlipayApiException, BaseException {
        // Queries the application by applyId as a one-element batch and maps the status of the
        // first returned order: SUCCESS sets open status 2 and pay status 1, FAIL sets 3 with
        // Alipay's result description as errorMsg, and INIT or PROCESS sets 1. Any other status
        // leaves both status fields unset on the returned object.
        AlipayClient alipayClient = new DefaultAlipayClient(url, appid, aliKey, "json", "UTF-8",publicKey);
        AlipayOfflineMarketApplyorderBatchqueryRequest request = new AlipayOfflineMarketApplyorderBatchqueryRequest();

        JSONWriter writer = new JSONWriter();
        AlipayOfflineMarketApplyorderBatchqueryModel model = new AlipayOfflineMarketApplyorderBatchqueryModel();
        List<String> list = new ArrayList<>();
        list.add(applyId);
        model.setApplyIds(list);
        model.setBizType("SHOP");
        model.setOpRole("ISV");

        String bizContent = writer.write(model,true);
        request.setBizContent(bizContent);
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayOfflineMarketApplyorderBatchqueryResponse response = alipayClient.execute(request);
        log.info("查询开店状态返回参数"+response.getBody());
        InAliPayMerchant inAliPayMerchant = new InAliPayMerchant();

        // A response with no order list throws BaseException with an empty error code instead of
        // returning an empty result.
        if(response.getBizOrderInfos() == null){
            log.info("查询不到开店结果");
            throw new BaseException("","查询不到开店结果");
        }

        // Only the first entry is examined, which matches the single id that was sent.
        if (response.getBizOrderInfos().get(0).getStatus().equals("SUCCESS")) {
            inAliPayMerchant.setOpenShopStatus(OPEN_SHOP_AUDIT_SUCCESS);
            inAliPayMerchant.setPayStatus((byte)1);
        }
        if (response.getBizOrderInfos().get(0).getStatus().equals("FAIL")) {
            inAliPayMerchant.setOpenShopStatus(OPEN_SHOP_AUDIT_FILED);
            inAliPayMerchant.setErrorMsg(response.getBizOrderInfos().get(0).getResultDesc());
        }
        if (response.getBizOrderInfos().get(0).getStatus().equals("PROCESS") ||
                response.getBizOrderInfos().get(0).getStatus().equals("INIT")) {
            inAliPayMerchant.setOpenShopStatus(OPEN_SHOP_AUDITING);
        }
        return inAliPayMerchant;
    }

    /**
     * Returns the status Alipay reports for appAuthToken; the token travels in the biz content,
     * not as the app_auth_token parameter. The response code is not checked, so the caller gets
     * whatever status field the response carries.
     */
    @Override
    public String refAuthTokenState(String appAuthToken, AgentAliIsv agentAliIsv) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json", "UTF-8", agentAliIsv.getPublicKey());
        AlipayOpenAuthTokenAppQueryRequest request = new AlipayOpenAuthTokenAppQueryRequest();
        AlipayOpenAuthTokenAppQueryModel model = new AlipayOpenAuthTokenAppQueryModel();
        JSONWriter writer = new JSONWriter();

        model.setAppAuthToken(appAuthToken);
        request.setBizContent(writer.write(model, true));
        AlipayOpenAuthTokenAppQueryResponse response = alipayClient.execute(request);
        return response.getStatus();
    }

    /**
     * Lists the merchant's shops from page 1 only and returns the first id that shopIdIsPass
     * accepts, in the order Alipay returned them. Returns null when the list is absent or empty,
     * or when no shop passes. Each candidate costs one detail query, and the loop stops at the
     * first match.
     */
    @Override
    public String getShopId(String appAuthToken,AgentAliIsv agentAliIsv) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json", "UTF-8", agentAliIsv.getPublicKey());
        AlipayOfflineMarketShopBatchqueryRequest request = new AlipayOfflineMarketShopBatchqueryRequest();
        AlipayOfflineMarketShopBatchqueryModel model = new AlipayOfflineMarketShopBatchqueryModel();
        JSONWriter writer = new JSONWriter();

        model.setPageNo("1");
        request.putOtherTextParam("app_auth_token", appAuthToken);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopBatchqueryResponse response = alipayClient.execute(request);
        if(response.getShopIds() == null || response.getShopIds().size() == 0){
            return null;
        }
        List<String> shopIds = response.getShopIds();

        for(String shopId : shopIds){
            if(shopIdIsPass(shopId,agentAliIsv,appAuthToken,writer)){
                log.info("支付宝刷新ShopId,ShopId:"+shopId);
                return shopId;
            }
        }
        return null;
    }

    /**
     * A shop passes when its audit status is AUDIT_SUCCESS or absent; any other non-null status
     * rejects it. The writer comes from getShopId, but a new Alipay client is built for each shop
     * checked.
     */
    private boolean shopIdIsPass(String shopId,AgentAliIsv agentAliIsv,String appAuthToken,JSONWriter writer) throws AlipayApiException {
        AlipayClient alipayClient = new DefaultAlipayClient(url, agentAliIsv.getAppid(), agentAliIsv.getAliKey(), "json", "UTF-8", agentAliIsv.getPublicKey());
        AlipayOfflineMarketShopQuerydetailRequest request = new AlipayOfflineMarketShopQuerydetailRequest();
        request.putOtherTextParam("app_auth_token", appAuthToken);
        AlipayOfflineMarketShopQuerydetailModel model = new AlipayOfflineMarketShopQuerydetailModel();
        model.setShopId(shopId);
        request.setBizContent(writer.write(model, true));
        AlipayOfflineMarketShopQuerydetailResponse response = alipayClient.execute(request);
        if(response.getAuditStatus() != null && !response.getAuditStatus().equals("AUDIT_SUCCESS")){
            return false;
        }
        // Logged only for shops that pass.
        log.info("验证shopId是否有效"+response.getBody());
        return true;
    }
}
