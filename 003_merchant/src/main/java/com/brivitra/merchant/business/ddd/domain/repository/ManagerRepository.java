/*
 * Maps Manager aggregates to and from InAgentManager rows through InAgentManagerMapper, so callers
 * work with domain objects and id value types instead of raw records. Reads turn the stored sex,
 * status and type codes into enums with Sex.getSex, Manager.Status.getStatus and
 * Manager.ManagerType.getType, and writes store each enum's value field. Single-row lookups return
 * null when nothing matches and otherwise use the first row, attaching the id after construction
 * because the Manager constructor takes none. The phone queries back uniqueness checks that
 * exclude either one manager's own row or a whole agent.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Sex;
import com.brivitra.merchant.business.ddd.domain.model.Manager;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.partner.platform.dao.InAgentManagerMapper;
import com.brivitra.partner.platform.model.InAgentManager;
import com.brivitra.partner.platform.model.InAgentManagerExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 经理
 */

@Component
public class ManagerRepository implements Repository<Manager,ManagerId> {

    /**
     * Supplied through the constructor; every query and write here goes through it.
     */
    private final InAgentManagerMapper inAgentManagerMapper;

    @Autowired
    public ManagerRepository(InAgentManagerMapper inAgentManagerMapper) {
        this.inAgentManagerMapper = inAgentManagerMapper;
    }

    @Override
    public Manager fromId(ManagerId managerId) {
        // A missing row gives null rather than an exception. The status column is unboxed with
        // intValue, so a row read here must have a non-null status.
        InAgentManager inAgentManager = inAgentManagerMapper.selectByPrimaryKey(managerId.getId());
        if (inAgentManager != null) {
            Manager manager = new Manager(inAgentManager.getName(), inAgentManager.getMobilePhone(), inAgentManager.getEmail()
                    , new AgentId(inAgentManager.getAgentId()), inAgentManager.getCreateTime(), inAgentManager.getUpdateTime()
                    , Sex.getSex(inAgentManager.getSex()), Manager.Status.getStatus(inAgentManager.getStatus().intValue()), Manager.ManagerType.getType(inAgentManager.getType()));
            // The caller's ManagerId is reused as the key, since the constructor has no id
            // parameter.
            manager.setId(managerId);
            return manager;
        }
        return null;
    }

    @Override
    public void update(Manager manager) {
        // Only id, name, phone, email, update time, sex and status are copied, so the selective
        // update leaves agent id, type and create time as stored; an agent or type change is not
        // persisted here.
        InAgentManager inAgentManager = new InAgentManager();
        inAgentManager.setId(manager.getId().getId());
        inAgentManager.setName(manager.getName());
        inAgentManager.setMobilePhone(manager.getMobilePhone());
        inAgentManager.setEmail(manager.getEmail());
        inAgentManager.setUpdateTime(manager.getUpdateTime());
        inAgentManager.setSex(manager.getSex().value);
        inAgentManager.setStatus(manager.getStatus().value);
        inAgentManagerMapper.updateByPrimaryKeySelective(inAgentManager);
    }

    @Override
    public void save(Manager manager) {
        InAgentManager inAgentManager = new InAgentManager();
        inAgentManager.setName(manager.getName());
        inAgentManager.setMobilePhone(manager.getMobilePhone());
        inAgentManager.setEmail(manager.getEmail());
        inAgentManager.setAgentId(manager.getAgentId().getId());
        inAgentManager.setCreateTime(manager.getCreateTime());
        inAgentManager.setUpdateTime(manager.getUpdateTime());
        inAgentManager.setSex(manager.getSex().value);
        inAgentManager.setStatus(manager.getStatus().value);
        inAgentManager.setType(manager.getManagerType().value);
        inAgentManagerMapper.insertSelective(inAgentManager);
        // The new key is read back from the record after insertSelective, so this relies on the
        // mapper writing the generated id into it; manager.getId() is usable only after save
        // returns.
        manager.setId(new ManagerId(inAgentManager.getId()));
    }


    /**
     * Removes the row by primary key rather than changing its status.
     */
    public void deleteByPrimaryKey(ManagerId managerId) {
        inAgentManagerMapper.deleteByPrimaryKey(managerId.getId());
    }

    /**
     * Counts the manager rows under the given agent, 0 when it has none.
     */
    public int fromCountByAgentId(long agentId) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        criteria.andAgentIdEqualTo(agentId);
        return inAgentManagerMapper.countByExample(inAgentManagerExample);
    }

    public Manager checkParameter(Manager manager) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        // Finds a different manager already using this phone: excluding the manager's own id means
        // editing a manager without changing its phone finds no clash. manager.getId() must be
        // set.
        criteria.andMobilePhoneEqualTo(manager.getMobilePhone()).andIdNotEqualTo(manager.getId().getId());
        List<InAgentManager> inAgentManagers = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (inAgentManagers.size() > 0) {
            InAgentManager inAgentManager = inAgentManagers.get(0);
            // Only the local variable is reassigned; the caller's object is unchanged and the
            // clashing record is returned.
            manager = this.wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }

    public Manager checkParameterCreating(Manager manager) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        // No id filter, so this works for a manager that has no id yet; any row with the same
        // phone is a clash.
        criteria.andMobilePhoneEqualTo(manager.getMobilePhone());
        List<InAgentManager> inAgentManagers = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (inAgentManagers.size() > 0) {
            InAgentManager inAgentManager = inAgentManagers.get(0);
            manager = this.wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }

    public Manager fromManagerByAgentId(long agentId) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        criteria.andAgentIdEqualTo(agentId);
        List<InAgentManager> agentManagerList = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        // When an agent has several managers only the first row returned is used; the query sets
        // no ordering.
        if (agentManagerList.size() > 0) {
            InAgentManager inAgentManager = agentManagerList.get(0);
            Manager manager = this.wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }

    /**
     * Builds the same Manager as fromId but without the id, so each caller sets it from the row
     * straight afterwards.
     */
    private Manager wrap(InAgentManager inAgentManager) {
        return new Manager(inAgentManager.getName(), inAgentManager.getMobilePhone(),
                inAgentManager.getEmail(), new AgentId(inAgentManager.getAgentId()), inAgentManager.getCreateTime(),
                inAgentManager.getUpdateTime(), Sex.getSex(inAgentManager.getSex()), Manager.Status.getStatus(inAgentManager.getStatus().intValue()), Manager.ManagerType.getType(inAgentManager.getType()));
    }

    public Manager fromByMobilePhone(String mobilePhone) {
        InAgentManagerExample managerExample=new InAgentManagerExample();
        managerExample.createCriteria().andMobilePhoneEqualTo(mobilePhone);
        List<InAgentManager> agentManagerList = inAgentManagerMapper.selectByExample(managerExample);
        InAgentManager inAgentManager = agentManagerList.size() == 0 ? null : agentManagerList.get(0);
        if(inAgentManager==null){
            return null;
        }
        Manager manager = this.wrap(inAgentManager);
        manager.setId(new ManagerId(inAgentManager.getId()));
        return manager;
    }

    /**
     * Counts holders of this phone outside the given agent: if agents 7 and 9 each use the phone
     * once, passing agent 7 gives 1. A null agentId counts every row with the phone.
     */
    public int countByMobilePhone(AgentId agentId,String mobilePhone) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        criteria.andMobilePhoneEqualTo(mobilePhone);
        if(agentId!=null) {
            criteria.andAgentIdNotEqualTo(agentId.getId());
        }
        return inAgentManagerMapper.countByExample(inAgentManagerExample);
    }
}
