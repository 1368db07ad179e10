-- 003_merchant weixinmp: tags and fans of a merchant's authorised WeChat public account (agent_wx_public_user_info)
CREATE TABLE IF NOT EXISTS `agent_wx_public_tags` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `public_user_id` BIGINT NULL,
  `name` VARCHAR(255) NULL,
  `wx_tag_id` VARCHAR(64) NULL,
  `create_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_wx_public_fans` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `public_user_id` BIGINT NULL,
  `openid` VARCHAR(128) NULL,
  `nickname` VARCHAR(255) NULL,
  `sex` TINYINT NULL,
  `headimgurl` VARCHAR(1024) NULL,
  `city` VARCHAR(255) NULL,
  `province` VARCHAR(255) NULL,
  `country` VARCHAR(255) NULL,
  `remark` VARCHAR(255) NULL,
  `subscribe_time` DATETIME NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `agent_wx_public_fans_tags_relation` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `fans_id` BIGINT NULL,
  `public_tag_id` BIGINT NULL,
  `public_user_id` BIGINT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
