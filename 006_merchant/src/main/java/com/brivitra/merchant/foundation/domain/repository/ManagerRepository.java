/*
 * Maps Manager domain objects to and from InAgentManager rows through InAgentManagerMapper, which
 * is the only state the repository holds. Reads build a Manager from a row, then set its id
 * separately because the Manager constructor takes no id. Writes copy Manager fields into a fresh
 * row object. save reads the id back from that row after inserting, so the mapper's insert must
 * fill in the generated key. Lookup helpers build InAgentManagerExample criteria and return the
 * first matching row as a Manager, or null when nothing matches.
 */
package com.brivitra.merchant.foundation.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Sex;
import com.brivitra.merchant.foundation.domain.model.Manager;
import com.brivitra.merchant.foundation.domain.model.ManagerId;
import com.brivitra.merchant.foundation.domain.model.agent.AgentId;
import com.brivitra.partner.platform.dao.InAgentManagerMapper;
import com.brivitra.partner.platform.model.InAgentManager;
import com.brivitra.partner.platform.model.InAgentManagerExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ManagerRepository implements Repository<Manager, ManagerId> {

    private final InAgentManagerMapper inAgentManagerMapper;

    @Autowired
    public ManagerRepository(InAgentManagerMapper inAgentManagerMapper) {
        this.inAgentManagerMapper = inAgentManagerMapper;
    }

    @Override
    public Manager fromId(ManagerId managerId) {
        //查询
        InAgentManager inAgentManager = inAgentManagerMapper.selectByPrimaryKey(managerId.getId());
        // No row for the key gives null, so callers must check before use.
        if (inAgentManager != null) {
            //转化
            Manager manager = new Manager(
                    inAgentManager.getName(),
                    inAgentManager.getMobilePhone(),
                    inAgentManager.getEmail(),
                    new AgentId(inAgentManager.getAgentId()),
                    inAgentManager.getCreateTime(),
                    inAgentManager.getUpdateTime(),
                    Sex.getSex(inAgentManager.getSex()),
                    Manager.Status.getStatus(inAgentManager.getStatus()),
                    Manager.ManagerType.getType(inAgentManager.getType())
            );
            manager.setId(managerId);
            return manager;
        }
        return null;
    }

    @Override
    public void update(Manager manager) {
        //转化
        InAgentManager inAgentManager = new InAgentManager();
        // The Manager must already have an id, since it is the key for the update. agentId,
        // createTime and type are not copied, so changes to them on the Manager are not written by
        // this method.
        inAgentManager.setId(manager.getId().getId());
        inAgentManager.setName(manager.getName());
        inAgentManager.setMobilePhone(manager.getMobilePhone());
        inAgentManager.setEmail(manager.getEmail());
        inAgentManager.setUpdateTime(manager.getUpdateTime());
        // Sex and status must be non-null on the Manager, or reading value throws
        // NullPointerException.
        inAgentManager.setSex(manager.getSex().value);
        inAgentManager.setStatus(manager.getStatus().value);
        //更新
        inAgentManagerMapper.updateByPrimaryKeySelective(inAgentManager);
    }

    @Override
    public void save(Manager manager) {
        //转化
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
        //持久化
        inAgentManagerMapper.insertSelective(inAgentManager);
        // The generated key is read from the row object only after insertSelective, so the Manager
        // gets its id as a side effect of saving.
        manager.setId(new ManagerId(inAgentManager.getId()));
    }

    public void deleteByPrimaryKey(ManagerId managerId) {
        inAgentManagerMapper.deleteByPrimaryKey(managerId.getId());
    }

    /**
     * Counts every manager row whose agentId matches; an agent with no managers gives 0.
     */
    public int fromCountByAgentId(long agentId) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        criteria.andAgentIdEqualTo(agentId);
        return inAgentManagerMapper.countByExample(inAgentManagerExample);
    }

    /**
     * Looks for a different manager with the same mobile phone, for use when editing. The row with
     * the Manager's own id is excluded, so the Manager must carry an id. Reassigning the parameter
     * leaves the caller's object unchanged; the result is the first conflicting row, or null.
     */
    public Manager checkParameter(Manager manager) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        inAgentManagerExample.createCriteria()
                .andMobilePhoneEqualTo(manager.getMobilePhone())
                .andIdNotEqualTo(manager.getId().getId());
        List<InAgentManager> inAgentManagers = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (inAgentManagers.size() > 0) {
            InAgentManager inAgentManager = inAgentManagers.get(0);
            manager = wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }


    /**
     * Same phone check for a new Manager that has no id yet, so no row is excluded and any
     * existing holder of the number is returned.
     */
    public Manager checkParameterCreating(Manager manager) {

        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        inAgentManagerExample.createCriteria().andMobilePhoneEqualTo(manager.getMobilePhone());
        List<InAgentManager> inAgentManagers = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (inAgentManagers.size() > 0) {
            InAgentManager inAgentManager = inAgentManagers.get(0);
            manager = wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }

    /**
     * No ordering is set, so if an agent has several managers the one returned is whichever row
     * the query yields first.
     */
    public Manager fromManagerByAgentId(long agentId) {
        InAgentManagerExample inAgentManagerExample = new InAgentManagerExample();
        InAgentManagerExample.Criteria criteria = inAgentManagerExample.createCriteria();
        criteria.andAgentIdEqualTo(agentId);
        List<InAgentManager> agentManagerList = inAgentManagerMapper.selectByExample(inAgentManagerExample);
        if (agentManagerList.size() > 0) {
            InAgentManager inAgentManager = agentManagerList.get(0);
            Manager manager = wrap(inAgentManager);
            manager.setId(new ManagerId(inAgentManager.getId()));
            return manager;
        }
        return null;
    }

    /**
     * Shared row-to-Manager conversion matching fromId, but it leaves the id unset; each caller
     * sets it from the row right after.
     */
    private Manager wrap(InAgentManager inAgentManager) {
        return new Manager(
                inAgentManager.getName(),
                inAgentManager.getMobilePhone(),
                inAgentManager.getEmail(),
                new AgentId(inAgentManager.getAgentId()),
                inAgentManager.getCreateTime(),
                inAgentManager.getUpdateTime(),
                Sex.getSex(inAgentManager.getSex()),
                Manager.Status.getStatus(inAgentManager.getStatus()),
                Manager.ManagerType.getType(inAgentManager.getType())
        );
    }

    public Manager fromByMobilePhone(String mobilePhone) {
        InAgentManagerExample managerExample = new InAgentManagerExample();
        managerExample.createCriteria()
                .andMobilePhoneEqualTo(mobilePhone);
        List<InAgentManager> agentManagerList = inAgentManagerMapper.selectByExample(managerExample);
        // An empty result becomes null here so the method returns null instead of failing on
        // get(0).
        InAgentManager inAgentManager = agentManagerList.size() == 0 ? null : agentManagerList.get(0);
        if (inAgentManager == null) {
            return null;
        }
        Manager manager = wrap(inAgentManager);
        manager.setId(new ManagerId(inAgentManager.getId()));
        return manager;
    }

    /**
     * Counts rows holding this mobile phone. With an agentId, rows of that agent are left out: for
     * agent 7 only holders under other agents are counted. A null agentId counts every holder.
     */
    public int countByMobilePhone(AgentId agentId, String mobilePhone) {
        InAgentManagerExample example = new InAgentManagerExample();

        InAgentManagerExample.Criteria criteria = example.createCriteria();
        criteria.andMobilePhoneEqualTo(mobilePhone);
        if (agentId != null) {
            criteria.andAgentIdNotEqualTo(agentId.getId());
        }

        return inAgentManagerMapper.countByExample(example);
    }

}
