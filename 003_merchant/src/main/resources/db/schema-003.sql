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
