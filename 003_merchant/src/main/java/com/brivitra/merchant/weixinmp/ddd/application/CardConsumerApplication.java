/*
 * Shows and redeems WeChat card coupons for a merchant's public account. cardCustomeizeReady
 * exchanges an OAuth code for the customer's openid using the merchant's WXPAY public config, then
 * fetches the card detail with the merchant access token from MemberRedisDomainService and copies
 * the card type and offer terms into the view model. verifyCard checks that a queried code can be
 * consumed and returns the card node from the card detail. calcRealPayAmount reads the offer terms
 * from that node and hands them to CardOfferCalc, so verifyCard's result is the input
 * calcRealPayAmount expects. cardConsumer passes a redemption request on to CardDomainService.
 */
package com.brivitra.merchant.weixinmp.ddd.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.wx.auth.WXAuthApiUtils;
import com.brivitra.commons.wx.auth.model.WebpageAccessTokenResp;
import com.brivitra.commons.wx.card.WxCardUtils;
import com.brivitra.commons.wx.card.model.QueryCodeResp;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.member.business.basic.ddd.domain.service.MemberRedisDomainService;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.weixinmp.ddd.application.command.CardConsumerCommand;
import com.brivitra.merchant.weixinmp.ddd.application.command.CardCustomeizeReadyCommand;
import com.brivitra.merchant.weixinmp.ddd.application.common.CardOfferCalc;
import com.brivitra.merchant.weixinmp.ddd.domain.service.CardDomainService;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.UseCard;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.ModelAndView;

@Service
public class CardConsumerApplication {

    @Autowired
    private MemberRedisDomainService memberRedisDomainService;

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired
    private CardDomainService cardDomainService;
    
    /**
     * Supplies the app id and secret used for the OAuth code exchange.
     */
    @Autowired
    private PublicConfigApplication publicConfigApplication;
    /**
     * 定制化卡券悬浮框的factor
     * @param command
     * @param modelAndView
     */
    public void cardCustomeizeReady(CardCustomeizeReadyCommand command, ModelAndView modelAndView) {
    	
    	
    	//授权拿到openid
    	PublicConfigCommand pcc = new PublicConfigCommand(new MerchantId(command.getMerchantId()), PayEntry.WXPAY);
 	    PublicConfigResult pcr = publicConfigApplication.publicConfig(pcc);
        WebpageAccessTokenResp tokenResp = WXAuthApiUtils.userAccesstokenForPublicNumber(pcr.getAppId(), pcr.getSecret(), command.getCode());
        // A blank openid stops the request before any card data is fetched, so the view never gets
        // card fields without an openid.
        if (StringUtils.isBlank(tokenResp.getOpenid())) {
            throw new BaseException("", "获取客户openid失败");
        }
        modelAndView.addObject("openid", tokenResp.getOpenid());
        
        
        //获取token
        String accessToken = memberRedisDomainService.getMerchantAccessToken(command.getMerchantId());
        // The card detail is looked up with the merchant's cached access token, not the user token
        // obtained above.
        String cardDetail = WxCardUtils.getCardDetail(accessToken, command.getCardId());    
        JsonNode jsonNode = null;
        try {
            // A blank response or a nonzero errcode leaves the view holding only the openid, and
            // no error is raised.
            if (!StringUtils.isBlank(cardDetail)) {
                jsonNode = objectMapper.readTree(cardDetail);
                if ("0".equals(jsonNode.get("errcode").asText())) {
                    JsonNode cardNode = jsonNode.get("card");
                    String cardType = cardNode.get("card_type").asText();
                    modelAndView.addObject("cardType", cardType);
                    JsonNode baseinfoNode = null;    
                    // Only DISCOUNT and CASH cards are shown. Each type keeps its base_info under
                    // its own key, so baseinfoNode is set inside each case. Any other type throws
                    // a BaseException, which is not an IOException and so reaches the caller.
                    switch (cardType) {
                        case "DISCOUNT":
                            JsonNode discountNode = cardNode.get("discount");
                            baseinfoNode = discountNode.get("base_info");
                            int discount = discountNode.get("discount").asInt();
                            modelAndView.addObject("discount", discount);
                            break;
                        case "CASH":
                            JsonNode cashNode = cardNode.get("cash");
                            baseinfoNode = cashNode.get("base_info");
                            // least_cost and reduce_cost go to the view as raw integers, with no
                            // unit conversion.
                            int leastCost = cashNode.get("least_cost").asInt();
                            int reduceCost = cashNode.get("reduce_cost").asInt();
                            modelAndView.addObject("leastCost", leastCost);
                            modelAndView.addObject("reduceCost", reduceCost);
                            break;
                        default:
                            throw new BaseException("", "不支持此卡券类型");
                    }
                    //商户名
                    modelAndView.addObject("merchantName",baseinfoNode.get("brand_name").asText());
                    //卡券名
                    modelAndView.addObject("cardTitle",baseinfoNode.get("title").asText());
                } 
            }
        } catch (IOException e) {
          // Parse failures are only printed, so the view may end up with the openid alone or with
          // only some card fields.
          e.printStackTrace();
        }
        
       
    }

    /**
     * 卡券核销接口
     * 
     * @param command
     */
    public void cardConsumer(CardConsumerCommand command) {
        UseCard useCard = new UseCard();
        // Copies the properties whose names and types match from the command onto UseCard.
        // Properties with no counterpart stay unset.
        BeanUtils.copyProperties(command, useCard);
        cardDomainService.useCode(useCard);
    }

    /**
     * 对要消费的卡券进行验证,并查询卡库,拿到卡券的基础信息;验证项目:
     * <li>卡券是否可核销</li>
     * 
     * @param code
     * @param queryCodeResp 卡券的可用数据
     * @param merchantId
     * @return
     */
    public JsonNode verifyCard(String code, QueryCodeResp queryCodeResp,Long merchantId) {
        // The token is fetched before the consumable check, so it is read even for codes that are
        // then rejected.
        String accessToken = memberRedisDomainService.getMerchantAccessToken(merchantId);
        
        // The can_consume flag from the code query gates all further work. The exception message
        // includes the user card status.
        if (!queryCodeResp.getCan_consume()) {
            throw new BaseException("", "卡券不可核销,卡券状态:" + queryCodeResp.getUser_card_status());
        }
        String cardDetail = WxCardUtils.getCardDetail(accessToken, queryCodeResp.getCard().getCard_id());

        JsonNode cardNode = null;
        try {
            // Returns only the card subtree, which is the shape calcRealPayAmount reads. errcode
            // is not checked here, so a response without a card field makes this method return
            // null.
            cardNode = objectMapper.readTree(cardDetail).get("card");
        } catch (IOException e) {
            e.printStackTrace();
            // Parse errors are rethrown as BaseException carrying the parser's message.
            throw new BaseException("", e.getMessage());
        }
        return cardNode;

    }


    /**
     * 计算卡券的优惠金额,根据具体的金额与卡券的优惠条件及优惠内容,计算需要收取的实付金额
     * 
     * @param cardNode 卡券详情json对象
     * @param totalFee 订单金额
     * @return 实付金额
     */
    public BigDecimal calcRealPayAmount(JsonNode cardNode,Integer totalFee) {
        BigDecimal needRealPayAmount = null;
        String cardType = cardNode.get("card_type").asText();
        // Each case reads the same fields that cardCustomeizeReady shows and fills only the
        // CardOfferCalc arguments its type uses, passing zero for the rest: discount for DISCOUNT,
        // least and reduce cost for CASH. totalFee is passed through unchanged in both cases.
        switch (cardType) {
            case "DISCOUNT":
                JsonNode discountNode = cardNode.get("discount");
                int discount = discountNode.get("discount").asInt();
                needRealPayAmount =
                        new CardOfferCalc(cardType, totalFee, discount, 0, 0).calc();;
                break;
            case "CASH":
                JsonNode cashNode = cardNode.get("cash");
                int leastCost = cashNode.get("least_cost").asInt();
                int reduceCost = cashNode.get("reduce_cost").asInt();
                needRealPayAmount =
                        new CardOfferCalc(cardType, totalFee, 0, leastCost, reduceCost).calc();;
                break;
            default:
                // Unsupported types throw instead of returning null, so any returned value comes
                // from CardOfferCalc.calc.
                throw new BaseException("", "不支持此卡券类型");
        }
        return needRealPayAmount;
    }
}
