/*
 * Product audit entity linking a merchant and a product to an audit Status and an Enable flag,
 * with creation and update times. Status and Enable are converted from stored byte codes by their
 * lookup methods, and each lookup throws IllegalArgumentException when no constant matches. The
 * mutators overwrite state and refresh updateTime without enforcing any transition order.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.apache.commons.lang.Validate;

@Getter
@AllArgsConstructor
public class ProductAudit extends Entity<ProductAuditId> {

    private MerchantId merchantId;

    private ProductId productId;

    private Status status;

    private Enable enable;

    private Date createTime;

    private Date updateTime;


    /**
     * Rebuild path with the id and both timestamps supplied. Lombok's all-args constructor covers
     * the same fields except the id.
     */
    public ProductAudit(ProductAuditId productAuditId, MerchantId merchantId, ProductId productId, Status status,
                        Enable enable, Date createTime, Date updateTime) {
        setId(productAuditId);
        this.merchantId = merchantId;
        this.productId = productId;
        this.status = status;
        this.enable = enable;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

    /**
     * New-audit path: the id and enable stay null, and both timestamps are set to now.
     */
    public ProductAudit(MerchantId merchantId, ProductId productId, Status status) {
        this.merchantId = merchantId;
        this.productId = productId;
        this.status = status;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

    public void updateStatus(Status status) {
        this.status = status;
        this.updateTime = new Date();
    }
    
    /**
     * Sets both flags at once and refreshes updateTime. This is how an audit built with the
     * three-argument constructor gets a non-null enable.
     */
    public void update(Enable enable, Status status) {
        this.enable = enable;
        this.status = status;
        this.updateTime = new Date();
    }

    public static enum Status {
        /**
         * 无状态
         */
        NOSTATUS("无状态", (byte) 0),
        /**
         * 开通申请
         */
        OPENED("开通申请", (byte) 1),
        /**
         * 已提交申请
         */
        SUBMIT("已提交申请", (byte) 2),
        /**
         * 开通通过
         */
        SUCCESS("开通通过", (byte) 3),

        /**
         * 开通失败
         */
        FAIL("开通失败", (byte) 4);

        public final String name;
        public final byte value;

        Status(String name, byte value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Linear search over the five codes; for example, 3 gives SUCCESS, and any byte outside 0
         * to 4 throws IllegalArgumentException.
         */
        public static Status getStatus(byte value) {
            Validate.notNull(value);
            for (Status status : Status.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("审核状态为空");
        }
        
		public String getName() {
			return name;
		}

		public byte getValue() {
			return value;
		}
    }
    /**
     *商品启用状态
     */
    public static enum Enable {
        /**
         * 未启用
         */
    	NOTENABLED("未启用",(byte) 0),
    	/**
    	 * 已启用
    	 */
    	ENABLED("已启用",(byte) 1);
    	
    	private String name;
    	private Byte value;
    	
    	Enable(String name, Byte value) {
			this.name = name;
			this.value = value;
		}
    	
    	/**
    	 * A null argument fails Validate.notNull with IllegalArgumentException before the search
    	 * runs, and a value that finds no match throws as well.
    	 */
    	public static Enable getEnable(Byte value) {
			Validate.notNull(value);
			for (Enable enable : Enable.values()) {
				if(enable.value == value) {
					return enable;
				}
			}
			throw new IllegalArgumentException("启用状态为空");
		}
    	
		public String getName() {
			return name;
		}
        
        public Byte getValue() {
			return value;
		}
	}

}
