/*
 * Stores and loads WxRefreshApiTicket entities, each an api_ticket with its expiry linked to an
 * official-account user id, through the injected InWXRefreshApiTicketMapper. Reads by primary key
 * or by public user id build the entity inline and attach the row id afterwards. Writes start from
 * wrap, which copies the ticket, user id, expiry and update time onto a new row. update then adds
 * the key and does a selective update, while save adds the create time and inserts.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshApiTicket;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxRefreshApiTicketId;
import com.brivitra.partner.platform.dao.InWXRefreshApiTicketMapper;
import com.brivitra.partner.platform.model.InWXRefreshApiTicket;
import com.brivitra.partner.platform.model.InWXRefreshApiTicketExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * api_ticket 续期仓储
 */

@Component
@Service
public class WxRefreshApiTicketRepository implements Repository<WxRefreshApiTicket, WxRefreshApiTicketId> {

    /**
     * Injected by Spring; every query and write below goes through this mapper.
     */
    @Autowired
    private InWXRefreshApiTicketMapper inWXRefreshApiTicketMapper;

    @Override
    public WxRefreshApiTicket fromId(WxRefreshApiTicketId wxRefreshApiTicketId) {
        // Returns null when the key has no row.
        InWXRefreshApiTicket inWXRefreshApiTicket = inWXRefreshApiTicketMapper.selectByPrimaryKey(wxRefreshApiTicketId.getId());
        if (inWXRefreshApiTicket == null) {
            return null;
        }
        WxRefreshApiTicket wxRefreshApiTicket = new WxRefreshApiTicket(
                new WxPublicUserInfoId(inWXRefreshApiTicket.getPublicUserId()),
                inWXRefreshApiTicket.getApiTicket(),
                inWXRefreshApiTicket.getExpiresIn(),
                inWXRefreshApiTicket.getCreateTime(),
                inWXRefreshApiTicket.getUpdateTime()
        );
        // The constructor takes no id, so the row key is set afterwards to give the entity its
        // identity.
        wxRefreshApiTicket.setId(new WxRefreshApiTicketId(inWXRefreshApiTicket.getId()));
        return wxRefreshApiTicket;
    }

    @Override
    public void update(WxRefreshApiTicket wxRefreshApiTicket) {
        InWXRefreshApiTicket inWXRefreshApiTicket = new InWXRefreshApiTicket();
        // wrap leaves out the id and create time. The id is added next as the update key, and
        // because the update is selective, the stored create time is kept.
        inWXRefreshApiTicket = wrap(wxRefreshApiTicket);
        // The entity must already carry an id, since its value selects the row to update.
        inWXRefreshApiTicket.setId(wxRefreshApiTicket.getId().getId());
        inWXRefreshApiTicket.setUpdateTime(wxRefreshApiTicket.getUpdateTime());
        inWXRefreshApiTicketMapper.updateByPrimaryKeySelective(inWXRefreshApiTicket);
    }

    @Override
    public void save(WxRefreshApiTicket wxRefreshApiTicket) {
        InWXRefreshApiTicket inWXRefreshApiTicket = new InWXRefreshApiTicket();
        // wrap sets no id, so the row is inserted without one taken from the entity.
        inWXRefreshApiTicket = wrap(wxRefreshApiTicket);
        inWXRefreshApiTicket.setUpdateTime(wxRefreshApiTicket.getUpdateTime());
        inWXRefreshApiTicket.setCreateTime(wxRefreshApiTicket.getCreateTime());
        // The entity's id is not set from the row after the insert, so a caller that needs the new
        // key has to load the entity again, for example through infoByPublicUser.
        inWXRefreshApiTicketMapper.insertSelective(inWXRefreshApiTicket);
    }

    private InWXRefreshApiTicket wrap(WxRefreshApiTicket wxRefreshApiTicket) {
        // Holds the fields common to save and update. The entity must have a public user id, since
        // getId() is called on it.
        InWXRefreshApiTicket inWXRefreshApiTicket = new InWXRefreshApiTicket();
        inWXRefreshApiTicket.setApiTicket(wxRefreshApiTicket.getApiTicket());
        inWXRefreshApiTicket.setPublicUserId(wxRefreshApiTicket.getPublicUserId().getId());
        inWXRefreshApiTicket.setExpiresIn(wxRefreshApiTicket.getExpiresIn());
        inWXRefreshApiTicket.setUpdateTime(wxRefreshApiTicket.getUpdateTime());
        return inWXRefreshApiTicket;
    }


    /**
     *
     * 通过公众号用户id查询刷新实体
     * @param wxRefreshApiTicket
     * @return: WxRefreshApiTicket
     */
    public WxRefreshApiTicket infoByPublicUser(WxRefreshApiTicket wxRefreshApiTicket) {
        InWXRefreshApiTicketExample inWXRefreshApiTicketExample =new InWXRefreshApiTicketExample();
        // Queries on public user id only; no ordering is set, so when several rows match, the
        // first one returned is used.
        inWXRefreshApiTicketExample.createCriteria().andPublicUserIdEqualTo(wxRefreshApiTicket.getPublicUserId().getId());
        List<InWXRefreshApiTicket> inWXRefreshApiTickets =inWXRefreshApiTicketMapper.selectByExample(inWXRefreshApiTicketExample);
        // A null or empty result falls through and returns null.
        if(inWXRefreshApiTickets!=null&&inWXRefreshApiTickets.size()>0){
            InWXRefreshApiTicket inWXRefreshApiTicket=inWXRefreshApiTickets.get(0);
            // Same construction as fromId, with the row id attached after the constructor.
            WxRefreshApiTicket refreshApiTicket= new WxRefreshApiTicket(
                    new WxPublicUserInfoId(inWXRefreshApiTicket.getPublicUserId()),
                    inWXRefreshApiTicket.getApiTicket(),
                    inWXRefreshApiTicket.getExpiresIn(),
                    inWXRefreshApiTicket.getCreateTime(),
                    inWXRefreshApiTicket.getUpdateTime()
                    );
            refreshApiTicket.setId(new WxRefreshApiTicketId(inWXRefreshApiTicket.getId()));
            return refreshApiTicket;
        }
        return null;
    }
}
