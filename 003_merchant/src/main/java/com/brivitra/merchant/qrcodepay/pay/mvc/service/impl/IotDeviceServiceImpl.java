/*
 * Connects merchants' IoT devices to Alipay through five steps: applying for an authorization,
 * polling its result, verifying and binding a device to a store, looking up local bind and
 * authorization state, and pushing a text message to a device by serial number. Entry points that
 * take a merchant user id first resolve it to a merchant id, and the authorization and device-bind
 * rows keyed by that id are the state the calls share. The expected order is apply, then
 * queryStatus, then deviceBind, because each step reads what the previous one stored. Each call
 * builds its own Alipay client from the merchant's ISV credentials, except message sending, which
 * uses one class-wide client.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.internal.util.json.JSONWriter;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.member.business.common.enums.PayEntryEnum;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model.PayChannel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliAuthModel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceAuthRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceAuthResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceBaseModel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceBindRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceBindResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceQueryRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceQueryResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceVerifyRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliDeviceVerifyResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliIotSendMessageRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliIotSendMessageResponse;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AliQueryModel;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.IotDeviceService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.AliIotMessageContent;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.AliIotMessageContentModel;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.AliIotSendMessageModel;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.DeviceSendMessageCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.IotDeviceApplyCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.IotDeviceBindCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.IotDeviceBindEditCommand;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.IsDirectedEnum;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.MerchantStatusEnum;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.DeviceSendMessageDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.IotDeviceQueryInfoDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.IotDeviceQueryIsBandDTO;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.AggregativeMerchantSignInterface;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.request.GetMchAliUserIdRequest;
import com.brivitra.merchant.qrcodepay.signcontract.mvc.sal.response.MchAliUserResponse;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.dao.InAliPayMerchantMapper;
import com.brivitra.partner.platform.dao.InIotDeviceBindMapper;
import com.brivitra.partner.platform.dao.InIotMerchantAuthorizationMapper;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InOrderPayMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.partner.platform.model.InAliPayMerchantExample;
import com.brivitra.partner.platform.model.InIotDeviceBind;
import com.brivitra.partner.platform.model.InIotDeviceBindExample;
import com.brivitra.partner.platform.model.InIotMerchantAuthorization;
import com.brivitra.partner.platform.model.InIotMerchantAuthorizationExample;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InOrderPay;
import com.brivitra.partner.platform.model.InOrderPayExample;
import com.triman.mybatis.generator.plugin.Page;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;
import org.springframework.util.StringUtils;

/**
 * Singleton Spring service with no mutable instance state. All persistent state is in the mapped
 * tables, so concurrent calls for one merchant are kept apart only by the checks each method runs
 * before it inserts.
 */
@Service
public class IotDeviceServiceImpl implements IotDeviceService {
    private static final Logger log = LoggerFactory.getLogger(IotDeviceServiceImpl.class);

    /**
     * Gateway for every client built per call from ISV credentials. The static client below has
     * its own fixed gateway and does not read this value.
     */
    @Value("${alipay.gateway.url}")
    private String alipayGatewayUrl;

    @Autowired
    private InAliIsvMapper aliIsvMapper;
    @Autowired
    private InMerchantUserMapper merchantUserMapper;
    @Autowired
    private InIotDeviceBindMapper iotDeviceBindMapper;
    @Autowired
    private InIotMerchantAuthorizationMapper iotMerchantAuthorizationMapper;
    @Autowired
    private InMerchantMapper merchantMapper;
    @Autowired
    private InAliPayMerchantMapper aliPayMerchantMapper;
    @Autowired
    private InOrderPayMapper orderPayMapper;

    @Autowired
    private AggregativeMerchantSignInterface aggregativeMerchantSignInterface;

    /**
     * The three credentials feed only the static client. APPID is also sent as the service id of
     * every device message.
     */
    private static final String APPID = "YOUR_APP_ID";
    private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
    private static final String ALI_PUBLIC_KEY = "YOUR_ALIPAY_PUBLIC_KEY";
    /**
     * Tells the gateway that the device in a message request is identified by the serial number
     * taken from the command.
     */
    private static final String QUERY_TYPE = "SN";
    private static final String MSG_TYPE = "xpaas_common";
    private static final String MSG_CONTENT_TYPE = "text";

    /**
     * Created once at class load and shared by all threads. Only sendIotDeviceMessage uses it, so
     * message sending is signed with these fixed credentials and not with a merchant's ISV
     * configuration.
     */
    private static AlipayClient alipayClient = new DefaultAlipayClient("https://openapi.alipay.com/gateway.do", APPID, PRIVATE_KEY, "json", "UTF-8", ALI_PUBLIC_KEY, "RSA2");

    @Override
    public DeviceSendMessageDTO sendIotDeviceMessage(DeviceSendMessageCommand deviceSendMessageCommand) {
        //设备消息
        AliIotSendMessageModel aliIotSendMessageModel = new AliIotSendMessageModel();
        // The settings below are the same for every message. Only the serial number, send type and
        // content come from the caller.
        aliIotSendMessageModel.setSn(deviceSendMessageCommand.getSn());
        aliIotSendMessageModel.setServiceId(APPID);
        aliIotSendMessageModel.setDeviceQueryType(QUERY_TYPE);
        aliIotSendMessageModel.setMsgType(MSG_TYPE);
        aliIotSendMessageModel.setMsgContentType(MSG_CONTENT_TYPE);
        aliIotSendMessageModel.setImmediateMsg(false);
        aliIotSendMessageModel.setBida(true);

        //消息内容
        AliIotMessageContent aliIotMessageContent = new AliIotMessageContent();
        aliIotMessageContent.setSendType(Integer.valueOf(deviceSendMessageCommand.getSendType()));
        aliIotMessageContent.setSendContent(deviceSendMessageCommand.getSendContent());
        AliIotMessageContentModel aliIotMessageContentModel = new AliIotMessageContentModel();
        // The content is JSON-encoded twice. The content object becomes a JSON string, that string
        // is the single element of contentParams, and the wrapper is then serialized again into
        // msgContent. For example, send type 1 with content "hi" ends up as a JSON string inside a
        // list, inside another JSON string.
        aliIotMessageContentModel.setContentParams(Arrays.asList(JSON.toJSONString(aliIotMessageContent)));
        aliIotSendMessageModel.setMsgContent(JSON.toJSONString(aliIotMessageContentModel));

        AliIotSendMessageRequest request = new AliIotSendMessageRequest();
        // The request body is built with the Alipay SDK's own JSON writer, not fastjson. fastjson
        // is used here only for the log lines.
        request.setBizContent( new JSONWriter().write(aliIotSendMessageModel,true));
        try {
            log.info("IOT发送消息请求："+JSON.toJSONString(request));
            AliIotSendMessageResponse response = alipayClient.execute(request);
            log.info("IOT发送消息返回："+JSON.toJSONString(response));
            // A null response is turned into a failure with its own message, so the code check
            // that follows does not have to handle null.
            if (ObjectUtils.isEmpty(response)){
                throw new BaseException("","发送失败,支付宝返回为空");
            }
            // Success needs both the code 10000 and a non-empty message number. Any other code, or
            // a missing number, fails with the gateway's sub-message as the error text.
            if (!"10000".equals(response.getCode()) || StringUtils.isEmpty(response.getMessageNo())) {
                throw new BaseException("",response.getSubMsg());
            }
            return new DeviceSendMessageDTO(response.getMessageNo());
        } catch (AlipayApiException e) {
            log.error("IOT发送消息报错:{}", e);
            throw new BaseException("", e.getErrMsg());
        }
    }

    @Override
    public void deviceBind(IotDeviceBindCommand iotDeviceBindCommand) {
        InMerchantUser inMerchantUser = merchantUserMapper.selectByPrimaryKey(iotDeviceBindCommand.getMerchantUserId());
        Long merchantId = inMerchantUser.getMerchantId();

        //判断商户是否授权
        InIotMerchantAuthorizationExample merchantAuthorizationExample = new InIotMerchantAuthorizationExample();
        merchantAuthorizationExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InIotMerchantAuthorization> inIotMerchantAuthorizations = iotMerchantAuthorizationMapper.selectByExample(merchantAuthorizationExample);
        if (CollectionUtils.isEmpty(inIotMerchantAuthorizations)){
            throw new BaseException("","商户尚未授权服务商");
        }

        //判断商户是否已经绑定设备
        InIotDeviceBindExample iotDeviceBindExample = new InIotDeviceBindExample();
        // A merchant may hold only one successful bind. Rows left in the failed state do not block
        // a new attempt.
        iotDeviceBindExample.createCriteria().andMerchantIdEqualTo(merchantId).andIsBindedEqualTo(MerchantStatusEnum.BIND_SUCCESS.value);

        List<InIotDeviceBind> inIotDeviceBinds = iotDeviceBindMapper.selectByExample(iotDeviceBindExample);
        if (!CollectionUtils.isEmpty(inIotDeviceBinds)){
            throw new BaseException("","设备已经绑定，请勿重复操作");
        }

        InIotDeviceBind iotDeviceBind = new InIotDeviceBind();
        iotDeviceBind.setMerchantId(merchantId);
        iotDeviceBind.setIsDirected(iotDeviceBindCommand.getIsDirected());
        iotDeviceBind.setDeviceId(iotDeviceBindCommand.getDeviceId());
        iotDeviceBind.setAliStoreId(iotDeviceBindCommand.getAliStoreId());
        // The row starts as failed and is switched to success only after both the verify and bind
        // calls succeed. An exception partway through therefore leaves it marked failed.
        iotDeviceBind.setIsBinded(MerchantStatusEnum.BIND_FAIL.value);
        iotDeviceBind.setAliUserId(iotDeviceBindCommand.getAliUserId());
        iotDeviceBind.setCreateTime(new Date());
        iotDeviceBind.setUpdateTime(new Date());

        //获取商户的支付宝配置
        InAliPayMerchantExample aliPayMerchantExample = new InAliPayMerchantExample();
        aliPayMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InAliPayMerchant> inAliPayMerchants = aliPayMerchantMapper.selectByExample(aliPayMerchantExample);
        if (CollectionUtils.isEmpty(inAliPayMerchants)){
            throw new BaseException("","商户没有对应的支付宝配置");
        }
        // When a merchant has several Alipay config rows, only the first one returned is used.
        InAliPayMerchant aliPayMerchant = inAliPayMerchants.get(0);
        InAliIsv inAliIsv = aliIsvMapper.selectByPrimaryKey(aliPayMerchant.getAliIsvId());
        if (ObjectUtils.isEmpty(inAliIsv)){
            throw new BaseException("","商户没有对应的支付宝服务商配置");
        }
        // The insert comes after every local check, so a rejected request leaves no row. A remote
        // failure does leave a failed row, with its reason recorded.
        iotDeviceBindMapper.insertSelective(iotDeviceBind);
        try {
            // The ISV's aliKey is passed as the private key and publicKey as the public key, which
            // matches the parameter order of verifyAndBind.
            verifyAndBind(iotDeviceBindCommand,inAliIsv.getAppid(),inAliIsv.getPublicKey(),inAliIsv.getAliKey(),inAliIsv.getSignType(),inIotMerchantAuthorizations.get(0));

        } catch (Exception e) {
            iotDeviceBind.setUpdateTime(new Date());
            iotDeviceBind.setFailReason(e.getMessage());
            iotDeviceBindMapper.updateByPrimaryKeySelective(iotDeviceBind);
            throw e;
        }
        iotDeviceBind.setIsBinded(MerchantStatusEnum.BIND_SUCCESS.value);
        iotDeviceBind.setUpdateTime(new Date());
        iotDeviceBindMapper.updateByPrimaryKeySelective(iotDeviceBind);

    }

    @Override
    public void deviceBindEdit(IotDeviceBindEditCommand iotDeviceBindEditCommand) {
        // Editing works from a bind row id, not a merchant user, and the merchant id is taken from
        // that existing row.
        InIotDeviceBind iotDeviceBind = iotDeviceBindMapper.selectByPrimaryKey(iotDeviceBindEditCommand.getId());
        if (ObjectUtils.isEmpty(iotDeviceBind)){
            throw new BaseException("","商户没有三绑定记录");
        }
        // Rebinding to the same Alipay store as the existing row is refused. Only a different
        // store id goes ahead.
        if (iotDeviceBind.getAliStoreId().equals(iotDeviceBindEditCommand.getAliStoreId())){
            throw new BaseException("","该支付宝门店已经绑定，请勿重复绑定");
        }
        InAliPayMerchantExample aliPayMerchantExample = new InAliPayMerchantExample();
        aliPayMerchantExample.createCriteria().andMerchantIdEqualTo(iotDeviceBind.getMerchantId());
        List<InAliPayMerchant> inAliPayMerchants = aliPayMerchantMapper.selectByExample(aliPayMerchantExample);
        if (CollectionUtils.isEmpty(inAliPayMerchants)){
            throw new BaseException("","商户没有对应的支付宝配置");
        }
        InAliPayMerchant aliPayMerchant = inAliPayMerchants.get(0);
        InAliIsv inAliIsv = aliIsvMapper.selectByPrimaryKey(aliPayMerchant.getAliIsvId());
        if (ObjectUtils.isEmpty(inAliIsv)){
            throw new BaseException("","商户没有对应的支付宝服务商配置");
        }

        //查询商户授权信息
        InIotMerchantAuthorizationExample merchantAuthorizationExample = new InIotMerchantAuthorizationExample();
        merchantAuthorizationExample.createCriteria().andMerchantIdEqualTo(iotDeviceBind.getMerchantId());
        List<InIotMerchantAuthorization> inIotMerchantAuthorizations = iotMerchantAuthorizationMapper.selectByExample(merchantAuthorizationExample);
        if (CollectionUtils.isEmpty(inIotMerchantAuthorizations)){
            throw new BaseException("","商户尚未授权服务商");
        }
        IotDeviceBindCommand iotDeviceBindCommand = new IotDeviceBindCommand();
        // Properties with matching names are copied into a bind command so verifyAndBind can be
        // reused. Properties the edit command lacks stay unset.
        BeanUtils.copyProperties(iotDeviceBindEditCommand, iotDeviceBindCommand);
        // The edit inserts a new row and leaves the old one unchanged. queryInfo orders by
        // descending id, so it reports this newer row once the row succeeds.
        InIotDeviceBind newIotDeviceBind = new InIotDeviceBind();
        newIotDeviceBind.setMerchantId(iotDeviceBind.getMerchantId());
        newIotDeviceBind.setIsDirected(iotDeviceBindEditCommand.getIsDirected());
        newIotDeviceBind.setDeviceId(iotDeviceBindEditCommand.getDeviceId());
        newIotDeviceBind.setAliStoreId(iotDeviceBindEditCommand.getAliStoreId());
        newIotDeviceBind.setIsBinded(MerchantStatusEnum.BIND_FAIL.value);
        newIotDeviceBind.setAliUserId(iotDeviceBindEditCommand.getAliUserId());
        newIotDeviceBind.setCreateTime(new Date());
        newIotDeviceBind.setUpdateTime(new Date());
        iotDeviceBindMapper.insertSelective(newIotDeviceBind);
        try {
            verifyAndBind(iotDeviceBindCommand,inAliIsv.getAppid(),inAliIsv.getPublicKey(),inAliIsv.getAliKey(),inAliIsv.getSignType(),inIotMerchantAuthorizations.get(0));
        } catch (Exception e) {
            newIotDeviceBind.setUpdateTime(new Date());
            newIotDeviceBind.setFailReason(e.getMessage());
            iotDeviceBindMapper.updateByPrimaryKeySelective(newIotDeviceBind);
            throw e;
        }
        newIotDeviceBind.setIsBinded(MerchantStatusEnum.BIND_SUCCESS.value);
        newIotDeviceBind.setUpdateTime(new Date());
        iotDeviceBindMapper.updateByPrimaryKeySelective(newIotDeviceBind);
    }

    @Override
    public IotDeviceQueryIsBandDTO query(Long merchantUserId) {
        InMerchantUser inMerchantUser = merchantUserMapper.selectByPrimaryKey(merchantUserId);
        Long merchantId = inMerchantUser.getMerchantId();
        InIotDeviceBindExample example = new InIotDeviceBindExample();
        // The reported bind flag comes only from whether any successful bind row exists for the
        // merchant.
        example.createCriteria().andMerchantIdEqualTo(merchantId).andIsBindedEqualTo(MerchantStatusEnum.BIND_SUCCESS.value);
        List<InIotDeviceBind> inIotDeviceBinds = iotDeviceBindMapper.selectByExample(example);
        IotDeviceQueryIsBandDTO dto = new IotDeviceQueryIsBandDTO();
        if (CollectionUtils.isEmpty(inIotDeviceBinds)) {
            dto.setIsBinded(MerchantStatusEnum.BIND_FAIL.value);
        }else {
            dto.setIsBinded(MerchantStatusEnum.BIND_SUCCESS.value);
        }

        //判断商户是否授权
        InIotMerchantAuthorizationExample merchantAuthorizationExample = new InIotMerchantAuthorizationExample();
        merchantAuthorizationExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InIotMerchantAuthorization> inIotMerchantAuthorizations = iotMerchantAuthorizationMapper.selectByExample(merchantAuthorizationExample);
        // With no authorization row the status is NOT_AUTH. Otherwise it is the stored status of
        // the first row, which apply and queryStatus keep up to date.
        if (CollectionUtils.isEmpty(inIotMerchantAuthorizations)){
            dto.setStatus(MerchantStatusEnum.NOT_AUTH.value);
        }else {
            dto.setStatus(inIotMerchantAuthorizations.get(0).getStatus());
        }
        return dto;
    }

    @Override
    public IotDeviceQueryInfoDTO queryInfo(Long merchantUserId) {
        InMerchantUser inMerchantUser = merchantUserMapper.selectByPrimaryKey(merchantUserId);
        Long merchantId = inMerchantUser.getMerchantId();
        InIotDeviceBindExample example = new InIotDeviceBindExample();
        example.createCriteria().andMerchantIdEqualTo(merchantId).andIsBindedEqualTo(MerchantStatusEnum.BIND_SUCCESS.value);
        // Descending id puts the most recent successful bind first, for example the row created by
        // an edit.
        example.setOrderByClause("id desc");
        List<InIotDeviceBind> inIotDeviceBinds = iotDeviceBindMapper.selectByExample(example);
        // With no successful bind, the result is built from today's latest Alipay order instead.
        // It carries only the Alipay user id and the direct flag, and it throws when there is no
        // such order.
        if (CollectionUtils.isEmpty(inIotDeviceBinds)){
            return getAliUserId(merchantId);
        }
        IotDeviceQueryInfoDTO deviceQueryInfoDTO = new IotDeviceQueryInfoDTO();
        InIotDeviceBind iotDeviceBind = inIotDeviceBinds.get(0);
        deviceQueryInfoDTO.setId(iotDeviceBind.getId());
        deviceQueryInfoDTO.setAliUserId(iotDeviceBind.getAliUserId());
        deviceQueryInfoDTO.setIsDirected(iotDeviceBind.getIsDirected());
        deviceQueryInfoDTO.setAliStoreId(iotDeviceBind.getAliStoreId());
        deviceQueryInfoDTO.setDeviceId(iotDeviceBind.getDeviceId());
        return deviceQueryInfoDTO;
    }

    @Override
    public IotDeviceQueryInfoDTO queryStatus(Long merchantUserId) {
        InMerchantUser inMerchantUser = merchantUserMapper.selectByPrimaryKey(merchantUserId);
        Long merchantId = inMerchantUser.getMerchantId();
        // Throws when the merchant has no Alipay config or ISV record, before any remote call is
        // made.
        InAliIsv inAliIsv = getAliIsv(merchantId);
        AlipayClient aliClient = new DefaultAlipayClient(alipayGatewayUrl, inAliIsv.getAppid(), inAliIsv.getAliKey(), "json", "UTF-8",
                inAliIsv.getPublicKey(), inAliIsv.getSignType());
        InIotMerchantAuthorizationExample merchantAuthorizationExample = new InIotMerchantAuthorizationExample();
        merchantAuthorizationExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InIotMerchantAuthorization> inIotMerchantAuthorizations = iotMerchantAuthorizationMapper.selectByExample(merchantAuthorizationExample);
        // Both checks need a batch number that an earlier successful apply stored. An
        // authorization row that apply inserted before its remote call failed has no batch number
        // and is rejected here too.
        if (CollectionUtils.isEmpty(inIotMerchantAuthorizations)){
            throw new BaseException("","请先发送授权申请");
        }
        InIotMerchantAuthorization authorization = inIotMerchantAuthorizations.get(0);
        if (org.apache.commons.lang3.StringUtils.isBlank(authorization.getBatchNo())){
            throw new BaseException("","请先发送授权申请");
        }

        AliQueryModel model = new AliQueryModel();
        model.setOperateType("OPERATION_AUTH");
        model.setBatchNo(authorization.getBatchNo());
        AliDeviceQueryRequest request = new AliDeviceQueryRequest();
        request.setBizContent(new JSONWriter().write(model,true));
        AliDeviceQueryResponse response;
        try {
            log.info("查询授权状态请求：{}",request);
            response = aliClient.execute(request);
            log.info("查询授权状态响应:{}", JSONObject.toJSONString(response));

        } catch (AlipayApiException e) {
            throw new BaseException("",e.getErrMsg());
        }
        // On the success code, handle status SUCCESS marks the authorization as successful and any
        // other value marks it as in progress. The bind user id from the response is stored either
        // way, and verifyAndBind later reads it for indirect merchants.
        if (response.getCode().equals("10000")){
            if ("SUCCESS".equals(response.getHandleStatus())){
                authorization.setStatus(MerchantStatusEnum.AUTH_SUCCESS.value);
            }else {
                authorization.setStatus(MerchantStatusEnum.AUTHING.value);
            }
            authorization.setBindUserId(response.getBindUserId());
            authorization.setUpdateTime(new Date());
            iotMerchantAuthorizationMapper.updateByPrimaryKeySelective(authorization);
            IotDeviceQueryInfoDTO iotDeviceQueryInfoDTO = new IotDeviceQueryInfoDTO();
            // The Alipay user id and direct flag are returned only once authorization has
            // succeeded. An in-progress result carries just the status.
            if (MerchantStatusEnum.AUTH_SUCCESS.value.equals(authorization.getStatus())) {
                iotDeviceQueryInfoDTO.setStatus(MerchantStatusEnum.AUTH_SUCCESS.value);
                iotDeviceQueryInfoDTO.setAliUserId(authorization.getAliUserId());
                iotDeviceQueryInfoDTO.setIsDirected(authorization.getIsDirected());
            }else {
                iotDeviceQueryInfoDTO.setStatus(MerchantStatusEnum.AUTHING.value);
            }
            return iotDeviceQueryInfoDTO;
        }
        // Any code other than 10000 fails with the gateway's sub-message and leaves the stored
        // authorization untouched.
        throw new BaseException("",response.getSubMsg());
    }

    @Override
    public void apply(IotDeviceApplyCommand command) {
        InMerchantUser inMerchantUser = merchantUserMapper.selectByPrimaryKey(command.getMerchantUserId());
        Long merchantId = inMerchantUser.getMerchantId();
        // Runs first, so applying requires a successful Alipay order today. It also decides
        // whether the merchant is direct and which Alipay user id is sent as the merchant number.
        IotDeviceQueryInfoDTO aliUserDTO = getAliUserId(merchantId);
        InAliIsv inAliIsv = getAliIsv(merchantId);
        AliAuthModel model = new AliAuthModel();
        // Random ten-digit business number for this request. It is not saved anywhere in this
        // class.
        model.setOutBizNo(RandomStringUtils.randomNumeric(10));
        model.setOperateType("OPERATION_AUTH");
        model.setAccessProductCode("OPENAPI_AUTH_DEFAULT");
        model.setMerchantNo(aliUserDTO.getAliUserId());
        model.setAlipayAccount(command.getAliPayAccount());
        AliDeviceAuthRequest request = new AliDeviceAuthRequest();
        request.setBizContent(new JSONWriter().write(model,true));
        AlipayClient aliClient = new DefaultAlipayClient(alipayGatewayUrl, inAliIsv.getAppid(), inAliIsv.getAliKey(), "json", "UTF-8",
                inAliIsv.getPublicKey(), inAliIsv.getSignType());
        //获取授权
        InIotMerchantAuthorizationExample merchantAuthorizationExample = new InIotMerchantAuthorizationExample();
        merchantAuthorizationExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InIotMerchantAuthorization> inIotMerchantAuthorizations = iotMerchantAuthorizationMapper.selectByExample(merchantAuthorizationExample);
        InIotMerchantAuthorization merchantAuthorization;
        // The first apply creates a NOT_AUTH row before the remote call, so a failed call still
        // leaves that row. Later applies reuse the first existing row.
        if (CollectionUtils.isEmpty(inIotMerchantAuthorizations)){
            merchantAuthorization = new InIotMerchantAuthorization();
            merchantAuthorization.setCreateTime(new Date());
            merchantAuthorization.setUpdateTime(new Date());
            merchantAuthorization.setMerchantId(merchantId);
            merchantAuthorization.setAliAccount(command.getAliPayAccount());
            merchantAuthorization.setStatus(MerchantStatusEnum.NOT_AUTH.value);
            iotMerchantAuthorizationMapper.insertSelective(merchantAuthorization);
        }else {
            merchantAuthorization = inIotMerchantAuthorizations.get(0);
        }

        AliDeviceAuthResponse response;
        try {
            log.info("授权请求：{}", request);
            response = aliClient.execute(request);
            log.info("授权响应:{}", JSONObject.toJSONString(response));
        } catch (AlipayApiException e) {
            throw new BaseException("",e.getErrMsg());
        }
        // On success the row moves to in progress and stores the batch number that queryStatus
        // polls with. A repeat apply overwrites the earlier batch number.
        if (response.getCode().equals("10000")){
            merchantAuthorization.setIsDirected(aliUserDTO.getIsDirected());
            merchantAuthorization.setAliUserId(aliUserDTO.getAliUserId());
            merchantAuthorization.setAliAccount(command.getAliPayAccount());
            merchantAuthorization.setStatus(MerchantStatusEnum.AUTHING.value);
            merchantAuthorization.setBatchNo(response.getBatchNo());
            merchantAuthorization.setUpdateTime(new Date());
            iotMerchantAuthorizationMapper.updateByPrimaryKeySelective(merchantAuthorization);
            return;
        }
        throw new BaseException("",response.getSubMsg());
    }


    /**
     * Verifies and then binds in two remote calls that share one model and one client. Each call
     * must return code 10000, or the method throws BaseException and the caller records the
     * failure.
     */
    private void verifyAndBind(IotDeviceBindCommand iotDeviceBindCommand, String appId, String publicKey, String privateKey, String signType, InIotMerchantAuthorization authorization) {
        AliDeviceBaseModel model = new AliDeviceBaseModel();
        model.setDeviceIdType("ID");
        model.setBizTid(iotDeviceBindCommand.getDeviceId());
        // Direct merchants are sent their Alipay user id as pid. Any other flag value sends it as
        // smid with merchant type "indirect".
        if (IsDirectedEnum.YES.value.equals(iotDeviceBindCommand.getIsDirected())){
            model.setMerchantType("direct");
            model.setPid(iotDeviceBindCommand.getAliUserId());
        }else {
            model.setSmid(iotDeviceBindCommand.getAliUserId());
            model.setMerchantType("indirect");
        }

        model.setShopId(iotDeviceBindCommand.getAliStoreId());
        // Per-call client signed with the ISV key. The publicKey and privateKey parameters sit in
        // the client's public-key and private-key slots.
        AlipayClient aliClient = new DefaultAlipayClient(alipayGatewayUrl, appId, privateKey, "json", "UTF-8",
                publicKey, signType);
        //设备绑定校验
        AliDeviceVerifyRequest verifyRequest = new AliDeviceVerifyRequest();
        verifyRequest.setBizContent(new JSONWriter().write(model,true));
        try {
            log.info("iot设备三绑定校验请求:{}", JSONObject.toJSONString(verifyRequest));
            AliDeviceVerifyResponse response = aliClient.execute(verifyRequest);
            log.info("iot设备三绑定校验响应:{}",JSONObject.toJSONString(response));
            // A non-success code raises BaseException with the gateway's sub-message. The bind
            // call below is then never made.
            if (!"10000".equals(response.getCode())){
                throw new BaseException("",response.getSubMsg());
            }
        } catch (AlipayApiException e) {
            log.error("iot设备三绑定校验响应报错:{}",e);
            // The message embeds the SDK exception's string form, not just its error message as
            // the other methods do.
            throw new BaseException("","iot设备三绑定校验响应报错："+e);
        }
        AliDeviceBindRequest bindRequest = new AliDeviceBindRequest();
        // For indirect merchants, pid is added only before the bind call. It comes from the bind
        // user id that queryStatus stored, so the verify request carries only smid while the bind
        // request carries smid and pid.
        if (IsDirectedEnum.NO.value.equals(iotDeviceBindCommand.getIsDirected())){
            model.setPid(authorization.getBindUserId());
        }
        // The model is serialized again so the bind request includes the pid just added.
        bindRequest.setBizContent(new JSONWriter().write(model,true));
        //设备绑定
        try {
            log.info("iot设备三绑定请求:{}", JSONObject.toJSONString(bindRequest));
            AliDeviceBindResponse response = aliClient.execute(bindRequest);
            log.info("iot设备三绑定响应:{}",JSONObject.toJSONString(response));
            if (!"10000".equals(response.getCode())){
                throw new BaseException("",response.getSubMsg());
            }
        } catch (AlipayApiException e) {
            log.error("iot设备三绑定响应报错:{}",e);
            throw new BaseException("","iot设备三绑定响应报错："+e);
        }
    }

    /**
     * Derives the merchant's Alipay user id and direct flag from today's most recent successful
     * Alipay order. With no such order it throws the "make a transaction first" error.
     */
    private IotDeviceQueryInfoDTO getAliUserId(Long merchantId) {
        InMerchant inMerchant = merchantMapper.selectByPrimaryKey(merchantId);
        Date date = new Date();
        // Today's window runs from 00:00:00 to 23:59:59 in the JVM's default time zone, both ends
        // taken from the same instant.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date);
        calendar1.set(Calendar.HOUR_OF_DAY,0);
        calendar1.set(Calendar.MINUTE,0);
        calendar1.set(Calendar.SECOND,0);
        Date zero = calendar1.getTime();

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        calendar2.set(Calendar.HOUR_OF_DAY,23);
        calendar2.set(Calendar.MINUTE,59);
        calendar2.set(Calendar.SECOND,59);
        calendar2.set(Calendar.MILLISECOND, 59);
        Date endTime = calendar2.getTime();
        log.info("开始实际：{},结束实际：{},商户id：{}",zero,endTime,merchantId);

        //当天最近一笔支付宝成功订单
        InOrderPayExample orderPayExample = new InOrderPayExample();
        // Matches only this merchant's Alipay-entry orders with status 1 that were created inside
        // today's window.
        orderPayExample.createCriteria().andMerchantIdEqualTo(merchantId)
                .andPayEntryEqualTo((byte) PayEntryEnum.ALIPAY.value)
                .andStatusEqualTo((byte)1)
                .andCreateTimeBetween(zero,endTime);
        // A page limit of one combined with descending id fetches only the newest matching order.
        Page page = new Page();
        page.setLimit(1);
        orderPayExample.setPage(page);
        orderPayExample.setOrderByClause("id desc");
        List<InOrderPay> inOrderPays = orderPayMapper.selectByExample(orderPayExample);
        if (CollectionUtils.isEmpty(inOrderPays)) {
            throw new BaseException("", "请先进行一笔交易");
        }
        InOrderPay orderPay = inOrderPays.get(0);
        Integer payChannelId = orderPay.getPayChannelId();
        IotDeviceQueryInfoDTO deviceQueryInfoDTO = new IotDeviceQueryInfoDTO();
        // The paying channel of that order decides the merchant type. For example, an order on
        // POLY_2 marks the merchant as indirect and fetches its Alipay user id from the
        // aggregative sign interface by the merchant's flag id. Any other channel marks it as
        // direct and uses the Alipay user id stored on the merchant.
        if (PayChannel.POLY_2.value.equals(payChannelId)) {
            deviceQueryInfoDTO.setIsDirected(IsDirectedEnum.NO.value);
            //聚合支付
            GetMchAliUserIdRequest request = new GetMchAliUserIdRequest();
            request.setOutMerchantNo(inMerchant.getFlagId());
            MchAliUserResponse aliUser = aggregativeMerchantSignInterface.getAliUser(request);
            deviceQueryInfoDTO.setAliUserId(aliUser.getAliUserId());
        } else {
            deviceQueryInfoDTO.setIsDirected(IsDirectedEnum.YES.value);
            deviceQueryInfoDTO.setAliUserId(inMerchant.getAliUserId());
        }

        return deviceQueryInfoDTO;
    }

    /**
     * Same lookup as in deviceBind and deviceBindEdit: the first Alipay config row, then its ISV
     * record. The missing-config message here asks for direct authorization first.
     */
    private InAliIsv getAliIsv(Long merchantId){
        InAliPayMerchantExample aliPayMerchantExample = new InAliPayMerchantExample();
        aliPayMerchantExample.createCriteria().andMerchantIdEqualTo(merchantId);
        List<InAliPayMerchant> inAliPayMerchants = aliPayMerchantMapper.selectByExample(aliPayMerchantExample);
        if (CollectionUtils.isEmpty(inAliPayMerchants)){
            throw new BaseException("","商户没有对应的支付宝配置,请先直连授权");
        }
        InAliPayMerchant aliPayMerchant = inAliPayMerchants.get(0);
        InAliIsv inAliIsv = aliIsvMapper.selectByPrimaryKey(aliPayMerchant.getAliIsvId());
        if (ObjectUtils.isEmpty(inAliIsv)){
            throw new BaseException("","商户没有对应的支付宝服务商配置");
        }
        return inAliIsv;
    }
}
