-- Stand-in for the maker's platform data library: the tables of com.brivinia.partner.platform.

CREATE TABLE IF NOT EXISTS `agent_activities` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_name` VARCHAR(255) NULL,
  `apply_status` TINYINT NULL,
  `display_status` TINYINT NULL,
  `display_time` INT NULL,
  `end_time` DATETIME NULL,
  `loop_status` TINYINT NULL,
  `merchant_id` BIGINT NULL,
  `start_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_games_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `activity_interactive_id` BIGINT NULL,
  `activity_user_id` BIGINT NULL,
  `round` VARCHAR(255) NULL DEFAULT '0',
  `team` VARCHAR(255) NULL,
  `times` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_hand_painted` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `activity_user_id` BIGINT NULL,
  `sign_pictures` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_interactive` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `activity_interactive_setting_id` BIGINT NULL DEFAULT -1,
  `interactive_mode_id` BIGINT NULL,
  `status` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_interactive_setting` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_interactive_id` BIGINT NULL,
  `config_key` VARCHAR(1024) NULL,
  `config_value` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_lottery_records` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `activity_user_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_msg` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `activity_user_id` BIGINT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  `msg` VARCHAR(1024) NULL,
  `news_image_url` VARCHAR(1024) NULL,
  `status` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_setting` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `apply_status` TINYINT NULL,
  `display_status` TINYINT NULL,
  `display_time` INT NULL,
  `loop_status` TINYINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_sign_in` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `activity_user_id` BIGINT NULL,
  `status` VARCHAR(255) NULL DEFAULT '0',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_activity_user` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `activity_id` BIGINT NULL,
  `headimgurl` VARCHAR(1024) NULL,
  `nickname` VARCHAR(255) NULL,
  `openid` VARCHAR(255) NULL,
  `sex` VARCHAR(255) NULL,
  `sign_in_time` DATETIME NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_ali_pay_merchant` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `address` VARCHAR(1024) NULL,
  `ali_isv_id` BIGINT NULL,
  `apply_id` VARCHAR(255) NULL,
  `audit_images` VARCHAR(1024) NULL,
  `audit_status` VARCHAR(255) NULL,
  `auth_letter` VARCHAR(255) NULL,
  `avg_price` DECIMAL(18,2) NULL,
  `box` VARCHAR(255) NULL,
  `branch_shop_name` VARCHAR(255) NULL,
  `brand_logo` VARCHAR(255) NULL,
  `brand_name` VARCHAR(255) NULL,
  `business_certificate` VARCHAR(255) NULL,
  `business_certificate_expires` VARCHAR(255) NULL,
  `business_time` DATETIME NULL,
  `category_id` BIGINT NULL,
  `city_code` VARCHAR(255) NULL,
  `contact_number` VARCHAR(255) NULL,
  `district_code` VARCHAR(255) NULL,
  `error_msg` VARCHAR(1024) NULL,
  `implement_id` BIGINT NULL,
  `is_operating_online` VARCHAR(255) NULL,
  `isv_uid` BIGINT NULL,
  `latitude` VARCHAR(255) NULL,
  `licence` VARCHAR(255) NULL,
  `licence_code` VARCHAR(255) NULL,
  `licence_expires` VARCHAR(255) NULL,
  `licence_name` VARCHAR(255) NULL,
  `longitude` VARCHAR(255) NULL,
  `main_image` VARCHAR(1024) NULL,
  `main_shop_name` VARCHAR(255) NULL,
  `merchant_id` BIGINT NULL,
  `no_smoking` VARCHAR(255) NULL,
  `notify_mobile` VARCHAR(255) NULL,
  `online_url` VARCHAR(1024) NULL,
  `other_authorization` VARCHAR(255) NULL,
  `parking` VARCHAR(255) NULL,
  `pay_channel_id` INT NULL DEFAULT 4, -- the Alipay channel, which /alipay-apply/apply signs and its authorisation enables
  `pay_status` TINYINT NULL,
  `province_code` VARCHAR(255) NULL,
  `request_id` BIGINT NULL,
  `shop_id` VARCHAR(255) NULL,
  `status` TINYINT NULL,
  `store_id` BIGINT NULL,
  `value_added` VARCHAR(255) NULL,
  `wifi` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_ali_refresh_token` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `expires_time` DATETIME NULL,
  `merchant_id` BIGINT NULL,
  `refresh_token` VARCHAR(1024) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_ali_reward_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `reward_order_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_app_version` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `version` VARCHAR(255) NULL,
  `download_url` VARCHAR(1024) NULL,
  `upgrade_note` TEXT NULL,
  `create_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The app's newest version, which the version check and the download pages give.
INSERT IGNORE INTO `agent_app_version` (`id`, `version`, `download_url`, `upgrade_note`, `create_time`)
  VALUES (1, '1.0.0', 'http://127.0.0.1:8080/download/android', 'First release', '2026-08-01 00:00:00');

CREATE TABLE IF NOT EXISTS `agent_client_token` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `cid` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `device_type` TINYINT NULL,
  `mac_code` VARCHAR(255) NULL,
  `merchant_user_id` BIGINT NULL,
  `token` VARCHAR(1024) NULL,
  `version` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_customer_advice` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `content` VARCHAR(1024) NULL,
  `merchant_user_id` BIGINT NULL,
  `title` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_decrypt_discount_card` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `discount_card_id` BIGINT NULL,
  `discount_number` VARCHAR(255) NULL,
  `merchant_id` BIGINT NULL,
  `status` VARCHAR(255) NULL,
  `store_id` BIGINT NULL,
  `store_user_id` BIGINT NULL,
  `description` TEXT NULL,
  `note` TEXT NULL,
  `create_time` DATETIME NULL DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_discount_card` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `base_code_type` VARCHAR(255) NULL,
  `begin_timestamp` DATETIME NULL,
  `brand_name` VARCHAR(255) NULL,
  `business_service` VARCHAR(255) NULL,
  `can_give_friend` TINYINT NULL,
  `can_share` TINYINT NULL,
  `can_use_with_other_discount` TINYINT NULL,
  `code_type` TINYINT NULL,
  `color` VARCHAR(255) NULL,
  `custom_url` VARCHAR(1024) NULL,
  `custom_url_name` VARCHAR(255) NULL,
  `custom_url_sub_title` VARCHAR(255) NULL,
  `discount` VARCHAR(255) NULL,
  `discount_number` VARCHAR(255) NULL,
  `end_timestamp` DATETIME NULL,
  `get_limit` VARCHAR(255) NULL,
  `gift` VARCHAR(255) NULL,
  `is_delete` VARCHAR(255) NULL,
  `least_cost` VARCHAR(255) NULL,
  `logo_url` VARCHAR(1024) NULL,
  `merchant_id` BIGINT NULL,
  `notice` VARCHAR(255) NULL,
  `public_name_id` VARCHAR(255) NULL,
  `qrcode_url` VARCHAR(1024) NULL,
  `quantity` INT NULL,
  `reduce_cost` VARCHAR(255) NULL,
  `service_phone` VARCHAR(255) NULL,
  `status` TINYINT NULL,
  `time_limit` VARCHAR(255) NULL,
  `title` VARCHAR(255) NULL,
  `total_quantity` VARCHAR(255) NULL,
  `date_info` TEXT NULL,
  `deal_detail` TEXT NULL,
  `default_detail` TEXT NULL,
  `description` TEXT NULL,
  `verify_cnt` INT NULL DEFAULT 0,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_interactive_mode` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `game_location` VARCHAR(255) NULL,
  `screem_location` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- The interactive modes an activity can use (ids as WxActivityServiceImpl names them: 4, 5 and 7 are no games, 6 is the
-- team game), with the guest's page and the screen's page that WxActivityController renders.
INSERT IGNORE INTO agent_interactive_mode (id, game_location, screem_location) VALUES
  (1, 'sign_in/wx-phone/interactive-game', 'sign_in/interactive-screen'), (2, 'sign_in/wx-phone/interactive-game', 'sign_in/interactive-screen'),
  (3, 'sign_in/wx-phone/interactive-game', 'sign_in/interactive-screen'), (4, 'sign_in/wx-phone/interactive-game', 'sign_in/wx-activity-wall'),
  (5, 'sign_in/wx-phone/interactive-game', 'sign_in/wx-lucky-draw'), (6, 'sign_in/wx-phone/wx-tug-of-war', 'sign_in/interactive-screen'),
  (7, 'sign_in/wx-phone/interactive-game', 'sign_in/interactive-screen');

CREATE TABLE IF NOT EXISTS `agent_la_cara_device` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `device_code` VARCHAR(255) NULL,
  `merchant_id` BIGINT NULL,
  `sign_la_cara_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_manager` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- `agent_merchant` is a view of in_merchant (schema-partner-brivitra.sql): one table for the rows the program writes.

CREATE TABLE IF NOT EXISTS `agent_merchant_component` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `code` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `description` VARCHAR(1024) NULL,
  `is_index` TINYINT NULL,
  `menu_sort` INT NULL,
  `name` VARCHAR(255) NULL,
  `parent_id` BIGINT NULL,
  `plat` TINYINT NULL,
  `product_id` BIGINT NULL,
  `state` VARCHAR(255) NULL,
  `type` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  `url` VARCHAR(1024) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_merchant_component_menu_has_product` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_component_id` INT NULL,
  `product_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_merchant_key` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `appid` VARCHAR(255) NULL,
  `appsecret` VARCHAR(1024) NULL,
  `create_time` DATETIME NULL,
  `merchant_id` BIGINT NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_merchant_role` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `code` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `name` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_merchant_role_has_merchant_component` (
  `merchant_component_id` BIGINT NOT NULL,
  `merchant_role_id` BIGINT NOT NULL,
  PRIMARY KEY (`merchant_component_id`, `merchant_role_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_merchant_use_product` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  `product_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- `agent_merchant_user` is a view of in_merchant_user (schema-partner-brivitra.sql): one table for the rows the program writes.

CREATE TABLE IF NOT EXISTS `agent_merchant_user_has_merchant_role` (
  `merchant_role_id` BIGINT NOT NULL,
  `merchant_user_id` BIGINT NOT NULL,
  PRIMARY KEY (`merchant_role_id`, `merchant_user_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_ali_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `ali_isv_id` BIGINT NULL,
  `create_time` DATETIME NULL,
  `order_id` BIGINT NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_ali_refund` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `buyer_logon_id` VARCHAR(255) NULL,
  `buyer_user_id` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `fund_change` VARCHAR(255) NULL,
  `order_refund_id` BIGINT NULL,
  `refund_detail_item_list` VARCHAR(255) NULL,
  `send_back_fee` DECIMAL(18,2) NULL,
  `store_name` VARCHAR(255) NULL,
  `trade_no` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_la_cara_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `appid` VARCHAR(255) NULL,
  `authcode` VARCHAR(255) NULL,
  `batchbillno` VARCHAR(255) NULL,
  `batchno` VARCHAR(255) NULL,
  `card_org` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `merid` VARCHAR(255) NULL,
  `order_id` BIGINT NULL,
  `orderid_scan` VARCHAR(255) NULL,
  `pay_tp` VARCHAR(255) NULL,
  `reason` VARCHAR(255) NULL,
  `refernumber` VARCHAR(255) NULL,
  `systraceno` VARCHAR(255) NULL,
  `termid` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_lacara_refund` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `refund_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `agent_id` BIGINT NULL,
  `amount` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `discount` DECIMAL(18,6) NULL,
  `mch_discount` DECIMAL(18,6) NULL DEFAULT 0,
  `member_id` BIGINT NULL,
  `merchant_id` BIGINT NULL,
  `merchant_user_id` BIGINT NULL,
  `order_number` VARCHAR(255) NULL,
  `other_discount` DECIMAL(18,6) NULL DEFAULT 0,
  `paid_in_amount` DECIMAL(18,2) NULL,
  `pay_channel_id` INT NULL,
  `pay_entry` TINYINT NULL,
  `pay_terminal` TINYINT NULL,
  `pay_time` DATETIME NULL,
  `pay_type` TINYINT NULL,
  `prorata` DOUBLE NULL,
  `qrcode_id` BIGINT NULL DEFAULT 0,
  `real_pay_amount` DECIMAL(18,2) NULL,
  `refund_amount` DECIMAL(18,2) NULL DEFAULT 0,
  `refund_count` INT NULL DEFAULT 0,
  `refund_time` DATETIME NULL,
  `settlement_refund_fee` DECIMAL(18,2) NULL DEFAULT 0,
  `settlement_total_fee` DECIMAL(18,2) NULL,
  `status` TINYINT NULL,
  `store_id` BIGINT NULL,
  `store_user_id` BIGINT NULL,
  `sub_prorata` DOUBLE NULL,
  `update_time` DATETIME NULL,
  `attach` TEXT NULL,
  `body` TEXT NULL,
  `detail` TEXT NULL,
  `note` TEXT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_pay_third` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_id` BIGINT NULL,
  `out_trade_no` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The refunds of every channel are one table, auto_order_refund (schema-003-qrcodepay.sql); this name is a view of it.
CREATE OR REPLACE VIEW `agent_order_refund` AS SELECT * FROM `auto_order_refund`;

CREATE TABLE IF NOT EXISTS `agent_order_refund_third` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `order_refund_id` BIGINT NULL,
  `out_trade_no` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_transaction` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `amount` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `end_time` DATETIME NULL,
  `order_id` BIGINT NULL,
  `pay_channel_id` BIGINT NULL,
  `pay_entry` TINYINT NULL,
  `status` TINYINT NULL,
  `type` TINYINT NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_wx_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `bank_type` VARCHAR(255) NULL,
  `cash_fee` DECIMAL(18,2) NULL,
  `cash_fee_type` VARCHAR(255) NULL,
  `coupon_fee` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `fee_type` VARCHAR(255) NULL,
  `is_subscribe` VARCHAR(255) NULL,
  `openid` VARCHAR(255) NULL,
  `order_id` BIGINT NULL,
  `promotion_detail` VARCHAR(1024) NULL,
  `return_msg` VARCHAR(1024) NULL,
  `sub_is_subscribe` VARCHAR(255) NULL,
  `sub_openid` VARCHAR(255) NULL,
  `transaction_id` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  `wx_isv_id` BIGINT NULL,
  `type` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_xing_ye_pay` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `appid` VARCHAR(255) NULL,
  `attach` VARCHAR(255) NULL,
  `bank_billno` VARCHAR(255) NULL,
  `bank_type` VARCHAR(255) NULL,
  `buyer_logon_id` VARCHAR(64) NULL,
  `buyer_pay_amount` VARCHAR(32) NULL,
  `buyer_user_id` VARCHAR(64) NULL,
  `coupon_fee` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `device_info` VARCHAR(1024) NULL,
  `err_msg` VARCHAR(1024) NULL,
  `fund_bill_list` VARCHAR(255) NULL,
  `invoice_amount` VARCHAR(32) NULL,
  `is_subscribe` VARCHAR(255) NULL,
  `message` VARCHAR(1024) NULL,
  `openid` VARCHAR(255) NULL,
  `order_id` BIGINT NULL,
  `out_transaction_id` VARCHAR(64) NULL,
  `pay_info` VARCHAR(1024) NULL,
  `point_amount` VARCHAR(32) NULL,
  `receipt_amount` VARCHAR(32) NULL,
  `sub_appid` VARCHAR(255) NULL,
  `sub_is_subscribe` VARCHAR(255) NULL,
  `time_end` VARCHAR(255) NULL,
  `total_fee` DECIMAL(18,2) NULL,
  `trade_state` VARCHAR(255) NULL,
  `trade_type` VARCHAR(255) NULL,
  `transaction_id` VARCHAR(64) NULL,
  `update_time` DATETIME NULL,
  `uuid` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_order_xingye_refund` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `cash_refund_fee` DECIMAL(18,2) NULL,
  `coupon_refund_fee` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `order_refund_id` BIGINT NULL,
  `refund_channel` VARCHAR(255) NULL,
  `refund_id` VARCHAR(64) NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_pay_channel` (
  `id` INT NOT NULL AUTO_INCREMENT,
  `clazz` VARCHAR(255) NULL,
  `name` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_pay_merchant_channel` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `is_signed` TINYINT NULL,
  `merchant_id` BIGINT NULL,
  `pay_channel_id` INT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_pay_merchant_conf` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  `pay_channel_id` BIGINT NULL,
  `pay_entry` TINYINT NULL,
  `pay_type` TINYINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_pay_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `channel` VARCHAR(255) NULL,
  `create_time` DATETIME NULL,
  `discount_amount` DECIMAL(18,6) NULL,
  `merchant_id` BIGINT NULL,
  `merchant_user_id` BIGINT NULL,
  `order_amount` DECIMAL(18,2) NULL,
  `order_number` VARCHAR(255) NULL,
  `out_trade_no` VARCHAR(255) NULL,
  `paid_in_amount` DECIMAL(18,2) NULL,
  `pay_time` DATETIME NULL,
  `real_pay_amount` DECIMAL(18,2) NULL,
  `refund_amount` DECIMAL(18,2) NULL,
  `refund_time` DATETIME NULL,
  `status` TINYINT NULL,
  `store_id` BIGINT NULL,
  `store_user_id` BIGINT NULL,
  `type` TINYINT NULL,
  `attach` TEXT NULL,
  `note` TEXT NULL,
  `order_body` TEXT NULL,
  `order_detail` TEXT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_product` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME NULL,
  `description` VARCHAR(1024) NULL,
  `name` VARCHAR(255) NULL,
  `update_time` DATETIME NULL,
  `icon` VARCHAR(1024) NULL,
  `product_type_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- `agent_product_audit` is a view of in_product_audit (schema-partner-brivitra.sql): one table for the rows the program writes.

CREATE TABLE IF NOT EXISTS `agent_qrcode` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `amount` DECIMAL(18,2) NULL,
  `create_time` DATETIME NULL,
  `detail` VARCHAR(1024) NULL,
  `merchant_id` BIGINT NULL,
  `name` VARCHAR(255) NULL,
  `status` TINYINT NULL DEFAULT 0,
  `store_id` BIGINT NULL,
  `store_user_id` BIGINT NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_refund_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_reward_fixation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `fixation_fee` DECIMAL(18,2) NULL,
  `merchant_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_reward_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME NULL,
  `merchant_id` BIGINT NULL,
  `order_amount` DECIMAL(18,2) NULL,
  `order_number` VARCHAR(255) NULL,
  `pay_time` DATETIME NULL,
  `reward_percent` VARCHAR(255) NULL,
  `status` TINYINT NULL,
  `store_id` BIGINT NULL,
  `store_user_id` BIGINT NULL,
  `type` TINYINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_reward_setting` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  `reward_percent` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_sign_la_cara` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `mch_id` VARCHAR(255) NULL,
  `merchant_id` BIGINT NULL,
  `pay_channel_id` INT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_sign_wx_sub_mch_manage` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  `micro_mch_id` VARCHAR(255) NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_sign_xing_ye_merchant` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `mch_id` VARCHAR(255) NULL,
  `merchant_id` BIGINT NULL,
  `pay_channel_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- `agent_store` is a view of in_store (schema-partner-brivitra.sql): one table for the rows the program writes.

-- `agent_store_user` is a view of in_store_user (schema-partner-brivitra.sql): one table for the rows the program writes.

CREATE TABLE IF NOT EXISTS `agent_wx_applet_deploy` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT NULL,
  `product_id` BIGINT NULL,
  `status` INT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_wx_applet_token` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `authorizer_appid` VARCHAR(255) NULL,
  `authorizer_refresh_token` VARCHAR(1024) NULL,
  `authorizer_secret` VARCHAR(1024) NULL,
  `create_time` DATETIME NULL,
  `merchant_id` BIGINT NULL,
  `pay_switch` INT NULL,
  `product_id` BIGINT NULL,
  `status` INT NULL,
  `update_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_wx_isv` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `name` VARCHAR(255) NULL,
  `app_id` VARCHAR(255) NULL,
  `app_secret` VARCHAR(255) NULL,
  `mch_id` VARCHAR(255) NULL,
  `app_key` VARCHAR(255) NULL,
  `cert_local_path` VARCHAR(1024) NULL,
  `cert_password` VARCHAR(255) NULL,
  `effect_time` DATETIME NULL,
  `new_prorata` DOUBLE NULL,
  `this_prorata` DOUBLE NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_wx_pay_merchant` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `free_charge_coupon` TINYINT NULL,
  `merchant_id` BIGINT NULL,
  `status` TINYINT NULL,
  `wx_isv_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- The WeChat side of a pay order is one table, agent_order_wx_pay; this name is a view of it.
CREATE OR REPLACE VIEW `agent_wx_pay_order` AS
  SELECT `id`, `bank_type`, `cash_fee`, `coupon_fee`, `fee_type`, `is_subscribe`, `openid`, `return_msg`, `sub_is_subscribe`, `sub_openid`, `transaction_id`, `type` FROM `agent_order_wx_pay`;

-- `agent_wx_public_user_info` is a view of in_wx_public_user_info (schema-partner-brivitra.sql): one table for the rows the program writes.

-- `agent_wx_refresh_jsapi_ticket` is a view of in_wx_refresh_jsapi_ticket (schema-partner-brivitra.sql): one table for the rows the program writes.

CREATE TABLE IF NOT EXISTS `agent_wx_reward_order` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `bank_type` VARCHAR(255) NULL,
  `cash_fee` DECIMAL(18,2) NULL,
  `coupon_fee` DECIMAL(18,2) NULL,
  `fee_type` VARCHAR(255) NULL,
  `is_subscribe` VARCHAR(255) NULL,
  `openid` VARCHAR(255) NULL,
  `return_msg` VARCHAR(1024) NULL,
  `reward_order_id` BIGINT NULL,
  `sub_is_subscribe` VARCHAR(255) NULL,
  `sub_openid` VARCHAR(255) NULL,
  `transaction_id` VARCHAR(255) NULL,
  `type` TINYINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_xingye_merchant_pay_type` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


-- The pay channels whose ids the program names: 1 is the WeChat service provider's, 4 the Alipay one's; others take ids above 100.
INSERT IGNORE INTO agent_pay_channel (id, name, clazz) VALUES (1, 'WeChat', 'wxPayTransactionFactory'), (4, 'Alipay', 'aliPayTransactionFactory');
ALTER TABLE agent_pay_channel AUTO_INCREMENT = 100;

-- The WeChat Pay service provider (ISV) 1, whose id the program names (WXSignController, the default of the sign-ups):
-- its account at the in-process WeChat Pay stand-in (any mch id and key it signs with) and the public account's app id
-- and secret at the WeChat API stand-in (weixin.api.host). Loaded into Dictionary.WXIsv at start and at midnight.
INSERT IGNORE INTO agent_wx_isv (id, name, app_id, app_secret, mch_id, app_key, cert_local_path, cert_password, effect_time, new_prorata, this_prorata)
  VALUES (1, 'WeChat Pay ISV', 'wx00000000000000isv1', 'isv1appsecret0000000000000000000', '1900000001', 'isv1paykey000000000000000000000', 'isv1_apiclient_cert.p12', '1900000001', '2020-01-01 00:00:00', 0.6, 0.6);

-- The roles whose ids the program names (MerchantUserRole): 1 the merchant, 2 the store manager, 3 the clerk; their
-- components are the platform's. Roles made later take ids after them.
INSERT IGNORE INTO agent_merchant_role (id, code, name) VALUES (1, 'MERCHANT', 'MERCHANT'), (2, 'MASTER', 'MASTER'), (3, 'SALEMAN', 'SALEMAN');
