/*
 * Maps merchants between the domain Merchant aggregate and InMerchant table rows through
 * InMerchantMapper. The read methods build a query example (by id, subMchId, aliUserId, name,
 * contact mobile phone or page window), fetch the rows and turn each one into a Merchant, through
 * converToDomain or the same mapping written inline in fromId. save and update go the other way:
 * they copy the aggregate into a fresh InMerchant and use the mapper's selective insert or update,
 * so null fields are left out of the SQL. The mapper is the only shared state, and no method
 * depends on an earlier call.
 */
package com.brivitra.merchant.foundation.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.domain.shared.model.Address;
import com.brivitra.domain.shared.model.Contact;
import com.brivitra.merchant.foundation.domain.exception.MerchantNoExitException;
import com.brivitra.merchant.foundation.domain.model.ManagerId;
import com.brivitra.merchant.foundation.domain.model.Merchant;
import com.brivitra.merchant.foundation.domain.model.MerchantAliPay;
import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.foundation.domain.model.MerchantWxPay;
import com.brivitra.merchant.foundation.domain.model.Status;
import com.brivitra.merchant.foundation.domain.model.agent.AgentId;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantExample;
import com.triman.mybatis.generator.plugin.Page;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 商户仓库
 */

@Component
public class MerchantRepository implements Repository<Merchant,MerchantId> {

    @Autowired
    private InMerchantMapper inMerchantMapper;

    /**
     * Returns null when no row has this primary key, unlike fromSubMchId and fromAliUserId, which
     * throw. As in converToDomain, the four id columns are unboxed, so a row with any of them null
     * throws NullPointerException.
     */
    @Override
    public Merchant fromId(MerchantId id) {
        InMerchant inMerchant = inMerchantMapper.selectByPrimaryKey(id.getId());
        if(inMerchant != null){
            Address address=new Address(inMerchant.getProvince(),inMerchant.getCity(),inMerchant.getAddress());
            Contact contact=new Contact(inMerchant.getContact(),inMerchant.getMobilePhone(),inMerchant.getEmail());
            MerchantWxPay merchantWxPay = new MerchantWxPay(inMerchant.getSubMchId(),inMerchant.getProraraLimit());
            MerchantAliPay merchantAliPay = new MerchantAliPay(inMerchant.getGoodsDescription(),inMerchant.getAppAuthToken(),inMerchant.getAliProraraLimit(),inMerchant.getAliUserId());
            Merchant merchant = new Merchant(new AgentId((long)inMerchant.getAgentId()),
                    new ManagerId((long)inMerchant.getManagerId()),
                    new AgentId((long)inMerchant.getpAgentId()),
                    new ManagerId((long)inMerchant.getCustomerServiceId()),
                    inMerchant.getFlagId(),
                    inMerchant.getName(),
                    contact,
                    Status.getStatus(inMerchant.getStatus()),
                    address,
                    inMerchant.getOpenid(),
                    inMerchant.getCid(),
                    inMerchant.getCategory(),
                    inMerchant.getLogoUrl(),
                    merchantWxPay,
                    merchantAliPay,
                    inMerchant.getCreateTime(),
                    inMerchant.getUpdateTime(),
                    inMerchant.getPayProrata());

            // The id comes from the argument rather than the row, and both hold the same key here.
            merchant.setId(new MerchantId(id.getId()));

            return merchant;
        }
        return null;
    }

    /**
     * Looks up by subMchId and throws MerchantNoExitException when nothing matches. If several
     * rows match, only the first one the mapper returns is mapped, because the example sets no
     * ordering.
     */
    public Merchant fromSubMchId(String subMchId){
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andSubMchIdEqualTo(subMchId);
        List<InMerchant> inMerchantList=inMerchantMapper.selectByExample(example);
        if(inMerchantList.size()==0){
            throw new MerchantNoExitException();
        }
        return converToDomain(inMerchantList.get(0));
    }

    /**
     * Same lookup as fromSubMchId but on aliUserId, with the same exception when nothing matches
     * and the same first-row choice when several do.
     */
    public Merchant fromAliUserId(String aliUserId){
        InMerchantExample example = new InMerchantExample();
        example.createCriteria().andAliUserIdEqualTo(aliUserId);
        List<InMerchant> inMerchantList=inMerchantMapper.selectByExample(example);
        if(inMerchantList.size()==0){
            throw new MerchantNoExitException();
        }
        return converToDomain(inMerchantList.get(0));
    }

    /**
     * 根据商户名称查询商家(可以查出名称相同的多个商户)
     * @param name 商户名称
     * @return List<Merchant> 商家列表
     */
    public List<Merchant> fromName(String name){

        InMerchantExample example = new InMerchantExample();

        example.createCriteria().andNameEqualTo(name);

        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(example);

        List<Merchant> merchantList = new ArrayList<>();
        // Each row is mapped on its own. No match gives an empty list, not null and not an
        // exception.
        inMerchantList.forEach(inMerchant -> merchantList.add(converToDomain(inMerchant)));

        return merchantList;
    }

    /**
     * Writes through updateByPrimaryKeySelective, which skips null fields. A null contact,
     * address, pay object or id reference in the entity therefore leaves those columns as stored
     * instead of clearing them. The entity id must be non-null because it selects the row.
     */
    @Override
    public void update(Merchant entity) {
        InMerchant inMerchant=new InMerchant();
        inMerchant.setId((entity.getId()).getId());
        inMerchant.setName(entity.getName());
        inMerchant.setCategory(entity.getCategory());
        if(entity.getContact() != null) {
            inMerchant.setEmail(entity.getContact().getEmail());
            inMerchant.setContact(entity.getContact().getName());
            inMerchant.setMobilePhone(entity.getContact().getMobilePhone());
        }
        if(entity.getAgentId() !=null){
            inMerchant.setAgentId(entity.getAgentId().getId());
        }
        if(entity.getManagerId() !=null){
            inMerchant.setManagerId(entity.getManagerId().getId());
        }
        if(entity.getPAgentId() !=null){
            inMerchant.setpAgentId(entity.getPAgentId().getId());
        }
        if(entity.getStatus() !=null){
            inMerchant.setStatus(new Integer(entity.getStatus().value));
        }

        if(entity.getAddress() !=null){
            inMerchant.setAddress(entity.getAddress().getAddress());
            inMerchant.setProvince(entity.getAddress().getProvince());
            inMerchant.setCity(entity.getAddress().getCity());
        }

        if(entity.getCustomerServiceId()!= null){
            inMerchant.setCustomerServiceId(entity.getCustomerServiceId().getId());
        }

        if(entity.getMerchantWxPay() != null){
            inMerchant.setSubMchId(entity.getMerchantWxPay().getSubMchId());
            inMerchant.setProraraLimit(entity.getMerchantWxPay().getProraraLimit());
        }

        if(entity.getMerchantAliPay() != null){
            inMerchant.setAliProraraLimit(entity.getMerchantAliPay().getAliProraraLimit());
            inMerchant.setGoodsDescription(entity.getMerchantAliPay().getGoodsDescription());
            inMerchant.setAppAuthToken(entity.getMerchantAliPay().getAppAuthToken());
            inMerchant.setAliUserId(entity.getMerchantAliPay().getAliUserId());
        }
        inMerchant.setFlagId(entity.getFlagId());
        inMerchant.setOpenid(entity.getOpenId());
        inMerchant.setCid(entity.getCId());
        inMerchant.setLogoUrl(entity.getLogoUrl());
        inMerchant.setPayProrata(entity.getPayProrata());
        // createTime is copied from the entity; if it is null, the stored creation time stays
        // unchanged.
        inMerchant.setCreateTime(entity.getCreateTime());
        // updateTime is always stamped with the current time, so every call writes at least this
        // column.
        inMerchant.setUpdateTime(new Date());
        inMerchantMapper.updateByPrimaryKeySelective(inMerchant);
    }

    /**
     * Unlike update, every nested value is dereferenced without a check: contact, address, agent,
     * manager, pAgent, customer service, status and both pay objects. All of them must be
     * non-null, or a NullPointerException is thrown before anything is inserted.
     */
    @Override
    public void save(Merchant entity) {
        InMerchant inMerchant=new InMerchant();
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
        // Both timestamps are set to now, and any times already on the entity are ignored.
        inMerchant.setCreateTime(new Date());
        inMerchant.setUpdateTime(new Date());
        inMerchant.setPayProrata(entity.getPayProrata());
        inMerchantMapper.insertSelective(inMerchant);
        // The new id is read back from the row object after the insert, so the entity gets
        // whatever id the mapper has placed in that field.
        entity.setId(new MerchantId(inMerchant.getId()));
    }

    /**
     * pageIndex is 1-based: page 3 with pageSize 10 gives offset (3-1)*10 = 20 and limit 10, which
     * is rows 21 to 30. No criteria or ordering are set on the example. A null argument throws
     * when unboxed, and pageIndex 0 gives a negative offset.
     */
    public List<Merchant> searchByPage(Integer pageIndex, Integer pageSize){
        final InMerchantExample inMerchantExample= new InMerchantExample();

        // An anonymous Page subclass whose instance initializer sets the offset and the limit.
        inMerchantExample.setPage(new Page(){
            {
                setOffset((pageIndex - 1) * pageSize);
                setLimit(pageSize);
            }
        });
        List<InMerchant> inMerchantList = inMerchantMapper.selectByExample(inMerchantExample);
        List<Merchant> merchantList = new ArrayList<>();

        inMerchantList.forEach(inMerchant -> merchantList.add(converToDomain(inMerchant)));

        return merchantList;
    }


    /**
     * The row-to-aggregate mapping used by every finder except fromId. Each nested value object is
     * built even when its columns are null, so the Merchant constructor always receives a non-null
     * contact, address and both pay objects. The four id columns are unboxed with longValue, so a
     * null in any of them throws NullPointerException.
     */
    private Merchant converToDomain(InMerchant inMerchant){

        Address address=new Address(inMerchant.getProvince(),inMerchant.getCity(),inMerchant.getAddress());

        Contact contact=new Contact(inMerchant.getContact(),inMerchant.getMobilePhone(),inMerchant.getEmail());

        MerchantWxPay merchantWxPay = new MerchantWxPay(inMerchant.getSubMchId(),inMerchant.getProraraLimit());

        MerchantAliPay merchantAliPay = new MerchantAliPay(inMerchant.getGoodsDescription(),inMerchant.getAppAuthToken(),inMerchant.getAliProraraLimit(),inMerchant.getAliUserId());

        Merchant merchant = new Merchant(
                new AgentId(inMerchant.getAgentId().longValue()),
                new ManagerId(inMerchant.getManagerId().longValue()),
                new AgentId(inMerchant.getpAgentId().longValue()),
                new ManagerId(inMerchant.getCustomerServiceId().longValue()),
                inMerchant.getFlagId(),
                inMerchant.getName(),
                contact,
                Status.getStatus(inMerchant.getStatus()),
                address,
                inMerchant.getOpenid(),
                inMerchant.getCid(),
                inMerchant.getCategory(),
                inMerchant.getLogoUrl(),
                merchantWxPay,
                merchantAliPay,
                inMerchant.getCreateTime(),
                inMerchant.getUpdateTime(),
                inMerchant.getPayProrata()
        );

        // The database key becomes the aggregate id, so a mapped merchant can be passed straight
        // to update.
        merchant.setId(new MerchantId(inMerchant.getId()));

        return merchant;

    }

    /**
     * Checks whether a merchant with the same contact mobile phone already exists. It returns the
     * first matching stored merchant with its id, or null when there is none. The argument is read
     * only for its phone number, its contact must be non-null, and the object itself is not
     * modified.
     */
    public  Merchant checkParameterCreating(Merchant merchant){

        InMerchantExample inMerchantExample = new InMerchantExample();

        inMerchantExample.createCriteria().andMobilePhoneEqualTo(merchant.getContact().getMobilePhone());

        List<InMerchant> inMerchants = inMerchantMapper.selectByExample(inMerchantExample);

        if(inMerchants.size() > 0) {
            InMerchant inMerchant =  inMerchants.get(0);
            merchant = converToDomain(inMerchant);
            merchant.setId(new MerchantId(inMerchant.getId()));
            return merchant;
        }
        return null;
    }

    /**
     * 修改商户支付宝token和用户id,暂时不能重复使用自己调用
     * @param merchant 商户
     */
    public void updateMerchantAliTokenAndUserIdAcceptSelf(Merchant merchant) {
        // Only aliUserId and appAuthToken are set, so the selective update writes just these two
        // columns.
        InMerchant inMerchant = new InMerchant();

        inMerchant.setAliUserId(merchant.getMerchantAliPay().getAliUserId());
        inMerchant.setAppAuthToken(merchant.getMerchantAliPay().getAppAuthToken());

        InMerchantExample example = new InMerchantExample();
        InMerchantExample.Criteria criteria = example.createCriteria();
        criteria.andAliUserIdEqualTo(merchant.getMerchantAliPay().getAliUserId());
        // Selects every other row that already holds this aliUserId, excluding the merchant's own
        // id. Those rows receive this merchant's token, this merchant's own row is not touched,
        // and with no such rows nothing is updated.
        criteria.andIdNotEqualTo((merchant.getId()).getId());

        inMerchantMapper.updateByExampleSelective(inMerchant, example);
    }
}
