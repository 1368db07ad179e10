/*
 * Persists Agent aggregates through the InAgentMapper row mapper, converting in both directions
 * with wrap and convertToDomain. Reads build query criteria on an InAgentExample and map each
 * returned row to a new Agent; writes flatten the value objects into an InAgent row. save relies
 * on the mapper filling the generated key into the row so the id can be copied back to the entity,
 * and update needs the entity to already carry an id. Besides the basic repository methods it
 * offers duplicate counts, a level search and a manager handover update.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.business.ddd.domain.model.agent.Level;
import com.brivitra.merchant.business.ddd.domain.model.agent.Status;
import com.brivitra.merchant.business.ddd.domain.model.agent.Term;
import com.brivitra.partner.platform.dao.InAgentMapper;
import com.brivitra.partner.platform.model.InAgent;
import com.brivitra.partner.platform.model.InAgentExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AgentRepository implements Repository<Agent, AgentId>{
    
    private final InAgentMapper inAgentMapper;

    @Autowired
    public AgentRepository(InAgentMapper inAgentMapper) {
        this.inAgentMapper = inAgentMapper;
    }
    
    @Override
    public Agent fromId(AgentId id) {
        // Returns null when no row has this key, so callers must check before using the Agent.
        final InAgent inAgent = inAgentMapper.selectByPrimaryKey(id.getId());
        if (inAgent != null) {
            return convertToDomain(inAgent);
        }
        return null;
    }
    
    @Override
    public void update(Agent entity) {
        final InAgent inAgent = wrap(entity);
        // wrap never sets the id, so it is copied here to target the existing row.
        inAgent.setId(entity.getId().getId());
        inAgentMapper.updateByPrimaryKeySelective(inAgent);
    }
    
    @Override
    public void save(Agent entity) {
        final InAgent inAgent = wrap(entity);
        inAgentMapper.insertSelective(inAgent);
        // Reads back the key the insert stored on inAgent; an Agent built by the short constructor
        // has no id until this line.
        entity.setId(new AgentId(inAgent.getId()));
    }

    public void delete(AgentId agentId) {
        inAgentMapper.deleteByPrimaryKey(agentId.getId());
    }

    /**
     * 公司名称 联系电话 是否重复
     * @param agentId 需要排除的代理商id
     * @param companyName 公司名称
     * @param contactPhone 联系电话
     * @return
     */
    @Deprecated
    public int countAgent(Long agentId,String companyName,String contactPhone){
    	InAgentExample inAgentExample = new InAgentExample();
    	InAgentExample.Criteria criteria = inAgentExample.createCriteria();
    	criteria.andCompanyNameEqualTo(companyName);
    	criteria.andIdNotEqualTo(agentId);
    	// The second criteria set is ORed with the first, giving (companyName = ? and id <>
    	// agentId) or (contactPhone = ? and id <> agentId); a count above 0 means either value is
    	// already used by another agent.
    	InAgentExample.Criteria criteria11 = inAgentExample.createCriteria();
    	criteria11.andIdNotEqualTo(agentId);
    	criteria11.andContactPhoneEqualTo(contactPhone);
    	inAgentExample.or(criteria11);
    	return inAgentMapper.countByExample(inAgentExample);
    }

    /**
     * 公司名称是否重复
     * @param agentId 需要排除的代理商id
     * @param companyName 公司名称
     * @return
     */
    public int countByCompanyName(AgentId agentId,String companyName){
    	InAgentExample example = new InAgentExample();
    	InAgentExample.Criteria criteria = example.createCriteria();
    	criteria.andCompanyNameEqualTo(companyName);
    	// With a null agentId every row with the name counts, as for a new agent; with an id the
    	// agent's own row is excluded, so keeping its current name yields 0.
    	if (agentId != null) {
			criteria.andIdNotEqualTo(agentId.getId());
		}
		return inAgentMapper.countByExample(example);
    }

    /**
     * 按等级检索代理商
     * @param levels
     * @return
     */
    public List<Agent> searchByLevel(List<Integer> levels){
        InAgentExample example = new InAgentExample();
        // levels holds stored Level.value codes, for example 0 and 10 for DISTRIBUTORS and
        // SERVICE.
        example.createCriteria().andLevelIn(levels);
        List<InAgent> inAgentList = inAgentMapper.selectByExample(example);
        List<Agent> agentList = new ArrayList<>();
        inAgentList.forEach(inAgent -> {
            agentList.add(convertToDomain(inAgent));
        });
        return agentList;
    }

    /**
     * 移交负责人 更新负责人id
     * @param managerId
     * @param toManagerId
     * @param agentId
     */
    public void updateAgentShift(ManagerId managerId,ManagerId toManagerId,AgentId agentId) {
        InAgentExample inAgentExample = new InAgentExample();
        // Matching both the agent id and the current manager means the handover happens only if
        // managerId still owns the agent; otherwise nothing is written and no error is raised.
        inAgentExample.createCriteria().andManagerIdEqualTo(managerId.getId()).andIdEqualTo(agentId.getId());
        List<InAgent> inAgents = inAgentMapper.selectByExample(inAgentExample);
        if(inAgents.size() > 0){
            long agentIds = inAgents.get(0).getId();
            // Only the key and the new manager id are set on this row; all other fields stay null
            // for the selective update.
            InAgent inAgent = new InAgent();
            inAgent.setId(agentIds);
            inAgent.setManagerId(toManagerId.getId());
            inAgentMapper.updateByPrimaryKeySelective(inAgent);
        }

    }
    
    /**
     * 封装领域实体到数据层实体类
     * @param entity
     * @return
     */
    private InAgent wrap(Agent entity) {
        // Null value objects become null columns, and the nested contact and address fields are
        // left unset when their holder is null.
        final InAgent inAgent = new InAgent();
        inAgent.setCompanyName(entity.getCompanyName());
        if (entity.getContact() != null) {
            inAgent.setContact(entity.getContact().getName());
            inAgent.setContactPhone(entity.getContact().getMobilePhone());
        }
        inAgent.setLevel(entity.getLevel() == null ? null : entity.getLevel().value);
        inAgent.setManagerId(entity.getManagerId() == null ? null : entity.getManagerId().getId());
        inAgent.setRecommendId(entity.getRecommendId() == null ? null : entity.getRecommendId().getId());
        inAgent.setJoinTime(entity.getJoinTime());
        inAgent.setEndTime(entity.getEndTime());
        inAgent.setStatus(entity.getStatus() == null ? null : entity.getStatus().value);
        inAgent.setTerm(entity.getTerm() == null ? null : entity.getTerm().value);
        if(entity.getAddress()!=null){
            inAgent.setProvince(entity.getAddress().getProvince());
            inAgent.setCity(entity.getAddress().getCity());
            inAgent.setAddress(entity.getAddress().getAddress());
        }
        inAgent.setCustomerServiceId(entity.getCustomerServiceId() == null ? null : entity.getCustomerServiceId().getId());
        inAgent.setpId(entity.getPId() == null ? null : entity.getPId().getId());
        inAgent.setProrata(entity.getProrata());
        inAgent.setProrataAlipay(entity.getProrataAlipay());
        inAgent.setCreateTime(entity.getCreateTime());
        inAgent.setUpdateTime(entity.getUpdateTime());
        inAgent.setBonusRate(entity.getBonusRate());
        inAgent.setPayProrata(entity.getPayProrata());

        return inAgent;
    }

    /**
     * 转换当前数据库层实体类成领域实体类
     * @param inAgent
     * @return
     */
    public Agent convertToDomain(InAgent inAgent){
        // Every id column is wrapped in a new ManagerId or AgentId, and Status, Level and Term are
        // looked up by code, so a stored code with no matching constant throws
        // IllegalArgumentException here.
        return new Agent(new AgentId(inAgent.getId()),
                inAgent.getCompanyName(),
                new Contact(inAgent.getContact(),inAgent.getContactPhone()),
                new ManagerId(inAgent.getManagerId()),
                new ManagerId(inAgent.getRecommendId()),
                new ManagerId(inAgent.getCustomerServiceId()),
                new AgentId(inAgent.getpId()),
                Status.getStatus(inAgent.getStatus()),
                Level.getLevel(inAgent.getLevel()),
                Term.getTerm(inAgent.getTerm()),
                new Address(inAgent.getProvince(),inAgent.getCity(),inAgent.getAddress()),
                inAgent.getJoinTime(),
                inAgent.getEndTime(),
                inAgent.getCreateTime(),
                inAgent.getUpdateTime(),
                inAgent.getProrata(),
                inAgent.getProrataAlipay(),
                inAgent.getBonusRate(),
                inAgent.getPayProrata());
    }

}
