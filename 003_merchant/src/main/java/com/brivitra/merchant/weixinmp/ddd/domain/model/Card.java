/*
 * Card is the aggregate for a coupon: its display and rule fields, two stock counters, a
 * verification count and a lifecycle status. The create constructors copy one quantity into both
 * counters, set isDelete to "1", verifyCnt to 0 and both timestamps to now. The sync constructors
 * take the counters and an existing external ID separately, and the full constructor rebuilds a
 * stored card with no defaults. Mutators change state in place and mostly refresh updateTime; the
 * stock methods throw CardQuantityException rather than leave a counter out of range. Each nested
 * enum maps its constants to byte codes and back.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardDeleteException;
import com.brivitra.merchant.weixinmp.ddd.domain.exception.CardQuantityException;

import java.util.Date;
import java.util.Objects;

import lombok.Getter;
import org.apache.commons.lang3.Validate;

/**
 * <p>Title: Card </p>
 * <p>Description: 聚合根 </p>
 */
@Getter
public class Card extends Entity <CardId>{

    private String dealDetail; // 团购卡券属性
    private String gift; // 兑换卡券属性
    private String defaultDetail; // 优惠卡券属性
    private String description; // 卡券使用说明
    private String dateInfo; // 有效期类型
    private String timeLimit; // 适用时段限制
    private String businessService; // 可用状态属性
    private MerchantId merchantId; // 商户ID
    private CodeType codeType; // 卡券code码类型
    private Integer leastCost; // 最低消费金额,以分为单位
    private Integer reduceCost; // 减免金额,以分为单位
    private Integer discount; // 折扣券属性,折扣率
    /**
     * totalQuantity and quantity move by the same amount in addCodeQuantity and
     * reduceCodeQuantity, while quantityMinus lowers only quantity, so the two can drift apart as
     * stock is consumed.
     */
    private Integer totalQuantity; // 总库存
    private Integer quantity; // 现存库存
    /**
     * Starts at 0 from the create constructor but stays null from the sync constructors; useCode
     * treats null as 0.
     */
    private Integer verifyCnt; // 核销数量
    private Integer getLimit; // 每人可领券的数量限制
    private String logoUrl; // logo URL
    private String baseCodeType; // 基础信息条码样式
    private String brandName; // 商户名字
    private String title; // 券名
    private String color; // 券颜色
    private String notice; // 优惠券使用提醒
    private Date beginTimestamp; // 有效期起始时间
    private Date endTimestamp; // 有效期截至时间
    private String servicePhone; // 客服电话
    private CanUseWithOtherDiscount canUseWithOtherDiscount; // 能否与其他优惠券共享
    private CanShare canShare; // 是否可以分享
    private CanGiveFriend canGiveFriend; // 是否可以转赠
    private Status status; // 卡券状态
    private Date createTime; // 创建时间
    private Date updateTime; // 更新时间
    private String customUrl; // 立即使用URL
    private String customUrlSubTitle; // 便捷入口URL描述
    private String customUrlName; // 便捷入口URL标题
    private String discountNumber; // 微信审核成功返回的ID
    private String qrcodeUrl; // 卡券投放二维码
    private String publicNameId; // 关联公众号名称的ID
    /**
     * Set to "1" on creation and on sync, and deleteCard never changes it; deletion is tracked
     * through status instead.
     */
    private String isDelete; // 卡券删除状态,新建时为1

    /**
     * Lifecycle states stored as byte codes 0 to 3; updateCodeId moves a card to ALREADY_PUT_ON
     * and deleteCard moves it to DELETE.
     */
    public enum Status {

        NOT_PUT_ON("待投放", (byte)0),
        ALREADY_PUT_ON("已投放", (byte)1),
        VIOLATION("违规下架", (byte)2),
        DELETE("已删除", (byte)3),
        ;

        public final String name;

        public final Byte value;

        Status(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Finds the constant whose code equals receiveStatus by scanning values(). A null argument
         * makes Validate.notNull throw NullPointerException, while an unknown code such as 4
         * returns null rather than throwing, so callers must check the result.
         */
        public static Card.Status getStatus (Byte receiveStatus) {
            Validate.notNull(receiveStatus);
            for (Card.Status returnStatus : Status.values()) {
                if (Objects.equals(returnStatus.value, receiveStatus)) {
                    return returnStatus;
                }
            }
            return null;
        }
    }

    /**
     * Code 0 means the card may be given to a friend and 1 means it may not; CanShare and
     * CanUseWithOtherDiscount follow the same 0 allows, 1 forbids pattern.
     */
    public enum CanGiveFriend {

        TRUE("可转赠", (byte)0),
        FALST("不可转赠", (byte)1),
        ;

        public final String name;

        public final Byte value;

        CanGiveFriend(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Same lookup rule as getStatus: null throws, and any code other than 0 or 1 returns null.
         */
        public static Card.CanGiveFriend getCanGiveFriend (Byte receiveCanGiveFriend) {
            Validate.notNull(receiveCanGiveFriend);
            for (Card.CanGiveFriend returnCanGiveFriend : CanGiveFriend.values()) {
                if (Objects.equals(returnCanGiveFriend.value, receiveCanGiveFriend)) {
                    return returnCanGiveFriend;
                }
            }
            return null;
        }
    }

    /**
     * Code 0 allows sharing and 1 forbids it.
     */
    public enum CanShare {

        TRUE("可分享", (byte) 0),
        FALST("不可分享", (byte) 1),
        ;

        public final String name;

        public final Byte value;

        CanShare(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Linear scan by byte code; null throws NullPointerException and an unmatched code returns
         * null.
         */
        public static Card.CanShare getCanShare (Byte receiveCanShare) {
            Validate.notNull(receiveCanShare);
            for (Card.CanShare returnCanShare : CanShare.values()) {
                if (Objects.equals(returnCanShare.value, receiveCanShare)) {
                    return returnCanShare;
                }
            }
            return null;
        }
    }

    /**
     * Code 0 allows combining with other discounts and 1 forbids it.
     */
    public enum CanUseWithOtherDiscount {

        TRUE("可与其他优惠共享", (byte) 0),
        FALST("不可与其他优惠共享", (byte) 1),
        ;

        public final String name;

        public final Byte value;

        CanUseWithOtherDiscount(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Same lookup rule as the other enums: null throws, and any code other than 0 or 1 returns
         * null.
         */
        public static Card.CanUseWithOtherDiscount getCanUseWithOtherDiscount (Byte receiveCanUseWithOtherDiscount) {
            Validate.notNull(receiveCanUseWithOtherDiscount);
            for (Card.CanUseWithOtherDiscount returnCanUseWithOtherDiscount : CanUseWithOtherDiscount.values()) {
                if (Objects.equals(returnCanUseWithOtherDiscount.value, receiveCanUseWithOtherDiscount)) {
                    return returnCanUseWithOtherDiscount;
                }
            }
            return null;
        }
    }

    /**
     * Coupon kinds coded 1 to 5; there is no code 0, so getType((byte)0) returns null.
     */
    public enum CodeType {

        DEFAULT_DETAIL("优惠卷", (byte) 1),
        GIFT("兑换券", (byte) 2),
        DISCOUNT("折扣券", (byte) 3),
        REDUCE_COST("代金券", (byte) 4),
        DEAL_DETAIL("团购券", (byte) 5),
        ;

        public final String name;

        public final Byte value;

        CodeType(String name, Byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Linear scan over values(); null input throws NullPointerException via Validate.notNull,
         * and an unmatched code returns null.
         */
        public static Card.CodeType getType(Byte receiveType) {
            Validate.notNull(receiveType);
            for (Card.CodeType returnType : CodeType.values()) {
                if (Objects.equals(returnType.value, receiveType)) {
                    return returnType;
                }
            }
            return null;
        }
    }

    /**
     *  修改有效期
     */
    public Card (Date beginTimestamp, Date endTimestamp){
        // Builds a card holding only the validity window and an update time; id, merchantId,
        // status and every other field stay null, so the object is not a complete card.
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.updateTime = new Date();
    }

    /**
     *  卡券核销增加核销次数
     */
    public void useCode (){
        // A null count counts as zero, so the first verification gives 1; otherwise the count
        // rises by one, for example 4 becomes 5. updateTime is refreshed in both cases.
        if (verifyCnt == null) {
            verifyCnt = 1;
        } else {
            verifyCnt = verifyCnt + 1;
        }
        this.updateTime = new Date();
    }

    /**
     *  库存减一
     */
    public void quantityMinus (){
        // Stock never goes below zero: with quantity null or 0 nothing changes and no error is
        // raised, yet updateTime is still refreshed. Only quantity drops; totalQuantity is
        // untouched.
        if (quantity != null && quantity > 0) {
            quantity = quantity - 1;
        }
        this.updateTime = new Date();
    }

    /**
     *  仅设置微信卡券ID
     */
    public Card(String discountNumber){
        // Sets only the external card ID; updateTime and every other field stay null.
        this.discountNumber = discountNumber;
    }

    /**
     *  更新二维码
     */
    public void updateQrcodeUrl(String qrcodeUrl){
        this.qrcodeUrl = qrcodeUrl;
        this.updateTime = new Date();
    }

    /**
     *  修改卡券ID,状态置为已投放
     */
    public void updateCodeId(String discountNumber){
        this.discountNumber = discountNumber;
        this.updateTime = new Date();
        // Recording the external ID also marks the card as put on: getStatus((byte)1) resolves to
        // ALREADY_PUT_ON, replacing whatever status it had.
        this.status = Status.getStatus((byte)1);
    }

    /**
     *  卡券入库
     */
    public void addCodeQuantity(Integer codeQuantity){
        // Both counters must stay below 100000000 after the addition, and either both move or
        // neither does. Example: quantity 99999990, totalQuantity 99999995 and codeQuantity 4 give
        // 99999994 and 99999999, which pass; codeQuantity 5 makes the total 100000000 and throws
        // CardQuantityException with no change. A null counter or argument fails on unboxing with
        // NullPointerException.
        if (quantity+codeQuantity < 100000000 && totalQuantity+codeQuantity < 100000000) {
            this.totalQuantity = totalQuantity + codeQuantity;
            this.quantity = quantity + codeQuantity;
            this.updateTime = new Date();
        } else {
            throw new CardQuantityException();
        }
    }

    /**
     * Removes stock from both counters at once; both results must be zero or more, or
     * CardQuantityException is thrown and nothing changes. Example: quantity 3, totalQuantity 10
     * and codeQuantity 4 give -1 for quantity and throw, even though the total alone would allow
     * it.
     */
    public void reduceCodeQuantity(Integer codeQuantity){
        if (quantity - codeQuantity >= 0 && totalQuantity - codeQuantity >= 0) {
            this.totalQuantity = totalQuantity - codeQuantity;
            this.quantity = quantity - codeQuantity;
            this.updateTime = new Date();
        } else {
            throw new CardQuantityException();
        }
    }

    /**
     *  卡券创建类
     */
    public Card(String dealDetail, String gift, String defaultDetail, String description,
                String dateInfo, String timeLimit, String businessService,
                MerchantId merchantId, CodeType codeType, Integer leastCost,
                Integer reduceCost, Integer discount, Integer quantity,
                Integer getLimit, String logoUrl, String baseCodeType,
                String brandName, String title, String color,
                String notice, Date beginTimestamp, Date endTimestamp,
                String servicePhone, CanUseWithOtherDiscount canUseWithOtherDiscount,
                CanShare canShare, CanGiveFriend canGiveFriend, Status status,
                String customUrl, String customUrlSubTitle, String customUrlName, String publicNameId) {

        // Creation path: the card starts with no id, no external ID and no qrcodeUrl, which are
        // filled later, for example by updateCodeId and updateQrcodeUrl.
        this.dealDetail = dealDetail;
        this.gift = gift;
        this.defaultDetail = defaultDetail;
        this.description = description;
        this.dateInfo = dateInfo;
        this.timeLimit = timeLimit;
        this.businessService = businessService;
        this.merchantId = merchantId;
        this.codeType = codeType;
        this.leastCost = leastCost;
        this.reduceCost = reduceCost;
        this.discount = discount;
        // One quantity seeds both counters, so a new card starts with remaining stock equal to
        // total stock, for example 500 and 500.
        this.totalQuantity = quantity;
        this.quantity = quantity;
        this.getLimit = getLimit;
        this.logoUrl = logoUrl;
        this.baseCodeType = baseCodeType;
        this.brandName = brandName;
        this.title = title;
        this.color = color;
        this.notice = notice;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.servicePhone = servicePhone;
        this.canUseWithOtherDiscount = canUseWithOtherDiscount;
        this.canShare = canShare;
        this.canGiveFriend = canGiveFriend;
        this.status = status;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.customUrl = customUrl;
        this.customUrlSubTitle = customUrlSubTitle;
        this.customUrlName = customUrlName;
        // Assigns the field to itself, since no parameter has this name here. It stays null until
        // updateCodeId runs.
        this.discountNumber = discountNumber;
        this.publicNameId = publicNameId;
        this.isDelete = "1";
        this.verifyCnt = 0;
    }

    /**
     *  卡券创建类, without a custom URL
     */
    public Card(String dealDetail, String gift, String defaultDetail, String description, String dateInfo, String timeLimit, String businessService, MerchantId merchantId, CodeType codeType, Integer leastCost, Integer reduceCost, Integer discount, Integer quantity, Integer getLimit, String logoUrl, String baseCodeType, String brandName, String title, String color, String notice, Date beginTimestamp, Date endTimestamp, String servicePhone, CanUseWithOtherDiscount canUseWithOtherDiscount, CanShare canShare, CanGiveFriend canGiveFriend, Status status, String customUrlSubTitle, String customUrlName, String publicNameId) {
        // Delegates to the creation constructor with customUrl set to null; the other arguments
        // keep their order, so quantity again seeds both counters.
        this(dealDetail, gift, defaultDetail, description, dateInfo, timeLimit, businessService, merchantId, codeType, leastCost, reduceCost, discount, quantity, getLimit, logoUrl, baseCodeType, brandName, title, color, notice, beginTimestamp, endTimestamp, servicePhone, canUseWithOtherDiscount, canShare, canGiveFriend, status, null, customUrlSubTitle, customUrlName, publicNameId);
    }

    /**
     *  同步微信卡券, without the custom URL fields
     */
    public Card(String dealDetail, String gift, String defaultDetail, String description, String dateInfo, String timeLimit, String businessService, MerchantId merchantId, CodeType codeType, Integer leastCost, Integer reduceCost, Integer discount, Integer totalQuantity, Integer quantity, Integer getLimit, String logoUrl, String baseCodeType, String brandName, String title, String color, String notice, Date beginTimestamp, Date endTimestamp, String servicePhone, CanUseWithOtherDiscount canUseWithOtherDiscount, CanShare canShare, CanGiveFriend canGiveFriend, Status status, String discountNumber, String qrcodeUrl, String publicNameId) {
        // Delegates to the 34-argument constructor with customUrl, customUrlSubTitle and
        // customUrlName set to null. It takes total and remaining stock separately, along with an
        // existing discountNumber and qrcodeUrl.
        this(dealDetail, gift, defaultDetail, description, dateInfo, timeLimit, businessService, merchantId, codeType, leastCost, reduceCost, discount, totalQuantity, quantity, getLimit, logoUrl, baseCodeType, brandName, title, color, notice, beginTimestamp, endTimestamp, servicePhone, canUseWithOtherDiscount, canShare, canGiveFriend, status, null, null, null, discountNumber, qrcodeUrl, publicNameId);
    }

    /**
     *  每人领取数量限制置为1
     */
    public void initGetLimit(){
        // Forces the per-person claim limit to 1 without touching updateTime.
        this.getLimit = 1;
    }

    /**
     *  卡券编辑类
     */
    public void editCard(String dateInfo, CodeType codeType, Integer getLimit,
                         String logoUrl, String baseCodeType, String color,
                         String notice, String description, CanShare canShare,
                         CanGiveFriend canGiveFriend, String servicePhone, String customUrl,
                         String customUrlSubTitle, String customUrlName){

        // Replaces only the editable fields with the values given, nulls included. Title,
        // brandName, costs, discount, stock, validity dates, status and canUseWithOtherDiscount
        // keep their current values.
        this.description = description;
        this.dateInfo = dateInfo;
        this.codeType = codeType;
        this.getLimit = getLimit;
        this.logoUrl = logoUrl;
        this.baseCodeType = baseCodeType;
        this.color = color;
        this.notice = notice;
        this.servicePhone = servicePhone;
        this.canShare = canShare;
        this.canGiveFriend = canGiveFriend;
        this.updateTime = new Date();
        this.customUrl = customUrl;
        this.customUrlSubTitle = customUrlSubTitle;
        this.customUrlName = customUrlName;
    }

    /**
     * Moves any non-deleted status to DELETE and refreshes updateTime. On a card that is already
     * deleted it throws CardDeleteException instead, so deletion succeeds only once.
     */
    public void deleteCard(){
        if (this.status != Status.DELETE) {
            this.status = Status.DELETE;
            this.updateTime = new Date();
        } else {
            throw new CardDeleteException();
        }

    }

    /**
     *  清空卡券创建时间
     */
    public void initCreateTime(){
        // Clears createTime without touching updateTime or any other field.
        this.createTime = null;
    }


    /**
     * Sync-style construction: both counters are taken as given, both timestamps are set to now
     * and isDelete to "1", and verifyCnt is left null rather than 0.
     */
    public Card(String dealDetail, String gift, String defaultDetail, String description, String dateInfo, String timeLimit, String businessService, MerchantId merchantId, CodeType codeType, Integer leastCost, Integer reduceCost, Integer discount, Integer totalQuantity, Integer quantity, Integer getLimit, String logoUrl, String baseCodeType, String brandName, String title, String color, String notice, Date beginTimestamp, Date endTimestamp, String servicePhone, CanUseWithOtherDiscount canUseWithOtherDiscount, CanShare canShare, CanGiveFriend canGiveFriend, Status status, String customUrl, String customUrlSubTitle, String customUrlName, String discountNumber, String qrcodeUrl, String publicNameId) {

        this.dealDetail = dealDetail;
        this.gift = gift;
        this.defaultDetail = defaultDetail;
        this.description = description;
        this.dateInfo = dateInfo;
        this.timeLimit = timeLimit;
        this.businessService = businessService;
        this.merchantId = merchantId;
        this.codeType = codeType;
        this.leastCost = leastCost;
        this.reduceCost = reduceCost;
        this.discount = discount;
        this.totalQuantity = totalQuantity;
        this.quantity = quantity;
        this.getLimit = getLimit;
        this.logoUrl = logoUrl;
        this.baseCodeType = baseCodeType;
        this.brandName = brandName;
        this.title = title;
        this.color = color;
        this.notice = notice;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.servicePhone = servicePhone;
        this.canUseWithOtherDiscount = canUseWithOtherDiscount;
        this.canShare = canShare;
        this.canGiveFriend = canGiveFriend;
        this.status = status;
        this.createTime = new Date();
        this.updateTime = new Date();
        this.customUrl = customUrl;
        this.customUrlSubTitle = customUrlSubTitle;
        this.customUrlName = customUrlName;
        this.discountNumber = discountNumber;
        this.qrcodeUrl = qrcodeUrl;
        this.publicNameId = publicNameId;
        this.isDelete = "1";
    }

    /**
     * Rebuilds a card from stored values: every field, including createTime, updateTime, verifyCnt
     * and isDelete, is copied as given, with no defaults and no new timestamps.
     */
    public Card(String dealDetail, String gift, String defaultDetail, String description,
                String dateInfo, String timeLimit, String businessService,
                MerchantId merchantId, CodeType codeType, Integer leastCost,
                Integer reduceCost, Integer discount, Integer totalQuantity,
                Integer quantity, Integer verifyCnt, Integer getLimit,
                String logoUrl, String baseCodeType, String brandName,
                String title, String color, String notice,
                Date beginTimestamp, Date endTimestamp, String servicePhone,
                CanUseWithOtherDiscount canUseWithOtherDiscount, CanShare canShare, CanGiveFriend canGiveFriend,
                Status status, Date createTime, Date updateTime,
                String customUrl, String customUrlSubTitle, String customUrlName, String discountNumber,
                String qrcodeUrl, String publicNameId, String isDelete) {

        this.dealDetail = dealDetail;
        this.gift = gift;
        this.defaultDetail = defaultDetail;
        this.description = description;
        this.dateInfo = dateInfo;
        this.timeLimit = timeLimit;
        this.businessService = businessService;
        this.merchantId = merchantId;
        this.codeType = codeType;
        this.leastCost = leastCost;
        this.reduceCost = reduceCost;
        this.discount = discount;
        this.totalQuantity = totalQuantity;
        this.quantity = quantity;
        this.verifyCnt = verifyCnt;
        this.getLimit = getLimit;
        this.logoUrl = logoUrl;
        this.baseCodeType = baseCodeType;
        this.brandName = brandName;
        this.title = title;
        this.color = color;
        this.notice = notice;
        this.beginTimestamp = beginTimestamp;
        this.endTimestamp = endTimestamp;
        this.servicePhone = servicePhone;
        this.canUseWithOtherDiscount = canUseWithOtherDiscount;
        this.canShare = canShare;
        this.canGiveFriend = canGiveFriend;
        this.status = status;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.customUrl = customUrl;
        this.customUrlSubTitle = customUrlSubTitle;
        this.customUrlName = customUrlName;
        this.discountNumber = discountNumber;
        this.qrcodeUrl = qrcodeUrl;
        this.publicNameId = publicNameId;
        this.isDelete = isDelete;
    }
}
