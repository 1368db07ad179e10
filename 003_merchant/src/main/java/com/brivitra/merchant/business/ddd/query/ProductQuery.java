/*
 * Read-side product and merchant lookups, plus a startup step that caches every
 * merchant_use_product row in one Redis hash. Most queries first load the caller's MerchantUser
 * and use its merchant id, throwing MerchantNotExistsException when it is missing. productList
 * groups products and their audit status under each product type. afterPropertiesSet runs once
 * when Spring has injected the fields and rebuilds the cache from scratch. Other code can then
 * read a row by the key formed from merchant id and product id.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.commons.JacksonUtils;
import com.brivitra.merchant.business.ddd.dal.dto.ProductDto;
import com.brivitra.merchant.business.ddd.dal.mapper.ProductDalMapper;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.query.dto.ProductListDto;
import com.brivitra.merchant.business.ddd.query.dto.ProductTypeDto;
import com.brivitra.merchant.business.ddd.query.exception.MerchantProductNotExistsException;
import com.brivitra.partner.platform.dao.InMerchantUseProductMapper;
import com.brivitra.partner.platform.dao.InProductTypeMapper;
import com.brivitra.partner.platform.model.InMerchantUseProduct;
import com.brivitra.partner.platform.model.InMerchantUseProductExample;
import com.brivitra.partner.platform.model.InProductType;
import com.brivitra.partner.platform.model.InProductTypeExample;
import com.brivitra.merchant.common.BeanUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.HashOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Component;

/**
 * 商户信息查询
 */

@Component
public class ProductQuery implements InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(ProductQuery.class);

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private InProductTypeMapper inProductTypeMapper;

    @Autowired
    private ProductDalMapper productDalMapper;

    @Autowired
    private InMerchantUseProductMapper merchantUseProductMapper;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private RedisTemplate redisTemplate;

    /**
     * 产品列表及申请状态
     *
     * @param merchantUserId
     * @return
     */
    public List<ProductListDto> productList(Long merchantUserId) {

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        List<ProductListDto> productListDtos = new ArrayList<>();


        InProductTypeExample inProductTypeExample = new InProductTypeExample();
        // MyBatis example classes put this text into the ORDER BY clause, so types come back in
        // ascending sort order.
        inProductTypeExample.setOrderByClause(" sort asc ");
        List<InProductType> productTypeList = inProductTypeMapper.selectByExample(inProductTypeExample);

        log.info("查询产品列表及状态...");

        // One product query runs per type, so the query count grows with the number of product
        // types.
        productTypeList.forEach(item -> {
            // Product rows carry this merchant's audit status for the type's products.
            List<ProductDto> list = productDalMapper.selectProductAndAuditStatus(merchantUser.getMerchantId().getId(), item.getId());
            ProductTypeDto productTypeDto = new ProductTypeDto();
            BeanUtils.convertBean(item, productTypeDto);
            // Each type yields one entry even when it has no products, so the list length equals
            // the number of types.
            ProductListDto productListDto = new ProductListDto(productTypeDto, list);
            productListDtos.add(productListDto);
        });


        return productListDtos;
    }

    /**
     * 查询产品审核状态
     *
     * @param merchantUserId
     * @param productId
     * @return
     */
    public ProductDto getProductAuditStatus(Long merchantUserId, Long productId) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }
        // A null row means the merchant has no status record for the product, reported as
        // MerchantProductNotExistsException.
        ProductDto productDto = productDalMapper.selectProductAuditStatus(merchantUser.getMerchantId().getId(), productId);
        if (productDto == null) {
            throw new MerchantProductNotExistsException();
        }
        return productDto;
    }

    /**
     * 缓存表merchant_use_product
     */
    @Override
    public void afterPropertiesSet() throws Exception {

        log.info("-----------开始缓存表merchant_use_product-----------");

        // Every row is stored under this single Redis hash key.
        String key = "merchant_use_product_hash";

        // Deleting first drops entries for rows removed from the table since the last start; the
        // delete and refill are not atomic.
        redisTemplate.delete(key);

        List<InMerchantUseProduct> inMerchantUseProducts =
                merchantUseProductMapper.selectByExample(new InMerchantUseProductExample());

        // With an empty table the key simply stays deleted.
        if (!inMerchantUseProducts.isEmpty()) {

            long start = System.currentTimeMillis();

            HashOperations opsForHash = redisTemplate.opsForHash();

            for (InMerchantUseProduct in : inMerchantUseProducts) {
                // Field name joins merchant id and product id with a dash; merchant 12 and product
                // 3 give "12-3", and a repeated pair overwrites the earlier entry.
                String hashKey = in.getMerchantId() + "-" + in.getProductId();
                // Stored as JSON text so readers can rebuild the row without a Redis serializer
                // for the model class.
                String value = JacksonUtils.toJson(objectMapper, in);
                // Each put is a separate Redis call, so startup time grows with the row count,
                // which the log line reports.
                opsForHash.put(key, hashKey, value);
            }

            long end = System.currentTimeMillis();

            log.info("-----------缓存了,{}条数据,用时 {} ms-----------", inMerchantUseProducts.size(), end - start);

        }
    }

    /**
     * 获取商户信息
     *
     * @param merchantUserId
     * @return
     */
    public Merchant getMerchant(Long merchantUserId) {

        // Two lookups: the caller's merchant user, then its merchant; either being missing raises
        // the same MerchantNotExistsException.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(merchantUserId));
        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        Merchant merchant = merchantRepository.fromId(new MerchantId(merchantUser.getMerchantId().getId()));
        if (merchant == null) {
            throw new MerchantNotExistsException();
        }

        return merchant;
    }

    /**
     * 查询发票申请结果
     *
     * @param merchantNum
     * @return
     */
    public Boolean queryInvoiceApply(String merchantNum) {

        return false;
    }

}
