-- Tables read by 003's hand-written query mappers (activity, weixinmp, gasstation, facepay, qrcodepay)
-- that no other schema file holds.

-- Blocked keywords of an activity's message wall (ActivityMsgCommonMapper).
CREATE TABLE IF NOT EXISTS agent_activity_key_word (
  id BIGINT NOT NULL AUTO_INCREMENT,
  activity_id BIGINT DEFAULT NULL,
  key_word VARCHAR(255) DEFAULT NULL,
  create_time DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_activity (activity_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Screen themes an activity can use, and the theme each activity chose (AgentActivitiesCommonMapper).
CREATE TABLE IF NOT EXISTS agent_activity_theme (
  id BIGINT NOT NULL AUTO_INCREMENT,
  theme_name VARCHAR(255) DEFAULT NULL,
  theme_url VARCHAR(1024) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS agent_activity_has_theme (
  id BIGINT NOT NULL AUTO_INCREMENT,
  activity_id BIGINT DEFAULT NULL,
  activity_theme_id BIGINT DEFAULT NULL,
  create_time DATETIME DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_activity (activity_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Default settings (key/value) of each interactive mode, used while an activity keeps the defaults.
CREATE TABLE IF NOT EXISTS agent_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  interactive_mode_id BIGINT DEFAULT NULL,
  item_key VARCHAR(255) DEFAULT NULL,
  item_value VARCHAR(1024) DEFAULT NULL,
  PRIMARY KEY (id),
  KEY idx_mode (interactive_mode_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
-- Default settings of the game modes (agent_interactive_mode 1, 2, 3 and 6), read when a game starts.
INSERT INTO agent_config (interactive_mode_id, item_key, item_value)
  SELECT m.id, k.item_key, k.item_value FROM (SELECT 1 AS id UNION SELECT 2 UNION SELECT 3 UNION SELECT 6) m,
    (SELECT 'SHAKE_COUNTDOWN' AS item_key, '3' AS item_value UNION SELECT 'SHAKE_TIME', '30' UNION SELECT 'START_TIME', '0'
     UNION SELECT 'END_TIME', '0') k
  WHERE NOT EXISTS (SELECT 1 FROM agent_config c WHERE c.interactive_mode_id = m.id);

-- Face-pay orders (in_face_order, schema-003-qrcodepay.sql) carry the fields of the FaceOrder domain that the
-- face-pay order list and detail read (FacepayOrderDalMapper).
ALTER TABLE in_face_order
  ADD COLUMN IF NOT EXISTS merchant_id BIGINT DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS order_id BIGINT DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS order_number VARCHAR(64) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS order_amount DECIMAL(18,2) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS pay_amount DECIMAL(18,2) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS pay_type INT DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS facility_number VARCHAR(64) DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS order_time DATETIME DEFAULT NULL,
  ADD COLUMN IF NOT EXISTS order_pay_time DATETIME DEFAULT NULL;

-- Bestpay institution settings that a Bestpay sign-up (in_sign_best_merchant.mch_config_id) points at.
CREATE TABLE IF NOT EXISTS in_bestpay_mch_config (
  id BIGINT NOT NULL AUTO_INCREMENT,
  access_code VARCHAR(255) DEFAULT NULL,
  bestpay_parent_merchant_id VARCHAR(255) DEFAULT NULL,
  cert_local_path VARCHAR(1024) DEFAULT NULL,
  cert_name VARCHAR(255) DEFAULT NULL,
  cert_password VARCHAR(255) DEFAULT NULL,
  data_key VARCHAR(255) DEFAULT NULL,
  deal_key VARCHAR(255) DEFAULT NULL,
  institution_code VARCHAR(255) DEFAULT NULL,
  institution_type VARCHAR(255) DEFAULT NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Pay entries, pay states and pay terminals open to mobile payment (MobilepaymentMapper); the values are those of
-- PayEntry, PayOrderStatus and PayTerminal. A pay entry with enable = 0 is refused.
CREATE TABLE IF NOT EXISTS mobile_pay_entry (
  value INT NOT NULL,
  name VARCHAR(64) DEFAULT NULL,
  enable TINYINT NOT NULL DEFAULT 1,
  PRIMARY KEY (value)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT IGNORE INTO mobile_pay_entry (value, name) VALUES
  (0, '微信支付'), (1, '支付宝'), (2, '银行卡'), (3, '翼支付'), (4, '乐百分'), (5, '银联二维码'), (6, '会员储值卡');

CREATE TABLE IF NOT EXISTS mobile_pay_status (
  value INT NOT NULL,
  name VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (value)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT IGNORE INTO mobile_pay_status (value, name) VALUES
  (0, '未支付'), (1, '支付成功'), (2, '已撤销'), (3, '已退款'), (4, '支付失败'), (5, '部分退款'), (6, '已关闭'), (7, '冻结中');

CREATE TABLE IF NOT EXISTS mobile_pay_terminal (
  value INT NOT NULL,
  name VARCHAR(64) DEFAULT NULL,
  PRIMARY KEY (value)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
INSERT IGNORE INTO mobile_pay_terminal (value, name) VALUES
  (1, 'pc收银台'), (2, '安卓'), (3, 'IOS'), (4, '收银API'), (5, '二维码'), (6, '拉卡拉'), (7, '小程序'), (8, '点餐收银台'),
  (9, '银联商务pos'), (10, '景区小程序'), (12, '手持pos'), (13, '微信卡券'), (14, '记账'), (15, '自助收款机'), (16, '双屏幕收款机'),
  (17, '青蛙收款机'), (18, '蜻蜓收款机');
