-- Tables of 003's business mappers (com.brivitra.merchant.business) that the platform schema does not hold.

CREATE TABLE IF NOT EXISTS merchant_phone_rfee (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL,
  phone_number VARCHAR(20) NOT NULL,
  return_amount DECIMAL(12,2) NULL,
  return_fee_month VARCHAR(20) NULL,
  status VARCHAR(20) NULL,
  return_fee_time DATETIME NULL,
  default_value INT NULL,
  real_rfee_amount DECIMAL(12,2) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_merchant_phone_rfee_merchant (merchant_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS pwd_err (
  id BIGINT NOT NULL AUTO_INCREMENT,
  user_name VARCHAR(64) NOT NULL,
  err_num INT NOT NULL DEFAULT 0,
  err_time DATETIME NULL,
  PRIMARY KEY (id),
  KEY idx_pwd_err_user_name (user_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS general_switch (
  id BIGINT NOT NULL AUTO_INCREMENT,
  type VARCHAR(64) NOT NULL,
  code VARCHAR(64) NULL,
  name VARCHAR(128) NULL,
  status INT NULL,
  merchant_component_id BIGINT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS config_ticketing (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(128) NULL,
  icon VARCHAR(512) NULL,
  url VARCHAR(512) NULL,
  sort INT NULL,
  status INT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS notice (
  id BIGINT NOT NULL AUTO_INCREMENT,
  title VARCHAR(255) NULL,
  content TEXT NULL,
  type VARCHAR(32) NULL,
  attachment VARCHAR(512) NULL,
  release_time DATETIME NULL,
  status INT NULL,
  create_time DATETIME NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS region (
  code VARCHAR(16) NOT NULL,
  name VARCHAR(64) NOT NULL,
  parent_code VARCHAR(16) NULL,
  PRIMARY KEY (code),
  KEY idx_region_parent (parent_code)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
