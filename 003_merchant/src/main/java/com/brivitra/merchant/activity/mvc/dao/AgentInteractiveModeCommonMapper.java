/*
 * Declares MyBatis statements that list Interactive rows for one id and update an interactive
 * setting, returning the affected-row count.
 */
package com.brivitra.merchant.activity.mvc.dao;

import com.brivinia.partner.platform.model.AgentActivityInteractiveSetting;
import com.brivitra.merchant.activity.mvc.service.dto.Interactive;
import java.util.List;

public interface AgentInteractiveModeCommonMapper {
    List<Interactive> getAgentInteractiveMode(Long id);
    int updateInteractiveSetting(AgentActivityInteractiveSetting activityInteractiveSetting);
}
