/*
 * Keeps track of which push identifiers belong to which merchant user, and sends a payment notice
 * to those users' clients once an order is paid. Each client record can hold an xid for the cj
 * channel, a device token for the Huawei channel, or both. Two configuration switches turn each
 * channel on or off. They also decide how binding matches and merges stored records.
 * payCallBackPushMessage builds one payload, asks getClientPushMessage for the records of every
 * merchant user to notify, and sends the payload on each enabled channel.
 */
package com.brivitra.merchant.business.ddd.domain.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brivitra.commons.pushmessage.CjPushUtils;
import com.brivitra.commons.pushmessage.HuaweiPushUtils;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.dal.mapper.ClientPushMessageCommonMapper;
import com.brivitra.merchant.business.ddd.domain.model.ClientPushMessage;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.ClientPushMessageRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.domain.service.command.Binding;
import com.brivitra.merchant.business.ddd.domain.service.dto.PayCallBackPushMessage;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 客户端推送消息Domain Service
 */
@Component
public class ClientPushMessageDomainService {

    private static final Logger log = LoggerFactory.getLogger(ClientPushMessageDomainService.class);
    private final ClientPushMessageRepository clientPushMessageRepository;
    private final ClientPushMessageCommonMapper clientPushMessageCommonMapper;
    private final CjPushUtils cjPushUtils;
    private final HuaweiPushUtils huaweiPushUtils;
    private final StoreUserRepository storeUserRepository;
    private final MerchantUserRepository merchantUserRepository;

    /**
     * The default "0" leaves the Huawei channel off unless the property is set, so the field is
     * never null when the switch is checked.
     */
    @Value("${huawei-push-switch:0}")
    private String huaweiPushSwitch;

    /**
     * Same default rule as the Huawei switch, here for the cj channel.
     */
    @Value("${cj-push-switch:0}")
    private String cjPushSwitch;

    @Autowired
    public ClientPushMessageDomainService(ClientPushMessageRepository clientPushMessageRepository
            , ClientPushMessageCommonMapper clientPushMessageCommonMapper
            , CjPushUtils cjPushUtils, HuaweiPushUtils huaweiPushUtils
            , StoreUserRepository storeUserRepository, MerchantUserRepository merchantUserRepository){
        this.clientPushMessageRepository = clientPushMessageRepository;
        this.clientPushMessageCommonMapper = clientPushMessageCommonMapper;
        this.cjPushUtils = cjPushUtils;
        this.huaweiPushUtils = huaweiPushUtils;
        this.storeUserRepository = storeUserRepository;
        this.merchantUserRepository = merchantUserRepository;
    }

    /**
     * 绑定xid,deviceToken
     */
    public void binding(Binding cmd) {
        String xid = cmd.getXid();
        String deviceToken = cmd.getDeviceToken();
        MerchantUserId merchantUserId = cmd.getMerchantUserId();

        // A call with only one of the two identifiers still goes on. Only a missing user id, or
        // missing both identifiers, skips the call with no change.
        if ((xid == null && deviceToken == null) || merchantUserId == null) {
            return;
        }
        // With both channels on, one record may hold both identifiers, so it is looked up by xid
        // and by token separately and the two results are compared. If both switches are off, none
        // of the branches runs and nothing is stored.
        if (onCjPush() && onHuaWeiPush()) {
            ClientPushMessage xidClientPushMessage = clientPushMessageRepository.fromXid(xid);
            ClientPushMessage deviceTokenClientPushMessage = clientPushMessageRepository.fromDeviceToken(deviceToken);
            if (xidClientPushMessage != null && deviceTokenClientPushMessage != null) {
                // Both lookups found the same record, so the identifiers already match and only
                // the owning user may need to change.
                if (xidClientPushMessage.getId().equals(deviceTokenClientPushMessage.getId())) {
                    if (!xidClientPushMessage.getMerchantUserId().equals(merchantUserId)) {
                        clientPushMessageRepository.update(xidClientPushMessage.buildMerchantUserId(merchantUserId));
                    }
                } else {
                    // The xid and the token sit in different records, so the token is moved onto
                    // the xid record.
                    xidClientPushMessage.buildDeviceToken(deviceToken);
                    if (!xidClientPushMessage.getMerchantUserId().equals(merchantUserId)) {
                        xidClientPushMessage.buildMerchantUserId(merchantUserId);
                    }
                    // Deleting the token's old record before the update leaves the token stored in
                    // just the one merged record.
                    clientPushMessageCommonMapper.deleteByDeviceToken(deviceToken);
                    clientPushMessageRepository.update(xidClientPushMessage);
                }

            } else if (xidClientPushMessage == null && deviceTokenClientPushMessage != null) {
                // A null or empty xid is not written, so the record keeps the value it already
                // had.
                if (xid != null && !"".equals(xid)) {
                    deviceTokenClientPushMessage.buildXid(xid);
                }
                if (!deviceTokenClientPushMessage.getMerchantUserId().equals(merchantUserId)) {
                    deviceTokenClientPushMessage.buildMerchantUserId(merchantUserId);
                }
                clientPushMessageRepository.update(deviceTokenClientPushMessage);
            } else if (xidClientPushMessage != null && deviceTokenClientPushMessage == null) {
                // Same guard as the xid case: an empty token never replaces a stored one.
                if (deviceToken != null && !"".equals(deviceToken)) {
                    xidClientPushMessage.buildDeviceToken(deviceToken);
                }
                if (!xidClientPushMessage.getMerchantUserId().equals(merchantUserId)) {
                    xidClientPushMessage.buildMerchantUserId(merchantUserId);
                }
                clientPushMessageRepository.update(xidClientPushMessage);
            }
            // 数据库里都没有就新增
            if (xidClientPushMessage == null && deviceTokenClientPushMessage == null) {
                clientPushMessageRepository.save(new ClientPushMessage(merchantUserId, xid, deviceToken));
            }
        } else if (onCjPush() && !onHuaWeiPush()) {
            if (xid == null) {
                return;
            }
            ClientPushMessage clientPushMessage = clientPushMessageRepository.fromXid(xid);
            if (clientPushMessage == null) {
                // The new record carries only the user id and the xid.
                clientPushMessageRepository.save(new ClientPushMessage(merchantUserId).buildXid(xid));
            } else {
                // The record is rewritten only when its owner changes, so binding the same user
                // again writes nothing.
                if (!merchantUserId.equals(clientPushMessage.getMerchantUserId())) {
                    clientPushMessage.buildMerchantUserId(merchantUserId);
                    clientPushMessageRepository.update(clientPushMessage);
                }
            }
        } else if (!onCjPush() && onHuaWeiPush()) {
            // With only Huawei on, records are matched by device token alone and the xid is
            // ignored.
            ClientPushMessage clientPushMessage = clientPushMessageRepository.fromDeviceToken(deviceToken);
            if (clientPushMessage == null) {
                clientPushMessageRepository.save(new ClientPushMessage(merchantUserId).buildDeviceToken(deviceToken));
            } else {
                if (!merchantUserId.equals(clientPushMessage.getMerchantUserId())) {
                    clientPushMessage.buildMerchantUserId(merchantUserId);
                    clientPushMessageRepository.update(clientPushMessage);
                }
            }
        }
    }

    /**
     * 支付回调推送消息
     */
    public void payCallBackPushMessage(PayOrder payOrder) {

        // The payload is built once and the same JSON is sent to every client found for the order.
        PayCallBackPushMessage payCallBackPushMessage = new PayCallBackPushMessage();
        payCallBackPushMessage.setMerchantUserId(payOrder.getMerchantUserId().getId());
        payCallBackPushMessage.setOrderAmount(payOrder.getPayment().getAmount().getValue().toString());
        payCallBackPushMessage.setOrderNumber(payOrder.getPayOrderNumber().getOrderNumber());
        payCallBackPushMessage.setPayEntry(payOrder.getPayment().getPayEntry().value);
        payCallBackPushMessage.setTradeTime(payOrder.getPayment().getPayTime().getTime());
        // The sound switch is always set to "1" for payment notices.
        payCallBackPushMessage.setSoundSwitch("1");

        // Each client is tried on every enabled channel. Failures are caught per channel and per
        // client, so one failed send does not stop the others.
        getClientPushMessage(payOrder).forEach(clientPushMessage -> {

            if (onCjPush()) {
                try {
                    cjPushUtils.sendSampleMessage(clientPushMessage.getXid(), JSON.toJSONString(payCallBackPushMessage));
                } catch (Exception e) {
                    log.error("【消息推送】异常", e);
                }
            }
            if (onHuaWeiPush()) {
                try {
                    JSONArray deviceTokens = new JSONArray();
                    // The Huawei helper takes an array of tokens, but each call here holds a
                    // single token.
                    deviceTokens.add(clientPushMessage.getDeviceToken());
                    huaweiPushUtils.sendSampleMessage(deviceTokens, JSON.toJSONString(payCallBackPushMessage));
                } catch (Exception e) {
                    log.error("【华为推送】异常", e);
                }
            }
        });
    }

    /**
     * 查询订单需要推送的客户端
     */
    private List<ClientPushMessage> getClientPushMessage(PayOrder payOrder){

        List<ClientPushMessage> clientPushMessageList = new ArrayList<>();
        List<Long> merchantUserIdList = new ArrayList<>();

        // Only MICRO_PAY orders collect user ids. For any other pay type the list stays empty and
        // nothing is pushed.
        if (payOrder.getPayment().getPayType().equals(PayType.MICRO_PAY)) {

            // A qrcode id counts only when it is present and non-zero; store user ids follow the
            // same rule just below.
            if (payOrder.getQrcodeId() != null && payOrder.getQrcodeId().getId() != 0L) {
                if (payOrder.getStoreUserId() != null && payOrder.getStoreUserId().getId() != 0L) {
                    // 按门店用户类型查询出需要推送的商户用户
                    StoreUser storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
                    // A clerk's order notifies the merchant's main user plus the order's own
                    // merchant user.
                    if (storeUser.getUserType().equals(StoreUser.UserType.CLERK)) {
                        MerchantUser merchantUser = merchantUserRepository.fromMerchantId(payOrder.getMerchantId());
                        merchantUserIdList.add(merchantUser.getId().getId());
                        merchantUserIdList.add(payOrder.getMerchantUserId().getId());
                    } else {
                        // For any other store user type, the main user, the merchant user of every
                        // clerk in the store, and the order's merchant user are all notified.
                        MerchantUser merchantUser = merchantUserRepository.fromMerchantId(payOrder.getMerchantId());
                        merchantUserIdList.add(merchantUser.getId().getId());
                        storeUserRepository.searchByStoreIdAndUserType(payOrder.getStoreId(), StoreUser.UserType.CLERK)
                                .forEach(storeUserCleck ->
                                    merchantUserIdList.add(merchantUserRepository.fromStoreUserId(storeUserCleck.getId())
                                            .getId().getId()));
                        merchantUserIdList.add(payOrder.getMerchantUserId().getId());
                    }
                } else {
                    // There is a qrcode but no store user, so only the merchant's main user is
                    // notified.
                    merchantUserIdList.add(merchantUserRepository.fromMerchantId(payOrder.getMerchantId()).getId().getId());
                }
            } else {
                // Without a qrcode, only the order's own merchant user is notified.
                merchantUserIdList.add(payOrder.getMerchantUserId().getId());
            }
        }
        // Ids are not de-duplicated. For example, if the order's user is also the main user, that
        // id appears twice, its records are added twice, and each of its clients gets two pushes.
        merchantUserIdList
                .forEach(e->clientPushMessageList
                        .addAll(clientPushMessageRepository.fromMerchantUserId(new MerchantUserId(e))));
        return clientPushMessageList;
    }

    /**
     * 是否开启 cj 推送
     */
    private boolean onCjPush(){
        // Only the exact string "1" turns the channel on. Any other value, such as "true" or " 1",
        // leaves it off.
        return cjPushSwitch.equals("1");
    }

    /**
     * 是否开启 华为推送
     */
    private boolean onHuaWeiPush(){
        // Same exact-match rule as the cj switch.
        return huaweiPushSwitch.equals("1");
    }

}
