/*
 * Reads reply message settings, made up of type, content and an in-use flag, that are tied to a
 * public user id and a merchant id, and builds WxPublicReplyMessage aggregates from them. fromId
 * reads one row by primary key. infoByIsInUse combines the in-use flag, merchant id and public
 * user id from a sample aggregate into a single query.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicReplyMessage;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicReplyMessageId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.partner.platform.dao.InWXPublicReplyMessageMapper;
import com.brivitra.partner.platform.model.InWXPublicReplyMessage;
import com.brivitra.partner.platform.model.InWXPublicReplyMessageExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public class WxPublicReplyMessageRepository implements Repository<WxPublicReplyMessage, WxPublicReplyMessageId> {
    @Autowired
    private InWXPublicReplyMessageMapper inWXPublicReplyMessageMapper;

    @Override
    public WxPublicReplyMessage fromId(WxPublicReplyMessageId wxPublicReplyMessageId) {
        // A null argument throws before the query runs. A missing row gives null.
        InWXPublicReplyMessage inWXPublicReplyMessage = inWXPublicReplyMessageMapper.selectByPrimaryKey(wxPublicReplyMessageId.getId());
        return inWXPublicReplyMessage == null ? null :
                new WxPublicReplyMessage(
                        new WxPublicUserInfoId(inWXPublicReplyMessage.getPublicUserId().longValue()),
                        new MerchantId(inWXPublicReplyMessage.getMerchantId().longValue()),
                        inWXPublicReplyMessage.getType(),
                        inWXPublicReplyMessage.getContent(),
                        inWXPublicReplyMessage.getIsInUse(),
                        inWXPublicReplyMessage.getCreateTime(),
                        inWXPublicReplyMessage.getUpdateTime()
                );
    }

    @Override
    public void update(WxPublicReplyMessage wxPublicReplyMessage) {

    }

    @Override
    public void save(WxPublicReplyMessage wxPublicReplyMessage) {

    }

    /**
     * The three criteria are combined with AND, and all of them are taken from the argument. Its
     * merchant and public user ids are dereferenced, so both must be set.
     */
    public WxPublicReplyMessage infoByIsInUse(WxPublicReplyMessage wxPublicReplyMessage) {
        InWXPublicReplyMessageExample inWXPublicReplyMessageExample = new InWXPublicReplyMessageExample();
        inWXPublicReplyMessageExample.createCriteria()
                .andIsInUseEqualTo(wxPublicReplyMessage.getIsInUse())
                .andMerchantIdEqualTo(wxPublicReplyMessage.getMerchantId().getId())
                .andPublicUserIdEqualTo(wxPublicReplyMessage.getPublicUserId().getId());

        List<InWXPublicReplyMessage> inWXPublicReplyMessages = inWXPublicReplyMessageMapper.selectByExample(inWXPublicReplyMessageExample);
        if (inWXPublicReplyMessages != null && inWXPublicReplyMessages.size() > 0) {
            // No ordering is put on the example. If two rows for the same user and merchant share
            // the same in-use value, the one the query returns first is used.
            InWXPublicReplyMessage inWXPublicReplyMessage = inWXPublicReplyMessages.get(0);
            WxPublicReplyMessage wxPublicReplyMessages = new WxPublicReplyMessage(
                    new WxPublicUserInfoId(inWXPublicReplyMessage.getPublicUserId().longValue()),
                    new MerchantId(inWXPublicReplyMessage.getMerchantId().longValue()),
                    inWXPublicReplyMessage.getType(),
                    inWXPublicReplyMessage.getContent(),
                    inWXPublicReplyMessage.getIsInUse(),
                    inWXPublicReplyMessage.getCreateTime(),
                    inWXPublicReplyMessage.getUpdateTime());
            // The row id is set on the aggregate so it can be identified in later calls.
            wxPublicReplyMessages.setId(new WxPublicReplyMessageId(inWXPublicReplyMessage.getId()));
            return wxPublicReplyMessages;
        }
        return null;
    }
}
