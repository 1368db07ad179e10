/*
 * Handles the events the third-party platform pushes for public accounts, and checks whether a
 * merchant has a linked public account. saveTicket reads and decrypts a pushed message, then acts
 * on its InfoType. A verify ticket is stored in Redis and handed to WxComponentTokens. An
 * unauthorized event marks the matching account record with state "0". saveCallBack and
 * savePublicUserInfo copy their command into a domain command and pass it to
 * WxPublicDomainService. The two check methods only read account records through the repository.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.commons.wx.component.WxComponentTokens;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveCallBackCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SavePublicUserInfoCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.SaveTicketCommand;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WxPublicAccreditNoException;
import com.brivitra.merchant.weixinmp.ddd.application.exception.WxPublicNoException;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicUserInfoRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.WxPublicDomainService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.SaveCallBack;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.SavePublicUserInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.common.AnalyzeXML;
import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

@Component
public class WxPublicApplication {
    private static final Logger log = LoggerFactory.getLogger(WxPublicApplication.class);

    //第三方平台相关参数
    @Value("${wx.public.auth.token:}")
    private String token;

    @Value("${wx.public.encoding.aeskey:}")
    private String encodingAesKey;

    @Value("${wx.public.appId:}")
    private String appId;

    @Value("${wx.public.auth.callback:}")
    private String redirect_uri;

    @Value("${wx.cardURL:}")
    private String cardURL;

    @Value("${wx.card.shelvesUrl:}")
    private String shelvesUrl;


    @Autowired
    private StringRedisTemplate redisTemplate;

    @Autowired
    private WxComponentTokens wxComponentTokens;

    @Autowired
    private WxPublicUserInfoRepository wxPublicUserInfoRepository;

    @Autowired
    private WxPublicDomainService wxPublicDomainService;



    /**
     * 处理第三方平台推送的ticket及取消授权事件
     */
    public void saveTicket(SaveTicketCommand saveTicketCommand) throws Exception{
        // Reads the whole body with the platform default charset; readLine drops line breaks, so
        // lines are joined with no separator.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(saveTicketCommand.getInputStream()));
        //读取的每一行数据
        String line = null;
        StringBuilder stringBuilder = new StringBuilder();
        while((line = bufferedReader.readLine()) != null){//循环读取数据
            stringBuilder.append(line);//持续添加数据
        }
        //此处输出的内容就是公众号推送过来xml格式的内容
        String encStr = stringBuilder.toString();
        log.info("XML数据" + encStr);
        //公众号推送的xml内容需要解密
        WXBizMsgCrypt pc = new WXBizMsgCrypt(token,encodingAesKey,appId);
        // The decrypt call gets a rebuilt envelope holding only the Encrypt value taken from the
        // pushed XML; ToUserName is a fixed placeholder.
        String format = "<xml><ToUserName><![CDATA[toUser]]></ToUserName><Encrypt><![CDATA[%1$s]]></Encrypt></xml>";
        String fromXML = String.format(format, AnalyzeXML.getXmlMsg(encStr,"Encrypt"));
        log.info("授权加密XML" + fromXML);
        // The library checks the signature, timestamp and nonce against the configured token, then
        // decrypts with the AES key and appId; a failure throws out of this method, so no Redis or
        // repository step runs.
        String resultXml = pc.decryptMsg(saveTicketCommand.getMsg_signature(),saveTicketCommand.getTimestamp(),saveTicketCommand.getNonce(),fromXML);
        log.info("授权XML已解密");

        HashOperations<String, Object, Object> stringObjectObjectHashOperations = redisTemplate.opsForHash();

        // An InfoType other than the two handled below is decrypted but otherwise ignored.
        String infoType = AnalyzeXML.getXmlMsg(resultXml, "InfoType");
        //推送component_verify_ticket协议
        if ("component_verify_ticket".equals(infoType)) {
            // The ticket goes to field componentVerifyTicket of Redis hash WXPublicId and then to
            // the token component; each time it is parsed again from the decrypted XML.
            stringObjectObjectHashOperations.put("WXPublicId", "componentVerifyTicket", AnalyzeXML.getXmlMsg(resultXml, "ComponentVerifyTicket"));
            log.info("redis++++++已存入componentVerifyTicket------");
            wxComponentTokens.refresh(AnalyzeXML.getXmlMsg(resultXml, "ComponentVerifyTicket"));
        }else if("unauthorized".equals(infoType)){
            //取消授权 推送
            String appId = AnalyzeXML.getXmlMsg(resultXml, "AuthorizerAppid");

            // The record is found by the authorizer appid; if none exists, the event changes
            // nothing.
            WxPublicUserInfo wxPublicUserInfo = wxPublicUserInfoRepository.infoByAuthorizerAppid(new WxPublicUserInfo(appId));
            if(wxPublicUserInfo!=null){
                //修改 公众号的授权状态 0 未授权 1 授权
                wxPublicUserInfo.editStatus("0");
                wxPublicUserInfoRepository.update(wxPublicUserInfo);
            }
        }
    }

    /**
     * 回调处理
     */
    public String saveCallBack(SaveCallBackCommand saveCallBackCommand) throws Exception{
        SaveCallBack saveCallBack=new SaveCallBack();
        // copyProperties copies only properties whose names and types match; any others keep their
        // default values in the domain command.
        BeanUtils.copyProperties(saveCallBackCommand,saveCallBack);
        return wxPublicDomainService.saveCallBack(saveCallBack);
    }
    /**
     * 保存公众号用户信息
     */
    public void savePublicUserInfo(SavePublicUserInfoCommand savePublicUserInfoCommand) throws Exception {
        SavePublicUserInfo savePublicUserInfo=new SavePublicUserInfo();
        BeanUtils.copyProperties(savePublicUserInfoCommand,savePublicUserInfo);
        wxPublicDomainService.savePublicUserInfo(savePublicUserInfo);

    }

    /**
     * 判断公众号与商编是否对应,并已授权
     */
    public void isMerchantPublic(Long publicUserInfoId, Long merchantId) {
        // The lookup uses both the merchant id and the record id, so a record that belongs to
        // another merchant gives WxPublicNoException.
        WxPublicUserInfo wxPublicUserInfo=new WxPublicUserInfo(new MerchantId(merchantId));
        wxPublicUserInfo.setId(new WxPublicUserInfoId(publicUserInfoId));
        WxPublicUserInfo publicUserInfo = wxPublicUserInfoRepository.infoByMerchantAndPublicUser(wxPublicUserInfo);
        if(publicUserInfo==null){
            throw new WxPublicNoException();
        }
        // Any state other than "1", null included, counts as not authorized.
        if(!"1".equals(publicUserInfo.getState())){//未授权
            throw new WxPublicAccreditNoException();
        }
    }

    public boolean isMerchantHasWxPublic(Long merchantId) {
        WxPublicUserInfo wxPublicUserInfo=new WxPublicUserInfo(new MerchantId(merchantId));
        // True when any record exists for the merchant, whatever its authorization state.
        return (wxPublicUserInfoRepository.infoByMerchant(wxPublicUserInfo)==null?false:true);
    }
}
