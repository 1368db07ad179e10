/*
 * Serves two product queries for a merchant user: the full product list grouped by product type,
 * and the audit status of one product. Each call resolves the user through the repository and uses
 * that user's merchant id to scope the product mapper queries. The list builds type DTOs from the
 * type model with the reflective copyProperties helper, which copies same-named field values from
 * one object to another.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.application.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.dal.mapper.ProductDalMapper;
import com.brivitra.merchant.business.ddd.query.dto.ProductDto;
import com.brivitra.merchant.business.ddd.query.dto.ProductListDto;
import com.brivitra.merchant.business.ddd.query.dto.ProductTypeDto;
import com.brivitra.merchant.business.ddd.query.exception.MerchantProductNotExistsException;
import com.brivitra.merchant.business.ddd.query.request.GetProductAuditStatusRequest;
import com.brivitra.merchant.business.ddd.query.request.ProductListRequest;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;
import com.brivitra.partner.platform.dao.InProductTypeMapper;
import com.brivitra.partner.platform.model.InProductType;
import com.brivitra.partner.platform.model.InProductTypeExample;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ProductQueryImpl implements ProductQuery {

    private static final Logger log = LoggerFactory.getLogger(ProductQueryImpl.class);

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private InProductTypeMapper inProductTypeMapper;

    @Autowired
    private ProductDalMapper productDalMapper;

    @Override
    public List<ProductListDto> productList(@RequestBody ProductListRequest productListRequest) {

        // Both endpoints resolve the merchant user first and read the merchant id from it; an
        // unknown user id stops the request with MerchantNotExistsException before any product
        // query runs.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(productListRequest.getMerchantUserId()));

        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        List<ProductListDto> productListDtos = new ArrayList<>();
        InProductTypeExample inProductTypeExample = new InProductTypeExample();
        // Types are ordered by their sort column ascending, and the returned list keeps that
        // order, with one entry per type even when a type has no products.
        inProductTypeExample.setOrderByClause(" sort asc ");
        List<InProductType> productTypeList = inProductTypeMapper.selectByExample(inProductTypeExample);
        log.debug("查询产品列表及状态...");
        productTypeList.forEach(item -> {
            // One product query runs per type, scoped to the merchant and the type id, so ten
            // types means ten queries.
            List<ProductDto> list = productDalMapper.selectProductAndAuditStatus(merchantUser.getMerchantId().getId(), item.getId());
            ProductTypeDto productTypeDto = new ProductTypeDto();
            // Copies same-named, non-null fields, including fields declared on superclasses, from
            // the mapper model into the type DTO.
            copyProperties(item,productTypeDto);
            ProductListDto productListDto = new ProductListDto(productTypeDto, list);
            productListDtos.add(productListDto);
        });

        return productListDtos;
    }

    @Override
    public ProductDto getProductAuditStatus(@RequestBody GetProductAuditStatusRequest getProductAuditStatusRequest) {

        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(getProductAuditStatusRequest.getMerchantUserId()));

        if (merchantUser == null) {
            throw new MerchantNotExistsException();
        }

        // The lookup is scoped to the merchant, so a product id with no row for this merchant
        // gives null and becomes MerchantProductNotExistsException.
        ProductDto productDto = productDalMapper.selectProductAuditStatus(merchantUser.getMerchantId().getId(), getProductAuditStatusRequest.getProductId());

        if (productDto == null) {
            throw new MerchantProductNotExistsException();
        }

        return productDto;
    }

    /**
     * Convenience overload: copies superclass fields too and ignores no properties.
     */
    static void copyProperties(Object source,Object target){
        copyProperties(source, target, true, (String[]) null);
    }

    static void copyProperties(Object source,Object target,boolean copyParentProperties){
        copyProperties(source, target, copyParentProperties, (String[]) null);
    }

    /**
     * <p>
     * 属性复制
     * </p>
     *
     * @param source               源对象
     * @param target               目标对象
     * @param ignoreProperties     忽略的属性
     * @param copyParentProperties 是否复制父类属性
     */
    static void copyProperties(Object source, Object target, boolean copyParentProperties, String... ignoreProperties) {
        // A null source or target makes the copy a no-op rather than an error.
        if(source == null || target == null){
            return ;
        }
        // Ignored names are checked only against target fields, so an ignored name is never
        // written even though the source still reads it.
        List<String> ignoreList = (ignoreProperties == null ? Collections.EMPTY_LIST : Arrays
                .asList(ignoreProperties));

        Class<?> serc = source.getClass();
        Class<?> targ = target.getClass();
        List<Field> sourceFieldList = new ArrayList<>();
        Map<String, Field> targetFieldMap = new HashMap<>();

        sourceFieldList.addAll(Arrays.asList(serc.getDeclaredFields()));
        // Target fields are keyed by name so each source field can be matched by name.
        Arrays.stream(targ.getDeclaredFields()).forEach(field -> {
            if (!ignoreList.contains(field.getName())) {
                targetFieldMap.put(field.getName(), field);
            }
        });
        if (copyParentProperties) {
            while (true) {
                serc = serc.getSuperclass();
                if (serc == Object.class || serc == null) {
                    break;
                }
                sourceFieldList.addAll(Arrays.asList(serc.getDeclaredFields()));
            }
            while (true) {
                targ = targ.getSuperclass();
                if (targ == Object.class || targ == null) {
                    break;
                }
                // Superclass fields are added after the subclass ones, so a superclass field with
                // the same name replaces the subclass entry in the map.
                Arrays.stream(targ.getDeclaredFields()).forEach(field -> {
                    if (!ignoreList.contains(field.getName())) {
                        targetFieldMap.put(field.getName(), field);
                    }
                });
            }
        }
        // getModifiers returns a bit mask, so the check compares the summed bits: a plain private
        // (2) or protected (4) field is copied, while private final (2+16=18) or any static field
        // (8 or more) is skipped.
        for (Field sourceField : sourceFieldList) {
            // 只复制修饰符值不超过 protected 的字段（跳过 static、final 等）
            if (sourceField.getModifiers() > Modifier.PROTECTED) {
                continue;
            }
            sourceField.setAccessible(true);
            String sourceFieldName = sourceField.getName();
            Object value = null;
            try {
                value = sourceField.get(source);
                // Null source values are not copied, so the target keeps its existing value;
                // source fields without a same-named target field are dropped.
                if (null != value && targetFieldMap.containsKey(sourceFieldName)) {
                    Field targetField = targetFieldMap.get(sourceFieldName);
                    targetField.setAccessible(true);
                    targetField.set(target, value);
                }
            } catch (IllegalAccessException e) {
                // An access failure is printed and the loop moves on to the next field, so the
                // copy may be partial.
                e.printStackTrace();
            }
        }
    }

}
