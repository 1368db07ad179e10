/*
 * Carries the two signatures an HTML5 page needs for WeChat cards: one for going straight to the
 * add-card page and one for pulling the card list. Both fields stay null until their setters are
 * called.
 */
package com.brivitra.merchant.weixinmp.web.response;

import com.brivitra.merchant.weixinmp.ddd.query.dto.ConfigCardDTO;
import com.brivitra.merchant.weixinmp.ddd.query.dto.PublicReceiveCardDTO;
import lombok.Data;

/**
 * HTML5拉取微信卡券签名
 */
@Data
public class CardHtmlSignaReponse {

    //自动进入领取卡券页面签名
    private PublicReceiveCardDTO chooseAddCard;
    //拉取卡券列表页签名
    private ConfigCardDTO configCard;

    public PublicReceiveCardDTO getChooseAddCard() {
        return chooseAddCard;
    }

    public ConfigCardDTO getConfigCard() {
        return configCard;
    }

    public void setChooseAddCard(PublicReceiveCardDTO chooseAddCard) {
        this.chooseAddCard = chooseAddCard;
    }

    public void setConfigCard(ConfigCardDTO configCard) {
        this.configCard = configCard;
    }
}
