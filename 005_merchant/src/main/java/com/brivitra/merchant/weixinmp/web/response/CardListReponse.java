/*
 * Flat view of one discount card returned by the card list query. It holds the title and
 * description, the issued and remaining counts, the verification count, the QR code link and the
 * validity rules. Validity is given either as begin and end timestamps or as day offsets from
 * receipt, and dateInfoType selects which. Every field is a nullable wrapper with no default.
 * Lombok's @Data adds equals, hashCode and toString over all fields, including the two declared at
 * the end of the class.
 */
package com.brivitra.merchant.weixinmp.web.response;

import lombok.Data;

/**
 * 卡券列表查询
 */
@Data
public class CardListReponse {


    /**
     * 卡券id
     */
    private Long discountCardId;

    /**
     * 卡券标题
     */
    private String title;

    /**
     * 显示方式
     */
    private Byte codeType;

    /**
     * 卡券状态 1：发布完成
     */
    private Byte status;

    /**
     * 卡券描述
     */
    private String description;

    /**
     * 总发卡量
     */
    private Integer totalQuantity;

    /**
     * 库存量
     */
    private Integer quantity;

    /**
     * 核销量
     */
    private Integer verifyCnt;

    /**
     * 二维码链接
     */
    private String qrcodeUrl;

    /**
     * 卡券开始时间
     */
    private String beginTimestamp;

    /**
     * 卡券结束时间
     */
    private String endTimestamp;

    /**
     * logo链接
     */
    private String cardLogo;

    /**
     * 1：固定时间段有效 2：固定领取后多久失效
     */
    private String dateInfoType;

    public Long getDiscountCardId() {
        return discountCardId;
    }

    public String getTitle() {
        return title;
    }

    public Byte getCodeType() {
        return codeType;
    }

    public Byte getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    public Integer getTotalQuantity() {
        return totalQuantity;
    }

    /**
     * Returned as stored; this class enforces no relation between quantity, totalQuantity and
     * verifyCnt.
     */
    public Integer getQuantity() {
        return quantity;
    }

    public Integer getVerifyCnt() {
        return verifyCnt;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    /**
     * Both timestamps are kept as Strings with no format or order check, so a begin value later
     * than the end value passes through unchanged.
     */
    public String getBeginTimestamp() {
        return beginTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    /**
     * Typed as String, so the 1 and 2 codes arrive as text rather than numbers. Code 1 pairs with
     * the begin and end timestamps, and code 2 with the day offsets fixedTerm and fixedBeginTerm.
     */
    public String getDateInfoType() {
        return dateInfoType;
    }

    /**
     * Null until set, since neither day count has a default. For a card valid 30 days starting 1
     * day after receipt, fixedBeginTerm would be 1 and fixedTerm 30.
     */
    public Integer getFixedTerm() {
        return fixedTerm;
    }

    public Integer getFixedBeginTerm() {
        return fixedBeginTerm;
    }

    public void setDiscountCardId(Long discountCardId) {
        this.discountCardId = discountCardId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCodeType(Byte codeType) {
        this.codeType = codeType;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTotalQuantity(Integer totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public void setVerifyCnt(Integer verifyCnt) {
        this.verifyCnt = verifyCnt;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public void setBeginTimestamp(String beginTimestamp) {
        this.beginTimestamp = beginTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setDateInfoType(String dateInfoType) {
        this.dateInfoType = dateInfoType;
    }

    public void setFixedTerm(Integer fixedTerm) {
        this.fixedTerm = fixedTerm;
    }

    public void setFixedBeginTerm(Integer fixedBeginTerm) {
        this.fixedBeginTerm = fixedBeginTerm;
    }

    /**
     * 1：领取后多少天有效
     */
    private Integer fixedTerm;

    /**
     * 领取后多少天开始有效
     */
    private Integer fixedBeginTerm;
}
