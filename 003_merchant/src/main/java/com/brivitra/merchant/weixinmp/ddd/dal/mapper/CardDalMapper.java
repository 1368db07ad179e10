/*
 * MyBatis mapper for card reads scoped by merchant. Each method is bound to a statement of the
 * same name, and each @Param string is the name that statement uses for its argument, so renaming
 * a @Param string breaks the binding while renaming the Java parameter does not. List methods
 * return one element per row. Single-object methods return null when no row matches, and MyBatis
 * throws TooManyResultsException if such a statement yields more than one row.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.mapper;

import com.brivitra.merchant.weixinmp.ddd.dal.condition.CardListCondition;
import com.brivitra.merchant.weixinmp.ddd.dal.condition.UseCardListCondition;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.CardInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.CardListDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardShelvesDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardSignInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.CardStatisticalInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.MerchantUserInfoDTO;
import com.brivitra.merchant.weixinmp.ddd.dal.dto.UseCardListDTO;
import com.brivitra.partner.platform.model.InDiscountCardWithBLOBs;
import com.brivitra.partner.platform.model.InProductAudit;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CardDalMapper {

    CardSignInfoDTO cardSignInfo(@Param("discountCardId") Long discountCardId);

    MerchantUserInfoDTO merchantUserIdInfo(@Param("merchangUserId") Long merchangUserId);

    /**
     * Returns one page of the merchant's cards for the given account, filtered by
     * cardListCondition. CardListCount takes the same three arguments, so a caller passes
     * identical values to both to get a page and its total count.
     */
    List<CardListDTO> CardList(@Param("cardListCondition") CardListCondition cardListCondition, @Param("merchantId") Long merchantId, @Param("wXpublicPrimevalId") String wXpublicPrimevalId);

    Integer CardListCount(@Param("cardListCondition") CardListCondition cardListCondition, @Param("merchantId") Long merchantId, @Param("wXpublicPrimevalId") String wXpublicPrimevalId);

    CardInfoDTO cardInfo(@Param("merchantId") Long merchantId, @Param("cardNumber") String cardNumber, @Param("cardId") Long cardId);

    CardInfoDTO cardInfoByCard(@Param("merchantId") Long merchantId, @Param("card") String card);

    /**
     * useCardList and useCardListCount take the same five arguments, with the condition bound
     * under useCardListCondition, so they can be called as a pair like CardList and CardListCount.
     */
    List<UseCardListDTO> useCardList(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId, @Param("storeUserId") Long storeUserId, @Param("useCardListCondition") UseCardListCondition useCardListCondition, @Param("wXpublicPrimevalId") String wXpublicPrimevalId);

    Integer useCardListCount(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId, @Param("storeUserId") Long storeUserId, @Param("useCardListCondition") UseCardListCondition useCardListCondition, @Param("wXpublicPrimevalId") String wXpublicPrimevalId);

    InProductAudit checkProductAudit(@Param("merchantId") Long merchantId, @Param("productId") Long productId);

    CardShelvesDTO shelvesInfo(@Param("merchantId") Long merchantId);

    List<InDiscountCardWithBLOBs> cardAllByMerchantId(@Param("merchantId") Long merchantId);

    CardStatisticalInfoDTO selectCardStatistical(@Param("merchantId") Long merchantId, @Param("time") String time);

    List<CardListDTO> allCardList(@Param("merchantId") Long merchantId, @Param("publicNameId") String publicNameId);
}
