package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.dto.ConfigTicketingInfoDTO;

import java.util.List;

/**
 *
 * @Description 公众号票付配置
 */
public interface ConfigTicketingMapper {

    /**
     * 公众号票付配置
     *
     * @return {@link List}<{@link ConfigTicketingInfoDTO}>
     */
    List<ConfigTicketingInfoDTO> configTicketingInfo();
}
