/*
 * Reads product audit messages from the injected mapper and turns each row into a ProductAuditMsg
 * through converToMain. Each message ties a merchant, a product audit and a manager to the audit
 * text and its timestamps. Lookups go by primary key, or by product audit id plus merchant id,
 * where the row with the highest id wins.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAuditId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAuditMsg;
import com.brivitra.merchant.business.ddd.domain.model.ProductAuditMsgId;
import com.brivitra.partner.platform.dao.InProductAuditMsgMapper;
import com.brivitra.partner.platform.model.InProductAuditMsg;
import com.brivitra.partner.platform.model.InProductAuditMsgExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ProductAuditMsgRepository implements Repository<ProductAuditMsg, ProductAuditMsgId> {
    @Autowired
    private InProductAuditMsgMapper inProductAuditMsgMapper;

    @Override
    public void update(ProductAuditMsg productAuditMsg) {

    }

    @Override
    public void save(ProductAuditMsg productAuditMsg) {

    }

    @Override
    public ProductAuditMsg fromId(ProductAuditMsgId productAuditMsgId) {
        // A null argument throws NullPointerException when its id is unwrapped.
        InProductAuditMsg inProductAuditMsg = inProductAuditMsgMapper.selectByPrimaryKey(productAuditMsgId.getId());
        if(inProductAuditMsg!=null){
            return converToMain(inProductAuditMsg);
        }
        return null;
    }

    /**
     * Both ids are raw Longs. Ordering by id descending puts the row with the highest id first;
     * for example, matching ids 3, 9 and 5 return the row with id 9.
     */
    public ProductAuditMsg fromProductAuditIdAndMerchantId(Long productAuditId,Long merchantId){
        InProductAuditMsgExample example = new InProductAuditMsgExample();
        example.createCriteria().andProductAuditIdEqualTo(productAuditId).andMerchantIdEqualTo(merchantId);
        example.setOrderByClause("id desc");
        List<InProductAuditMsg> list = inProductAuditMsgMapper.selectByExample(example);
        // The size check assumes the mapper returns a list, not null; an empty list yields null.
        if(list.size()>0){
            return converToMain(list.get(0));
        }
        return null;
    }

    /**
     * The constructor takes no id, so it is set afterwards. The row's merchant, product audit and
     * manager ids are each wrapped even when null.
     */
    public ProductAuditMsg converToMain(InProductAuditMsg inProductAuditMsg){
        ProductAuditMsg productAuditMsg = new ProductAuditMsg(
               new MerchantId(inProductAuditMsg.getMerchantId()),
                new ProductAuditId(inProductAuditMsg.getProductAuditId()),
                new ManagerId(inProductAuditMsg.getManagerId()),
                inProductAuditMsg.getAuditMsg(),
                inProductAuditMsg.getCreateTime(),
                inProductAuditMsg.getUpdateTime()
        );
        productAuditMsg.setId(new ProductAuditMsgId(inProductAuditMsg.getId()));
        return productAuditMsg;
    }
}
