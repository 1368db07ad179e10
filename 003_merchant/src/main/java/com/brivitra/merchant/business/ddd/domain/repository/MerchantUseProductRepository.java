/*
 * Persists a merchant's use of a product through the injected mapper and mirrors each saved record
 * into a Redis hash. save converts the domain object with transformIn, inserts the row, and then
 * writes the same row as JSON into Redis. selectByMerchantIdAndProductId reads only from the
 * database, looks up by merchant and product, and converts the result back with transformOut.
 * fromId returns null and update has no body.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.commons.JacksonUtils;
import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUseProduct;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUseProductId;
import com.brivitra.merchant.business.ddd.domain.model.ProductId;
import com.brivitra.partner.platform.dao.InMerchantUseProductMapper;
import com.brivitra.partner.platform.model.InMerchantUseProduct;
import com.brivitra.partner.platform.model.InMerchantUseProductExample;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Component
@Service
public class MerchantUseProductRepository implements Repository<MerchantUseProduct, MerchantUseProductId> {

    @Autowired
    private InMerchantUseProductMapper inMerchantUseProductMapper;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private RedisTemplate redisTemplate;

    @Override
    public MerchantUseProduct fromId(MerchantUseProductId merchantUseProductId) {
        return null;
    }

    @Override
    public void update(MerchantUseProduct merchantUseProduct) {

    }

    @Override
    public void save(MerchantUseProduct merchantUseProduct) {
        InMerchantUseProduct inUseProduct = this.transformIn(merchantUseProduct);
        this.inMerchantUseProductMapper.insertSelective(inUseProduct);
        // All records share a single Redis hash, and each record is a field keyed by merchant and
        // product; for example, merchant 12 with product 7 gives the field "12-7". Saving the same
        // pair again overwrites that field.
        String key = "merchant_use_product_hash";
        String hashKey = inUseProduct.getMerchantId() + "-" + inUseProduct.getProductId();
        // The JSON is built from the row object that was inserted, so Redis holds the database
        // field names rather than the domain object. Because this runs after the insert, a failed
        // insert leaves Redis untouched.
        String value = JacksonUtils.toJson(this.objectMapper, inUseProduct);
        this.redisTemplate.opsForHash().put(key, hashKey, value);
    }

    public MerchantUseProduct selectByMerchantIdAndProductId(MerchantId merchantId, ProductId productId) {
        InMerchantUseProductExample example = new InMerchantUseProductExample();
        InMerchantUseProductExample.Criteria criteria = example.createCriteria();
        criteria.andMerchantIdEqualTo(merchantId.getId());
        criteria.andProductIdEqualTo(productId.getId());
        List<InMerchantUseProduct> inBooks = this.inMerchantUseProductMapper.selectByExample(example);
        if (inBooks != null && !inBooks.isEmpty()) {
            // When several rows share the merchant and product pair, only the first returned by
            // the query is used; an empty or null result gives null.
            return this.transformOut(inBooks.get(0));
        }
        return null;
    }

    private InMerchantUseProduct transformIn(MerchantUseProduct useProduct) {
        // A null input gives a null row, which save would then pass to insertSelective.
        InMerchantUseProduct inUseProduct = null;
        if (useProduct != null) {
            inUseProduct = new InMerchantUseProduct();
            inUseProduct.setAgentId(useProduct.getAgentId());
            inUseProduct.setCreateTime(useProduct.getCreateTime());
            inUseProduct.setEndTime(useProduct.getEndTime());
            // Each wrapped id is unwrapped only when it is present, so a missing id leaves that
            // column null on the row instead of throwing.
            if (useProduct.getId() != null) {
                inUseProduct.setId(useProduct.getId().getId());
            }
            inUseProduct.setManagerId(useProduct.getManagerId());
            if (useProduct.getMerchantId() != null) {
                inUseProduct.setMerchantId(useProduct.getMerchantId().getId());
            }
            inUseProduct.setpAgentId(useProduct.getPAgentId());
            if (useProduct.getProductId() != null) {
                inUseProduct.setProductId(useProduct.getProductId().getId());
            }
            inUseProduct.setUpdateTime(useProduct.getUpdateTime());
        }
        return inUseProduct;
    }

    private MerchantUseProduct transformOut(InMerchantUseProduct inUseProduct) {
        MerchantUseProduct useProduct = null;
        if (inUseProduct != null) {
            // Merchant and product ids are wrapped again as domain id objects, and the field order
            // must match the MerchantUseProduct constructor, with pAgentId coming last.
            useProduct = new MerchantUseProduct(new MerchantId(inUseProduct.getMerchantId()), new ProductId(inUseProduct.getProductId()),
                    inUseProduct.getManagerId(), inUseProduct.getAgentId(), inUseProduct.getCreateTime(),
                    inUseProduct.getUpdateTime(), inUseProduct.getEndTime(),  inUseProduct.getpAgentId());
        }
        return useProduct;
    }
}
