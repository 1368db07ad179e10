-- Stand-in for the maker's platform data library: the tables behind com.brivitra.partner.platform.model.

CREATE TABLE IF NOT EXISTS in_agent (
  id BIGINT NOT NULL AUTO_INCREMENT,
  address VARCHAR(255),
  bonus_rate DECIMAL(20,6),
  city INT,
  company_name VARCHAR(255),
  contact VARCHAR(255),
  contact_phone VARCHAR(255),
  create_time DATETIME,
  customer_service_id BIGINT,
  end_time DATETIME,
  join_time DATETIME,
  level INT,
  manager_id BIGINT,
  pay_prorata DECIMAL(18,2),
  prorata DECIMAL(18,2),
  prorata_alipay DECIMAL(18,2),
  province INT,
  recommend_id BIGINT,
  status INT,
  term INT,
  update_time DATETIME,
  p_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_agent_manager (
  id BIGINT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT,
  create_time DATETIME,
  email VARCHAR(255),
  mobile_phone VARCHAR(255),
  name VARCHAR(255),
  sex VARCHAR(255),
  status INT,
  type TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_ali_isv (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ali_key TEXT,
  appid VARCHAR(255),
  effect_time DATETIME,
  name VARCHAR(255),
  new_prorata DOUBLE,
  pid VARCHAR(255),
  public_key TEXT,
  sign_type TEXT,
  this_prorata DOUBLE,
  PRIMARY KEY (id)
);

-- The Alipay service provider (ISV) 1, the sign-ups' default: its app's private key (ali_key) and Alipay's public key,
-- which is the gateway stand-in's (the setting alipay.gateway.public-key, whose private key alipay.gateway.private-key
-- signs the stand-in's answers). Loaded into Dictionary.AliIsv at start and at midnight.
INSERT IGNORE INTO in_ali_isv (id, name, appid, pid, ali_key, public_key, sign_type, effect_time, new_prorata, this_prorata)
  VALUES (1, 'Alipay ISV', '2021000000000001', '2088000000000001',
  'MIIEvAIBADANBgkqhkiG9w0BAQEFAASCBKYwggSiAgEAAoIBAQCrUwDx3o/ktk2OIJtOs0+yJ4P+6q+7hiMDF4w/ljbSd0Jsv0MF6C5BS0GamfIZ+DEea8GlqFHxPJtAM3myC4BfXIl4N37kg/sOCwF8u2CQmSx63Jgklm9aIQPGOKXXEIgOBefUXm6QOPn3MBeAKF3RkBsla4oS3OhFNL6f+0gWbPI4QH9ua3x7pFzXjbqLPxq25bdelx6EZJno0m1saG9cj971GLQTYpqvTrcvCawxwK3b4mEA9+1zBVEwGIspaZLoL6N23E4LOwMzsB95npOBNrgaCne85yA/z1lecbfrxiZ1AhMymSh0v5ofhhIhcmYCh02DrxmESTrEC9qeoI8FAgMBAAECggEAI3IwqZol1MjYCm4aG+IS/NXapCj7s1VpFIhwcq56SLi2dEftDsGPImC24cz0j2Vvii76uXK2A26J43JS/SCOjoxXf9khhpd835as19jvvXMHhiLyUm2Se8gFXyNUwoaP07DqmmBwSSQUqY0Ya6JOaN+DEk6p2kW8w6bKQtDLRSIt3897+eoZTZUFqoEHASfG9lQ9RfM9/ICHW10UlMGZ6dv6dg2lBUX8iLqMfKGVha04KxPku3zPqFviru4NT3SQ536zuLTG7IshfgZOlC2dla7q0F12f6QvAjjzwypmARFoa9mTPIHtrzDCWbCBsdQ7ja8HpgysIo+yxBAMbE4EAQKBgQDiKW2xowAQpoYN28UYAMs6QSWgUQfGV9dFp29kq2+DU11SujWz+NHRT+YnSEPeRxo8Nut9Gt2FZOO2wrPADNs3/36yjkhY/CDIl/Ur6IILeVZ32xqupcZ8+zb7D7M5i7V7KZ+YI2rx10ZJF2VbBUCuTv31//YN5BYsEkkMLaXUAQKBgQDB7XI0Aje6ZgubmmuNGCR5bK3rtcpwuktMc1XY9QpMRfSl5ZzdOW3/uqnxzje/YilPPnQol3PaWO7zrB0bGNH1PQujEBgSsdfZvbQ/PkfhPQJfQEbSFHxNc0ISjIkgN1LSCn+ieYPNeqLupgUiNeo9X766fycKx/zYsT7JnsdrBQKBgFIbelCgfdiNrGOBozeIqj+XAUMHyAvRPj1ygTWKK+0AqgPryK1zKzGTkVo3mTQsmjC8O5hq1XulWiqy2zFhOYFGB8hpcYik2H4a9Q6g1f22apcO+8vmMX6UcayKUaYVu6hgPymryhrM7h6BGPIHoSjnUrop2DnI0efkJ5L9S5QBAoGACzDutD2khac56ELjDgNkp3U0HDQjeJnnmoPVYm3RqFEpKyGzCbk0tdtJz2B9Kxg5Fg+emHEVCHa1Y259R4EJLMPXFhPpr7p/oFsoObYYY9Enf+OvspPoEHgkSfm+OBO5PdHJR9EHYCZBnNAL38uItv39fbm0wRSFbOPdobj9/RkCgYBCtw7fjKJngJKD1VhwnAVTxQOOKP5QjEyc335yqmlCghotAb/BMpepGmcCgOZ4QV3bEvOLm615G1BHM1yelkOfKetDEqHB5eABg7Kr+aRw5PNALD39Cvk4e/QncwavHfdjAzeeg6WnW42/0JdhOSl4felE9jSnAt9JmETW+hpj/Q==',
  'MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAiVBoXJUdyMXF3rj5Px0ly19Xqu77hgP0vpzLuysfAIToBSNZB2sVwmI/oVsuyAz29ucqG6MVCOUDelEdOb4V8v5tRfn6RMFIPdwF9vBza/f2Hx7UdZ2efvORdaWhe99hMJld7CvRv8uIle8qhqY/G6pyfX2HrzcDi7AXw5WoWHYE+U30IeQtOmNRZGuf2Vaa9QkOkUlxwYYEP6cbTY6hgNaTQS0tg8czEy5MA4VIJahAEXDDvBP8VWWYhj1whCKBVtBdbwsbZVkmJPnrLTkaEYsEwEFIbyhhDkGHbjV1b1ViUHNw6nR5BsS+QgmMdzbGJp0RzCkqCpzV+JqV105wlQIDAQAB',
  'RSA2', '2020-01-01 00:00:00', 0.6, 0.6);

CREATE TABLE IF NOT EXISTS in_ali_merchant_store (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ali_store_id TEXT,
  merchant_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_ali_pay_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  address VARCHAR(255),
  ali_isv_id BIGINT,
  audit_images TEXT,
  auth_letter VARCHAR(255),
  avg_price DECIMAL(18,2),
  box VARCHAR(255),
  branch_shop_name VARCHAR(255),
  brand_logo TEXT,
  brand_name VARCHAR(255),
  business_certificate TEXT,
  business_certificate_expires TEXT,
  business_time DATETIME,
  category_id BIGINT,
  city_code VARCHAR(255),
  contact_number VARCHAR(255),
  create_time DATETIME,
  district_code VARCHAR(255),
  implement_id BIGINT,
  is_operating_online VARCHAR(255),
  isv_uid BIGINT,
  latitude VARCHAR(255),
  licence VARCHAR(255),
  licence_code VARCHAR(255),
  licence_expires VARCHAR(255),
  licence_name VARCHAR(255),
  longitude VARCHAR(255),
  main_image TEXT,
  main_shop_name VARCHAR(255),
  merchant_id BIGINT,
  no_smoking VARCHAR(255),
  notify_mobile VARCHAR(255),
  online_url TEXT,
  other_authorization VARCHAR(255),
  parking VARCHAR(255),
  pay_channel_id INT,
  province_code VARCHAR(255),
  request_id BIGINT,
  status TINYINT,
  store_id BIGINT,
  update_time DATETIME,
  value_added VARCHAR(255),
  wifi VARCHAR(255),
  apply_id VARCHAR(255),
  audit_status VARCHAR(255),
  error_msg TEXT,
  open_shop_status TINYINT,
  pay_status TINYINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_ali_pay_merchant_seller (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ali_pid VARCHAR(255),
  merchant_id BIGINT,
  p_merchant_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_audio (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  description TEXT,
  device_num VARCHAR(255),
  name VARCHAR(255),
  status TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_audio_qrcode_ref (
  id BIGINT NOT NULL AUTO_INCREMENT,
  audio_id BIGINT,
  config TEXT,
  mq_second_topic TEXT,
  qrcode_id BIGINT,
  status TINYINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_bestpay_merchant_mode_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  data_key TEXT,
  merchant_number VARCHAR(255),
  transaction_key TEXT,
  merchant_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_chinaums_device (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  device_code VARCHAR(255),
  merchant_id BIGINT,
  sign_chainums_merchant_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_client_push_message (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  device_token TEXT,
  device_type INT,
  merchant_user_id BIGINT,
  status TINYINT,
  update_time DATETIME,
  xid VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_client_token (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_user_id BIGINT,
  cid VARCHAR(255),
  mac_code VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_component (
  id BIGINT NOT NULL AUTO_INCREMENT,
  plat INT,
  type VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_decrypt_discount_card (
  id BIGINT NOT NULL AUTO_INCREMENT,
  description TEXT,
  discount_card_id BIGINT,
  discount_number VARCHAR(255),
  merchant_id BIGINT,
  note TEXT,
  order_number VARCHAR(255),
  status VARCHAR(32),
  store_id BIGINT,
  store_user_id BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_discount_card_shelves (
  id BIGINT NOT NULL AUTO_INCREMENT,
  announcement VARCHAR(255),
  background_img TEXT,
  create_time DATETIME,
  discount_card_id VARCHAR(255),
  merchant_id BIGINT,
  public_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_discount_card (
  id BIGINT NOT NULL AUTO_INCREMENT,
  base_code_type VARCHAR(255),
  begin_timestamp DATETIME,
  brand_name VARCHAR(255),
  business_service VARCHAR(255),
  can_give_friend TINYINT,
  can_share TINYINT,
  can_use_with_other_discount TINYINT,
  code_type TINYINT,
  color VARCHAR(255),
  create_time DATETIME,
  custom_url TEXT,
  custom_url_name TEXT,
  custom_url_sub_title TEXT,
  date_info TEXT,
  deal_detail TEXT,
  default_detail TEXT,
  description TEXT,
  discount INT,
  discount_number VARCHAR(255),
  end_timestamp DATETIME,
  get_limit INT,
  gift VARCHAR(255),
  is_delete VARCHAR(255),
  least_cost INT,
  logo_url TEXT,
  merchant_id BIGINT,
  notice VARCHAR(255),
  public_name_id VARCHAR(255),
  qrcode_url TEXT,
  quantity INT,
  reduce_cost INT,
  service_phone VARCHAR(255),
  status TINYINT,
  time_limit VARCHAR(255),
  title VARCHAR(255),
  total_quantity INT,
  update_time DATETIME,
  verify_cnt INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_gas_station_auto_signin_setting (
  id BIGINT NOT NULL AUTO_INCREMENT,
  auto_signin BIGINT,
  create_time DATETIME,
  merchant_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_gas_station_change_shifts_record (
  id BIGINT NOT NULL AUTO_INCREMENT,
  begin_time DATETIME,
  end_time DATETIME,
  merchant_id BIGINT,
  create_time DATETIME,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_gas_station_signin (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  merchant_id BIGINT,
  status BIGINT,
  store_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_gas_station_signin_count (
  id BIGINT NOT NULL AUTO_INCREMENT,
  change_shifts_record_id BIGINT,
  create_time DATETIME,
  pay_entry TINYINT,
  signin_record_id BIGINT,
  update_time DATETIME,
  total_amount DECIMAL(18,2),
  total_number INT,
  refund_total_amount DECIMAL(18,2),
  refund_total_number INT,
  discount_total_amount DECIMAL(18,2),
  discount_total_number INT,
  recharge_total_amount DECIMAL(18,2),
  recharge_total_number INT,
  gift_total_amount DECIMAL(18,2),
  gift_total_number INT,
  gift_points_total INT,
  consume_score_gift_total INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_gas_station_signin_record (
  id BIGINT NOT NULL AUTO_INCREMENT,
  begin_time DATETIME,
  create_time DATETIME,
  end_time DATETIME,
  signin_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_iot_device_bind (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ali_store_id TEXT,
  ali_user_id VARCHAR(255),
  device_id VARCHAR(255),
  is_directed TINYINT,
  merchant_id BIGINT,
  create_time DATETIME,
  fail_reason TEXT,
  is_binded TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_iot_merchant_authorization (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ali_user_id VARCHAR(255),
  batch_no VARCHAR(255),
  bind_user_id VARCHAR(255),
  is_directed TINYINT,
  status TINYINT,
  ali_account VARCHAR(255),
  create_time DATETIME,
  merchant_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  address VARCHAR(255),
  agent_id BIGINT,
  ali_prorara_limit DOUBLE,
  ali_user_id VARCHAR(255),
  app_auth_token TEXT,
  category VARCHAR(255),
  cid VARCHAR(255),
  city INT,
  contact VARCHAR(255),
  create_time DATETIME,
  customer_service_id BIGINT,
  email VARCHAR(255),
  flag_id VARCHAR(255),
  goods_description TEXT,
  logo_url TEXT,
  manager_id BIGINT,
  mchno VARCHAR(255),
  merchant_no VARCHAR(255),
  mobile_phone VARCHAR(255),
  name VARCHAR(255),
  openid VARCHAR(255),
  pay_additional VARCHAR(255),
  pay_prorata DECIMAL(18,2),
  prorara_limit DOUBLE,
  province INT,
  status INT,
  sub_mch_id VARCHAR(255),
  update_time DATETIME,
  p_agent_id BIGINT,
  PRIMARY KEY (id)
);
-- agent_merchant is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_merchant AS SELECT * FROM in_merchant;

CREATE TABLE IF NOT EXISTS in_merchant_application (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(255),
  application_name VARCHAR(255),
  application_picture TEXT,
  appsecret VARCHAR(255),
  create_time DATETIME,
  first_url TEXT,
  is_show TINYINT,
  merchant_id BIGINT,
  status TINYINT DEFAULT 0,
  type TINYINT,
  update_time DATETIME,
  creator VARCHAR(255),
  serial_number VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant_component_menu_has_product (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_component_id INT,
  product_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant_register (
  id BIGINT NOT NULL AUTO_INCREMENT,
  address VARCHAR(255),
  appid VARCHAR(255),
  contact VARCHAR(255),
  create_time DATETIME,
  email VARCHAR(255),
  merchant_no VARCHAR(255),
  mobile_phone VARCHAR(255),
  name VARCHAR(255),
  org_id VARCHAR(255),
  out_merchant_no VARCHAR(255),
  register_token TEXT,
  return_status TINYINT,
  return_url TEXT,
  status TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant_register_return_backr (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  merchant_register_id BIGINT,
  return_count INT,
  return_time_list TEXT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant_role (
  id BIGINT NOT NULL AUTO_INCREMENT,
  code VARCHAR(255),
  create_time DATETIME,
  name VARCHAR(255),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant_use_product (
  id BIGINT NOT NULL AUTO_INCREMENT,
  agent_id BIGINT,
  create_time DATETIME,
  end_time DATETIME,
  manager_id BIGINT,
  merchant_id BIGINT,
  product_id BIGINT,
  update_time DATETIME,
  p_agent_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_merchant_user (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  edit_username_count INT,
  enable TINYINT,
  merchant_id BIGINT,
  openid VARCHAR(255),
  password VARCHAR(255),
  store_user_id BIGINT,
  update_time DATETIME,
  username VARCHAR(255),
  PRIMARY KEY (id)
);
-- agent_merchant_user is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_merchant_user AS SELECT * FROM in_merchant_user;

CREATE TABLE IF NOT EXISTS in_merchant_user_has_merchant_role (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_role_id BIGINT,
  merchant_user_id BIGINT,
  PRIMARY KEY (id)
);

-- The applications that the client app lists and opens are one table, in_merchant_application: an open application
-- is its row under the open platform's column names (display terminal 0/1 is whether it is shown).
CREATE OR REPLACE VIEW in_open_application AS
  SELECT id, appid AS app_id, create_time, creator, is_show AS display_terminal, application_picture AS icon, appsecret AS `key`,
    application_name AS name, serial_number, status, update_time, first_url AS url
  FROM in_merchant_application;

CREATE TABLE IF NOT EXISTS in_open_authorize_token (
  id INT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT,
  merchant_user_id BIGINT,
  store_id BIGINT,
  store_user_id BIGINT,
  code VARCHAR(255),
  scope VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_open_merchant_no (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_no VARCHAR(255),
  open_org_id BIGINT,
  out_merchant_no VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_open_org (
  id BIGINT NOT NULL AUTO_INCREMENT,
  org_id VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_operation_log (
  id BIGINT NOT NULL AUTO_INCREMENT,
  account_name VARCHAR(255),
  channel INT,
  exception_info TEXT,
  ip VARCHAR(255),
  oper_time DATETIME,
  processing_time_millis BIGINT,
  request_desc TEXT,
  request_params TEXT,
  request_path TEXT,
  status INT,
  user_name VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_ali_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  buyer_logon_id TEXT,
  buyer_pay_amount DECIMAL(18,2),
  buyer_user_id VARCHAR(255),
  create_time DATETIME,
  discount_goods_detail TEXT,
  fund_bill_list TEXT,
  invoice_amount DECIMAL(18,2),
  order_id BIGINT,
  point_amount DECIMAL(18,2),
  receipt_amount DECIMAL(18,2),
  store_name VARCHAR(255),
  total_amount DECIMAL(18,2),
  trade_no VARCHAR(255),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_authorization_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  ali_auth_order_number VARCHAR(255),
  create_time DATETIME,
  freeze_ali_operation_number VARCHAR(255),
  freeze_amount DECIMAL(18,2),
  freeze_out_operation_number VARCHAR(255),
  freeze_time DATETIME,
  merchant_id BIGINT,
  order_id BIGINT,
  out_auth_order_number VARCHAR(255),
  product_code VARCHAR(255),
  status TINYINT,
  thaw_amount DECIMAL(18,2),
  thaw_time DATETIME,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_authorization_pay_third (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(255),
  create_time DATETIME,
  order_authorization_pay_id BIGINT,
  out_trade_no VARCHAR(255),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_authorization_thaw (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  order_authorization_pay_id BIGINT,
  order_id BIGINT,
  state TINYINT,
  thaw_ali_operation_number VARCHAR(255),
  thaw_amount DECIMAL(18,2),
  thaw_out_operation_number VARCHAR(255),
  thaw_time DATETIME,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_authorization_thaw_third (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(255),
  create_time DATETIME,
  order_authorization_thaw_id BIGINT,
  out_trade_no VARCHAR(255),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_bestpay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  buyer_logon TEXT,
  create_time DATETIME,
  customer_id VARCHAR(255),
  div_details TEXT,
  order_amt VARCHAR(255),
  order_id BIGINT,
  order_req_time VARCHAR(255),
  order_req_tran_seq VARCHAR(255),
  order_seq VARCHAR(255),
  return_code VARCHAR(255),
  return_msg TEXT,
  tran_date VARCHAR(255),
  up_tran_seq VARCHAR(255),
  update_time DATETIME,
  version VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_bestpay_refund (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  old_order_no VARCHAR(255),
  old_order_req_no VARCHAR(255),
  order_refund_id BIGINT,
  refund_req_no VARCHAR(255),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_chinaums_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  amt DECIMAL(18,2),
  app_name VARCHAR(255),
  auth_no VARCHAR(255),
  batch_no VARCHAR(255),
  card_acquirer_code VARCHAR(255),
  card_acquirer_id VARCHAR(255),
  card_input_type VARCHAR(255),
  card_issuer_code VARCHAR(255),
  card_issuer_id VARCHAR(255),
  card_no VARCHAR(255),
  card_org VARCHAR(255),
  card_type VARCHAR(255),
  create_time DATETIME,
  date VARCHAR(255),
  exp_date VARCHAR(255),
  is_reprint VARCHAR(255),
  mem_info TEXT,
  merchant_name VARCHAR(255),
  merchant_no VARCHAR(255),
  model VARCHAR(255),
  oper_no VARCHAR(255),
  order_id BIGINT,
  pay_code_no VARCHAR(255),
  pay_voucher_code VARCHAR(255),
  qrcode VARCHAR(255),
  ref_no VARCHAR(255),
  service_no VARCHAR(255),
  terminal_no VARCHAR(255),
  time VARCHAR(255),
  trace_no VARCHAR(255),
  trans_chn_name VARCHAR(255),
  trans_eng_name VARCHAR(255),
  trans_id VARCHAR(255),
  update_time DATETIME,
  vendor VARCHAR(255),
  version VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_exception (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  exception VARCHAR(255),
  order_id BIGINT,
  status TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_invoice (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_number VARCHAR(255),
  serial_no VARCHAR(255),
  invoice_status TINYINT,
  invoice_time DATETIME,
  update_time DATETIME,
  merchant_num VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_invoice_third (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(255),
  call_back_url TEXT,
  create_time DATETIME,
  order_number VARCHAR(255),
  out_serial_no VARCHAR(255),
  push_status TINYINT,
  serial_no VARCHAR(255),
  status TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_lbf_poly_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  mer_order_no VARCHAR(255),
  mrk_info TEXT,
  order_id BIGINT,
  order_num VARCHAR(255),
  pay_chl_desc TEXT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_my_bank_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  bank_type VARCHAR(255),
  coupon_fee DECIMAL(18,2),
  create_time DATETIME,
  credit VARCHAR(255),
  device_create_ip VARCHAR(255),
  mrk_info TEXT,
  mybank_order_no VARCHAR(255),
  order_id BIGINT,
  order_number VARCHAR(255),
  pay_chl_desc TEXT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_cart (
  id BIGINT NOT NULL AUTO_INCREMENT,
  cart_status VARCHAR(255),
  create_time DATETIME,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_cart_item (
  id BIGINT NOT NULL AUTO_INCREMENT,
  cart_id BIGINT,
  goods_count INT,
  goods_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_customer (
  id BIGINT NOT NULL AUTO_INCREMENT,
  cart_id BIGINT,
  openid VARCHAR(255),
  table_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_goods (
  id BIGINT NOT NULL AUTO_INCREMENT,
  goods_info TEXT,
  goods_name VARCHAR(255),
  goods_pic_url TEXT,
  goods_price DECIMAL(18,2),
  goods_status VARCHAR(255),
  goods_type_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_goods_type (
  id BIGINT NOT NULL AUTO_INCREMENT,
  goods_type VARCHAR(255),
  goods_type_sort INT,
  goods_type_status VARCHAR(255),
  store_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_order (
  id BIGINT NOT NULL AUTO_INCREMENT,
  app_pay_able VARCHAR(255),
  call_number INT,
  coupon_amount DECIMAL(18,2),
  openid VARCHAR(255),
  order_amount DECIMAL(18,2),
  order_note TEXT,
  order_number VARCHAR(255),
  order_status VARCHAR(255),
  order_time DATETIME,
  pay_amount DECIMAL(18,2),
  pay_type VARCHAR(255),
  people_count INT,
  refund_amount DECIMAL(18,2),
  store_id BIGINT,
  table_id BIGINT,
  user_id BIGINT,
  add_times INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_order_goods (
  id BIGINT NOT NULL AUTO_INCREMENT,
  add_times INT,
  goods_count INT,
  goods_info TEXT,
  goods_name VARCHAR(255),
  goods_price DECIMAL(18,2),
  goods_type_id BIGINT,
  order_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_payment (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT,
  pay_amount DECIMAL(18,2),
  pay_order_number VARCHAR(255),
  pay_time DATETIME,
  pay_type VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_refund (
  id BIGINT NOT NULL AUTO_INCREMENT,
  refund_time DATETIME,
  refund_type VARCHAR(255),
  order_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_store_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  auto_accept_able VARCHAR(255),
  business_status VARCHAR(255),
  store_id BIGINT,
  update_user_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_online_table (
  id BIGINT NOT NULL AUTO_INCREMENT,
  app_code_src_url TEXT,
  cart_id BIGINT,
  people_count INT,
  qr_code_using_url TEXT,
  store_id BIGINT,
  table_name VARCHAR(255),
  table_status VARCHAR(255),
  table_type VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  pay_channel_id INT,
  merchant_id BIGINT,
  amount DECIMAL(18,2),
  paid_in_amount DECIMAL(18,2),
  pay_time DATETIME,
  real_pay_amount DECIMAL(18,2),
  settlement_total_fee DECIMAL(18,2),
  status TINYINT,
  update_time DATETIME,
  create_time DATETIME,
  pay_entry TINYINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_pay_third (
  id BIGINT NOT NULL AUTO_INCREMENT,
  appid VARCHAR(255),
  order_id BIGINT,
  out_trade_no VARCHAR(255),
  PRIMARY KEY (id)
);

-- The refunds of every channel are one table, auto_order_refund (schema-003-qrcodepay.sql); this name is a view of it.
CREATE OR REPLACE VIEW in_order_refund AS
  SELECT id, create_time, merchant_id, merchant_user_id, order_id, order_transcation_id, pay_entry, refund_amount, refund_buyer_amount,
    refund_discount_amount, refund_merchant_amount, refund_order_number, refund_time, settlement_refund_fee, status, store_id, update_time
  FROM auto_order_refund;

CREATE TABLE IF NOT EXISTS in_order_return_back (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_id BIGINT,
  redirect_url TEXT,
  return_url TEXT,
  status TINYINT DEFAULT 1,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_transaction (
  id BIGINT NOT NULL AUTO_INCREMENT,
  amount DECIMAL(18,2),
  create_time DATETIME,
  order_id BIGINT,
  pay_channel_id BIGINT,
  pay_entry TINYINT,
  status TINYINT,
  type TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_union_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  order_id BIGINT,
  order_number VARCHAR(255),
  total_amount DECIMAL(18,2),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_wx_pay (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  order_id BIGINT,
  update_time DATETIME,
  wx_isv_id BIGINT,
  merchant_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_order_web_socket (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  order_id BIGINT,
  update_time DATETIME,
  web_socket_id VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_pay_channel (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_pay_merchant_channel (
  id BIGINT NOT NULL AUTO_INCREMENT,
  is_signed TINYINT,
  merchant_id BIGINT,
  pay_channel_id INT,
  ali_user_id VARCHAR(255),
  app_id VARCHAR(255),
  pay_entry TINYINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_pay_merchant_conf (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT,
  pay_channel_id INT,
  pay_entry TINYINT,
  pay_type TINYINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_pay_order_auth_authorization_relation (
  id BIGINT NOT NULL AUTO_INCREMENT,
  order_authorization_pay_id BIGINT,
  pay_order_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_plug_in_download (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  description TEXT,
  download_url TEXT,
  logo_img TEXT,
  name VARCHAR(255),
  plug_in_code VARCHAR(255),
  status TINYINT,
  update_time DATETIME,
  upgrade_note TEXT,
  version VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_product_audit (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  enable TINYINT DEFAULT 0,
  merchant_id BIGINT,
  product_id BIGINT,
  status TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);
-- agent_product_audit is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_product_audit AS SELECT * FROM in_product_audit;

CREATE TABLE IF NOT EXISTS in_product_audit_msg (
  id BIGINT NOT NULL AUTO_INCREMENT,
  audit_msg TEXT,
  create_time DATETIME,
  manager_id BIGINT,
  merchant_id BIGINT,
  product_audit_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_product_type (
  id BIGINT NOT NULL AUTO_INCREMENT,
  name VARCHAR(255),
  sort INT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_sign_ali_auth_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  is_can_pay TINYINT,
  isv_id BIGINT,
  isv_name VARCHAR(255),
  merchant_id BIGINT,
  merchant_num VARCHAR(255),
  pay_channel_id INT,
  sign_status TINYINT,
  update_time DATETIME,
  freeze_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_sign_best_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  mch_config_id BIGINT,
  sign_mode INT,
  sub_merchant VARCHAR(255),
  version VARCHAR(255),
  merchant_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_sign_chinaums_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  chinaums_number VARCHAR(255),
  create_time DATETIME,
  img_bank_card_agreement TEXT,
  img_terminal_sales_agreement TEXT,
  merchant_id BIGINT,
  pay_channel_id INT,
  status TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_sign_lkl_poly_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  account_kind TINYINT,
  account_name VARCHAR(255),
  account_no VARCHAR(255),
  address VARCHAR(255),
  alipay_wallet_fee DECIMAL(18,2),
  biz_content TEXT,
  biz_name VARCHAR(255),
  business_license_number VARCHAR(255),
  callback_url TEXT,
  certificate_number TEXT,
  certificate_type TINYINT,
  city_code VARCHAR(255),
  clearing_bank_no VARCHAR(255),
  contact_mobile VARCHAR(255),
  county_code VARCHAR(255),
  create_time DATETIME,
  debit_rate DECIMAL(20,6),
  id_card VARCHAR(255),
  img_agreement TEXT,
  img_bank_card TEXT,
  img_business_licence TEXT,
  img_cashier TEXT,
  img_id_card_behind TEXT,
  img_id_card_front TEXT,
  img_lintel TEXT,
  img_passport TEXT,
  img_personal_photo TEXT,
  img_store TEXT,
  isv_id BIGINT,
  isv_name VARCHAR(255),
  lakala_merchant_name VARCHAR(255),
  legal_representative_name VARCHAR(255),
  mcc_code VARCHAR(255),
  merchant_id BIGINT,
  merchant_num VARCHAR(255),
  openning_bank_name VARCHAR(255),
  openning_bank_no VARCHAR(255),
  province_code VARCHAR(255),
  settle_period VARCHAR(255),
  sign_status TINYINT,
  unionpay_wallet_fee DECIMAL(18,2),
  update_time DATETIME,
  wechat_pay_fee DECIMAL(18,2),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_sign_my_bank_fee (
  id BIGINT NOT NULL AUTO_INCREMENT,
  channel_type VARCHAR(255),
  fee_type VARCHAR(255),
  fee_value DECIMAL(18,2),
  merchant_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_sign_my_bank_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  account_no VARCHAR(255),
  account_type VARCHAR(32),
  address VARCHAR(255),
  alias VARCHAR(255),
  app_id VARCHAR(255),
  bank_card_no VARCHAR(255),
  bank_cert_name TEXT,
  branch_city VARCHAR(255),
  branch_name VARCHAR(255),
  branch_province VARCHAR(255),
  buss_auth_num VARCHAR(255),
  cert_holder_address TEXT,
  cert_no TEXT,
  cert_org_code TEXT,
  cert_photo_a TEXT,
  cert_photo_b TEXT,
  cert_type VARCHAR(32),
  city VARCHAR(255),
  contact_line VARCHAR(255),
  contact_mobile VARCHAR(255),
  contact_name VARCHAR(255),
  create_time DATETIME,
  deal_type VARCHAR(255),
  denied_pay_tool_list TEXT,
  disable_reason TEXT,
  district VARCHAR(255),
  email VARCHAR(255),
  enable_reason TEXT,
  industry_license_photo TEXT,
  isv_id BIGINT,
  isv_name VARCHAR(255),
  legal_person VARCHAR(255),
  license_photo TEXT,
  mcc VARCHAR(255),
  mer_status TINYINT,
  merchant_id BIGINT,
  merchant_name VARCHAR(255),
  merchant_num VARCHAR(255),
  merchant_type VARCHAR(255),
  my_bank_merchant_id VARCHAR(255),
  my_bank_status TINYINT,
  other_bank_card_no VARCHAR(255),
  other_photo TEXT,
  partner_type VARCHAR(255),
  path TEXT,
  pay_channel_list TEXT,
  prg_photo TEXT,
  principal_cert_no TEXT,
  principal_cert_type TEXT,
  principal_mobile VARCHAR(255),
  principal_person VARCHAR(255),
  province VARCHAR(255),
  service_phone_no VARCHAR(255),
  settle_mode VARCHAR(255),
  shop_photo TEXT,
  sign_status TINYINT,
  signed_time DATETIME,
  smid VARCHAR(255),
  subscribe_app_id VARCHAR(64),
  subscribe_merch_id VARCHAR(64),
  support_prepayment TINYINT,
  support_stage TINYINT,
  trade_type_list TEXT,
  update_time DATETIME,
  wx_pid VARCHAR(255),
  ylb_status TINYINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_smile_pay_initialize (
  id BIGINT NOT NULL AUTO_INCREMENT,
  scene VARCHAR(255),
  create_time DATETIME,
  update_time DATETIME,
  zim_id VARCHAR(255),
  zim_init_client_data TEXT,
  order_authorization_pay_id BIGINT,
  order_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_store (
  id BIGINT NOT NULL AUTO_INCREMENT,
  addr_note TEXT,
  address VARCHAR(255),
  api_store_id VARCHAR(255),
  city INT,
  create_time DATETIME,
  enable TINYINT,
  goods_description TEXT,
  latitude VARCHAR(255),
  longitude VARCHAR(255),
  merchant_id BIGINT,
  phone VARCHAR(255),
  province INT,
  qrcode_id BIGINT DEFAULT 0,
  shop_id VARCHAR(255),
  store_logo TEXT,
  store_name VARCHAR(255),
  store_no VARCHAR(255),
  update_time DATETIME,
  PRIMARY KEY (id)
);
-- agent_store is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_store AS SELECT * FROM in_store;

CREATE TABLE IF NOT EXISTS in_store_user (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  enable TINYINT,
  merchant_id BIGINT,
  mobile_phone VARCHAR(255),
  portrait VARCHAR(255),
  realname VARCHAR(255),
  sex TINYINT,
  store_id BIGINT,
  type TINYINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);
-- agent_store_user is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_store_user AS SELECT * FROM in_store_user;

CREATE TABLE IF NOT EXISTS in_user (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  creator BIGINT,
  enable INT,
  manager_id BIGINT,
  password VARCHAR(255),
  update_time DATETIME,
  username VARCHAR(255),
  PRIMARY KEY (id)
);

-- The mini programs that the back office authorises are one table, agent_wx_applet_token (schema-partner-brivinia.sql);
-- this name is a view of it.
CREATE OR REPLACE VIEW in_wx_applet_token AS SELECT * FROM agent_wx_applet_token;

CREATE TABLE IF NOT EXISTS in_wx_isv (
  id BIGINT NOT NULL AUTO_INCREMENT,
  app_id VARCHAR(255),
  app_secret VARCHAR(255),
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_oss_image_relation (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  media_id VARCHAR(255),
  oss_image_id TEXT,
  public_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_pay_goods_tag (
  id BIGINT NOT NULL AUTO_INCREMENT,
  end_time DATETIME,
  goods_tag VARCHAR(255),
  merchant_id BIGINT,
  start_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_pay_merchant (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT,
  wx_isv_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_public_material (
  id BIGINT NOT NULL AUTO_INCREMENT,
  is_update VARCHAR(255),
  media_id VARCHAR(255),
  public_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_public_material_detail (
  id BIGINT NOT NULL AUTO_INCREMENT,
  author VARCHAR(255),
  content TEXT,
  content_source_url TEXT,
  digest VARCHAR(255),
  is_update VARCHAR(255),
  media_id VARCHAR(255),
  show_cover_pic TEXT,
  thumb_media_id VARCHAR(255),
  thumb_url TEXT,
  title VARCHAR(255),
  update_time DATETIME,
  url TEXT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_public_menu (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  `key` TEXT,
  name VARCHAR(255),
  public_user_id BIGINT,
  type VARCHAR(255),
  update_time DATETIME,
  p_id BIGINT,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_public_reply_message (
  id BIGINT NOT NULL AUTO_INCREMENT,
  content TEXT,
  create_time DATETIME,
  is_in_use VARCHAR(255),
  merchant_id BIGINT,
  public_user_id BIGINT,
  type VARCHAR(32),
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_public_user_info (
  id BIGINT NOT NULL AUTO_INCREMENT,
  alias VARCHAR(255),
  authorization_info TEXT,
  authorizer_access_token TEXT,
  authorizer_appid VARCHAR(255),
  authorizer_appscrect VARCHAR(255),
  business_info TEXT,
  create_time DATETIME,
  head_img TEXT,
  merchant_id BIGINT,
  nick_name VARCHAR(255),
  qrcode_url TEXT,
  service_type_info TEXT,
  state TINYINT,
  update_time DATETIME,
  user_name VARCHAR(255),
  verify_type_info TEXT,
  p_id BIGINT,
  PRIMARY KEY (id)
);
-- agent_wx_public_user_info is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_wx_public_user_info AS SELECT * FROM in_wx_public_user_info;

CREATE TABLE IF NOT EXISTS in_wx_refresh_access_token (
  id BIGINT NOT NULL AUTO_INCREMENT,
  authorizer_refresh_token TEXT,
  create_time DATETIME,
  expires_in VARCHAR(255),
  public_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_refresh_api_ticket (
  id BIGINT NOT NULL AUTO_INCREMENT,
  api_ticket TEXT,
  create_time DATETIME,
  expires_in VARCHAR(255),
  public_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS in_wx_refresh_jsapi_ticket (
  id BIGINT NOT NULL AUTO_INCREMENT,
  create_time DATETIME,
  expires_in VARCHAR(255),
  jsapi_ticket TEXT,
  public_user_id BIGINT,
  update_time DATETIME,
  PRIMARY KEY (id)
);
-- agent_wx_refresh_jsapi_ticket is the same table under the platform's other name.
CREATE OR REPLACE VIEW agent_wx_refresh_jsapi_ticket AS SELECT * FROM in_wx_refresh_jsapi_ticket;

-- The roles whose ids the program names (MerchantUserRole): 1 the merchant, 2 the store manager, 3 the clerk.
INSERT IGNORE INTO in_merchant_role (id, code, name) VALUES (1, 'MERCHANT', 'MERCHANT'), (2, 'MASTER', 'MASTER'), (3, 'SALEMAN', 'SALEMAN');
