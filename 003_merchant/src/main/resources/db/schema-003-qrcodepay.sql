-- Tables of the qrcodepay part (003_merchant): pay, pre-authorisation, face pay, CJ pay and Alipay sign records.

-- AutoFaceGoodsBarcodeRuleMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.AutoFaceGoodsBarcodeRule)
CREATE TABLE IF NOT EXISTS `auto_face_goods_barcode_rule` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InFaceOrderGoodsMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderGoods)
CREATE TABLE IF NOT EXISTS `in_face_order_goods` (
  `update_time` DATETIME NULL,
  `create_time` DATETIME NULL,
  `serial` VARCHAR(255) NULL,
  `bar_code` VARCHAR(255) NULL,
  `goods_total_original_price` DECIMAL(18,2) NULL,
  `goods_total_price` DECIMAL(18,2) NULL,
  `goods_count` DOUBLE NULL,
  `price` DECIMAL(18,2) NULL,
  `original_price` DECIMAL(18,2) NULL,
  `attributes` VARCHAR(255) NULL,
  `goods_name` VARCHAR(255) NULL,
  `face_order_id` BIGINT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InFaceOrderMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrder)
CREATE TABLE IF NOT EXISTS `in_face_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_status` INT NULL,
  `store_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InFaceThirdUrlMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceThirdUrl)
CREATE TABLE IF NOT EXISTS `in_face_third_url` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InGoodsAttributeItemMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsAttributeItem)
CREATE TABLE IF NOT EXISTS `in_goods_attribute_item` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InGoodsAttributeMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsAttribute)
CREATE TABLE IF NOT EXISTS `in_goods_attribute` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InGoodsMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoods)
CREATE TABLE IF NOT EXISTS `in_goods` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- InGoodsSkuMapper (com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InGoodsSku)
CREATE TABLE IF NOT EXISTS `in_goods_sku` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderCjPayMapper (com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjPay)
CREATE TABLE IF NOT EXISTS `auto_order_cj_pay` (
  `update_time` DATETIME NULL,
  `create_time` DATETIME NULL,
  `order_id` BIGINT NULL,
  `pay_entry` TINYINT NULL,
  `transaction_number` VARCHAR(255) NULL,
  `status` VARCHAR(255) NULL,
  `pay_time` VARCHAR(255) NULL,
  `discount_fee` DECIMAL(18,2) NULL,
  `real_pay_fee` DECIMAL(18,2) NULL,
  `paid_in_fee` DECIMAL(18,2) NULL,
  `payer_id` VARCHAR(255) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderCjRefundMapper (com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjRefund)
CREATE TABLE IF NOT EXISTS `auto_order_cj_refund` (
  `update_time` DATETIME NULL,
  `create_time` DATETIME NULL,
  `order_id` BIGINT NULL,
  `order_refund_id` BIGINT NULL,
  `refund_transaction_number` VARCHAR(255) NULL,
  `status` VARCHAR(255) NULL,
  `refund_discount_fee` DECIMAL(18,2) NULL,
  `refund_real_pay_fee` DECIMAL(18,2) NULL,
  `refund_paid_in_fee` DECIMAL(18,2) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoSignCjPayMerchantMapper (com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoSignCjPayMerchant)
CREATE TABLE IF NOT EXISTS `auto_sign_cj_pay_merchant` (
  `status` TINYINT NULL,
  `merchant_id` BIGINT NULL,
  `channel_merchant_no` VARCHAR(32) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderAliPayMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPay)
CREATE TABLE IF NOT EXISTS `auto_order_ali_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_id` BIGINT NULL,
  `ali_isv_id` BIGINT NULL,
  `trade_no` TEXT NULL,
  `buyer_logon_id` TEXT NULL,
  `total_amount` DECIMAL(18,2) NULL,
  `receipt_amount` DECIMAL(18,2) NULL,
  `buyer_pay_amount` DECIMAL(18,2) NULL,
  `point_amount` DECIMAL(18,2) NULL,
  `invoice_amount` DECIMAL(18,2) NULL,
  `card_balance` DECIMAL(18,2) NULL,
  `store_name` TEXT NULL,
  `buyer_user_id` TEXT NULL,
  `discount_goods_detail` TEXT NULL,
  `fund_bill_list` TEXT NULL,
  `create_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  `mdiscount_amount` DECIMAL(18,2) NULL,
  `discount_amount` DECIMAL(18,2) NULL,
  `trade_status` TEXT NULL,
  `trans_currency` TEXT NULL,
  `settle_currency` TEXT NULL,
  `pay_currency` TEXT NULL,
  `settle_amount` DECIMAL(18,2) NULL,
  `pay_amount` DECIMAL(18,2) NULL,
  `settle_trans_rate` DECIMAL(18,2) NULL,
  `trans_pay_rate` DECIMAL(18,2) NULL,
  `charge_amount` DECIMAL(18,2) NULL,
  `gmt_payment` DATETIME NULL,
  `send_pay_date` DATETIME NULL,
  `store_id` TEXT NULL,
  `terminal_id` TEXT NULL,
  `voucher_detail_list` TEXT NULL,
  `charge_flags` TEXT NULL,
  `business_params` TEXT NULL,
  `settlement_id` TEXT NULL,
  `auth_trade_pay_mode` TEXT NULL,
  `buyer_user_type` TEXT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderAliRefundMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefund)
CREATE TABLE IF NOT EXISTS `auto_order_ali_refund` (
  `trade_no` TEXT NULL,
  `buyer_logon_id` TEXT NULL,
  `fund_change` TEXT NULL,
  `store_name` TEXT NULL,
  `buyer_user_id` TEXT NULL,
  `send_back_fee` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  `refund_detail_item_list` TEXT NULL,
  `refund_fee` DECIMAL(18,2) NULL,
  `refund_currency` TEXT NULL,
  `gmt_refund_pay` DATETIME NULL,
  `refund_preset_paytool_list` TEXT NULL,
  `refund_settlement_id` TEXT NULL,
  `refund_charge_amount` DECIMAL(18,2) NULL,
  `present_refund_buyer_amount` DECIMAL(18,2) NULL,
  `present_refund_discount_amount` DECIMAL(18,2) NULL,
  `present_refund_mdiscount_amount` DECIMAL(18,2) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_refund_id` BIGINT NULL,
  `pay_amount` DECIMAL(18,2) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderRefundMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefund)
CREATE TABLE IF NOT EXISTS `auto_order_refund` (
  `refund_amount` DECIMAL(18,2) NULL,
  `pay_entry` TINYINT NULL,
  `settlement_refund_fee` DECIMAL(18,2) NULL,
  `status` TINYINT NULL,
  `update_time` DATETIME NULL,
  `refund_discount_amount` DECIMAL(18,2) NULL,
  `refund_merchant_amount` DECIMAL(18,2) NULL,
  `refund_buyer_amount` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `refund_time` DATETIME NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_id` BIGINT NULL,
  `order_transcation_id` BIGINT NULL,
  `merchant_id` BIGINT NULL,
  `merchant_user_id` BIGINT NULL,
  `store_id` BIGINT NULL,
  `refund_order_number` VARCHAR(255) NULL,
  `refunder` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- The one refund table of every channel: agent_order_refund and in_order_refund are views of it.

-- AutoOrderTransConfigMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransConfig)
CREATE TABLE IF NOT EXISTS `auto_order_trans_config` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderTransRecordMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransRecord)
CREATE TABLE IF NOT EXISTS `auto_order_trans_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  `transaction_nunber` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderWxPayMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPay)
CREATE TABLE IF NOT EXISTS `auto_order_wx_pay` (
  `total_amount` DECIMAL(18,2) NULL,
  `transaction_id` VARCHAR(255) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME NULL,
  `order_id` BIGINT NULL,
  `wx_isv_id` BIGINT NULL,
  `coupon_count` INT NULL,
  `update_time` DATETIME NULL,
  `coupon_fee` DECIMAL(18,2) NULL,
  `cash_fee` DECIMAL(18,2) NULL,
  `cash_fee_type` VARCHAR(255) NULL,
  `fee_type` VARCHAR(255) NULL,
  `bank_type` VARCHAR(255) NULL,
  `sub_is_subscribe` VARCHAR(255) NULL,
  `sub_openid` VARCHAR(255) NULL,
  `is_subscribe` VARCHAR(255) NULL,
  `openid` VARCHAR(255) NULL,
  `return_msg` VARCHAR(255) NULL,
  `appid` VARCHAR(255) NULL,
  `sub_appid` VARCHAR(255) NULL,
  `mch_id` VARCHAR(255) NULL,
  `sub_mch_id` VARCHAR(255) NULL,
  `device_info` VARCHAR(255) NULL,
  `attach` VARCHAR(255) NULL,
  `time_end` VARCHAR(255) NULL,
  `settlement_total_fee` DECIMAL(18,2) NULL,
  `detail` VARCHAR(255) NULL,
  `trade_state_desc` VARCHAR(255) NULL,
  `version` VARCHAR(255) NULL,
  `promotion_detail` TEXT NULL,
  `coupon_data` TEXT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoOrderWxRefundMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxRefund)
CREATE TABLE IF NOT EXISTS `auto_order_wx_refund` (
  `order_refund_id` BIGINT NULL,
  `refund_id` VARCHAR(255) NULL,
  `refund_channel` VARCHAR(255) NULL,
  `refund_fee_type` VARCHAR(255) NULL,
  `cash_refund_fee` DECIMAL(18,2) NULL,
  `cash_refund_fee_type` VARCHAR(255) NULL,
  `coupon_refund_fee` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  `transaction_id` VARCHAR(255) NULL,
  `settlement_total_fee` DECIMAL(18,2) NULL,
  `fee_type` VARCHAR(255) NULL,
  `cash_fee` DECIMAL(18,2) NULL,
  `refund_fee` DECIMAL(18,2) NULL,
  `refund_count` INT NULL,
  `total_refund_count` INT NULL,
  `mch_id` VARCHAR(255) NULL,
  `sub_appid` VARCHAR(255) NULL,
  `appid` VARCHAR(255) NULL,
  `sub_mch_id` VARCHAR(255) NULL,
  `refund_data` VARCHAR(255) NULL,
  `coupon_refund_count` INT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoPreAuthFreezeAliMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAli)
CREATE TABLE IF NOT EXISTS `auto_pre_auth_freeze_ali` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_title` VARCHAR(255) NULL,
  `cancel_time` DATETIME NULL,
  `auth_code_type` VARCHAR(255) NULL,
  `out_auth_order_num` VARCHAR(255) NULL,
  `out_operation_num` VARCHAR(255) NULL,
  `pay_timeout` VARCHAR(255) NULL,
  `payee_user_id` VARCHAR(255) NULL,
  `product_code` VARCHAR(255) NULL,
  `ali_auth_order_num` VARCHAR(255) NULL,
  `gmt_trans` DATETIME NULL,
  `payer_user_id` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  `ali_operation_num` VARCHAR(255) NULL,
  `payer_logon_id` VARCHAR(255) NULL,
  `cancel_remark` VARCHAR(255) NULL,
  `freeze_id` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoPreAuthFreezeMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze)
CREATE TABLE IF NOT EXISTS `auto_pre_auth_freeze` (
  `status` TINYINT NULL,
  `auth_no` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  `out_auth_no` VARCHAR(255) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `amount` DECIMAL(18,2) NULL,
  `auth_code` VARCHAR(255) NULL,
  `freeze_time` DATETIME NULL,
  `note` VARCHAR(255) NULL,
  `merchant_user_id` BIGINT NULL,
  `merchant_id` BIGINT NULL,
  `pay_entry` TINYINT NULL,
  `pay_type` TINYINT NULL,
  `pay_terminal` TINYINT NULL,
  `create_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoPreAuthFreezeThirdMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeThird)
CREATE TABLE IF NOT EXISTS `auto_pre_auth_freeze_third` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoPreAuthFreezeWxMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeWx)
CREATE TABLE IF NOT EXISTS `auto_pre_auth_freeze_wx` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `deposit` VARCHAR(255) NULL,
  `body` VARCHAR(255) NULL,
  `out_trade_no` VARCHAR(255) NULL,
  `total_fee` DECIMAL(18,2) NULL,
  `fee_type` VARCHAR(255) NULL,
  `spbill_create_ip` VARCHAR(255) NULL,
  `sign_type` VARCHAR(255) NULL,
  `freeze_id` VARCHAR(255) NULL,
  `openid` VARCHAR(255) NULL,
  `is_subscribe` VARCHAR(255) NULL,
  `sub_openid` VARCHAR(255) NULL,
  `sub_is_subscribe` VARCHAR(255) NULL,
  `trade_type` VARCHAR(255) NULL,
  `bank_type` VARCHAR(255) NULL,
  `cash_fee_type` VARCHAR(255) NULL,
  `transaction_id` VARCHAR(255) NULL,
  `attach` VARCHAR(255) NULL,
  `time_end` VARCHAR(255) NULL,
  `device_info` VARCHAR(255) NULL,
  `promotion_detail` VARCHAR(255) NULL,
  `cash_fee` DECIMAL(18,2) NULL,
  `settlement_total_fee` DECIMAL(18,2) NULL,
  `coupon_fee` DECIMAL(18,2) NULL,
  `consume_fee` DECIMAL(18,2) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoPreAuthPayMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPay)
CREATE TABLE IF NOT EXISTS `auto_pre_auth_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  `order_id` BIGINT NULL,
  `freeze_id` BIGINT NULL,
  `amount` DECIMAL(18,2) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoPreAuthUnfreezeMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze)
CREATE TABLE IF NOT EXISTS `auto_pre_auth_unfreeze` (
  `status` TINYINT NULL,
  `out_operation_num` VARCHAR(255) NULL,
  `ali_auth_order_num` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  `amount` DECIMAL(18,2) NULL,
  `remark` VARCHAR(255) NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME NULL,
  `ali_operation_num` VARCHAR(255) NULL,
  `gmt_trans` DATETIME NULL,
  `merchant_id` BIGINT NULL,
  `freeze_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoSmilePayInitializeMapper (com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitialize)
CREATE TABLE IF NOT EXISTS `auto_smile_pay_initialize` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_id` BIGINT NULL,
  `update_time` DATETIME NULL,
  `order_authorization_pay_id` BIGINT NULL,
  `freeze_id` BIGINT NULL,
  `total_amount` DECIMAL(18,2) NULL,
  `device_num` VARCHAR(255) NULL,
  `cert_no` VARCHAR(255) NULL,
  `cert_name` VARCHAR(255) NULL,
  `biz_type` VARCHAR(255) NULL,
  `store_code` VARCHAR(255) NULL,
  `alipay_store_code` VARCHAR(255) NULL,
  `phone_number` VARCHAR(255) NULL,
  `scene` VARCHAR(255) NULL,
  `zim_id` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `zim_init_client_data` TEXT NULL,
  `terminal_params` TEXT NULL,
  `metainfo` TEXT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoAliAuthTokenMerchantMapper (com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchant)
CREATE TABLE IF NOT EXISTS `auto_ali_auth_token_merchant` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `app_auth_token` VARCHAR(255) NULL,
  `app_id` VARCHAR(255) NULL,
  `merchant_id` BIGINT NULL,
  `user_id` VARCHAR(255) NULL,
  `app_refresh_token` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- AutoAuthorizationMerchantRecordMapper (com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAuthorizationMerchantRecord)
CREATE TABLE IF NOT EXISTS `auto_authorization_merchant_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `update_time` DATETIME NULL,
  `merchant_id` BIGINT NULL,
  `agent_id` BIGINT NULL,
  `manager_id` BIGINT NULL,
  `ali_user_id` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
