-- Tables of 003's goods, combo and invoice modules (MariaDB). The other modules use the platform tables of stubs/.

CREATE TABLE IF NOT EXISTS `auto_pro_goods_specifications` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `sort` INT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_sku_erp_extend` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `out_store_num` VARCHAR(255) DEFAULT NULL,
  `sku_id` BIGINT DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_category` (
  `name` VARCHAR(255) DEFAULT NULL,
  `pid` BIGINT DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  `sort` INT DEFAULT NULL,
  `is_leaf` TINYINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `is_parent` TINYINT DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_sku_has_specifications_value` (
  `specifications_value_id` BIGINT DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `sku_id` BIGINT DEFAULT NULL,
  `pro_id` BIGINT DEFAULT NULL,
  `specifications_id` BIGINT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_sku_barcode` (
  `bar_code` VARCHAR(255) DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `sku_id` BIGINT DEFAULT NULL,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_genenral_switch_permission` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `general_switch_id` BIGINT DEFAULT NULL,
  `code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_mbr_level_pro_discount` (
  `discount` DECIMAL(10,2) DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `mbr_level_id` BIGINT DEFAULT NULL,
  `mbr_price` DECIMAL(12,2) DEFAULT NULL,
  `pro_id` BIGINT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `sku_id` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_specifications_value` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `specifications_id` BIGINT DEFAULT NULL,
  `status` TINYINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_import` (
  `create_time` DATETIME DEFAULT NULL,
  `error_total` INT DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `job_endtime` DATETIME DEFAULT NULL,
  `result_url` VARCHAR(255) DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `success_total` INT DEFAULT NULL,
  `total` INT DEFAULT NULL,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods_sku` (
  `count` INT DEFAULT NULL,
  `cross_price` DECIMAL(14,2) DEFAULT NULL,
  `goods_type` INT DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `is_delete` INT DEFAULT NULL,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  `number` VARCHAR(255) DEFAULT NULL,
  `op_num` INT DEFAULT NULL,
  `price` DECIMAL(14,2) DEFAULT NULL,
  `pro_id` BIGINT DEFAULT NULL,
  `sku_name` VARCHAR(255) DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_general_switch` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `status` INT DEFAULT NULL,
  `code` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_pro_goods` (
  `create_time` DATETIME DEFAULT NULL,
  `discount_shared_switch` INT DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `is_delete` INT DEFAULT NULL,
  `mbr_discount_switch` INT DEFAULT NULL,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `price` DECIMAL(14,2) DEFAULT NULL,
  `pro_category_id` BIGINT DEFAULT NULL,
  `status` INT DEFAULT NULL,
  `terminal` INT DEFAULT NULL,
  `type` INT DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_combo` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_id` BIGINT DEFAULT NULL,
  `proid` BIGINT DEFAULT NULL,
  `skuid` BIGINT DEFAULT NULL,
  `status` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_combo_item` (
  `combo_id` BIGINT DEFAULT NULL,
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `pro_id` BIGINT DEFAULT NULL,
  `pro_sku_id` BIGINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_invoice_open_qr_code` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `create_time` DATETIME DEFAULT NULL,
  `merchant_num` VARCHAR(255) DEFAULT NULL,
  `qr_code` VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_mbr_level` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `mer_num` VARCHAR(255) DEFAULT NULL,
  `name` VARCHAR(255) DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_combo_config` (
  `merchant_id` BIGINT NOT NULL,
  `combo_enjoy` TINYINT DEFAULT 0,
  PRIMARY KEY (`merchant_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `auto_invoice_open_apply` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `merchant_num` VARCHAR(255) DEFAULT NULL,
  `order_number` VARCHAR(255) DEFAULT NULL,
  `amount` VARCHAR(255) DEFAULT NULL,
  `audit_status` TINYINT DEFAULT NULL,
  `open_status` TINYINT DEFAULT NULL,
  `create_time` DATETIME DEFAULT NULL,
  `update_time` DATETIME DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
