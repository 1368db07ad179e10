/*
 * Holds one face-payment authentication record as a domain entity. It carries the client data
 * returned by ZIM initialization, terminal and device details, the user's identity, store and
 * phone fields, and links to the authorization-pay, freeze and order records. Instances are built
 * either field by field through the long constructor or from a stored
 * AutoSmilePayInitializeWithBLOBs row. After creation, only the order id, the authorization-pay id
 * and the freeze id can change, through the add methods; the other fields are only read through
 * their getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.orderonline.domain.order.model.OrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitializeWithBLOBs;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 刷脸支付认证帐号
 */
public class SmilePayInitialize extends Entity<SmilePayInitializeId> {





    //ZIM初始化返回结果
    private String zimInitClientData;

    //终端参数
    private String terminalParams;

    //请求认证过程中刷脸请求中返回的metainfo
    private String metainfo;

    //后台认证+支付订单id
    private Long orderAuthorizationPayId;

    //后台认证+验证码订单id
    private Long freezeId;

    //外部订单号
    private OrderId orderId;

    //交易金额
    private BigDecimal totalAmount;

    //终端设备号(上架主机设备号)
    private String deviceNum;

    //认证用户的身份证信息
    private String certNo;

    //认证用户身份信息(姓名）
    private String certName;

    //业务场景
    private String bizType;

    //门店的代码
    private String storeCode;

    //支付宝门店编号
    private String alipayStoreCode;

    //用户手机号
    private String phoneNumber;

    //认证场景
    private String scene;

    //认证标识号
    private String zimId;

    //创建时间
    private Date createTime;

    //修改时间
    private Date updateTime;

    /**
     * Leaves every field unset and does not assign an entity id.
     */
    public SmilePayInitialize() {
    }


    /**
     * Each add method replaces the current value rather than accumulating one, and a null argument
     * clears the link.
     */
    public void addOrderAuthorizationPayId(Long orderAuthorizationPayId){
        this.orderAuthorizationPayId = orderAuthorizationPayId;
    }

    /**
     * The order id is held as the OrderId value type; the repository unwraps it back to its raw id
     * when writing the row.
     */
    public void addOrderId(OrderId orderId){
        this.orderId = orderId;
    }

    public void addFreezeId(Long freezeId){
        this.freezeId = freezeId;
    }

    public String getZimInitClientData() {
        return zimInitClientData;
    }

    public String getTerminalParams() {
        return terminalParams;
    }

    public String getMetainfo() {
        return metainfo;
    }

    public Long getOrderAuthorizationPayId() {
        return orderAuthorizationPayId;
    }

    public Long getFreezeId() {
        return freezeId;
    }

    public OrderId getOrderId() {
        return orderId;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCertName() {
        return certName;
    }

    public String getBizType() {
        return bizType;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getAlipayStoreCode() {
        return alipayStoreCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getScene() {
        return scene;
    }

    public String getZimId() {
        return zimId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * Assigns each argument as given, with no checks, and does not set the entity id, so callers
     * that need one must set it separately.
     */
    public SmilePayInitialize(String zimInitClientData, String terminalParams, String metainfo, Long orderAuthorizationPayId, Long freezeId, OrderId orderId, BigDecimal totalAmount, String deviceNum, String certNo, String certName, String bizType, String storeCode, String alipayStoreCode, String phoneNumber, String scene, String zimId, Date createTime, Date updateTime) {
        this.zimInitClientData = zimInitClientData;
        this.terminalParams = terminalParams;
        this.metainfo = metainfo;
        this.orderAuthorizationPayId = orderAuthorizationPayId;
        this.freezeId = freezeId;
        this.orderId = orderId;
        this.totalAmount = totalAmount;
        this.deviceNum = deviceNum;
        this.certNo = certNo;
        this.certName = certName;
        this.bizType = bizType;
        this.storeCode = storeCode;
        this.alipayStoreCode = alipayStoreCode;
        this.phoneNumber = phoneNumber;
        this.scene = scene;
        this.zimId = zimId;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * Rebuilds the entity from a persisted row, wrapping the raw key and order id in their value
     * types.
     */
    public SmilePayInitialize(AutoSmilePayInitializeWithBLOBs smilePayInitialize){
        // The key is wrapped in SmilePayInitializeId only when the row has one, so a row with a
        // null id leaves the entity id unset instead of holding a wrapper around null.
        if(smilePayInitialize.getId() != null){
             this.setId(new SmilePayInitializeId(smilePayInitialize.getId()));
        }
        this.zimInitClientData = smilePayInitialize.getZimInitClientData();
        this.terminalParams = smilePayInitialize.getTerminalParams();
        this.metainfo = smilePayInitialize.getMetainfo();
        this.orderAuthorizationPayId = smilePayInitialize.getOrderAuthorizationPayId();
        this.freezeId = smilePayInitialize.getFreezeId();
        // The same guard applies to the order id: a null column leaves orderId null, so callers
        // must check getOrderId before unwrapping it, as the repository's update does.
        if(smilePayInitialize.getOrderId() != null){
            this.orderId = new OrderId(smilePayInitialize.getOrderId());
        }
        // The remaining columns are copied unchanged, including both timestamps, so updateTime
        // shows the stored value and not the time the row was loaded.
        this.totalAmount = smilePayInitialize.getTotalAmount();
        this.deviceNum = smilePayInitialize.getDeviceNum();
        this.certNo = smilePayInitialize.getCertNo();
        this.certName = smilePayInitialize.getCertName();
        this.bizType = smilePayInitialize.getBizType();
        this.storeCode = smilePayInitialize.getStoreCode();
        this.alipayStoreCode = smilePayInitialize.getAlipayStoreCode();
        this.phoneNumber = smilePayInitialize.getPhoneNumber();
        this.scene = smilePayInitialize.getScene();
        this.zimId = smilePayInitialize.getZimId();
        this.createTime = smilePayInitialize.getCreateTime();
        this.updateTime = smilePayInitialize.getUpdateTime();
    }

}
