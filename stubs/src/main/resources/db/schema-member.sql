-- Tables of the stand-in for the maker's member library (members, stored value, scores, coupons).
CREATE TABLE IF NOT EXISTS mbr_member (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL,
  mobile VARCHAR(20),
  name VARCHAR(64),
  store_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS mbr_account (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  member_id BIGINT NOT NULL UNIQUE,
  balance DECIMAL(12,2) NOT NULL DEFAULT 0,
  score BIGINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS mbr_user_mapping (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL,
  member_id BIGINT NOT NULL,
  open_id VARCHAR(64) NOT NULL,
  type INT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS mbr_config (
  merchant_id BIGINT PRIMARY KEY,
  stored_func TINYINT NOT NULL DEFAULT 0,
  h5_ctob TINYINT NOT NULL DEFAULT 0
);
CREATE TABLE IF NOT EXISTS mbr_order (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  order_number VARCHAR(40) NOT NULL,
  order_pay_number VARCHAR(40),
  member_id BIGINT,
  merchant_id BIGINT,
  merchant_user_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  type INT,
  pay_entry INT,
  pay_type INT,
  status INT NOT NULL DEFAULT 0,
  order_amount DECIMAL(12,2),
  discount_amount DECIMAL(12,2),
  real_pay_amount DECIMAL(12,2),
  recharge_rule_id BIGINT,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  paid_time DATETIME
);
CREATE TABLE IF NOT EXISTS mbr_stored_stream (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  member_id BIGINT NOT NULL,
  amount DECIMAL(12,2) NOT NULL,
  type INT NOT NULL,
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS mbr_score_stream (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  member_id BIGINT NOT NULL,
  score BIGINT NOT NULL,
  type INT NOT NULL,
  order_pay_number VARCHAR(40),
  order_refund_num VARCHAR(40),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP
);
CREATE TABLE IF NOT EXISTS mbr_score_grand_total_rule (
  merchant_id BIGINT PRIMARY KEY,
  amount DECIMAL(12,2) NOT NULL,
  score BIGINT NOT NULL
);
CREATE TABLE IF NOT EXISTS mbr_recharge_rule (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  merchant_id BIGINT NOT NULL,
  amount DECIMAL(12,2) NOT NULL,
  gift_type INT NOT NULL DEFAULT 0,
  gift_amount DECIMAL(12,2) DEFAULT 0,
  gift_score BIGINT DEFAULT 0,
  coupon_number VARCHAR(40)
);
CREATE TABLE IF NOT EXISTS mbr_coupon (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  coupon_number VARCHAR(40) NOT NULL,
  merchant_id BIGINT,
  name VARCHAR(64),
  type INT,
  amount DECIMAL(12,2),
  mini_expend_limit DECIMAL(12,2),
  valid_type INT,
  valid_time_start DATETIME,
  valid_time_end DATETIME,
  use_time_week VARCHAR(32),
  use_time_day VARCHAR(64),
  remark VARCHAR(255),
  logo VARCHAR(255),
  claimed_time INT
);
CREATE TABLE IF NOT EXISTS mbr_has_coupon (
  id BIGINT PRIMARY KEY AUTO_INCREMENT,
  coupon_id BIGINT NOT NULL,
  member_id BIGINT,
  merchant_id BIGINT,
  verify_code VARCHAR(40) NOT NULL,
  verify_status INT NOT NULL DEFAULT 0,
  verify_time DATETIME,
  claim_time DATETIME,
  note VARCHAR(255),
  store_id BIGINT,
  store_user_id BIGINT,
  verify_terminal INT
);
CREATE TABLE IF NOT EXISTS mbr_merchant_qrcode (
  merchant_id BIGINT PRIMARY KEY,
  qrcode_url VARCHAR(255) NOT NULL
);
