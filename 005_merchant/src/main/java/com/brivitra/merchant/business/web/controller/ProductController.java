/*
 * Lets a logged-in merchant user view products grouped by product type, apply for a product, and
 * record use of a product, all under /product. The list is read from ProductQuery and reshaped
 * into one ProductListResponse per type. The two write endpoints pass the session user id and a
 * product id to ProductApplication. The core and apply endpoints each require a @Permissions code,
 * while invoice-apply requires only @Login.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.application.ProductApplication;
import com.brivitra.merchant.business.ddd.query.ProductQuery;
import com.brivitra.merchant.business.ddd.query.dto.ProductListDto;
import com.brivitra.merchant.business.web.response.ProductListResponse;
import com.brivitra.merchant.business.web.response.ProductResponse;
import com.brivitra.merchant.business.web.response.ProductTypeResponse;
import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.common.ResponseUtils;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/product")
public  class ProductController  extends BaseController{

    private static final Logger log = LoggerFactory.getLogger(ProductController.class);
    @Autowired
    private ProductQuery productQuery;
    @Autowired
    private ProductApplication productApplication;

    @RequestMapping(value = "/core" , produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "90001")
    public Response productCore(HttpSession httpSession) throws Exception{
        // Each entry from the query pairs a type with its products and becomes a
        // ProductListResponse holding the converted type and the converted product list; forEach
        // requires the returned list to be non-null.
        List<ProductListDto> productListDtoList =  productQuery.productList(getUserId(httpSession));
        List<ProductListResponse> productListResponses = new ArrayList<ProductListResponse>();
        productListDtoList.forEach(item->{
            ProductTypeResponse productTypeResponse = new ProductTypeResponse();
            BeanUtils.convertBean(item.getProductTypeDto(),productTypeResponse);
            // The hook copies each DTO into its response explicitly with convertBean.
            List<ProductResponse> productResponses = BeanUtils.convertCollection(item.getProductDtoList(), ProductResponse.class,(dto, resp) -> {BeanUtils.convertBean(dto,resp);});
            ProductListResponse productListResponse = new ProductListResponse(productTypeResponse, productResponses);
            productListResponses.add(productListResponse);
        });
        log.info("查询产品列表及状态,返回结果.............");
        return ResponseUtils.success(productListResponses);
    }

    @RequestMapping(value = "/apply" , produces = "application/json")
    @ResponseBody
    @Login
    @Permissions(value = "90002")
    public Response productApply(HttpSession httpSession,Long id) throws Exception{
        // The product id is bound as an optional request parameter, so it is null when absent; it
        // goes to the audit step together with the caller's session user id.
        productApplication.audit(getUserId(httpSession), id);
        return ResponseUtils.success();
    }

    @RequestMapping(value = "/invoice-apply")
    @Login
    public Response applyOpen(HttpSession httpSession,Long productId) throws Exception{
        productApplication.saveMerchantUseProduct(getUserId(httpSession),productId);
        return ResponseUtils.success();
    }

}
