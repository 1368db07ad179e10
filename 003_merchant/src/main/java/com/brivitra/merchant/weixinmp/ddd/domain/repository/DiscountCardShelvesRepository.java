/*
 * Persists discount card shelf settings, which are a background image, an announcement and a
 * discount card id, each tied to a public user id and a merchant id. fromId reads a row by key and
 * infoByMerchantId reads one by public user id, and both build a DiscountCardShelves from it. save
 * and update copy bean properties onto a new row and then set the raw ids the aggregate holds in
 * typed form.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DiscountCardShelves;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DiscountCardShelvesId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.partner.platform.dao.InDiscountCardShelvesMapper;
import com.brivitra.partner.platform.model.InDiscountCardShelves;
import com.brivitra.partner.platform.model.InDiscountCardShelvesExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public class DiscountCardShelvesRepository implements Repository<DiscountCardShelves, DiscountCardShelvesId> {

    @Autowired
    private InDiscountCardShelvesMapper inDiscountCardShelvesMapper;

    @Override
    public DiscountCardShelves fromId(DiscountCardShelvesId discountCardShelvesId) {
        // A null argument throws before the query runs. A missing row gives null.
        InDiscountCardShelves inDiscountCardShelves = inDiscountCardShelvesMapper.selectByPrimaryKey(discountCardShelvesId.getId());
        return inDiscountCardShelves == null ? null :
                new DiscountCardShelves(
                        new WxPublicUserInfoId(inDiscountCardShelves.getPublicUserId().longValue()),
                        inDiscountCardShelves.getBackgroundImg(),
                        inDiscountCardShelves.getAnnouncement(),
                        inDiscountCardShelves.getDiscountCardId(),
                        new MerchantId(inDiscountCardShelves.getMerchantId().longValue()),
                        inDiscountCardShelves.getCreateTime(),
                        inDiscountCardShelves.getUpdateTime()
                );
    }

    @Override
    public void update(DiscountCardShelves discountCardShelves) {
        InDiscountCardShelves inDiscountCardShelves = new InDiscountCardShelves();
        // Only the key is set after the copy. Merchant and public user ids stay null on the row,
        // so the selective update leaves those stored columns as they are.
        BeanUtils.copyProperties(discountCardShelves, inDiscountCardShelves);
        // The aggregate must carry an id, since it is the key the update matches on.
        inDiscountCardShelves.setId(discountCardShelves.getId().getId());
        inDiscountCardShelvesMapper.updateByPrimaryKeySelective(inDiscountCardShelves);
    }

    @Override
    public void save(DiscountCardShelves discountCardShelves) {
        InDiscountCardShelves inDiscountCardShelves = new InDiscountCardShelves();
        BeanUtils.copyProperties(discountCardShelves, inDiscountCardShelves);
        // Both merchant and public user ids must be non-null here, because each is unwrapped to
        // its raw value for the insert.
        inDiscountCardShelves.setMerchantId(discountCardShelves.getMerchantId().getId());
        inDiscountCardShelves.setPublicUserId(discountCardShelves.getPublicUserId().getId());
        inDiscountCardShelvesMapper.insertSelective(inDiscountCardShelves);
    }

    /**
     * Filters on the argument's public user id alone, and merchant id is not part of the criteria.
     * The first matching row is used, and no match returns null.
     */
    public DiscountCardShelves infoByMerchantId(DiscountCardShelves discountCardShelves){
        InDiscountCardShelvesExample inDiscountCardShelvesExample = new InDiscountCardShelvesExample();
        inDiscountCardShelvesExample.createCriteria().andPublicUserIdEqualTo(discountCardShelves.getPublicUserId().getId());
        List<InDiscountCardShelves> inDiscountCardShelves =  inDiscountCardShelvesMapper.selectByExample(inDiscountCardShelvesExample);
        if (inDiscountCardShelves != null && inDiscountCardShelves.size() > 0) {
            InDiscountCardShelves inCardShelves = inDiscountCardShelves.get(0);
            DiscountCardShelves cardShelves =  new DiscountCardShelves(
                    new WxPublicUserInfoId(inCardShelves.getPublicUserId().longValue()),
                    inCardShelves.getBackgroundImg(),
                    inCardShelves.getAnnouncement(),
                    inCardShelves.getDiscountCardId(),
                    new MerchantId(inCardShelves.getMerchantId().longValue()),
                    inCardShelves.getCreateTime(),
                    inCardShelves.getUpdateTime());
            // The result of this lookup carries its row id, so it can be passed straight to
            // update.
            cardShelves.setId(new DiscountCardShelvesId(inCardShelves.getId()));
            return cardShelves;
        }
        return null;
    }

}
