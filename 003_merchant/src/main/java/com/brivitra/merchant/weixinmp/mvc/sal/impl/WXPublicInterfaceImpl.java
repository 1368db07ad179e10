/*
 * Calls the Weixin official-account HTTP API for an authorized account. Each method builds a JSON
 * body with fastjson and sends it through HttpService, or through a raw URLConnection or
 * HttpWXUploadService for media. It then either returns the raw response text or parses it into a
 * Map to check errmsg, errcode or the keys it expects. Failures surface as BaseException or
 * CreateDiyButtonException with short codes such as 00002, 00003 and 00005. Apart from the
 * endpoint prefixes and the configured host, the class holds no state between calls. Paged reads
 * of materials, fan openids and fan details loop inside a single call.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.weixinmp.mvc.sal.WXPublicInterface;
import com.brivitra.merchant.weixinmp.mvc.sal.common.HttpWXUploadService;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicFansFromWxInfo;
import com.brivitra.merchant.weixinmp.mvc.sal.dto.WxPublicMaterial;
import com.brivitra.merchant.weixinmp.mvc.sal.exception.CreateDiyButtonException;
import com.brivinia.partner.platform.model.AgentWXPublicTags;
import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WXPublicInterfaceImpl implements WXPublicInterface {
    private static final Logger log = LoggerFactory.getLogger(WXPublicInterfaceImpl.class);

    //微信接口请求路径
    private String getUserMsgUrl ="https://api.weixin.qq.com/cgi-bin/component/api_query_auth?component_access_token=";
    /**
     * Like the field above, each prefix ends in its token parameter name, so the token is added
     * with plain concatenation. componentTicket alone has no query string, and getTicket builds
     * its parameters.
     */
    private String getUserMsgMoreUrl ="https://api.weixin.qq.com/cgi-bin/component/api_get_authorizer_info?component_access_token=";
    private String submitDiyButton="https://api.weixin.qq.com/cgi-bin/menu/create?access_token=";
    private String getMaterialUrl="https://api.weixin.qq.com/cgi-bin/material/batchget_material?access_token=";
    private String getMaterialTotalUrl="https://api.weixin.qq.com/cgi-bin/material/get_materialcount?access_token=";
    private String componentTicket="https://api.weixin.qq.com/cgi-bin/ticket/getticket";
    /**
     * Base host for the media download and upload endpoints, read from the weixin.api.host
     * property; every other endpoint uses the fixed prefixes above.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;


    @Override
    public String getUserMsg(String json,String componentAccessToken)throws Exception {
        // Forwards the caller's JSON unchanged and returns the raw reply; nothing is checked here.
        return HttpService.sendPost(getUserMsgUrl+componentAccessToken,json);
    }

    @Override
    public String getTicket(String accessToken, String type) throws Exception {
        // Sends access_token and type as a GET query string. The type only chooses which line is
        // logged, so any other type is still requested and returned without a log line.
        String result=HttpService.sendGet(componentTicket,"access_token="+accessToken+"&type="+type);
        if("jsapi".equals(type)){
            log.info("获取jsapi_ticket数据");
        }else if("wx_card".equals(type)){
            log.info("获取api_ticket数据");
        }
        return result;
    }

    /**
     * 获取公众号更多信息
     * @return
     */
    @Override
    public AgentWXPublicUserInfo getMoreUserMsg(AgentWXPublicUserInfo agentWxPublicUserInfo,String componentAppId,String componentAccessToken) throws Exception {
        // Fills in and returns the passed object itself. Only its authorizer appid is read, and it
        // is paired with the component appid in the request body.
        Map<String,Object> map=new HashMap<>();
        map.put("component_appid",componentAppId);
        map.put("authorizer_appid",agentWxPublicUserInfo.getAuthorizerAppid());
        String json= JSON.toJSONString(map);
        String result= HttpService.sendPost(getUserMsgMoreUrl + componentAccessToken,json);
        log.info("获取公众号更多信息返回结果" + result);
        //返回更多信息
        Map resultMap2=JSON.parseObject(result, Map.class);
        // authorizer_info is turned back into text and parsed again to get a plain Map.
        // service_type_info and verify_type_info are nested objects, and only their id is stored,
        // as a string.
        String authorizeInfo=resultMap2.get("authorizer_info").toString();
        Map authorizeInfoMap=JSON.parseObject(authorizeInfo,Map.class);
        Map serviceTypeInfo=(Map) authorizeInfoMap.get("service_type_info");
        Map verifyTypeInfo=(Map) authorizeInfoMap.get("verify_type_info");
        agentWxPublicUserInfo.setNickName(authorizeInfoMap.get("nick_name").toString());
        // Only head_img falls back to an empty string when absent; each other field is converted
        // with toString as received.
        agentWxPublicUserInfo.setHeadImg(authorizeInfoMap.get("head_img")==null?"":authorizeInfoMap.get("head_img").toString());
        agentWxPublicUserInfo.setServiceTypeInfo(serviceTypeInfo.get("id").toString());
        agentWxPublicUserInfo.setVerifyTypeInfo(verifyTypeInfo.get("id").toString());
        agentWxPublicUserInfo.setUserName(authorizeInfoMap.get("user_name").toString());
        agentWxPublicUserInfo.setAlias(authorizeInfoMap.get("alias").toString());
        agentWxPublicUserInfo.setQrcodeUrl(authorizeInfoMap.get("qrcode_url").toString());
        agentWxPublicUserInfo.setBusinessInfo(authorizeInfoMap.get("business_info").toString());
        return agentWxPublicUserInfo;
    }

    /**
     * 创建diy菜单
     */
    @Override
    public void submitButton(String json, AgentWXPublicUserInfo userInfo) throws Exception {
        // This method never returns normally. An errmsg of "ok" throws CreateDiyButtonException
        // 00004 with a success message, and any other errmsg throws 00005 carrying the platform's
        // text, so callers learn the outcome by catching it.
        String result= HttpService.sendPost(submitDiyButton + userInfo.getAuthorizerAccessToken(), json);
        log.info("新建菜单返回数据++++++++++++"+result);
        Map map= JSON.parseObject(result, Map.class);
        if("ok".equals(map.get("errmsg"))){
            //发布成功
            throw new CreateDiyButtonException("00004", "发布成功");
        }else{
            //错误信息
            throw new CreateDiyButtonException("00005", map.get("errmsg").toString());
        }
    }

    /**
     * 获取公众号的永久素材
     * @return
     */
    @Override
    public List<WxPublicMaterial> getMaterials(AgentWXPublicUserInfo userInfo) throws Exception {
        //公众号永久素材总数
        String num=HttpService.sendPost(getMaterialTotalUrl+userInfo.getAuthorizerAccessToken(),null);
        // The count endpoint gets a POST with no body, and any errmsg in its reply is raised as
        // 00005 before paging starts.
        Map mapNum= JSON.parseObject(num,Map.class);
        //返回错误信息时抛出异常
        if(mapNum!=null&&mapNum.get("errmsg")!=null){
            throw new CreateDiyButtonException("00005",mapNum.get("errmsg").toString());
        }
        //处理为我们需要的数据类型
        List<WxPublicMaterial> materials=new ArrayList<>();
        //分页处理按照每页显示20条数据，向上取整计算分页总数。
        double x=Math.ceil(Double.parseDouble(mapNum.get("news_count").toString())/20);
        // Pages hold 20 news items. A news_count of 45 gives ceil(45 / 20.0) = 3 requests at
        // offsets 0, 20 and 40, and a count of 0 sends none and returns an empty list.
        for(int i=0;i<x;i++){
            Map<String,Object> map=new HashMap<>();
            //设置调用微信平台的必传参数
            map.put("type","news");
            map.put("offset",i*20);
            // count is sent as the string "20" while offset is a number; both must stay in step
            // with the page size in the ceiling above.
            map.put("count","20");
            //调用微信平台获取永久素材数据
            String s=JSON.toJSONString(map);
            String result= HttpService.sendPost(getMaterialUrl + userInfo.getAuthorizerAccessToken(), s);
            //返回该公众号对应的整条信息
            Map info=JSON.parseObject(result,Map.class);
            // Each page's item array is turned back into text and bound to WxPublicMaterial, and
            // the items are appended in page order.
            List<WxPublicMaterial> material=JSON.parseArray(info.get("item").toString(),WxPublicMaterial.class);
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //处理时间数据
            for(WxPublicMaterial wxPublicMaterial:material){
                // getTime() is multiplied by 1000, so a stored 1,600,000,000 becomes
                // 1,600,000,000,000 ms. Formatting and re-parsing with the pattern then drops any
                // sub-second part, using the JVM default time zone.
                long updateTime=wxPublicMaterial.getContent().getUpdate_time().getTime()*1000;
                long createTime=wxPublicMaterial.getContent().getCreate_time().getTime()*1000;
                wxPublicMaterial.getContent().setUpdate_time(simpleDateFormat.parse(simpleDateFormat.format(updateTime)));
                wxPublicMaterial.getContent().setCreate_time(simpleDateFormat.parse(simpleDateFormat.format(createTime)));
                materials.add(wxPublicMaterial);
            }
        }
        return materials;
    }

    @Override
    public InputStream downLoadForeverImageFromWX(String mediaId, String authorizerAccessToken) throws Exception {
        // Built on weixinApiHost rather than a fixed prefix, with the token concatenated into the
        // query.
        String url = weixinApiHost + "/cgi-bin/material/get_material?access_token=" + authorizerAccessToken;
        PrintWriter out = null;
        URL realUrl = new URL(url);
        // 打开和URL之间的连接
        URLConnection conn = realUrl.openConnection();
        // 设置通用的请求属性
        conn.setConnectTimeout(5000);
        conn.setRequestProperty("accept", "*/*");
        conn.setRequestProperty("connection", "Keep-Alive");
        conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        // 发送POST请求必须设置如下两行
        conn.setDoOutput(true);
        // setDoOutput(true) has to be set before getOutputStream is called, and writing a body
        // makes the request a POST. The body is a JSON object that holds only media_id.
        conn.setDoInput(true);
        // 获取URLConnection对象对应的输出流
        out = new PrintWriter(conn.getOutputStream());
        //设置请求参数
        Map<String,Object> map = new HashMap<>();
        map.put("media_id",mediaId);
        out.print(JSON.toJSONString(map));
        // flush输出流的缓冲
        out.flush();
        // Closing the writer completes the request body before getInputStream reads the reply. The
        // stream returned is the unread raw response, and the caller owns closing it.
        out.close();
        // 返回URL响应的输入流
        return conn.getInputStream();
    }

    @Override
    public Map uploadImageToWX(byte[] barr,String originalFilename,String authorizerAccessToken,Long fileSize) throws Exception {
        // Wraps the bytes in a stream and hands the multipart upload, with file name and size, to
        // HttpWXUploadService. The reply is parsed into a Map and returned without checking
        // errcode.
        InputStream in=new ByteArrayInputStream(barr);
        String uploadImageUrl = weixinApiHost + "/cgi-bin/material/add_material?access_token=" + authorizerAccessToken + "&type=image";
        String s=HttpWXUploadService.upLoadImageToWX(uploadImageUrl,originalFilename,fileSize,in);
        log.info("微信上传永久素材返回数据"+s);
        return JSONObject.parseObject(s, Map.class);
    }

    @Override
    public AgentWXPublicTags createTag(String TokenString, String tagName) throws Exception {
        String createTagUrl = "https://api.weixin.qq.com/cgi-bin/tags/create?access_token=";
        // The body nests the name as {"tag":{"name":...}}. The reply must hold a tag object with
        // an id, or BaseException 00003 is thrown.
        Map<String,Object> map=new HashMap<>();
        Map<String,Object> tag=new HashMap<>();
        tag.put("name",tagName);
        map.put("tag",tag);
        String s=HttpService.sendPost(createTagUrl+TokenString,JSON.toJSONString(map));
        log.info("标签名为"+tagName+"创建结果"+s);
        Map resultMap=JSON.parseObject(s,Map.class);
        if(resultMap.get("tag")==null){
            throw new BaseException("00003","标签创建失败");
        }else{
            Map param=JSON.parseObject(resultMap.get("tag").toString(), Map.class);
            if(param.get("id")==null) {
                throw new BaseException("00003", "标签创建失败");
            }else{
                //标签创建成功返回tagId
                AgentWXPublicTags tags=new AgentWXPublicTags();
                // Only wxTagId is set on the result, with the returned id converted to a string.
                tags.setWxTagId(param.get("id").toString());
                return tags;
            }
        }
    }

    @Override
    public void modifyTag(String wxTagId, String TokenString, String tagName) throws Exception {
        String modifyTagUrl = "https://api.weixin.qq.com/cgi-bin/tags/update?access_token=";
        // Sends the tag id and the new name together under tag; any errmsg other than "ok" becomes
        // BaseException 00002.
        Map<String,Object> map=new HashMap<>();
        Map<String,Object> tag=new HashMap<>();
        tag.put("name",tagName);
        tag.put("id",wxTagId);
        map.put("tag",tag);
        String s=HttpService.sendPost(modifyTagUrl+TokenString,JSON.toJSONString(map));
        log.info("标签名为"+tagName+"修改结果"+s);
        Map resultMap=JSON.parseObject(s,Map.class);
        if(!"ok".equals(resultMap.get("errmsg"))){
            throw new BaseException("00002","修改标签失败");
        }
    }

    @Override
    public void deleteTag(String wxTagId, String TokenString) throws Exception {
        String deleteTagUrl = "https://api.weixin.qq.com/cgi-bin/tags/delete?access_token=";
        // Only the id goes in the tag object, and success again depends only on errmsg being "ok".
        Map<String,Object> map=new HashMap<>();
        Map<String,Object> tag=new HashMap<>();
        tag.put("id",wxTagId);
        map.put("tag",tag);
        String s=HttpService.sendPost(deleteTagUrl+TokenString,JSON.toJSONString(map));
        log.info("微信标签id名为"+wxTagId+"删除结果"+s);
        Map resultMap=JSON.parseObject(s,Map.class);
        if(!"ok".equals(resultMap.get("errmsg"))){
            throw new BaseException("00002","删除标签失败");
        }
    }

    @Override
    public void setTag(String authorizerAccessToken,List<String> openIdList,String wxTagId,byte flag) throws Exception {
        String setTagUrl = "https://api.weixin.qq.com/cgi-bin/tags/members/batchtagging?access_token=";
        String cancelTagUrl = "https://api.weixin.qq.com/cgi-bin/tags/members/batchuntagging?access_token=";
        // Both batch endpoints take the same body of openid_list plus tagid, so one map serves
        // tagging and untagging and flag only chooses the URL.
        Map<String,Object> map=new HashMap<>();
        map.put("openid_list",openIdList);
        map.put("tagid",wxTagId);
        String s="";
        //设置标签
        if(flag==1){
            s=HttpService.sendPost(setTagUrl+authorizerAccessToken,JSON.toJSONString(map));
        }
        //取消标签
        if(flag==0){
            s=HttpService.sendPost(cancelTagUrl+authorizerAccessToken,JSON.toJSONString(map));
        }
        log.info("微信标签wxTagId名为"+wxTagId+"设置结果"+s);
        Map resultMap=JSON.parseObject(s,Map.class);
        if(!"ok".equals(resultMap.get("errmsg"))){
            // errcode 45059 gets its own message about the three-tags-per-fan limit. Every other
            // non-ok reply maps to a generic failure, and both use code 00002.
            if("45059".equals(resultMap.get("errcode").toString())) {
                throw new BaseException("00002", "设置失败，一个粉丝最多设置三个标签");
            }else{
                throw new BaseException("00002", "设置标签失败");
            }
        }
    }

    @Override
    public String getTagsFromWX(String authorizerAccessToken) throws Exception {
        String refreshTagsUrl = "https://api.weixin.qq.com/cgi-bin/tags/get?access_token=";
        // POSTs with a null body and returns the raw tag list text without parsing or checking it.
        String s=HttpService.sendPost(refreshTagsUrl+authorizerAccessToken,null);
        log.info("刷新标签结果"+s);
        return s;
    }

    @Override
    public List<String> getFansOpenIdList(String authorizerAccessToken) throws Exception {
        // The first page is fetched without a cursor. It must contain total, data, count and
        // next_openid, or BaseException 00002 is thrown.
        String result = getNextOpenIdList(authorizerAccessToken, null);
        Map map=JSON.parseObject(result, Map.class);
        if(map.get("total")==null){
            throw new BaseException("00002","查询用户失败");
        }
        if(map.get("data")==null){
            throw new BaseException("00002","查询用户失败");
        }
        if(map.get("count")==null){
            throw new BaseException("00002","查询用户失败");
        }
        if(map.get("next_openid")==null){
            throw new BaseException("00002","查询用户失败");
        }
        Integer count=Integer.valueOf(map.get("count").toString());
        Map openIdMap=JSON.parseObject(map.get("data").toString(),Map.class);
        // The openid array sits inside data, so data is re-serialized and parsed before binding to
        // strings. Later pages are appended to this same list.
        List<String> openIdList=JSON.parseArray(openIdMap.get("openid").toString(),String.class);
        String nextOpenId=map.get("next_openid").toString();
        // Keeps fetching while the last page came back full at 10,000 openids, starting each
        // request from the previous next_openid. With 25,000 fans the pages hold 10,000, 10,000
        // and 5,000, and the count of 5,000 ends the loop.
        while(count==10000){
            String s=getNextOpenIdList(authorizerAccessToken,nextOpenId);
            openIdList.addAll(getList(s));
            nextOpenId=getNextOpenId(s);
            count=getCount(s);
        }
        return openIdList;
    }

    @Override
    public List<WxPublicFansFromWxInfo> getFansDetail(String authorizerAccessToken,List<String> openIdList) throws Exception {
        List<WxPublicFansFromWxInfo> wxInfos=new ArrayList<>();
        Map<String,Object> map=new HashMap<>();
        List<Map<String,Object>> userList=new ArrayList<>();
        for (String openId:openIdList){
            Map<String,Object> searchMap=new HashMap<>();
            searchMap.put("openid",openId);
            userList.add(searchMap);
            // Requests go out in batches of 100 openids, so 250 ids produce calls of 100, 100 and
            // then 50 after the loop. The map refers to the same userList, so clear() runs only
            // after each request has been sent.
            if(userList.size()==100){
                map.put("user_list",userList);
                wxInfos=getInfoDetailList(map,wxInfos,authorizerAccessToken);
                userList.clear();
            }
        }
        // Sends the remaining partial batch; an empty openIdList sends nothing and returns an
        // empty list.
        if(userList.size()>0){
            map.put("user_list",userList);
            wxInfos=getInfoDetailList(map,wxInfos,authorizerAccessToken);
        }
        return wxInfos;
    }

    /**
     * Appends the parsed user_info_list to the passed list and returns that same list, so results
     * build up across batches. A reply without user_info_list logs the request and the reply, then
     * throws 00002.
     */
    private List<WxPublicFansFromWxInfo> getInfoDetailList(Map<String, Object> maps,List<WxPublicFansFromWxInfo> wxInfos,String authorizerAccessToken) throws Exception{
        String userDetailUrl="https://api.weixin.qq.com/cgi-bin/user/info/batchget?access_token=";
        String s= HttpService.sendPost(userDetailUrl+authorizerAccessToken,JSON.toJSONString(maps));
        Map resultMap= JSON.parseObject(s,Map.class);
        if(resultMap.get("user_info_list")==null){
            log.info("openIdLists"+JSON.toJSONString(maps)+"result"+s);
            throw new BaseException("00002","查询用户详情失败");
        }
        List<WxPublicFansFromWxInfo> publicFansFromWxInfos=JSON.parseArray(resultMap.get("user_info_list").toString(),WxPublicFansFromWxInfo.class);
        wxInfos.addAll(publicFansFromWxInfos);
        return wxInfos;
    }

    /**
     * Like getList and getCount below, it parses the whole page text again and throws 00002 when
     * its key is missing. Each helper parses on its own, so their order in the paging loop does
     * not matter.
     */
    private String getNextOpenId(String s) {
        Map map=JSON.parseObject(s,Map.class);
        if(map.get("next_openid")==null){
            throw new BaseException("00002","查询用户失败");
        }
        return map.get("next_openid").toString();
    }

    private List<String> getList(String s) {
        Map map=JSON.parseObject(s,Map.class);
        if(map.get("data")==null){
            throw new BaseException("00002","查询用户失败");
        }
        Map openIdMap=JSON.parseObject(map.get("data").toString(),Map.class);
        return JSON.parseArray(openIdMap.get("openid").toString(),String.class);
    }

    private Integer getCount(String s) {
        Map map=JSON.parseObject(s,Map.class);
        if(map.get("count")==null){
            throw new BaseException("00002","查询用户失败");
        }
        return Integer.valueOf(map.get("count").toString());
    }

    private String getNextOpenIdList(String authorizerAccessToken,String next_openid) throws Exception{
        String openIdListUrl = "https://api.weixin.qq.com/cgi-bin/user/get?access_token=";
        String s="";
        // A null cursor requests the first page without next_openid; otherwise the cursor is added
        // to the query as given. The request is a POST with no body, and the raw reply is returned
        // for the helpers above to parse.
        if(next_openid==null){
            s=HttpService.sendPost(openIdListUrl+authorizerAccessToken,null);
        }else {
            s=HttpService.sendPost(openIdListUrl+authorizerAccessToken+"&next_openid="+next_openid,null);
        }
        log.info("获取用户openIdList结果"+s);
        return s;
    }
}
