/*
 * Maps decrypt discount card records between mapper rows and DecryptDiscountCard aggregates.
 * fromOrderNumber looks a record up by order number and converts it with the public wrap method.
 * infoByDiscountNumber looks records up by discount number and builds the aggregate inline. Both
 * turn numeric columns into typed ids and allow null store and store user ids. update and save
 * copy the aggregate's bean properties onto a new row, set the typed ids as raw numbers, and stamp
 * the update or create time.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.CardId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DecryptDiscountCard;
import com.brivitra.merchant.weixinmp.ddd.domain.model.DecryptDiscountCardId;
import com.brivitra.partner.platform.dao.InDecryptDiscountCardMapper;
import com.brivitra.partner.platform.model.InDecryptDiscountCardExample;
import com.brivitra.partner.platform.model.InDecryptDiscountCardWithBLOBs;

import java.util.Date;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public class DecryptDiscountCardRepository implements Repository<DecryptDiscountCard, DecryptDiscountCardId> {
    @Autowired
    private InDecryptDiscountCardMapper inDecryptDiscountCardMapper;

    @Override
    public DecryptDiscountCard fromId(DecryptDiscountCardId decryptDiscountCardId) {
        return null;
    }

    /**
     * Uses the first row with the given order number in query order. An empty result returns null.
     */
    public DecryptDiscountCard fromOrderNumber(String orderNumber) {
        InDecryptDiscountCardExample example = new InDecryptDiscountCardExample();
        example.createCriteria().andOrderNumberEqualTo(orderNumber);
        List<InDecryptDiscountCardWithBLOBs> list = inDecryptDiscountCardMapper.selectByExampleWithBLOBs(example);

        if (list.isEmpty()) {
            return null;
        }
        return wrap(list.get(0));
    }

    /**
     * Public, so callers outside the repository can convert rows too. A null discount card id or
     * merchant id throws inside longValue(), while a null store id, store user id or row id simply
     * becomes a null id on the aggregate.
     */
    public DecryptDiscountCard wrap(InDecryptDiscountCardWithBLOBs in) {
        DecryptDiscountCard card = new DecryptDiscountCard(
                new CardId(in.getDiscountCardId().longValue()),
                in.getDiscountNumber(),
                in.getStoreId() == null ? null : new StoreId(in.getStoreId().longValue()),
                in.getStoreUserId() == null ? null : new StoreUserId(in.getStoreUserId().longValue()),
                new MerchantId(in.getMerchantId().longValue()),
                in.getStatus(),
                in.getNote(),
                in.getDescription(),
                in.getOrderNumber()
        );
        // A row without an id yields an aggregate with a null id rather than an exception.
        card.setId(in.getId() == null ? null : new DecryptDiscountCardId(in.getId().longValue()));
        return card;
    }

    @Override
    public void update(DecryptDiscountCard decryptDiscountCard) {
        InDecryptDiscountCardWithBLOBs in = new InDecryptDiscountCardWithBLOBs();
        // copyProperties carries over plain fields of matching type, such as note and description.
        // The typed ids differ in type from the row's numeric columns, so each one is set
        // explicitly after this call.
        BeanUtils.copyProperties(decryptDiscountCard, in);
        in.setDiscountCardId(decryptDiscountCard.getDiscountCardId().getId());
        // The aggregate must already have an id, because the selective update matches on this key.
        // Without one this line throws.
        in.setId(decryptDiscountCard.getId().getId());
        in.setMerchantId(decryptDiscountCard.getMerchantId().getId());
        // Store and store user may be null, as wrap accepts rows without them; a null one is left
        // unset.
        in.setStoreId(decryptDiscountCard.getStoreId() == null ? null : decryptDiscountCard.getStoreId().getId());
        in.setStoreUserId(decryptDiscountCard.getStoreUserId() == null ? null : decryptDiscountCard.getStoreUserId().getId());
        in.setOrderNumber(decryptDiscountCard.getOrderNumber());
        // Only the update time is stamped here. Create time stays null on the row, so the
        // selective update keeps the stored value.
        in.setUpdateTime(new Date());
        inDecryptDiscountCardMapper.updateByPrimaryKeySelective(in);
    }

    @Override
    public void save(DecryptDiscountCard decryptDiscountCard) {
        // Unlike update, save reads the store and store user ids without null checks, so both must
        // be present or the insert fails before reaching the mapper.
        InDecryptDiscountCardWithBLOBs in = new InDecryptDiscountCardWithBLOBs();
        BeanUtils.copyProperties(decryptDiscountCard, in);
        in.setDiscountCardId(decryptDiscountCard.getDiscountCardId().getId());
        in.setMerchantId(decryptDiscountCard.getMerchantId().getId());
        in.setStoreId(decryptDiscountCard.getStoreId().getId());
        in.setStoreUserId(decryptDiscountCard.getStoreUserId().getId());
        in.setOrderNumber(decryptDiscountCard.getOrderNumber());
        // Create time is set only on insert, and update time is left null for the selective insert
        // to skip.
        in.setCreateTime(new Date());

        inDecryptDiscountCardMapper.insertSelective(in);
    }

    /**
     * Only the argument's discount number is read and used as the filter.
     */
    public DecryptDiscountCard infoByDiscountNumber(DecryptDiscountCard decryptDiscountCard) {
        InDecryptDiscountCardExample inDecryptDiscountCardExample = new InDecryptDiscountCardExample();
        inDecryptDiscountCardExample.createCriteria().andDiscountNumberEqualTo(decryptDiscountCard.getDiscountNumber());
        List<InDecryptDiscountCardWithBLOBs> bloBs = inDecryptDiscountCardMapper.selectByExampleWithBLOBs(inDecryptDiscountCardExample);
        DecryptDiscountCard decryptDiscount = null;
        if (bloBs != null && bloBs.size() > 0) {
            // Every match is converted, and the last one in list order is returned; zero matches
            // return null. Store and store user ids may be null in a row.
            for (InDecryptDiscountCardWithBLOBs in : bloBs) {
                decryptDiscount = new DecryptDiscountCard(
                        new CardId(in.getDiscountCardId().longValue()),
                        in.getDiscountNumber(),
                        in.getStoreId() == null ? null : new StoreId(in.getStoreId().longValue()),
                        in.getStoreUserId() == null ? null : new StoreUserId(in.getStoreUserId().longValue()),
                        new MerchantId(in.getMerchantId().longValue()),
                        in.getStatus(),
                        in.getNote(),
                        in.getDescription(),
                        in.getOrderNumber());
                decryptDiscount.setId(new DecryptDiscountCardId(in.getId()));
            }
        }
        return decryptDiscount;
    }
}
