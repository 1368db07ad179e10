/*
 * Builds a paged list of news materials for one public account, each material holding its article
 * items. getNewsList first confirms through WxPublicMenuQuery that the account belongs to the
 * merchant and is authorized, and it stops with an exception otherwise. It then takes a total
 * count and the page rows from the custom material mapper, and loads each material's detail rows
 * by media id. Each detail row becomes one MaterialInfo. Its thumbnail is an OSS download URL when
 * getOssImageUrl finds a relation row for this account, and otherwise the stored thumb URL.
 */
package com.brivitra.merchant.weixinmp.ddd.query;

import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.request.GetDownloadUrlRequest;
import com.brivitra.merchant.weixinmp.ddd.dal.mapper.WxPublicMaterialMapper;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.MaterialContent;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.MaterialInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.WxPublicMaterials;
import com.brivitra.merchant.weixinmp.ddd.query.condition.WxPublicMaterialCondition;
import com.brivitra.partner.platform.common.basic.PagingResult;
import com.brivitra.partner.platform.dao.InWXOssImageRelationMapper;
import com.brivitra.partner.platform.dao.InWXPublicMaterialDetailMapper;
import com.brivitra.partner.platform.dao.InWXPublicMaterialMapper;
import com.brivitra.partner.platform.dao.InWXPublicUserInfoMapper;
import com.brivitra.partner.platform.model.InWXOssImageRelation;
import com.brivitra.partner.platform.model.InWXOssImageRelationExample;
import com.brivitra.partner.platform.model.InWXPublicMaterial;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetail;
import com.brivitra.partner.platform.model.InWXPublicMaterialDetailExample;
import com.brivitra.partner.platform.model.InWXPublicMaterialExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 微信图文素材管理
 */
@Component
public class WxPublicMaterialQuery {

    @Autowired
    private InWXPublicMaterialDetailMapper inWXPublicMaterialDetailMapper;

    @Autowired
    private InWXPublicMaterialMapper inWXPublicMaterialMapper;

    @Autowired
    private InWXPublicUserInfoMapper inWXPublicUserInfoMapper;

    @Autowired
    private WxPublicMaterialMapper wxPublicMaterialMapper;

    @Autowired
    private InWXOssImageRelationMapper inWXOssImageRelationMapper;

    @Autowired
    private UploadFileService uploadFileService;

    @Autowired
    private WxPublicMenuQuery wxPublicMenuQuery;

    /**
     * 获取 图文素材列表
     * @param wxPublicMaterialCondition 商户id 公众号id
     * @return 图文素材列表对象
     * @throws Exception 不存在异常
     */
    public PagingResult<WxPublicMaterials> getNewsList(WxPublicMaterialCondition wxPublicMaterialCondition) throws Exception {
        PagingResult<WxPublicMaterials> pagingResult = new PagingResult<>();
        //是否为商户公众号
        wxPublicMenuQuery.isMerchantPublic(wxPublicMaterialCondition.getId(),wxPublicMaterialCondition.getMerchantId());
        InWXPublicMaterialExample example = new InWXPublicMaterialExample();
        example.createCriteria().andPublicUserIdEqualTo(wxPublicMaterialCondition.getId()).andIsUpdateEqualTo("1");
        inWXPublicMaterialMapper.selectByExample(example);
        //分页 返回总数
        int total = wxPublicMaterialMapper.searchMaterialTotalNum(wxPublicMaterialCondition.getId(), wxPublicMaterialCondition.getTitle());
        pagingResult.setTotal(total);
        // The rows use the same id and title plus getMysqlQueryCondition(), and materials are
        // built in the order this list returns them.
        List<InWXPublicMaterial> inWXPublicMaterialList= wxPublicMaterialMapper.searchMaterial(wxPublicMaterialCondition.getId(),
                wxPublicMaterialCondition.getMysqlQueryCondition(),wxPublicMaterialCondition.getTitle());
        List<WxPublicMaterials> wxPublicMaterials = new ArrayList<>();
        for(InWXPublicMaterial inWXPublicMaterial : inWXPublicMaterialList){
            WxPublicMaterials wxPublicMaterial = new WxPublicMaterials();
            wxPublicMaterial.setMedia_id(inWXPublicMaterial.getMediaId());
            InWXPublicMaterialDetailExample example1 = new InWXPublicMaterialDetailExample();
            // Detail rows are matched by media id alone, so every detail row with this media id
            // becomes a news item of this material, in mapper order.
            example1.createCriteria().andMediaIdEqualTo(inWXPublicMaterial.getMediaId());
            List<InWXPublicMaterialDetail> materializeds = inWXPublicMaterialDetailMapper.selectByExample(example1);
            // Content and an empty news_item list are always set, so a material with no detail
            // rows is still returned, with an empty item list and no update_time.
            wxPublicMaterial.setContent(new MaterialContent());
            wxPublicMaterial.getContent().setNews_item(new ArrayList<>());
            for (InWXPublicMaterialDetail md : materializeds) {
                MaterialInfo mi = new MaterialInfo();
                mi.setTitle(md.getTitle());
                // A relation query runs for every article, plus one download-URL call when a
                // relation exists. A null result falls back to the thumbUrl stored on the detail
                // row.
                String url = getOssImageUrl(wxPublicMaterialCondition.getId(), md.getThumbMediaId());
                if(url!=null){
                    mi.setThumb_url(url);
                }else{
                    mi.setThumb_url(md.getThumbUrl());
                }
                mi.setUrl(md.getUrl());
                mi.setDigest(md.getDigest());
                wxPublicMaterial.getContent().getNews_item().add(mi);
                // This is overwritten for each article, so with three detail rows the material
                // carries the third row's update time.
                wxPublicMaterial.setUpdate_time(md.getUpdateTime());
            }
            wxPublicMaterials.add(wxPublicMaterial);
        }
        // The items may be fewer than the total set above, because the total was counted without
        // the query condition.
        pagingResult.setItems(wxPublicMaterials);
        return pagingResult;
    }


    /**
     * 微信媒体Id转OSS图片下载地址
     *
     * @param publicUserId 公众号ID
     * @param wxMediaId 微信媒体ID
     * @return 下载地址，无对应关系时为null
     * @throws Exception
     */
    private String getOssImageUrl(Long publicUserId, String wxMediaId) throws Exception {
        InWXOssImageRelationExample example = new InWXOssImageRelationExample();
        // Both account and media id must match, so the same media id stored under another account
        // yields no URL here.
        example.createCriteria().andPublicUserIdEqualTo(publicUserId).andMediaIdEqualTo(wxMediaId);
        List<InWXOssImageRelation> list = inWXOssImageRelationMapper.selectByExample(example);
        // A null or empty list returns null so the caller uses its fallback; with several rows,
        // only the first one returned is used.
        if (list != null && list.size() > 0) {
            // The URL is requested by the OSS image id from the relation row, not by the WeChat
            // media id.
            return uploadFileService.getDownloadUrl(new GetDownloadUrlRequest(list.get(0).getOssImageId()));
        }
        return null;
    }
}
