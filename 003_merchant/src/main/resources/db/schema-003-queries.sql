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
