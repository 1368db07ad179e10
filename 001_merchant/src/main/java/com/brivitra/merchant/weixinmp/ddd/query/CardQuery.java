/*
 * Declares read-side queries for WeChat card data as POST endpoints under the /business-CardQuery
 * prefix. Each takes one argument: a Condition object for filtered listings, checks and
 * statistics, or a Req object for single lookups. cardList and useCardList return PagingResult
 * pages, while allCardList and cardAllByMerchantId return plain lists. Only config and cardUseInfo
 * declare a checked Exception; check returns an Integer and checkShelves returns nothing.
 */
package com.brivitra.merchant.weixinmp.ddd.query;

import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardAllCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardShelvesCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardStatisticalCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CardUseInfoCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.CheckCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.ConfigCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.PublicReceiveCardCondition;
import com.brivitra.merchant.weixinmp.ddd.query.condition.UseCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShowInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardSignInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardStatisticalInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardUseInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.ConfigCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.PublicReceiveCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.UseCardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.request.CardAllByMerchantReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.CardSignInfoReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.CheckShelvesReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.MerchantUserinfoReq;
import com.brivitra.merchant.weixinmp.ddd.query.request.ShowInfoReq;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The prefix and the /ShelvesList segment contain capital letters, and Spring matches paths
 * case-sensitively by default, so callers must use the exact casing.
 */
@RequestMapping(value = "/business-CardQuery")
public interface CardQuery {

    @RequestMapping(value = "/merchantUserIdInfo",method = RequestMethod.POST)
    MerchantUserInfoDTO merchantUserIdInfo(MerchantUserinfoReq req);

    @RequestMapping(value = "/cardSignInfo", method = RequestMethod.POST)
    CardSignInfoDTO cardSignInfo(CardSignInfoReq req);

    @RequestMapping(value = "/publicReceiveCard", method = RequestMethod.POST)
    PublicReceiveCardDTO publicReceiveCard(PublicReceiveCardCondition condition);

    /**
     * Declares a checked Exception, unlike most methods here, so callers of config must catch or
     * rethrow it.
     */
    @RequestMapping(value = "/config", method = RequestMethod.POST)
    ConfigCardDTO config(ConfigCondition condition) throws Exception;

    /**
     * Paged listing; allCardList below returns the same CardListDTO rows as an unpaged List.
     */
    @RequestMapping(value = "/cardList", method = RequestMethod.POST)
    PagingResult<CardListDTO> cardList(CardListCondition condition);

    @RequestMapping(value = "/cardUseInfo", method = RequestMethod.POST)
    CardUseInfoDTO cardUseInfo(CardUseInfoCondition condition) throws Exception;

    @RequestMapping(value = "/showInfo", method = RequestMethod.POST)
    CardShowInfoDTO showInfo(ShowInfoReq req);

    @RequestMapping(value = "/useCardList", method = RequestMethod.POST)
    PagingResult<UseCardListDTO> useCardList(UseCardListCondition condition);

    /**
     * Returns a boxed Integer, so callers that unbox it must handle a null result.
     */
    @RequestMapping(value = "/check", method = RequestMethod.POST)
    Integer check(CheckCardCondition condition);

    @RequestMapping(value = "/ShelvesList", method = RequestMethod.POST)
    CardShelvesDTO ShelvesList(CardShelvesCondition condition);

    /**
     * Returns a plain List of CardShelvesListDTO with no PagingResult wrapper.
     */
    @RequestMapping(value = "/cardAllByMerchantId", method = RequestMethod.POST)
    List<CardShelvesListDTO> cardAllByMerchantId(CardAllByMerchantReq request);

    @RequestMapping(value = "/cardStatistical", method = RequestMethod.POST)
    CardStatisticalInfoDTO cardStatistical(CardStatisticalCondition condition);

    /**
     * Returns void and declares no checked exception, so a failed check can reach the caller only
     * as an unchecked exception.
     */
    @RequestMapping(value = "/checkShelves", method = RequestMethod.POST)
    void checkShelves(CheckShelvesReq request);

    /**
     * Unpaged counterpart of cardList, with its own condition type CardAllCardListCondition.
     */
    @RequestMapping(value = "/allCardList", method = RequestMethod.POST)
    List<CardListDTO> allCardList(CardAllCardListCondition condition);
}
