/*
 * Mirrors a WeChat public account's news materials into local storage. refreshNews gets the
 * account's access token from WxPublicMenuService.checkPublic and pulls every news item through
 * getMaterials, which pages the WeChat material API 20 at a time. For each media id it either
 * inserts a master row plus its article details, or adds and updates details under the existing
 * master. Each newly saved article's thumbnail is downloaded with downLoadForeverImageFromWX and
 * uploaded once per account and thumb media id, and the resulting file id is recorded in an image
 * relation. Every WeChat call reuses the token obtained at the start.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.business.ddd.domain.service.UploadFileService;
import com.brivitra.merchant.business.ddd.domain.service.request.UploadFileRequest;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxOssImageRelation;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicMaterialDetail;
import com.brivitra.merchant.weixinmp.ddd.domain.model.WxPublicUserInfoId;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxOssImageRelationRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicMaterialDetailRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.repository.WxPublicMaterialRepository;
import com.brivitra.merchant.weixinmp.ddd.domain.service.command.RefreshNews;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.MaterialInfo;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.WxPublicMaterials;
import com.brivitra.partner.platform.dao.InWXPublicMaterialMapper;
import com.brivitra.partner.platform.model.InWXPublicMaterial;
import com.brivitra.partner.platform.model.InWXPublicMaterialExample;

import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class WxPublicMaterialService {

    @Autowired
    private WxPublicMaterialRepository wxPublicMaterialRepositor;

    @Autowired
    private WxPublicMaterialDetailRepository wxPublicMaterialDetailRepository;

    @Autowired
    private WxPublicMenuService wxPublicMenuService;

    @Autowired
    private InWXPublicMaterialMapper inWXPublicMaterialMapper;

    @Autowired
    private WxOssImageRelationRepository wxOssImageRelationRepository;

    @Autowired
    private UploadFileService uploadFileService;

    @Value("${weixin.api.host}")
    private String weixinApiHost;

    /**
     * Both listing endpoints use a fixed host with the token appended as the query value, whereas
     * downLoadForeverImageFromWX builds its URL from the configured weixinApiHost.
     */
    private String getMaterialTotalUrl = "https://api.weixin.qq.com/cgi-bin/material/get_materialcount?access_token=";

    private String getMaterialUrl = "https://api.weixin.qq.com/cgi-bin/material/batchget_material?access_token=";

    /**
     * 同步素材库图文消息
     *
     * @param refreshNews
     */
    public void refreshNews(RefreshNews refreshNews) throws Exception {
        // Throws before any remote call if the account is not found for this merchant or its state
        // is not "1"; otherwise the returned token is reused for listing and for every thumbnail
        // download below.
        String token = wxPublicMenuService.checkPublic(refreshNews.getId(), refreshNews.getMerchantId());
        //获取所有图文消息
        List<WxPublicMaterials> publicMaterials = getMaterials(token);
        for (WxPublicMaterials material : publicMaterials) {
            String mediaId = material.getMedia_id();
            InWXPublicMaterialExample agentWXPublicMaterialCriteria = new InWXPublicMaterialExample();
            // A master row is matched on media id plus public account id, so the same media id
            // under another account counts as a separate material.
            agentWXPublicMaterialCriteria.createCriteria().andMediaIdEqualTo(mediaId).andPublicUserIdEqualTo(refreshNews.getId());
            List<InWXPublicMaterial> agentWXPublicMaterials = inWXPublicMaterialMapper.selectByExample(agentWXPublicMaterialCriteria);
            // With exactly one existing master, only the details are reconciled and no master is
            // saved; zero rows or a null result inserts a master, and two or more fall through to
            // the log branch.
            if (agentWXPublicMaterials != null && agentWXPublicMaterials.size() == 1) {
                //数据已存在，更新明细
                for (MaterialInfo info : material.getContent().getNews_item()) {
                    // Details are matched on media id, title and thumb media id together, so an
                    // article whose title or thumbnail changed on WeChat finds no match and is
                    // saved as a new detail rather than updating the old one.
                    WxPublicMaterialDetail wxPublicMaterialDetail = wxPublicMaterialDetailRepository.infoByConditions(new WxPublicMaterialDetail(mediaId, info.getTitle(), info.getThumb_media_id()));
                    if (wxPublicMaterialDetail == null) {
                        //数据不存在，添加明细
                        wxPublicMaterialDetailRepository.save(new WxPublicMaterialDetail(
                                mediaId,
                                info.getTitle(),
                                info.getThumb_media_id(),
                                info.getShow_cover_pic(),
                                info.getAuthor(),
                                info.getDigest(),
                                info.getContent_source_url(),
                                info.getUrl(),
                                info.getThumb_url(),
                                "1",
                                material.getContent().getUpdate_time(),
                                info.getContent()));
                        // A thumbnail relation is stored only for newly added details; updated
                        // details keep whatever relation already exists.
                        saveWxOssImageRelation(refreshNews.getId(), info.getThumb_media_id(), token);
                    } else {
                        WxPublicMaterialDetail publicMaterialDetail = new WxPublicMaterialDetail(
                                mediaId,
                                info.getTitle(),
                                info.getThumb_media_id(),
                                info.getShow_cover_pic(),
                                info.getAuthor(),
                                info.getDigest(),
                                info.getContent_source_url(),
                                info.getUrl(),
                                info.getThumb_url(),
                                "1",
                                material.getContent().getUpdate_time(),
                                info.getContent());
                        // Copying the stored id onto the freshly built detail makes the update
                        // overwrite that row with all current WeChat fields.
                        publicMaterialDetail.setId(wxPublicMaterialDetail.getId());
                        wxPublicMaterialDetailRepository.update(publicMaterialDetail);
                    }
                }
            } else if (agentWXPublicMaterials == null || agentWXPublicMaterials.size() == 0) {
                //不存在，新增主表及新增明细
                WxPublicMaterial wxPublicMaterial = new WxPublicMaterial(mediaId, new WxPublicUserInfoId(refreshNews.getId()), "1");
                // The master is saved before its details, which refer to it only through the media
                // id.
                wxPublicMaterialRepositor.save(wxPublicMaterial);
                for (MaterialInfo materialInfo : material.getContent().getNews_item()) {
                    WxPublicMaterialDetail wxPublicMaterialDetail = new WxPublicMaterialDetail(
                            mediaId,
                            materialInfo.getTitle(),
                            materialInfo.getThumb_media_id(),
                            materialInfo.getShow_cover_pic(),
                            materialInfo.getAuthor(),
                            materialInfo.getDigest(),
                            materialInfo.getContent_source_url(),
                            materialInfo.getUrl(),
                            materialInfo.getThumb_url(),
                            "1",
                            material.getContent().getUpdate_time(),
                            materialInfo.getContent());
                    wxPublicMaterialDetailRepository.save(wxPublicMaterialDetail);
                    saveWxOssImageRelation(refreshNews.getId(), materialInfo.getThumb_media_id(), token);
                }
            } else {
                // Duplicate masters for one media id and account are left untouched; only a debug
                // line is written.
                log.debug("图文消息数据更新异常，异常数据mediaId：" + mediaId);
            }
        }
    }

    /**
     * Downloads the permanent image for a thumb media id, uploads it under the name wxMaterial.jpg
     * and records the returned file id against the account and media id. The lookup first makes
     * this a no-op when a relation already exists, so each thumbnail is transferred at most once
     * per account. A failure in the download or the upload propagates out of refreshNews.
     */
    private void saveWxOssImageRelation(Long wxPublicUserInfoId, String mediaId, String token) throws Exception {
        WxOssImageRelation wxOssImageRelation = wxOssImageRelationRepository.infoByMediaIdAndPublicUserId(new WxOssImageRelation(new WxPublicUserInfoId(wxPublicUserInfoId), mediaId));
        if (wxOssImageRelation == null) {
            InputStream inputStream = downLoadForeverImageFromWX(mediaId, token);
            String ossImageId = uploadFileService.uploadFile(new UploadFileRequest(inputStream, "wxMaterial.jpg"));
            wxOssImageRelationRepository.save(new WxOssImageRelation(new WxPublicUserInfoId(wxPublicUserInfoId), mediaId, ossImageId));
        }
    }

    /**
     * Asks WeChat for the news count, then requests pages of 20 news items at increasing offsets
     * and collects them in page order, converting each item's create and update times before
     * returning.
     */
    public List<WxPublicMaterials> getMaterials(String token) throws Exception {
        String num = HttpService.sendPost(getMaterialTotalUrl + token, null);
        Map map = JSON.parseObject(num, Map.class);
        List<WxPublicMaterials> materials = new ArrayList<>();
        //每次拉取20条
        double newsCount = Math.ceil(Double.parseDouble(map.get("news_count").toString()) / 20);
        for (int i = 0; i < newsCount; i++) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("type", "news");
            map1.put("offset", i * 20);
            map1.put("count", "20");
            String mapString = JSON.toJSONString(map1);
            String result = HttpService.sendPost(getMaterialUrl + token, mapString);
            Map info = JSON.parseObject(result, Map.class);
            List<WxPublicMaterials> material = JSON.parseArray(info.get("item").toString(), WxPublicMaterials.class);
            // 创建SimpleDateFormat对象实例并定义好转换格式
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (WxPublicMaterials wxPublicMaterials : material) {
                // fastjson reads the numeric timestamp as milliseconds, so the value is multiplied
                // by 1000 to treat it as seconds, e.g. 1600000000 becomes 1600000000000 ms.
                long updateTime = wxPublicMaterials.getContent().getUpdate_time().getTime() * 1000;
                // Formatting and then parsing with the seconds-precision pattern drops any
                // sub-second part, and both steps use the JVM's default time zone.
                wxPublicMaterials.getContent().setUpdate_time(simpleDateFormat.parse(simpleDateFormat.format(updateTime)));
                long createTime = wxPublicMaterials.getContent().getCreate_time().getTime() * 1000;
                wxPublicMaterials.getContent().setCreate_time(simpleDateFormat.parse(simpleDateFormat.format(createTime)));
                materials.add(wxPublicMaterials);
            }
        }
        return materials;
    }

    /**
     * 微信素材下载
     */
    public InputStream downLoadForeverImageFromWX(String mediaId, String accessToken) throws Exception {
        // The media id travels in a JSON POST body of the form {"media_id": ...} rather than in
        // the URL; only the connect timeout, 5000 ms, is set here.
        String url = weixinApiHost + "/cgi-bin/material/get_material?access_token=" + accessToken;
        PrintWriter out = null;
        URL realUrl = new URL(url);
        URLConnection conn = realUrl.openConnection();
        conn.setConnectTimeout(5000);
        // 设置通用的请求属性
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("connection", "Keep-Alive");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        // 发送POST请求必须设置如下两行
        conn.setDoOutput(true);
        conn.setDoInput(true);
        // Opening the output stream with doOutput set to true makes the connection send a POST.
        out = new PrintWriter(conn.getOutputStream());
        Map<String, Object> map = new HashMap<>();
        map.put("media_id", mediaId);
        out.print(JSON.toJSONString(map));
        // flush输出流的缓冲
        out.flush();
        // The body must be written and closed before getInputStream, which sends the request and
        // returns the image bytes; an HTTP error status makes getInputStream throw an IOException.
        out.close();
        // The caller receives the raw response stream and must close it.
        return conn.getInputStream();
    }
}
