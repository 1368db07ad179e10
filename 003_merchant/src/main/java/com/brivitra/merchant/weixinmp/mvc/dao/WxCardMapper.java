/*
 * MyBatis mapper for WeChat card data: single-card and token lookups, redemption lists with
 * matching count queries filtered by merchant, store and store user, and writes keyed by discount
 * number or id. MyBatis binds each argument under its @Param name, and that is the name the
 * statements see, not the Java parameter name.
 */
package com.brivitra.merchant.weixinmp.mvc.dao;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CancelList;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CardInfo;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.CardShelves;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.ResultWxCancelCode;
import com.brivinia.partner.platform.model.AgentDiscountCardWithBLOBs;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WxCardMapper {

    /**
     * The Java parameter wechatId reaches the statement as merchantId; the card string and the
     * numeric cardId are passed side by side.
     */
    AgentDiscountCardWithBLOBs infoByCardId(@Param("merchantId") Long wechatId,
                                            @Param("card") String card,
                                            @Param("cardId") Long cardId);

    ResultWxCancelCode cardInfo(@Param("merchantId") Long merchantId,
                                @Param("storeId") Long storeId,
                                @Param("storeUserId") Long storeUserId,
                                @Param("card") String card);

    /**
     * Paged by page; the last argument, nameId, is bound as publicNameId. Start and end times are
     * passed as strings, not dates.
     */
    List<CancelList> cancelList(@Param("merchantId") Long merchantId,
                                @Param("storeId")Long storeId,
                                @Param("storeUserId")Long storeUserId,
                                @Param("name") String name,
                                @Param("codeType")Byte codeType,
                                @Param("startTime") String startTime,
                                @Param("endTime")String endTime,
                                @Param("page") Page page,
                                @Param("publicNameId") String nameId);

    /**
     * Same parameters and bindings as cancelList, returning the same CancelList rows from a
     * separate statement.
     */
    List<CancelList> cancelListNew(@Param("merchantId") Long merchantId,
                                @Param("storeId")Long storeId,
                                @Param("storeUserId")Long storeUserId,
                                @Param("name") String name,
                                @Param("codeType")Byte codeType,
                                @Param("startTime") String startTime,
                                @Param("endTime")String endTime,
                                @Param("page") Page page,
                                @Param("publicNameId") String nameId);

    /**
     * Takes the same filters as cancelList minus page, so a page and its total can be run with
     * identical arguments; the result is a boxed Integer.
     */
    Integer cancelListCount(@Param("merchantId") Long merchantId,
                            @Param("storeId") Long storeId,
                            @Param("storeUserId") Long storeUserId,
                            @Param("name") String name,
                            @Param("codeType") Byte codeType,
                            @Param("startTime") String startTime,
                            @Param("endTime")String endTime,
                            @Param("publicNameId") String nameId);

    Integer cancelListCountNew(@Param("merchantId") Long merchantId,
                            @Param("storeId") Long storeId,
                            @Param("storeUserId") Long storeUserId,
                            @Param("name") String name,
                            @Param("codeType") Byte codeType,
                            @Param("startTime") String startTime,
                            @Param("endTime")String endTime,
                            @Param("publicNameId") String nameId);

    AgentWXPublicUserInfo queryTokenInfo(@Param("merchantId") Long merchantId);

    /**
     * These writes return void, so callers can't tell how many rows matched the discountNumber.
     */
    void updateCardQuantityMinusOne(@Param("discountNumber")String discountNumber);

    void delCardStatus(@Param("discountNumber")String discountNumber);

    CardInfo infoCard(@Param("discountNumber")String discountNumber);

    void discountCardGal(@Param("id") Long id);

    /**
     * Keyed by merchant and product together.
     */
    AgentProductAudit checkProductAudit(@Param("merchantId")Long merchantId,@Param("productId")Long productId);

    CardShelves shelvesInfo(@Param("merchantId")Long merchantId);
}
