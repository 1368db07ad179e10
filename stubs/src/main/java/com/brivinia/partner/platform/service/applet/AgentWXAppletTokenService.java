// Stand-in for the maker's platform data library: a merchant's authorisation of a WeChat applet (agent_wx_applet_token).
package com.brivinia.partner.platform.service.applet;

import com.brivinia.partner.platform.dao.AgentWXAppletTokenMapper;
import com.brivinia.partner.platform.model.AgentWXAppletToken;
import com.brivinia.partner.platform.model.AgentWXAppletTokenCriteria;
import java.util.List;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgentWXAppletTokenService {

    @Autowired
    private AgentWXAppletTokenMapper agentWXAppletTokenMapper;

    /** The merchant's authorisation of the applet product, or null. */
    public AgentWXAppletToken find(Long merchantId, Long productId) {
        AgentWXAppletTokenCriteria criteria = new AgentWXAppletTokenCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId).andProductIdEqualTo(productId);
        criteria.setOrderByClause("id desc");
        List<AgentWXAppletToken> tokens = agentWXAppletTokenMapper.selectByExample(criteria);
        return tokens.isEmpty() ? null : tokens.get(0);
    }

    public int insertSelective(AgentWXAppletToken token) {
        return agentWXAppletTokenMapper.insertSelective(token);
    }

    public int updateByIdSelective(AgentWXAppletToken token) {
        return agentWXAppletTokenMapper.updateByPrimaryKeySelective(token);
    }
}
