-- Tables of 003_merchant

CREATE TABLE IF NOT EXISTS auto_errors (
    id INT AUTO_INCREMENT PRIMARY KEY,
    trans_code VARCHAR(64),
    trans_msg VARCHAR(255),
    pay_channel INT,
    code VARCHAR(64),
    type VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS auto_errors_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    msg VARCHAR(255),
    code VARCHAR(64),
    order_id BIGINT,
    exe_info TEXT,
    pay_channel INT
);

-- 未激活二维码 (qrcode.ddd.dal.mapper.QrcodeUnactivatedMapper)
CREATE TABLE IF NOT EXISTS qrcode_unactivated (
  id BIGINT NOT NULL AUTO_INCREMENT,
  qrcode_id BIGINT NULL,
  batch_id BIGINT NULL,
  qrcode_number VARCHAR(64) NULL,
  qrcode_content VARCHAR(512) NULL,
  create_time DATETIME NULL,
  update_time DATETIME NULL,
  PRIMARY KEY (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
