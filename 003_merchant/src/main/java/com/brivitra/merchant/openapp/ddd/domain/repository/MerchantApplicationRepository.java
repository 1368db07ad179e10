/*
 * Maps merchant application rows, read and written through the generated mapper, to and from
 * MerchantApplication domain objects so that callers work with typed ids and enums instead of raw
 * columns. Each lookup builds an example criteria from appid, secret, status, type, id or merchant
 * id, then runs selectByExample. It turns the row into a domain object through transform or
 * transformNew, and only transformNew also fills the application type. Writes go the other way
 * through commonConversion, and the row's id is then written back onto the domain object. Most
 * lookups return null, rather than throwing, when no row or more than one row matches.
 */
package com.brivitra.merchant.openapp.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplication;
import com.brivitra.merchant.openapp.ddd.domain.model.MerchantApplicationId;
import com.brivitra.partner.platform.dao.InMerchantApplicationMapper;
import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 商户开发应用仓储
 *
 */
@Component
@Service
public class MerchantApplicationRepository implements Repository<MerchantApplication, MerchantApplicationId> {

    @Autowired
    private InMerchantApplicationMapper inMerchantApplicationMapper;

    @Override
    public MerchantApplication fromId(MerchantApplicationId merchantApplicationId) {
        // The argument must be non-null because its id is read directly. A missing row makes
        // transform return null. The type stays unset here because transform does not read it.
        InMerchantApplication inMerchantApplication = inMerchantApplicationMapper.selectByPrimaryKey(merchantApplicationId.getId());
        return transform(inMerchantApplication);
    }

    @Override
    public void update(MerchantApplication merchantApplication) {
        // commonConversion copies the domain id into the row, and the selective update uses that
        // id as its key.
        InMerchantApplication inMerchantApplication = commonConversion(merchantApplication);
        inMerchantApplicationMapper.updateByPrimaryKeySelective(inMerchantApplication);
        // This rewraps the row's id, which for an update is the id the caller passed in.
        merchantApplication.setId(new MerchantApplicationId(inMerchantApplication.getId()));
    }

    @Override
    public void save(MerchantApplication merchantApplication) {
        InMerchantApplication inMerchantApplication = commonConversion(merchantApplication);
        // The id read back on the next line is only set if this insert fills the generated key
        // into the row object.
        inMerchantApplicationMapper.insertSelective(inMerchantApplication);
        merchantApplication.setId(new MerchantApplicationId(inMerchantApplication.getId()));
    }

    /**
     * 根据AppId查询数据
     * @param appId
     * @return
     */
    public MerchantApplication fromAppId(String appId){
        // A null appId throws NullPointerException with this message before any query runs.
        Objects.requireNonNull(appId, "应用id不能为空");
        InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
        InMerchantApplicationExample.Criteria criteria = inMerchantApplicationExample.createCriteria();
        // Only applications in SUCCESS status can match, so pending or rejected applications with
        // this appid give null.
        criteria.andAppidEqualTo(appId)
                .andStatusEqualTo(MerchantApplication.Status.SUCCESS.value);
        List<InMerchantApplication> dataList = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
        // Zero or duplicate matches both give null rather than picking one row.
        if(dataList == null || dataList.size() != 1){
            return null;
        }
        // transformNew is used here so the returned object carries its Type, which transform would
        // leave unset.
        return transformNew(dataList.get(0));
    }
    /**
     * 根据AppId查询数据
     * @param appId
     * @return
     */
    public boolean isSaaSAppId(String appId){
        Objects.requireNonNull(appId, "应用id不能为空");
        InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
        InMerchantApplicationExample.Criteria criteria = inMerchantApplicationExample.createCriteria();
        // This returns true when at least one row matches appid, SAAS type and SUCCESS status.
        // Unlike fromAppId, duplicate rows still count as true.
        criteria.andAppidEqualTo(appId).andTypeEqualTo(MerchantApplication.Type.SAAS.type)
                .andStatusEqualTo(MerchantApplication.Status.SUCCESS.value);
        List<InMerchantApplication> dataList = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
        return CollectionUtils.isNotEmpty(dataList);
    }
    /**
     * 根据AppId查询数据
     * @param appId
     * @return
     */
    public MerchantApplication appId(String appId){
        Objects.requireNonNull(appId, "应用id不能为空");
        InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
        InMerchantApplicationExample.Criteria criteria = inMerchantApplicationExample.createCriteria();
        // Unlike fromAppId, there is no status filter here, so an application in any status is
        // returned, and it comes back without its Type.
        criteria.andAppidEqualTo(appId);
        List<InMerchantApplication> dataList = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
        if(dataList == null || dataList.size() != 1){
            return null;
        }
        return transform(dataList.get(0));
    }

    public MerchantApplication fromAppIdAndAppSecret(String appId,String appSecret){
        Objects.requireNonNull(appId, "应用id不能为空");
        Objects.requireNonNull(appSecret, "appSecret应用秘钥不能为空");
        InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
        InMerchantApplicationExample.Criteria criteria = inMerchantApplicationExample.createCriteria();
        // Appid, secret and SUCCESS status must all match, and exactly one row must match,
        // otherwise the method returns null.
        criteria.andAppidEqualTo(appId).andAppsecretEqualTo(appSecret).andStatusEqualTo(MerchantApplication.Status.SUCCESS.value);
        List<InMerchantApplication> dataList = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
        if(dataList == null || dataList.size() != 1){
            return null;
        }
        return transform(dataList.get(0));
    }

    public MerchantApplication fromIdAndMerchatId(Long id,Long merchantId){
        InMerchantApplicationExample inMerchantApplicationExample = new InMerchantApplicationExample();
        InMerchantApplicationExample.Criteria criteria = inMerchantApplicationExample.createCriteria();
        // Filtering on both keys makes an existing id that belongs to a different merchant return
        // null.
        criteria.andIdEqualTo(id).andMerchantIdEqualTo(merchantId);
        List<InMerchantApplication> dataList = inMerchantApplicationMapper.selectByExample(inMerchantApplicationExample);
        if(dataList == null || dataList.size() != 1){
            return null;
        }
        return transform(dataList.get(0));
    }

    /**
     * 数据库数据转换为MerchantApplication对象
     *
     * @param inMerchantApplication 商户应用数据
     * @return MerchantApplication
     */
    private MerchantApplication transform(InMerchantApplication inMerchantApplication) {
        // A null id, merchant id, status or isShow column throws NullPointerException through
        // unboxing. Status and isShow bytes are turned into enums by their getStatus and getIsShow
        // lookups.
        if (inMerchantApplication != null) {
            MerchantApplication merchantApplication = new MerchantApplication(
                    new MerchantApplicationId(inMerchantApplication.getId().longValue()),
                    new MerchantId(inMerchantApplication.getMerchantId().longValue()),
                    inMerchantApplication.getAppid(),
                    inMerchantApplication.getAppsecret(),
                    inMerchantApplication.getApplicationName(),
                    inMerchantApplication.getApplicationPicture(),
                    inMerchantApplication.getCreateTime(),
                    inMerchantApplication.getUpdateTime(),
                    MerchantApplication.Status.getStatus(inMerchantApplication.getStatus().byteValue()),
                    MerchantApplication.IsShow.getIsShow(inMerchantApplication.getIsShow().byteValue()),
                    inMerchantApplication.getFirstUrl()
            );
            return merchantApplication;
        }
        return null;
    }

    /**
     * This matches transform except that it also maps the type column through Type.getType, so
     * that column must be non-null too.
     */
    private MerchantApplication transformNew(InMerchantApplication inMerchantApplication) {
        if (inMerchantApplication != null) {
            MerchantApplication merchantApplication = new MerchantApplication(
                    new MerchantApplicationId(inMerchantApplication.getId().longValue()),
                    new MerchantId(inMerchantApplication.getMerchantId().longValue()),
                    inMerchantApplication.getAppid(),
                    inMerchantApplication.getAppsecret(),
                    inMerchantApplication.getApplicationName(),
                    inMerchantApplication.getApplicationPicture(),
                    inMerchantApplication.getCreateTime(),
                    inMerchantApplication.getUpdateTime(),
                    MerchantApplication.Status.getStatus(inMerchantApplication.getStatus().byteValue()),
                    MerchantApplication.IsShow.getIsShow(inMerchantApplication.getIsShow().byteValue()),
                    inMerchantApplication.getFirstUrl(),
                    MerchantApplication.Type.getType(inMerchantApplication.getType().byteValue())
            );
            return merchantApplication;
        }
        return null;
    }
    /**
     * 对象转换为数据库数据
     *
     * @param merchantApplication 商户应用
     * @return InMerchantApplication
     */
    private InMerchantApplication commonConversion(MerchantApplication merchantApplication) {
        InMerchantApplication inMerchantApplication = new InMerchantApplication();
        // copyProperties only copies properties whose names and types line up. The id, merchant
        // id, status, isShow and type are wrapper or enum types on the domain side, so the steps
        // below set them by hand.
        BeanUtils.copyProperties(merchantApplication, inMerchantApplication);
        // Each typed field is unwrapped only when present, so a null id, as for a new application,
        // leaves the row id null.
        if (merchantApplication.getId() != null) {
            inMerchantApplication.setId(merchantApplication.getId().getId());
        }
        if (merchantApplication.getMerchantId() != null) {
            inMerchantApplication.setMerchantId(merchantApplication.getMerchantId().getId());
        }
        if (merchantApplication.getStatus() != null) {
            inMerchantApplication.setStatus(merchantApplication.getStatus().value);
        }
        if (merchantApplication.getIsShow() != null) {
            inMerchantApplication.setIsShow(merchantApplication.getIsShow().value);
        }
        if (merchantApplication.getType() != null) {
            inMerchantApplication.setType(merchantApplication.getType().type);
        }
        return inMerchantApplication;
    }

    //根据商户id获取saas商户信息
    public MerchantApplication saasByMerchantId(long merchantId){
        InMerchantApplicationExample applicationExample = new InMerchantApplicationExample();
        InMerchantApplicationExample.Criteria criteria  = applicationExample.createCriteria();
        // There is no status filter, and when several SAAS rows exist the first one returned by
        // the query is used, not the exactly-one rule of the other lookups.
        criteria.andMerchantIdEqualTo(merchantId).andTypeEqualTo(MerchantApplication.Type.SAAS.type);
        List<InMerchantApplication> applicationList = inMerchantApplicationMapper.selectByExample(applicationExample);
        return CollectionUtils.isEmpty(applicationList)?null:transformNew(applicationList.get(0));
    }
}
