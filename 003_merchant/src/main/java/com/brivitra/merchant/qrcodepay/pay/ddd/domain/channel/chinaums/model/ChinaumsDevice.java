/*
 * Domain entity for a card terminal device, registered under a merchant and that merchant's
 * signing record. ChinaumsPayTransaction matches the device code against a terminal number. The
 * entity exposes getters only, so its fields do not change after construction.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;

import java.util.Date;

public class ChinaumsDevice extends Entity<ChinaumsDeviceId> {

	private MerchantId merchantId;

	private SignChinaumsMerchantId signChainumsMerchantId;

	private String deviceCode;

	private Date createTime;

	private Date updateTime;

	/**
	 * Rebuilds a device whose id is already known, such as one loaded from storage.
	 */
	public ChinaumsDevice(ChinaumsDeviceId chinaumsDeviceId, MerchantId merchantId,
			SignChinaumsMerchantId signChainumsMerchantId, String deviceCode, Date createTime, Date updateTime) {
		this.setId(chinaumsDeviceId);
		this.merchantId = merchantId;
		this.signChainumsMerchantId = signChainumsMerchantId;
		this.deviceCode = deviceCode;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}

	public MerchantId getMerchantId() {
		return merchantId;
	}

	public SignChinaumsMerchantId getSignChainumsMerchantId() {
		return signChainumsMerchantId;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	/**
	 * Builds a device without an id, so getId stays unset for an instance made by this
	 * constructor.
	 */
	public ChinaumsDevice(MerchantId merchantId,
			SignChinaumsMerchantId signChainumsMerchantId, String deviceCode, Date createTime, Date updateTime) {
		this.merchantId = merchantId;
		this.signChainumsMerchantId = signChainumsMerchantId;
		this.deviceCode = deviceCode;
		this.createTime = createTime;
		this.updateTime = updateTime;
	}
	
}
