// Stand-in for the maker's platform data library: the deployments of a merchant's WeChat applet (agent_wx_applet_deploy).
package com.brivinia.partner.platform.service.applet;

import com.brivinia.partner.platform.dao.AgentWXAppletDeployMapper;
import com.brivinia.partner.platform.model.AgentWXAppletDeploy;
import com.brivinia.partner.platform.model.AgentWXAppletDeployCriteria;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgentWXAppletDeployService {

    @Autowired
    private AgentWXAppletDeployMapper agentWXAppletDeployMapper;

    /** The merchant's latest deployment of the applet product, or null. */
    public AgentWXAppletDeploy find(Long merchantId, Long productId) {
        AgentWXAppletDeployCriteria criteria = new AgentWXAppletDeployCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId).andProductIdEqualTo(productId);
        criteria.setOrderByClause("id desc");
        List<AgentWXAppletDeploy> deploys = agentWXAppletDeployMapper.selectByExample(criteria);
        return deploys.isEmpty() ? null : deploys.get(0);
    }
}
