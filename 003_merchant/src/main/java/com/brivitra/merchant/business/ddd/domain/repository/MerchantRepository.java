/*
 * Maps merchant rows read through the MyBatis mapper to Merchant aggregates and back, implementing
 * the shared repository contract. Read paths build an InMerchantExample criterion, run
 * selectByExample and pass each row through converToDomain. That method rebuilds the address,
 * contact, WeChat Pay and Alipay value objects, constructs the merchant and assigns its id. Writes
 * use selective insert and update, so fields left null on the row object are not written. Lookups
 * differ on absence: fromId and checkParameterCreating return null, the sub-merchant and
 * Alipay-user lookups throw MerchantNoExitException, and the list queries return an empty list.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.business.ddd.domain.exception.MerchantNoExitException;
import com.brivitra.merchant.business.ddd.domain.model.ManagerId;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantAliPay;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantWxPay;
import com.brivitra.merchant.business.ddd.domain.model.Status;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantExample;
import com.triman.mybatis.generator.plugin.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class MerchantRepository implements Repository<Merchant,MerchantId> {
    @Autowired
    private InMerchantMapper inMerchantMapper;

    /**
     * Loads by primary key and returns null when no row exists. The mapping repeats
     * converToDomain, so a change to the row-to-domain mapping has to be made in both places. The
     * agent, manager, parent-agent, customer-service and status columns are unboxed, so a null in
     * any of them throws NullPointerException.
     */
    @Override
    public Merchant fromId(MerchantId id) {
        InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(id.getId());
        if (inMerchant != null) {
            Address address = new Address(inMerchant.getProvince(),inMerchant.getCity(),inMerchant.getAddress());
            Contact contact = new Contact(inMerchant.getContact(),inMerchant.getMobilePhone(),inMerchant.getEmail());
            MerchantWxPay merchantWxPay = new MerchantWxPay(inMerchant.getSubMchId(),inMerchant.getProraraLimit());
            MerchantAliPay merchantAliPay = new MerchantAliPay(inMerchant.getGoodsDescription(),inMerchant.getAppAuthToken(),inMerchant.getAliProraraLimit(),inMerchant.getAliUserId());
            Merchant merchant = new Merchant(new AgentId(inMerchant.getAgentId().longValue()),
                    new ManagerId(inMerchant.getManagerId().longValue()),
                    new AgentId(inMerchant.getpAgentId().longValue()),
                    new ManagerId(inMerchant.getCustomerServiceId().longValue()),
                    inMerchant.getFlagId(),inMerchant.getName(),contact,inMerchant.getMerchantNo(),
                    Status.getStatus(inMerchant.getStatus().intValue()),
                    address,inMerchant.getOpenid(),
                    inMerchant.getCid(),inMerchant.getCategory(),
                    inMerchant.getLogoUrl(),
                    merchantWxPay,merchantAliPay,
                    inMerchant.getCreateTime(),
                    inMerchant.getUpdateTime(),
                    inMerchant.getPayProrata(),
                    inMerchant.getPayAdditional());
            // Uses the requested id, which equals the row's id because the row was fetched by that
            // key.
            merchant.setId(new MerchantId(id.getId()));
            return merchant;
        }
        return null;
    }

    /**
     * Throws MerchantNoExitException when no merchant has this WeChat Pay sub-merchant id; if
     * several rows share it, the first row the query returns is used.
     */
    public  Merchant fromSubMchId(String subMchId){
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andSubMchIdEqualTo(subMchId);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);
        if(inMerchantList.size() == 0) throw new MerchantNoExitException();
        return converToDomain(inMerchantList.get(0));
    }

    /**
     * Same lookup as fromSubMchId but keyed on the Alipay user id, with the same exception when
     * none is found and first-row choice when several match.
     */
    public Merchant fromAliUserId(String aliUserId) {

    	InMerchantExample example = new InMerchantExample();
        example.createCriteria().andAliUserIdEqualTo(aliUserId);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);
        if(inMerchantList.size() == 0) throw new MerchantNoExitException();
        return converToDomain(inMerchantList.get(0));
    }

    /**
     * Exact name match; several merchants may share a name, so every row is converted, and the
     * result is an empty list, not null, when nothing matches.
     */
    public List<Merchant> fromName(String name){
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andNameEqualTo(name);
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);
        List<Merchant> merchantList = new ArrayList<>();
        inMerchantList.forEach(in -> merchantList.add(converToDomain(in)));
        return merchantList;
    }

    /**
     * Partial update by primary key. Optional parts are copied only when present, and the
     * selective update skips null columns, so anything omitted keeps its stored value.
     */
    @Override
    public void update(Merchant entity) {
        InMerchant inMerchant = new InMerchant();
        inMerchant.setId(entity.getId().getId());
        inMerchant.setName(entity.getName());
        inMerchant.setCategory(entity.getCategory());
        if(entity.getContact() != null) {
            inMerchant.setEmail(entity.getContact().getEmail());
            inMerchant.setContact(entity.getContact().getName());
            inMerchant.setMobilePhone(entity.getContact().getMobilePhone());
        }
        // The merchant number is the exception: a null or empty value is written as an empty
        // string, which overwrites any stored number.
        if(!StringUtils.isEmpty(entity.getMerchantNo()))
            inMerchant.setMerchantNo(entity.getMerchantNo());
        else
            inMerchant.setMerchantNo("");
        if(entity.getAgentId() != null)
            inMerchant.setAgentId(entity.getAgentId().getId());
        if(entity.getManagerId() != null)
            inMerchant.setManagerId(entity.getManagerId().getId());
        if(entity.getPAgentId() != null)
            inMerchant.setpAgentId(entity.getPAgentId().getId());
        // Stores the status enum's value field as an Integer column.
        if(entity.getStatus() != null)
            inMerchant.setStatus(new Integer(entity.getStatus().value));
        if(entity.getAddress() != null) {
            inMerchant.setAddress(entity.getAddress().getAddress());
            inMerchant.setProvince(entity.getAddress().getProvince());
            inMerchant.setCity(entity.getAddress().getCity());
        }
        if(entity.getCustomerServiceId() != null)
            inMerchant.setCustomerServiceId(entity.getCustomerServiceId().getId());
        if(entity.getMerchantWxPay() != null){
            inMerchant.setSubMchId(entity.getMerchantWxPay().getSubMchId());
            inMerchant.setProraraLimit(entity.getMerchantWxPay().getProraraLimit());
        }
        if(entity.getMerchantAliPay() != null) {
            inMerchant.setAliProraraLimit(entity.getMerchantAliPay().getAliProraraLimit());
            inMerchant.setGoodsDescription(entity.getMerchantAliPay().getGoodsDescription());
            inMerchant.setAppAuthToken(entity.getMerchantAliPay().getAppAuthToken());
            inMerchant.setAliUserId(entity.getMerchantAliPay().getAliUserId());
        }
        // A null or empty payAdditional is left out, so this method can change the stored value
        // but never clear it.
        if(!StringUtils.isEmpty(entity.getPayAdditional())) {
	        	inMerchant.setPayAdditional(entity.getPayAdditional());
        }
        // These fields are copied unconditionally, but a null among them is still skipped by the
        // selective update.
        inMerchant.setFlagId(entity.getFlagId());
        inMerchant.setOpenid(entity.getOpenId());
        inMerchant.setCid(entity.getCId());
        inMerchant.setLogoUrl(entity.getLogoUrl());
        inMerchant.setPayProrata(entity.getPayProrata());
        inMerchant.setCreateTime(entity.getCreateTime());
        // updateTime is always refreshed to now, while createTime is passed through from the
        // entity.
        inMerchant.setUpdateTime(new Date());
        inMerchantMapper.updateByPrimaryKeySelective(inMerchant);
    }

    /**
     * Inserts a new row without null checks: contact, all four ids, status, address and both
     * payment objects must be present, or this throws NullPointerException. Merchant number and
     * payAdditional are not copied, so the selective insert leaves them out.
     */
    @Override
    public void save(Merchant entity) {
        InMerchant inMerchant = new InMerchant();
        inMerchant.setName(entity.getName());
        inMerchant.setCategory(entity.getCategory());
        inMerchant.setContact(entity.getContact().getName());
        inMerchant.setMobilePhone(entity.getContact().getMobilePhone());
        inMerchant.setEmail(entity.getContact().getEmail());
        inMerchant.setAgentId(entity.getAgentId().getId());
        inMerchant.setManagerId(entity.getManagerId().getId());
        inMerchant.setpAgentId(entity.getPAgentId().getId());
        inMerchant.setStatus(new Integer(entity.getStatus().value));
        inMerchant.setAddress(entity.getAddress().getAddress());
        inMerchant.setCustomerServiceId(entity.getCustomerServiceId().getId());
        inMerchant.setSubMchId(entity.getMerchantWxPay().getSubMchId());
        inMerchant.setProraraLimit(entity.getMerchantWxPay().getProraraLimit());
        inMerchant.setAliProraraLimit(entity.getMerchantAliPay().getAliProraraLimit());
        inMerchant.setProvince(entity.getAddress().getProvince());
        inMerchant.setCity(entity.getAddress().getCity());
        inMerchant.setFlagId(entity.getFlagId());
        inMerchant.setOpenid(entity.getOpenId());
        inMerchant.setCid(entity.getCId());
        inMerchant.setLogoUrl(entity.getLogoUrl());
        inMerchant.setGoodsDescription(entity.getMerchantAliPay().getGoodsDescription());
        inMerchant.setAppAuthToken(entity.getMerchantAliPay().getAppAuthToken());
        inMerchant.setAliUserId(entity.getMerchantAliPay().getAliUserId());
        // Both times are set to now, ignoring any times already on the entity.
        inMerchant.setCreateTime(new Date());
        inMerchant.setUpdateTime(new Date());
        inMerchant.setPayProrata(entity.getPayProrata());
        inMerchantMapper.insertSelective(inMerchant);
        // Reads the key from the row object after the insert and assigns it to the entity, so the
        // caller sees the new id.
        entity.setId(new MerchantId(inMerchant.getId()));
    }

    /**
     * Pages are 1-based: offset = (pageIndex - 1) * pageSize, so pageIndex 3 with pageSize 20
     * skips 40 rows and returns up to 20. No filter or ordering clause is set on the example.
     */
    public List<Merchant> searchByPage( final Integer pageIndex,  final Integer pageSize){
        InMerchantExample inMerchantExample = new InMerchantExample();
        inMerchantExample.setPage(new Page() {
            {
                setOffset(((pageIndex -1) * pageSize));
                setLimit(pageSize);
            }
        });
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(inMerchantExample);
        List<Merchant> merchantList = new ArrayList<>();
        inMerchantList.forEach(s -> merchantList.add(converToDomain(s)));
        return merchantList;
    }

    /**
     * Row-to-domain mapping used by every lookup except fromId; the agent, manager, parent-agent,
     * customer-service and status columns must be non-null or unboxing throws.
     */
    private Merchant converToDomain(InMerchant inMerchant){
        Address address = new Address(inMerchant.getProvince(),inMerchant.getCity(),inMerchant.getAddress());
        Contact contact = new Contact(inMerchant.getContact(),inMerchant.getMobilePhone(),inMerchant.getEmail());
        MerchantWxPay merchantWxPay = new MerchantWxPay(inMerchant.getSubMchId(),inMerchant.getProraraLimit());
        MerchantAliPay merchantAliPay = new MerchantAliPay(inMerchant.getGoodsDescription(),inMerchant.getAppAuthToken(),inMerchant.getAliProraraLimit(),inMerchant.getAliUserId());
        Merchant merchant = new Merchant(new AgentId(inMerchant.getAgentId().longValue()),
                new ManagerId(inMerchant.getManagerId().longValue()),
                new AgentId(inMerchant.getpAgentId().longValue()),
                new ManagerId(inMerchant.getCustomerServiceId().longValue()),
                inMerchant.getFlagId(),inMerchant.getName(),contact,inMerchant.getMerchantNo(),
                Status.getStatus(inMerchant.getStatus().intValue()),
                address,inMerchant.getOpenid(),
                inMerchant.getCid(),inMerchant.getCategory(),
                inMerchant.getLogoUrl(),
                merchantWxPay,merchantAliPay,
                inMerchant.getCreateTime(),
                inMerchant.getUpdateTime(),
                inMerchant.getPayProrata(),
                inMerchant.getPayAdditional());
        merchant.setId(new MerchantId(inMerchant.getId()));
        return merchant;
    }


    /**
     * Looks for an existing merchant with the same contact mobile phone and returns it, taking the
     * first row if several match, or null when the phone is unused. The argument's contact must be
     * non-null. Only the local variable is reassigned, so the caller's object is not modified.
     */
    public Merchant checkParameterCreating(Merchant merchant){
        InMerchantExample inMerchantExample = new InMerchantExample();
        inMerchantExample.createCriteria().andMobilePhoneEqualTo(merchant.getContact().getMobilePhone());
        List<InMerchant> inMerchants = inMerchantMapper.selectByExample(inMerchantExample);
        if(inMerchants.size() > 0){
            InMerchant inMerchant = inMerchants.get(0);
            merchant = converToDomain(inMerchant);
            merchant.setId(new MerchantId(inMerchant.getId()));
            return merchant;
        }
        return null;
    }
    
    /**
     * 	更新商户支付宝token与userId，排除当前商户
     */
    public void updateMerchantAliTokenAndUserIdAcceptSelf(Merchant merchant) {
    		// Only these two fields are set, so the selective update changes nothing else on the
    		// matched rows; a null token would leave the stored tokens as they are.
    		InMerchant inMerchant = new InMerchant();
    		inMerchant.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
    		inMerchant.setAppAuthToken(merchant.getMerchantAliPay().getAppAuthToken());
    		
    		InMerchantExample example = new InMerchantExample();
    		InMerchantExample.Criteria criteria = example.createCriteria();
    		//判断当前 支付宝用户id相同，且不是当前商户的 的商户信息
    		criteria.andAliUserIdEqualTo(merchant.getMerchantAliPay().getAliUserId());
    		// The filter already requires the same Alipay user id, so the effective change is that
    		// every other merchant with that user id takes this merchant's app auth token. The
    		// current merchant's own row is excluded by id.
    		criteria.andIdNotEqualTo(merchant.getId().getId());
    		inMerchantMapper.updateByExampleSelective(inMerchant, example);
    }
    
}
