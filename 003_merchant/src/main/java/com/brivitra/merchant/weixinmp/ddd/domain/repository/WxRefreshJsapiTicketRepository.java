/*
 * Maps ticket domain objects to and from the InWXRefreshJsapiTicket rows reached through the
 * injected mapper, so callers only handle WxRefreshJsapiTicket and its id types. Reads (fromId,
 * infoByPublicUser) rebuild the domain object from a row and then attach its id. Writes (save,
 * update) go through wrap, which copies the ticket, public user id, expiry and update time, and
 * each then adds the fields wrap leaves out.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshJsapiTicket;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshJsapiTicketId;
import com.brivitra.partner.platform.dao.InWXRefreshJsapiTicketMapper;
import com.brivitra.partner.platform.model.InWXRefreshJsapiTicket;
import com.brivitra.partner.platform.model.InWXRefreshJsapiTicketExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component
@Service
public class WxRefreshJsapiTicketRepository implements Repository<WxRefreshJsapiTicket,WxRefreshJsapiTicketId> {

    /**
     * Injected by Spring; every method here goes through it, so the class only works as a managed
     * bean.
     */
    @Autowired
    private InWXRefreshJsapiTicketMapper inWXRefreshJsapiTicketMapper;

    @Override
    public WxRefreshJsapiTicket fromId(WxRefreshJsapiTicketId wxRefreshJsapiTicketId) {
        InWXRefreshJsapiTicket inWXRefreshApiTicket = inWXRefreshJsapiTicketMapper.selectByPrimaryKey(wxRefreshJsapiTicketId.getId());
        // A missing row yields null rather than an exception, so callers must check the result.
        if (inWXRefreshApiTicket==null) return null;
        // The public user id is unboxed with longValue, so a row whose public user id is null
        // throws NullPointerException here.
        WxRefreshJsapiTicket refreshJsapiTicket = new WxRefreshJsapiTicket(new WxPublicUserInfoId(inWXRefreshApiTicket.getPublicUserId().longValue()),
                inWXRefreshApiTicket.getJsapiTicket(),inWXRefreshApiTicket.getExpiresIn(),inWXRefreshApiTicket.getCreateTime(),inWXRefreshApiTicket.getUpdateTime());
        // The id is attached after construction because the constructor takes no id.
        refreshJsapiTicket.setId(new WxRefreshJsapiTicketId(inWXRefreshApiTicket.getId()));
        return refreshJsapiTicket;
    }

    @Override
    public void update(WxRefreshJsapiTicket wxRefreshJsapiTicket) {
        InWXRefreshJsapiTicket inWXRefreshApiTicket = new InWXRefreshJsapiTicket();
        inWXRefreshApiTicket = wrap(wxRefreshJsapiTicket);
        // Update needs the row key, and the cast requires getId to hold a WxRefreshJsapiTicketId.
        inWXRefreshApiTicket.setId(((WxRefreshJsapiTicketId) wxRefreshJsapiTicket.getId()).getId());
        inWXRefreshApiTicket.setUpdateTime(wxRefreshJsapiTicket.getUpdateTime());
        inWXRefreshJsapiTicketMapper.updateByPrimaryKeySelective(inWXRefreshApiTicket);
    }

    @Override
    public void save(WxRefreshJsapiTicket wxRefreshJsapiTicket) {
        InWXRefreshJsapiTicket inWXRefreshApiTicket = new InWXRefreshJsapiTicket();
        inWXRefreshApiTicket = wrap(wxRefreshJsapiTicket);
        inWXRefreshApiTicket.setUpdateTime(wxRefreshJsapiTicket.getUpdateTime());
        // wrap never copies the create time, so only save sends it and update leaves it out of the
        // row it writes.
        inWXRefreshApiTicket.setCreateTime(wxRefreshJsapiTicket.getCreateTime());
        // No id is set, so the new row's key comes from the insert, not from the domain object.
        inWXRefreshJsapiTicketMapper.insertSelective(inWXRefreshApiTicket);
    }

    /**
     * Copies field values only; the id and create time are left for the caller to fill in.
     */
    private InWXRefreshJsapiTicket wrap(WxRefreshJsapiTicket wxRefreshJsapiTicket){
        InWXRefreshJsapiTicket inWXRefreshApiTicket = new InWXRefreshJsapiTicket();
        inWXRefreshApiTicket.setJsapiTicket(wxRefreshJsapiTicket.getJsapiTicket());
        inWXRefreshApiTicket.setPublicUserId(wxRefreshJsapiTicket.getPublicUserId().getId());
        inWXRefreshApiTicket.setExpiresIn(wxRefreshJsapiTicket.getExpiresIn());
        inWXRefreshApiTicket.setUpdateTime(wxRefreshJsapiTicket.getUpdateTime());
        return inWXRefreshApiTicket;
    }

    /**
     * 根据微信公众号id查询
     * @param wxRefreshJsapiTicket
     * @return
     */
    public WxRefreshJsapiTicket infoByPublicUser(WxRefreshJsapiTicket wxRefreshJsapiTicket) {
        // Only the public user id of the argument is used as the filter; its other fields are
        // ignored.
        InWXRefreshJsapiTicketExample inWXRefreshApiTicketExample = new InWXRefreshJsapiTicketExample();
        inWXRefreshApiTicketExample.createCriteria().andPublicUserIdEqualTo(wxRefreshJsapiTicket.getPublicUserId().getId());
        List<InWXRefreshJsapiTicket> inWXRefreshApiTickets = inWXRefreshJsapiTicketMapper.selectByExample(inWXRefreshApiTicketExample);
        if (inWXRefreshApiTickets != null && inWXRefreshApiTickets.size() > 0){
            // With several rows for one public user the first in the returned list wins; no
            // ordering is set on the example, so which row that is depends on the query.
            InWXRefreshJsapiTicket inWXRefreshJsapiTicket = inWXRefreshApiTickets.get(0);
             WxRefreshJsapiTicket refreshJsapiTicket = new WxRefreshJsapiTicket(new WxPublicUserInfoId(inWXRefreshJsapiTicket.getPublicUserId().longValue()),
                    inWXRefreshJsapiTicket.getJsapiTicket(),inWXRefreshJsapiTicket.getExpiresIn(),
                    inWXRefreshJsapiTicket.getCreateTime(),inWXRefreshJsapiTicket.getUpdateTime());
             refreshJsapiTicket.setId(new WxRefreshJsapiTicketId(inWXRefreshJsapiTicket.getId()));
             return refreshJsapiTicket;
        }
        // Also reached when the mapper returns null instead of an empty list.
        return null;
    }

}
