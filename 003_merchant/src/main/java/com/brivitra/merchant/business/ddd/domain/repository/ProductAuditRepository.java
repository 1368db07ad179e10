/*
 * Persists ProductAudit aggregates through InProductAuditMapper. Reads turn a table record into
 * the domain object with transform, and writes turn the aggregate back into a record with
 * commonConversion. save and update both send the converted record to the mapper and then write
 * the record's id back onto the aggregate, so after save the caller holds the key the insert
 * produced. The lookup by merchant and product returns the first matching row, or null when there
 * is none.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAudit;
import com.brivitra.merchant.business.ddd.domain.model.ProductAuditId;
import com.brivitra.merchant.business.ddd.domain.model.ProductId;
import com.brivitra.partner.platform.dao.InProductAuditMapper;
import com.brivitra.partner.platform.model.InProductAudit;
import com.brivitra.partner.platform.model.InProductAuditExample;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 商品审核表 仓储类
 */
@Service
@Component
public class ProductAuditRepository implements Repository<ProductAudit, ProductAuditId> {

    /**
     * Injected by Spring; every method goes through this one mapper and no other state is kept
     * between calls.
     */
    @Autowired
    private InProductAuditMapper inProductAuditMapper;

    @Override
    public ProductAudit fromId(ProductAuditId productAuditId) {
        // productAuditId must not be null, since getId is called on it; a key with no row gives
        // null rather than an exception.
        InProductAudit inProductAudit = inProductAuditMapper.selectByPrimaryKey(productAuditId.getId());
        return inProductAudit == null ? null : transform(inProductAudit);
    }

    @Override
    public void update(ProductAudit productAudit) {
        InProductAudit inProductAudit = commonConversion(productAudit);
        inProductAuditMapper.updateByPrimaryKeySelective(inProductAudit);
        // The aggregate's id is reset from the record, which carries the id copied in by
        // commonConversion, so its value stays the same.
        productAudit.setId(new ProductAuditId(inProductAudit.getId()));
    }

    @Override
    public void save(ProductAudit productAudit) {
        InProductAudit inProductAudit = commonConversion(productAudit);
        inProductAuditMapper.insertSelective(inProductAudit);
        // The id is read from the record after the insert, so the mapper has to fill in the
        // generated key; otherwise the aggregate would get a wrapper around null.
        productAudit.setId(new ProductAuditId(inProductAudit.getId()));
    }


    /**
     * 根据 商户id和产品id查找数据
     *
     * @param merchantUserId 商户id
     * @param productId      产品id
     */
    public ProductAudit fromMerchantIdAndProductId(Long merchantUserId, Long productId) {
        InProductAuditExample inProductAuditExample = new InProductAuditExample();
        inProductAuditExample.createCriteria()
                .andMerchantIdEqualTo(merchantUserId)
                .andProductIdEqualTo(productId);
        // No ordering is set on the example, so when several audits exist for the same pair the
        // database decides which comes first; a null or empty result gives null.
        List<InProductAudit> dataList = inProductAuditMapper.selectByExample(inProductAuditExample);
        if (dataList != null && dataList.size() > 0) {
            return transform(dataList.get(0));
        }
        return null;
    }


    /**
     * @param inProductAudit
     * @return 对象转换 inProductAudit-->productAudit
     */
    private ProductAudit transform(InProductAudit inProductAudit) {
        if (inProductAudit != null) {
            // Every column read through longValue or byteValue must be non-null, or a
            // NullPointerException is thrown; status is narrowed to a byte before the enum lookup,
            // while enable is passed through as stored.
            ProductAudit productAudit = new ProductAudit(
                    new ProductAuditId(inProductAudit.getId().longValue()),
                    new MerchantId(inProductAudit.getMerchantId().longValue()),
                    new ProductId(inProductAudit.getProductId().longValue()),
                    ProductAudit.Status.getStatus(inProductAudit.getStatus().byteValue()),
                    ProductAudit.Enable.getEnable(inProductAudit.getEnable()),
                    inProductAudit.getCreateTime(), inProductAudit.getUpdateTime()
            );
            return productAudit;
        }
        return null;
    }

    /**
     * @param productAudit
     * @return 对象转换 productAudit --> inProductAudit (统一转换方法)
     */
    private InProductAudit commonConversion(ProductAudit productAudit) {
        InProductAudit inProductAudit = new InProductAudit();
        // Spring copies only same-named properties whose types are assignable, so the checks below
        // fill in the wrapped ids and the enums; a null value on the aggregate leaves the matching
        // record field null.
        BeanUtils.copyProperties(productAudit, inProductAudit);
        if (productAudit.getId() != null) {
            inProductAudit.setId(productAudit.getId().getId());
        }
        if (productAudit.getMerchantId() != null) {
            inProductAudit.setMerchantId(productAudit.getMerchantId().getId());
        }
        if (productAudit.getProductId() != null) {
            inProductAudit.setProductId(productAudit.getProductId().getId());
        }
        if (productAudit.getStatus() != null) {
            inProductAudit.setStatus(productAudit.getStatus().getValue());
        }
        if (productAudit.getEnable() != null) {
            inProductAudit.setEnable(productAudit.getEnable().getValue());
        }
        return inProductAudit;
    }

}
