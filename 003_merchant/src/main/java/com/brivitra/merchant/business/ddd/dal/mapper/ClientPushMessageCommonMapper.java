package com.brivitra.merchant.business.ddd.dal.mapper;

import org.apache.ibatis.annotations.Param;

public interface ClientPushMessageCommonMapper {
	
    /**
     * 根据 推送身份ID 删除 推送身份关联的 消息记录
     */
    public void deleteByXid(@Param("xid") String xid);
    
    /**
     * 根据 设备token 删除 记录
     */
    public void deleteByDeviceToken(@Param("deviceToken") String deviceToken);
	
}
