-- 003_merchant weixinmp: card activities of a public account and its daily statistics.
CREATE TABLE IF NOT EXISTS agent_card_activities (
  id BIGINT NOT NULL AUTO_INCREMENT,
  merchant_id BIGINT,
  public_user_id BIGINT,
  activity_name VARCHAR(255),
  start_time DATETIME,
  end_time DATETIME,
  membership_card_id BIGINT,
  card_coupons_id BIGINT,
  activity_desc VARCHAR(255),
  status VARCHAR(8),
  create_time DATETIME,
  update_time DATETIME,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS agent_wx_public_statistics (
  id BIGINT NOT NULL AUTO_INCREMENT,
  public_user_id BIGINT,
  count_time DATE,
  new_user INT,
  int_page_read_count INT,
  share_count INT,
  cancle_user INT,
  PRIMARY KEY (id)
);
