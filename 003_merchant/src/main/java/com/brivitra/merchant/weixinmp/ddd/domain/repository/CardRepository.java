/*
 * Loads, inserts and updates Card aggregates through a mapper over discount card rows. The two
 * reads, fromId by primary key and infoByCardNumber by discount number, build a Card from the
 * row's columns: raw codes become Card's nested enum types through their lookup methods, the
 * merchant id becomes a MerchantId, and the row id is set afterwards. Both writes go through wrap,
 * which copies matching bean properties and then sets the enum and MerchantId fields as raw
 * values. save reads the new key back from the row object after the insert, so the Card only gets
 * a real id if the mapper fills in the generated key.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.domain.model.Card;
import com.brivitra.merchant.weixinmp.ddd.domain.model.CardId;
import com.brivitra.partner.platform.dao.InDiscountCardMapper;
import com.brivitra.partner.platform.model.InDiscountCardExample;
import com.brivitra.partner.platform.model.InDiscountCardWithBLOBs;

import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

@Service
@Component
public class CardRepository implements Repository<Card, CardId>{

    /**
     * Injected by Spring; each of the four data methods works through this one mapper.
     */
    @Autowired
    private InDiscountCardMapper inDiscountCardMapper;

    @Override
    public Card fromId(CardId cardId) {
        // Looks up by the numeric key inside the CardId, so a null cardId throws a
        // NullPointerException before any query runs.
        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = inDiscountCardMapper.selectByPrimaryKey(cardId.getId());
        // The constructor gets no row id, so it is set on the result below, as in
        // infoByCardNumber.
        if (inDiscountCardWithBLOBs == null) {
            // A missing row gives null rather than a Card, so callers of fromId must check for it.
            return null;
        }
        // Arguments are positional and must match the Card constructor's order exactly.
        // infoByCardNumber repeats the same list, so a change to one must be made to both.
        // getMerchantId().longValue() throws if the row's merchant id is null.
        Card card = new Card(
                inDiscountCardWithBLOBs.getDealDetail(),
                inDiscountCardWithBLOBs.getGift(),
                inDiscountCardWithBLOBs.getDefaultDetail(),
                inDiscountCardWithBLOBs.getDescription(),
                inDiscountCardWithBLOBs.getDateInfo(),
                inDiscountCardWithBLOBs.getTimeLimit(),
                inDiscountCardWithBLOBs.getBusinessService(),
                new MerchantId(inDiscountCardWithBLOBs.getMerchantId().longValue()),
                Card.CodeType.getType(inDiscountCardWithBLOBs.getCodeType()),
                inDiscountCardWithBLOBs.getLeastCost(),
                inDiscountCardWithBLOBs.getReduceCost(),
                inDiscountCardWithBLOBs.getDiscount(),
                inDiscountCardWithBLOBs.getTotalQuantity(),
                inDiscountCardWithBLOBs.getQuantity(),
                inDiscountCardWithBLOBs.getVerifyCnt(),
                inDiscountCardWithBLOBs.getGetLimit(),
                inDiscountCardWithBLOBs.getLogoUrl(),
                inDiscountCardWithBLOBs.getBaseCodeType(),
                inDiscountCardWithBLOBs.getBrandName(),
                inDiscountCardWithBLOBs.getTitle(),
                inDiscountCardWithBLOBs.getColor(),
                inDiscountCardWithBLOBs.getNotice(),
                inDiscountCardWithBLOBs.getBeginTimestamp(),
                inDiscountCardWithBLOBs.getEndTimestamp(),
                inDiscountCardWithBLOBs.getServicePhone(),
                Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount(inDiscountCardWithBLOBs.getCanUseWithOtherDiscount()),
                Card.CanShare.getCanShare(inDiscountCardWithBLOBs.getCanShare()),
                Card.CanGiveFriend.getCanGiveFriend(inDiscountCardWithBLOBs.getCanGiveFriend()),
                Card.Status.getStatus(inDiscountCardWithBLOBs.getStatus()),
                inDiscountCardWithBLOBs.getCreateTime(),
                inDiscountCardWithBLOBs.getUpdateTime(),
                inDiscountCardWithBLOBs.getCustomUrl(),
                inDiscountCardWithBLOBs.getCustomUrlSubTitle(),
                inDiscountCardWithBLOBs.getCustomUrlName(),
                inDiscountCardWithBLOBs.getDiscountNumber(),
                inDiscountCardWithBLOBs.getQrcodeUrl(),
                inDiscountCardWithBLOBs.getPublicNameId(),
                inDiscountCardWithBLOBs.getIsDelete()
        );
        card.setId(new CardId(inDiscountCardWithBLOBs.getId()));
        return card;

    }

    @Override
    public void update(Card card) {
        // wrap leaves the key unset because the Card holds a CardId while the row holds a raw
        // number, so the key is copied over on the next line.
        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = wrap(card);
        // A Card that was never saved has no CardId, so updating it throws a NullPointerException
        // here.
        inDiscountCardWithBLOBs.setId(card.getId().getId());
        // The selective update writes only non-null columns. For example, a Card whose status is
        // null leaves the row's status null in wrap, and the stored status stays unchanged instead
        // of being cleared.
        inDiscountCardMapper.updateByPrimaryKeySelective(inDiscountCardWithBLOBs);
    }

    @Override
    public void save(Card card) {
        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = wrap(card);
        // The selective insert also skips null columns, so those columns take whatever the table
        // supplies by default.
        inDiscountCardMapper.insertSelective(inDiscountCardWithBLOBs);
        // The id is read from the row object after the insert, and on success the same Card
        // instance now carries its key.
        card.setId(new CardId(inDiscountCardWithBLOBs.getId()));
    }

    /**
     * Reads only the discount number from the argument. If several rows share that number, the
     * first one in the mapper's returned order is used. No match returns null.
     */
    public Card infoByCardNumber(Card card) {
        InDiscountCardExample inDiscountCardExample = new InDiscountCardExample();
        inDiscountCardExample.createCriteria().andDiscountNumberEqualTo(card.getDiscountNumber());
        // The WithBLOBs select is used so that the row's BLOB columns are loaded as well, since
        // the constructor below reads from the full row.
        List<InDiscountCardWithBLOBs> inDiscountCardList =  inDiscountCardMapper.selectByExampleWithBLOBs(inDiscountCardExample);

        if (inDiscountCardList != null && inDiscountCardList.size() > 0){
            InDiscountCardWithBLOBs inDiscountCard = inDiscountCardList.get(0);
            Card cardInfo = new Card(
                    inDiscountCard.getDealDetail(),
                    inDiscountCard.getGift(),
                    inDiscountCard.getDefaultDetail(),
                    inDiscountCard.getDescription(),
                    inDiscountCard.getDateInfo(),
                    inDiscountCard.getTimeLimit(),
                    inDiscountCard.getBusinessService(),
                    new MerchantId(inDiscountCard.getMerchantId().longValue()),
                    Card.CodeType.getType(inDiscountCard.getCodeType()),
                    inDiscountCard.getLeastCost(),
                    inDiscountCard.getReduceCost(),
                    inDiscountCard.getDiscount(),
                    inDiscountCard.getTotalQuantity(),
                    inDiscountCard.getQuantity(),
                    inDiscountCard.getVerifyCnt(),
                    inDiscountCard.getGetLimit(),
                    inDiscountCard.getLogoUrl(),
                    inDiscountCard.getBaseCodeType(),
                    inDiscountCard.getBrandName(),
                    inDiscountCard.getTitle(),
                    inDiscountCard.getColor(),
                    inDiscountCard.getNotice(),
                    inDiscountCard.getBeginTimestamp(),
                    inDiscountCard.getEndTimestamp(),
                    inDiscountCard.getServicePhone(),
                    Card.CanUseWithOtherDiscount.getCanUseWithOtherDiscount(inDiscountCard.getCanUseWithOtherDiscount()),
                    Card.CanShare.getCanShare(inDiscountCard.getCanShare()),
                    Card.CanGiveFriend.getCanGiveFriend(inDiscountCard.getCanGiveFriend()),
                    Card.Status.getStatus(inDiscountCard.getStatus()),
                    inDiscountCard.getCreateTime(),
                    inDiscountCard.getUpdateTime(),
                    inDiscountCard.getCustomUrl(),
                    inDiscountCard.getCustomUrlSubTitle(),
                    inDiscountCard.getCustomUrlName(),
                    inDiscountCard.getDiscountNumber(),
                    inDiscountCard.getQrcodeUrl(),
                    inDiscountCard.getPublicNameId(),
                    inDiscountCard.getIsDelete());
            // As in fromId, the result here carries its row id.
            cardInfo.setId(new CardId(inDiscountCard.getId()));
            return cardInfo;
        }
        return null;
    }



    /**
     * Builds a fresh row for save and update. copyProperties only covers properties whose names
     * and types line up, so the enum-typed fields and MerchantId are set explicitly below from
     * their raw forms. Any of these that is null on the Card leaves the column null, and the
     * selective insert or update then skips that column.
     */
    private InDiscountCardWithBLOBs wrap(Card card){
        InDiscountCardWithBLOBs inDiscountCardWithBLOBs = new InDiscountCardWithBLOBs();
        BeanUtils.copyProperties(card, inDiscountCardWithBLOBs);
        if(card.getCanUseWithOtherDiscount() != null) {
            inDiscountCardWithBLOBs.setCanUseWithOtherDiscount(card.getCanUseWithOtherDiscount().value);
        }
        if(card.getCanGiveFriend() != null) {
            inDiscountCardWithBLOBs.setCanGiveFriend(card.getCanGiveFriend().value);
        }
        if(card.getCanShare() != null) {
            inDiscountCardWithBLOBs.setCanShare(card.getCanShare().value);
        }
        if(card.getStatus() != null) {
            inDiscountCardWithBLOBs.setStatus(card.getStatus().value);
        }
        if(card.getCodeType() != null) {
            inDiscountCardWithBLOBs.setCodeType(card.getCodeType().value);
        }
        if(card.getMerchantId() != null) {
            inDiscountCardWithBLOBs.setMerchantId(card.getMerchantId().getId());
        }
        return inDiscountCardWithBLOBs;
    }
}
