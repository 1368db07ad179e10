/*
 * Stores and finds client push registrations through InClientPushMessageMapper; each registration
 * ties a merchant user to an xid, a device token, a device type and a status. Lookups go through
 * convertToDomain, which turns a missing row into null. Writes go through convertToIn, which
 * narrows the Integer device type and status to Byte columns. Single lookups by device token or
 * xid take the first matching row, and the merchant-user lookup returns every matching row as a
 * list.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.ClientPushMessage;
import com.brivitra.merchant.business.ddd.domain.model.ClientPushMessageId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.partner.platform.dao.InClientPushMessageMapper;
import com.brivitra.partner.platform.model.InClientPushMessage;
import com.brivitra.partner.platform.model.InClientPushMessageExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 客户端消息推送
 * Repository
 */
@Component
public class ClientPushMessageRepository implements Repository<ClientPushMessage, ClientPushMessageId>{

    private final InClientPushMessageMapper inClientPushMessageMapper;

    @Autowired
    public ClientPushMessageRepository(InClientPushMessageMapper inClientPushMessageMapper) {
        this.inClientPushMessageMapper = inClientPushMessageMapper;
    }

    @Override
    public ClientPushMessage fromId(ClientPushMessageId clientPushMessageId) {
        // Spring's Assert throws IllegalArgumentException for a null id; an id with no row yields
        // null through convertToDomain.
        Assert.notNull(clientPushMessageId,"客户端-消息推送 id 不能为空");
        Long id = clientPushMessageId.getId();
        InClientPushMessage inClientPushMessage = inClientPushMessageMapper.selectByPrimaryKey(id);
        return this.convertToDomain(inClientPushMessage);
    }

    @Override
    public void update(ClientPushMessage clientPushMessage) {
        InClientPushMessage inClientPushMessage = this.convertToIn(clientPushMessage);
        // Uses the full update rather than the selective call used by save, with the id taken from
        // the entity by convertToIn.
        inClientPushMessageMapper.updateByPrimaryKey(inClientPushMessage);
    }

    @Override
    public void save(ClientPushMessage clientPushMessage) {
        InClientPushMessage inClientPushMessage = this.convertToIn(clientPushMessage);
        // No generated key is copied back to clientPushMessage here, so a caller needing the id
        // must read the row again, for example with fromDeviceToken.
        inClientPushMessageMapper.insertSelective(inClientPushMessage);
    }

    /**
     * 根据设备令牌 获取数据对象
     * @param deviceToken 设备令牌
     * @return
     */
    public ClientPushMessage fromDeviceToken(String deviceToken){
        // A null or empty token returns null without querying the database.
        if (deviceToken == null || deviceToken.equals(""))
            return null;
        InClientPushMessageExample example = new InClientPushMessageExample();
        example.createCriteria().andDeviceTokenEqualTo(deviceToken);
        List<InClientPushMessage> inClientPushMessages = inClientPushMessageMapper.selectByExample(example);
        // With several rows for one token, the first one in the order the mapper returns is used;
        // no ordering is set on the example.
        if(inClientPushMessages != null && inClientPushMessages.size()> 0 )
            return this.convertToDomain(inClientPushMessages.get(0));
        return null;
    }

    /**
     * 根据推送账号标识 获取数据对象
     * @param xid 推送账号标识
     * @return
     */
    public ClientPushMessage fromXid(String xid){
        // Same guard and first-row rule as fromDeviceToken, keyed on xid.
        if (xid == null || xid.equals(""))
            return null;
        InClientPushMessageExample example = new InClientPushMessageExample();
        example.createCriteria().andXidEqualTo(xid);
        List<InClientPushMessage> inClientPushMessages = inClientPushMessageMapper.selectByExample(example);
        if(inClientPushMessages != null && inClientPushMessages.size()> 0 )
            return this.convertToDomain(inClientPushMessages.get(0));
        return null;
    }

    /**
     * 商户用户id
     * @param merchantUserId 商户用户id
     * @return
     */
    public List<ClientPushMessage> fromMerchantUserId(MerchantUserId merchantUserId){
        List<ClientPushMessage> clientPushMessageList = new ArrayList<>();
        // A null user throws IllegalArgumentException; no match gives an empty list, never null.
        Assert.notNull(merchantUserId,"merchantUserId 不能为空");
        InClientPushMessageExample example = new InClientPushMessageExample();
        example.createCriteria().andMerchantUserIdEqualTo(merchantUserId.getId());
        List<InClientPushMessage> inClientPushMessages = inClientPushMessageMapper.selectByExample(example);
        if(inClientPushMessages != null && inClientPushMessages.size()> 0 )
            inClientPushMessages.forEach(inClientPushMessage -> {
                clientPushMessageList.add(this.convertToDomain(inClientPushMessage));
            });
        return clientPushMessageList;
    }

    /**
     * 将 db 数据对象 转换成 领域模型
     * @param inClientPushMessage 客户端-消息推送 db 对象
     */
    private ClientPushMessage convertToDomain(InClientPushMessage inClientPushMessage) {
        if (inClientPushMessage == null)
            return null;
        // Byte columns are widened to Integer with null kept as null, and the id is set afterwards
        // because the constructor takes none.
        ClientPushMessage clientPushMessage = new ClientPushMessage(
                new MerchantUserId(inClientPushMessage.getMerchantUserId()),
                inClientPushMessage.getXid(),
                inClientPushMessage.getDeviceToken(),
                inClientPushMessage.getDeviceType() == null ? null : inClientPushMessage.getDeviceType().intValue(),
                inClientPushMessage.getStatus() == null ? null : inClientPushMessage.getStatus().intValue(),
                inClientPushMessage.getCreateTime(),
                inClientPushMessage.getUpdateTime()
        );
        clientPushMessage.setId(new ClientPushMessageId(inClientPushMessage.getId()));
        return clientPushMessage;
    }

    /**
     * 将 领域模型 转换成 db 数据对象
     * @param clientPushMessage 客户端-消息推送 领域模型
     * @return InClientPushMessage db 数据对象
     */
    public InClientPushMessage convertToIn(ClientPushMessage clientPushMessage){
        InClientPushMessage inClientPushMessage = new InClientPushMessage();
        // A message not yet saved has a null id, which maps to a null id column.
        inClientPushMessage.setId(clientPushMessage.getId() == null ? null : clientPushMessage.getId().getId());
        inClientPushMessage.setMerchantUserId(clientPushMessage.getMerchantUserId() == null ? null : clientPushMessage.getMerchantUserId().getId());
        inClientPushMessage.setXid(clientPushMessage.getXid());
        inClientPushMessage.setDeviceToken(clientPushMessage.getDeviceToken());
        // byteValue narrows to a signed byte, so codes above 127 wrap: 300 is stored as 44.
        inClientPushMessage.setDeviceType(clientPushMessage.getDeviceType() == null ? null : clientPushMessage.getDeviceType().byteValue());
        inClientPushMessage.setStatus(clientPushMessage.getStatus() == null ? null : clientPushMessage.getStatus().byteValue());
        inClientPushMessage.setCreateTime(clientPushMessage.getCreateTime());
        inClientPushMessage.setUpdateTime(clientPushMessage.getUpdateTime());
        return inClientPushMessage;
    }

}
